package oracle.ewt.header;

import java.awt.Color;
import java.awt.Graphics;

import oracle.ewt.graphics.Appearance;

/**
 * Paints one item of a Header.
 */
public abstract class HeaderItemPainter
{
    /**
     * Paints the item's data inside the rectangle.  The graphics are in
     * canvas coordinates and clipped to the item.  selected tells whether
     * to use the appearance's selection colors and font, drawRaised whether
     * to draw a raised bevel.
     */
    public abstract void paint(Graphics g, int x, int y, int w, int h,
                               Object data,
                               Appearance appearance,
                               boolean selected,
                               boolean drawRaised);

    /**
     * Draws a one pixel raised bevel inside the rectangle: light on the
     * top and left, dark on the bottom and right.  The graphics' color is
     * kept.
     */
    public static void drawRaised(Graphics g, int x, int y, int w, int h)
    {
        if ((w <= 0) || (h <= 0))
            return;

        Color color = g.getColor();
        int x2 = x + w - 1;
        int y2 = y + h - 1;

        g.setColor(Color.white);
        g.drawLine(x, y, x2 - 1, y);
        g.drawLine(x, y, x, y2 - 1);
        g.setColor(Color.gray);
        g.drawLine(x, y2, x2, y2);
        g.drawLine(x2, y, x2, y2);
        g.setColor(color);
    }
}
