/*
 * Fills a cell's background and draws its data as text, taking the appearance's select colors and
 * font when the cell is selected. The text is placed inside the appearance's insets by horizontal
 * and vertical justification, measured with the graphics' font metrics after the font is set. One
 * painter is created on first request and shared.
 */
package oracle.ewt.grid;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import oracle.ewt.graphics.Appearance;

/**
 * The default painter of the grid: draws the data of a cell as text,
 * placed inside the appearance's insets as its justification says.
 */
public class TextCellPainter implements CellPainter
{
  /**
   * Returns the shared instance of this painter.
   */
  public static CellPainter getCellPainter ()
  {
    if (_sPainter == null)

      _sPainter = new TextCellPainter();

    return _sPainter;
  }


  /**
   * Instances come from getCellPainter, which hands out one shared painter.
   */
  protected TextCellPainter ()
  {
  }


  public void paint (Graphics g, int x, int y, int width, int height,
                     Object data, Appearance appearance, boolean selected)
  {
    Color foreground;
    Color background;
    Font  font;

    if (selected)
    {
      foreground = appearance.getSelectForeground();
      background = appearance.getSelectBackground();
      font       = appearance.getSelectFont();
    }
    else
    {
      foreground = appearance.getForeground();
      background = appearance.getBackground();
      font       = appearance.getFont();
    }

    // A null background leaves the area unfilled.
    if (background != null)
    {
      g.setColor(background);
      g.fillRect(x, y, width, height);
    }

    // Null data paints only the background; any other object is drawn as its String.valueOf text.
    if (data == null) return;

    String text = String.valueOf(data);

    Insets insets = appearance.getInsets();

    if (insets != null)
    {
      x      += insets.left;
      y      += insets.top;
      width  -= insets.left + insets.right;
      height -= insets.top + insets.bottom;
    }

    // Set before getFontMetrics, so the measurements match the font the text is drawn in.
    if (font != null) g.setFont(font);

    FontMetrics fm = g.getFontMetrics();

    int textX;

    switch (appearance.getHorizontalJustify())
    {
      case Appearance.HORIZONTAL_JUSTIFY_RIGHT:
        textX = x + width - fm.stringWidth(text);
      break;

      case Appearance.HORIZONTAL_JUSTIFY_CENTER:
        // Width 100 and text 40 wide give textX = x + 30; text wider than the cell starts left of
        // x.
        textX = x + (width - fm.stringWidth(text)) / 2;
      break;

      default:
        textX = x;
    }

    int textY;

    switch (appearance.getVerticalJustify())
    {
      case Appearance.VERTICAL_JUSTIFY_MIDDLE:
        // drawString takes the baseline, hence the ascent: height 20, font height 14, ascent 11
        // give y + 3 + 11.
        textY = y + (height - fm.getHeight()) / 2 + fm.getAscent();
      break;

      case Appearance.VERTICAL_JUSTIFY_BOTTOM:
        textY = y + height - fm.getDescent();
      break;

      default:
        textY = y + fm.getAscent();
    }

    // A null foreground draws in the color set last, the background if one was filled.
    if (foreground != null) g.setColor(foreground);

    g.drawString(text, textX, textY);
  }


  private static TextCellPainter _sPainter;
}
