/*
 * Paints a header item through one shared instance. It picks normal or selected colors and font,
 * fills the background, draws an optional bevel, then draws the string form of the data inside the
 * appearance's insets. The text is placed by the appearance's horizontal and vertical
 * justification and clipped to the inset area on a copy of the graphics.
 */
package oracle.ewt.header;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import oracle.ewt.graphics.Appearance;

/**
 * Paints a header item as the text of its data, placed inside the
 * appearance's insets by its justification.
 */
public class TextHeaderItemPainter extends HeaderItemPainter
{
    /**
     * The instance is created on the first request and then shared by every caller.
     */
    public static HeaderItemPainter getHeaderItemPainter()
    {
        if (_sPainter == null)
            _sPainter = new TextHeaderItemPainter();

        return _sPainter;
    }

    public void paint(Graphics g, int x, int y, int w, int h,
                      Object data,
                      Appearance appearance,
                      boolean selected,
                      boolean drawRaised)
    {
        Color background = selected ? appearance.getSelectBackground()
                                    : appearance.getBackground();
        Color foreground = selected ? appearance.getSelectForeground()
                                    : appearance.getForeground();
        Font font = selected ? appearance.getSelectFont()
                             : appearance.getFont();

        // A null background leaves what is beneath unpainted, but the bevel is still drawn.
        if (background != null)
        {
            g.setColor(background);
            g.fillRect(x, y, w, h);
        }

        if (drawRaised)
            drawRaised(g, x, y, w, h);

        // Null data gets only the background and bevel, with no text.
        if (data == null)
            return;

        // The font is null when the appearance was made before the header
        // had a parent.
        if (font != null)
            g.setFont(font);

        if (foreground != null)
            g.setColor(foreground);

        String text = String.valueOf(data);
        FontMetrics metrics = g.getFontMetrics();
        Insets insets = appearance.getInsets();

        // The text is placed inside the insets, within the item's own area.
        int left = x, top = y, width = w, height = h;

        if (insets != null)
        {
            left += insets.left;
            top += insets.top;
            width -= insets.left + insets.right;
            height -= insets.top + insets.bottom;
        }

        int textWidth = metrics.stringWidth(text);
        int textX, textY;

        switch (appearance.getHorizontalJustify())
        {
            case Appearance.HORIZONTAL_JUSTIFY_RIGHT:
                // For left 10, width 100 and text 40 wide, right justification gives 70, centering
                // gives 40 and the default gives 10.
                textX = left + width - textWidth;
                break;
            case Appearance.HORIZONTAL_JUSTIFY_CENTER:
                textX = left + (width - textWidth) / 2;
                break;
            default:
                textX = left;
                break;
        }

        switch (appearance.getVerticalJustify())
        {
            case Appearance.VERTICAL_JUSTIFY_MIDDLE:
                // textY is the top of the text line; the ascent is added when drawing, so this is
                // not the baseline.
                textY = top + (height - metrics.getHeight()) / 2;
                break;
            case Appearance.VERTICAL_JUSTIFY_BOTTOM:
                textY = top + height - metrics.getHeight();
                break;
            default:
                textY = top;
                break;
        }

        // Clip to the area inside the insets, and restore the caller's clip.
        Graphics textGraphics = g.create();

        textGraphics.clipRect(left, top, width, height);
        // drawString takes a baseline, so the ascent shifts the text down from its top edge.
        textGraphics.drawString(text, textX, textY + metrics.getAscent());
        // The copy is disposed here so the caller's graphics keep their own clip.
        textGraphics.dispose();
    }

    private static TextHeaderItemPainter _sPainter;
}
