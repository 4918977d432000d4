package oracle.ewt.grid;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import oracle.ewt.graphics.Appearance;

/**
 * The default painter for boolean
 * cell values.  This
 * implementation draws a cross inside the cell area for boolean cells
 * with a 'true' value.  Note that this implementation understands
 * boolean values only.
 */
public class CheckCellPainter
  implements CellPainter
{
  /**
   * Paint an instance of this class to the graphics object.
   * @param dc the graphics object to paint with
   * @param x x-coordinate of upper left corner
   * @param y y-coordinate of upper left corner
   * @param width number of pixels horizontally
   * @param height number of pixels vertically
   * @param data the data to draw
   * @param appearance rendering info used by the cell
   * @param selected true if the cell, its row or its column is selected
   */
  public void paint(
          Graphics      dc,
          int           x,
          int           y,
          int           width,
          int           height,
          Object	data,
          Appearance    appearance,
          boolean	selected)
  {
    Color foreground;
    Color background;

    // Selection decides which colour pair is used.
    if (selected) 
    {
      background = appearance.getSelectBackground();
      foreground = appearance.getSelectForeground();
    } 
    else 
    {
      background = appearance.getBackground();
      foreground = appearance.getForeground();
    }
    dc.setColor(background);
    // The background is filled before the null check, so a null value paints an empty cell.
    dc.fillRect(x, y, width, height);
    if (data == null)
    {
      return;
    }
    else if (!(data instanceof Boolean))
    {
      // Non-Boolean data is rejected only after the background has already been painted.
      throw new IllegalArgumentException();
    }
    
    Insets insets = appearance.getInsets();
    if (insets != null)
    {
      x += insets.left;
      y += insets.top;
      width -= insets.left + insets.right;
      height -= insets.top + insets.bottom;
    }
    
    if (((Boolean)data).booleanValue())
    {
      dc.setColor(foreground);
      int w = getCheckMarkSize();
      int h = getCheckMarkSize();
      // The cross is centred and clamped to the area: width 20 and size 10 give x1 = x + 5 and x2
      // = x + 15; width 6 gives x1 = x and x2 = x + 6.
      int x1 = (x + (width - w)/2);
      if (x1 < x)
        x1 = x;
      int x2 = x1 + w;
      if (x2 > x + width)
        x2 = x + width;
      int y1 =(y + (height - h)/2);
      if (y1 < y)
        y1 = y;
      int y2 =  y1 + h;
      if (y2 > y + height)
        y2 = y + height;

      dc.drawLine(x1, y1, x2, y2);
      dc.drawLine(x1, y2, x2, y1);
    }
  }

  /**
   * Sets the size for the cross drawn for
   * boolean cells with a 'true' value.
   */
  public void setCheckMarkSize(int size)
  {
    _size = size;
  }
  
  /**
   * Gets the size for the cross drawn for
   * boolean cells with a 'true' value.
   */
  public int getCheckMarkSize()
  {
    return _size;
  }
  
  private int _size = 10;
}
