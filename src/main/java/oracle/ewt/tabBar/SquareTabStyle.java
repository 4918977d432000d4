package oracle.ewt.tabBar;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import oracle.ewt.graphics.ColorUtils;

/**
 * Renders tabs with square sides and a shaded, 3D border.  This is the
 * default style of TabBar and TabPanel.
 */
public class SquareTabStyle extends TabStyle
{
  /**
   * Returns the Singleton.
   */
  public static TabStyle getTabStyle()
  {
    // Created on first request and then shared by every caller.
    if (_sStyle == null)
      _sStyle = new SquareTabStyle();

    return _sStyle;
  }

  /**
   * Assumes the Singleton pattern.
   */
  protected SquareTabStyle()
  {
    super();
  }

  /**
   * Draws <code>item</code>'s border on <code>g</code>: a black outline on
   * the sides and the free edge, a highlight inside the left side and a
   * shadow inside the right side.  No line is drawn along the edge attached
   * to the bar; the TabPanel's sheet draws that one.
   *
   * @param g the graphics context used to draw borders and fills
   * @param item the tab to be drawn
   */
  protected void drawBorder(Graphics g, TabBarItem item)
  {
    TabBar tabBar  = item.getParent();
    int orientation  = tabBar.getOrientation();

    Rectangle bounds = item.getBounds();
    int       left   = bounds.x,
              right  = bounds.x + bounds.width;
    int       attached, free, inner;
    Color     fill;

    // "free" is the edge away from the bar and "attached" the edge on the bar. "inner" points from
    // the free edge into the tab.
    if (orientation == TabBar.BOTTOM)
    {
      attached = bounds.y;
      free     = bounds.y + bounds.height - 1;
      inner    = -1;
    }
    else
    {
      attached = bounds.y + bounds.height - 1;
      free     = bounds.y;
      inner    = 1;
    }

    // The selected tab is widened on both sides by the bar's horizontal growth, so its sides meet
    // the ends of the sheet's line; unselected tabs are shortened at their free edge.
    if (item.isSelected())
    {
      int growth = getAllowedHorizGrowth(tabBar);
      left  -= growth;
      right += growth;
      fill   = tabBar.getSelectedBackground();
    }
    else
    {
      fill  = tabBar.getItemBackground();
      free += getVerticalGrowth() * inner;
    }

    g.setColor(fill);
    g.fillRect(left, Math.min(free, attached), right - left + 1,
               Math.abs(attached - free) + 1);

    // The light line runs along the left side, and along the free edge when that edge is the top.
    Color light = ColorUtils.lighterShadeColor(fill);
    Color dark  = ColorUtils.darkerShadeColor(fill);

    g.setColor(light);
    g.drawLine(left + 1, attached, left + 1, free + inner);
    g.setColor((orientation == TabBar.BOTTOM) ? dark : light);
    g.drawLine(left + 2, free + inner, right - 2, free + inner);
    g.setColor(dark);
    g.drawLine(right - 1, attached, right - 1, free + inner);

    // Outline; the corners of the free edge are cut by one pixel. Drawn last, so the label that
    // drawInterior draws next is black too.
    g.setColor(Color.black);
    g.drawLine(left, attached, left, free + inner);
    g.drawLine(left + 1, free, right - 1, free);
    g.drawLine(right, attached, right, free + inner);
  }

  private static SquareTabStyle _sStyle;
}
