package oracle.ewt.tabBar;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import oracle.ewt.graphics.GraphicUtils;

/**
*  An abstract class for providing the border for an item in a TabBar.
*  TabBar delegates the drawing of the border and insets of its items
*  to the {@link TabStyle} set on the TabBar.
*
*
* @see oracle.ewt.tabBar.SquareTabStyle
* @see oracle.ewt.tabPanel.TabPanel
*
*/

public abstract class TabStyle
{
  private static final int _SELECTED_GROWTH = 2; 
  private static final int _MAX_BORDER_WD = 2;

  /**
  * Draw the border, text, and icon of <code>item</code> on <code>g</code>.
  *
  * This implementation calls drawBorder(g, item) and drawInterior(g, item).
  */

  public void paint(Graphics g, TabBarItem item)
  {
    drawBorder(g, item);
    drawInterior(g, item); 
  }
  /** 
  * Return the preferred size of the tab (include insets) for <code>item</code>.
  *
  * This implementation calculates the size necessary to hold 
  * the item's label and icon.
  */ 
  public Dimension getPreferredSize(TabBarItem item)
  {
    // The item must have a parent TabBar. With no select font the preferred size is 0x0.
    TabBar tabbar = item.getParent();
    Font f = tabbar.getSelectFont();
    if(f == null) 
      return new Dimension(0,0);
    FontMetrics fontMetrics = tabbar.getFontMetrics(f);
    
    int fontWd = fontMetrics.stringWidth(item.getLabel());
    // Text height plus border width also serves as horizontal padding. With ascent 11 and descent
    // 3 it is 16. A 40-pixel label then needs 40 + 16 + 16 = 72 with a 16-pixel icon, or
    // 40 + 16/3*2 = 50 without one.
    int height = fontMetrics.getAscent() + fontMetrics.getDescent() + _MAX_BORDER_WD;
    
    Image image = item.getIcon();
    int imageWd = 0;
    if ( image != null ) 
      imageWd = image.getWidth(item);
    int wd;
    if(imageWd > 0) 
      wd = fontWd + (imageWd +height);
    else
      wd = fontWd + (height/3*2);

    // The height also reserves room for the selected tab's growth.
    height += getVerticalGrowth();

    return new Dimension(wd, height);
  }

  /**
  * An implementation in subclass may return a non-zero integer,
  * that means the borders of tabs with preferred size overlap.
  * Default: 0;
  */

  public int getPreferredOverlap(TabBarItem item)
  {
    return 0;
  }
  /**
  * Draw <code>item</code>'s border in <code>g</code>.
  * Subclasses must implement this method.
  *
  */

  abstract protected void drawBorder(Graphics g, TabBarItem item);  

  /**
  * Draw <code>item</code>'s interior (text and icon) in <code>g</code>.
  */

  protected void drawInterior(Graphics g, TabBarItem item)
  {
    Rectangle r = item.getBounds();
    int x = r.x;
    int y = r.y;
    int hgt = r.height;

    TabBar tabbar = item.getParent();
    int orientation = tabbar.getOrientation();

    boolean selected = item.isSelected();    
    Font    f = (selected)? tabbar.getSelectFont(): tabbar.getFont();
    FontMetrics fontMetrics = g.getFontMetrics(f);

    // The label and icon start a third of the tab height in, after the overlap.
    x += hgt/3 + tabbar.getOverlap();
    
    int ht;
    // With tabs on the TOP edge, the selected-growth band sits above the interior.
    if(orientation == TabBar.TOP)
      ht = 2 + getVerticalGrowth();
    else 
      ht = 0;

    //if selected, draw focus rect
    if(selected && tabbar.hasFocus())
    {
      // The focus rectangle is inset symmetrically to the text start and widened by 6, since it
      // begins 3 pixels left of x.
      int wd = r.width-2*(x-r.x) + 6;

      GraphicUtils.drawFocusRect(g, 
               x-3, y+ ht, wd ,hgt-5); 
    }   

    // display image if need
    Image image = item.getIcon();

    if ( image != null ) 
    {
      int wd = image.getWidth(item);
      int ht1 = image.getHeight(item);

      // The icon is stretched to at least the tab height minus 4.
      if((hgt-4) > ht1)
        ht1 = hgt - 4;

      g.drawImage(image, x, y+ht, wd, ht1, item);
      x += wd + hgt/3;     
    }

    // Places the baseline so the text is roughly centred vertically. The 2-pixel shift depends on
    // which edge the tabs sit on.
    y += hgt/2 - fontMetrics.getDescent() + fontMetrics.getHeight()/2;
    if(orientation == TabBar.TOP)
      y += 2; 
    else
      y -= 2;

    g.setFont(f);
    if (item.isEnabled())
      g.drawString(item.getLabel(), x, y);      
    else
    {      
      GraphicUtils.drawDisabledString(g, item.getLabel(), x, y);
    }        
  }

  /**
  * Return the vertical growth (height) of selected item.
  */

  protected int getVerticalGrowth()
  {
    return _SELECTED_GROWTH;
  }

  /**
  * Return the amount of overlap of <code>tabBar</code>'s items.
  */

  protected final int getOverlap(TabBar tabBar)
  {
    return tabBar.getOverlap();
  }

  /**
  * Return the selected item font of <code>tabBar</code>.
  */

  protected final Font getSelectFont(TabBar tabBar)
  {
    return tabBar.getSelectFont();
  }

  /**
  * Return the amount of the horizontal growth of <code>tabBar</code>'s selected item will grow beyond the non-growth UI.
  */

  protected final int getAllowedHorizGrowth(TabBar tabBar) 
  {
    return tabBar.getAllowedHorizGrowth();
  }
  
}
