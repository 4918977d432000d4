package oracle.ewt.tabBar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Renders tabs with chamfered sides.  Painting offers a more
 * 2D, i.e., less shading, appearance.
 */
public class Chamfered2DTabStyle extends TabStyle
{
  /**
   * Returns the Singleton.
   */
  public static TabStyle getTabStyle()
  {
    // Created on first request and then shared by every caller.
    if (_sStyle == null)
      _sStyle = new Chamfered2DTabStyle();

    return _sStyle;
  }

  /**
   * Assumes the Singleton pattern.
   */
  protected Chamfered2DTabStyle()
  {
    super();
  }

  /**
   * Returns the overlap, in pixels, between adjacent tabs, derived from
   * the tab's current height.
   */
  public int getPreferredOverlap(TabBarItem item)
  {
    // Zero until the item has been given a height. For example, a height of 20 gives (int)(20 *
    // 0.5773672055427251) = 11.
    return (int) (item.getSize().height * _OVERLAP_CONSTANT);
  }

  /**
   * Returns the item's preferred size.  The returned size includes
   * space for the border and label text.
   */
  public Dimension getPreferredSize(TabBarItem item)
  {
    Dimension size = super.getPreferredSize(item);

    int overlap = getPreferredOverlap(item);

    // Items are zero-sized right after being added, so the preferred height is used instead. A
    // height of 20 adds 2 * 11 = 22 to the width.
    if (overlap == 0)
      overlap = (int) (size.height * _OVERLAP_CONSTANT);

    size.width += 2 * overlap;

    return size;
  }

  /**
   * Draws <code>item</code>'s border on <code>g</code>.
   *
   * @param g the graphics context used to draw borders and fills
   * @param item the tab to be drawn
   */
  protected void drawBorder(Graphics g, TabBarItem item)
  {
    int[] xPoints = new int[5];
    int[] yPoints = new int[5];

    TabBar tabBar  = item.getParent();
    int orientation  = tabBar.getOrientation();

    Rectangle bounds = item.getBounds();
    int       left   = bounds.x,
                      right  = bounds.x + bounds.width;
    int       top, bottom, outer, inner;
    int       growth;
    Color     fill;

    // "top" is the edge attached to the bar and "bottom" is the free edge. "inner" points from the
    // attached edge into the tab, and "outer" lies one pixel beyond the attached edge.
    if (orientation == TabBar.BOTTOM)
    {
      bottom = bounds.y + bounds.height - 1;
      top    = bounds.y;
      inner  = 1;
    }
    else
    {
      top    = bounds.y + bounds.height - 1;
      bottom = bounds.y;
      inner  = -1;
    }

    // The selected tab is widened on both sides by the bar's horizontal growth.
    if (item.isSelected())
    {
      growth    = getAllowedHorizGrowth(tabBar);
      left -= growth;
      right += growth;
      fill  = tabBar.getSelectedBackground();
    }
    else
    {
      fill    = tabBar.getItemBackground();
      // Unselected tabs are shortened at their free edge by the vertical growth.
      bottom -= getVerticalGrowth() * inner;
    }
    outer = top - inner;

    int overlap = getPreferredOverlap(item);

    xPoints[0] = left;  yPoints[0] = outer;
    xPoints[1] = left + overlap;  yPoints[1] = bottom;
    xPoints[2] = right - overlap;  yPoints[2] = bottom;
    xPoints[3] = right;  yPoints[3] = outer;
    xPoints[4] = left;  yPoints[4] = outer;

    g.setColor(fill);
    // Four points are enough here because fillPolygon closes the outline itself.
    g.fillPolygon(xPoints, yPoints, 4);

    g.setColor(Color.black);
    g.drawLine(left, outer,
                   left + overlap, bottom);
    // Starts one pixel right of the first diagonal's end so that corner pixel is not drawn twice.
    // No line is drawn along the attached edge.
    g.drawLine(left + overlap + 1, bottom,
                   right - overlap,
                   bottom);
    g.drawLine(right, outer,
                   right - overlap,
                   bottom);
  }

  private final double _OVERLAP_CONSTANT = 0.5773672055427251;


  private static Chamfered2DTabStyle _sStyle;
}
