package oracle.ewt.tabPanel;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;

import oracle.ewt.graphics.ColorUtils;
import oracle.ewt.tabBar.TabBar;
import oracle.ewt.tabBar.TabBarItem;

/**
   A panel that contains a "sheet" of content to be displayed when
   clicking on a tab. It prints a border around the perimeter of the
   sheet, and some nice lines around the edges of the tabs.
   Tab orientation determines whether the tabs stick out on the top
   or bottom of the sheet.
**/
class TabPanelSheet
        extends Panel
{

    /**
     * CardLayout lets displayContents show one child at a time, by the name it was added under.
     * The panel may be replaced later through setTabPanel.
     */
    public TabPanelSheet(TabPanel tabPanel, boolean drawBorder)
    {
        _drawBorder = drawBorder;
        setLayout(new CardLayout());

        _parent = tabPanel;
    }

    public void setOrientation(int orientation)
    {
        // Repaint only on a real change; setting the same orientation again does nothing.
        if (_orientation != orientation)
        {
            _orientation = orientation;
            repaint();
        }
    }

    /**
        @param tabPanel A TabPanel object to be associated with this 
        TabPanelSheet.
    **/
    public void setTabPanel(TabPanel tabPanel)
    {
        _parent = tabPanel;
    }
    
    /**
        @return the parent TabPanel
    **/
    public TabPanel getTabPanel()
    {
        return _parent;
    }

    /**
       Repaints only the lines above or below the items in the tab bar.
    **/
    public void repaintAllItems()
    {
        Dimension size = getSize();

        // Repaint the margin at the top or bottom.
        if (_orientation == TabPanel.TOP)
        {
            repaint(0, 0, size.width, 2);
        }
        else
        {
            repaint(0, size.height - 2, size.width, 2);
        }
    }

    public void repaintItemBorder(TabBarItem item)
    {
        if (item != null)
        {
            int y;
            if (_orientation == TabPanel.TOP)
            {
                y = 0;
            }
            else
            {
                y = getSize().height - 2;
            }

            Rectangle bounds = item.getOuterBounds();
            // The repaint area reaches 2 pixels past the item on each side and 2 pixels on each
            // side of y. For example, with orientation TOP and an item at x=10, width 40, it covers
            // x 8 to 52 and y -2 to 2.
            repaint(bounds.x - 2, y - 2, bounds.width + 4, 4);
        }
    }
    
    public void paint(Graphics g)
    {
        Dimension size = getSize();
        // Requires an associated TabPanel; the tab bar is fetched before the visibility check.
        TabBar tabBar = getTabPanel().getTabBar();
        int height = size.height;
        int width = size.width;
        
        // With tabs hidden nothing is drawn, matching getInsets, which then drops the 5-pixel
        // border room.
        if (!getTabPanel().isTabsVisible())
        {
            return;
        }

        TabBarItem selItem = tabBar.getSelectedItem();
        Rectangle selBounds = null;
        if (selItem != null)
        {
            selBounds = selItem.getOuterBounds();
        }

        Color baseColor = getBackground();
        Color topColor = ColorUtils.lighterShadeColor(baseColor);
        Color botColor = ColorUtils.darkerShadeColor(baseColor);
        
        int deltaY;
        int yBottom;
        int yBorder;
        Color highlight;
        Color shadow;

        // yBottom is the edge shared with the tabs and yBorder the opposite edge. yBorder + deltaY
        // and yBottom - deltaY both step one pixel inward. Highlight and shadow swap so the light
        // and dark lines follow the side the tabs are on.
        if (_orientation == TabPanel.TOP)
        {
            deltaY = -1;
            yBottom = 0;
            yBorder = height - 1;
            highlight = botColor;
            shadow = topColor;
        }
        else
        {
            deltaY = 1;
            yBottom = height - 1;
            yBorder = 0;
            highlight = topColor;
            shadow = botColor;
        }

        // Draw the border around the perimeter.
        if ( _drawBorder)
        {
            g.setColor(topColor);
            g.drawLine(1, 0, 1, height);
            g.setColor(botColor);
            g.drawLine(width - 2, height - 1, width - 2, 1);
            g.setColor(Color.black);  // black
            g.drawLine(width - 1, height, width - 1, 1);
            g.drawLine(0, 0, 0, height);
            g.drawLine(0, yBorder, width, yBorder);
            // Draw an extra line on top of the sheet to make the selected
            // item tab stand out.
            g.setColor(highlight);
            g.drawLine(1, yBorder + deltaY, width - 2, yBorder + deltaY);
        }

        if (selItem != null)
        {
            // Draw around the tabs to highlight the one that has
            // been activated.
            g.setColor(Color.black);
            // The black edge line leaves a gap from selBounds.x to selBounds.x + selBounds.width,
            // so the selected tab opens into the sheet. For example, a tab at x=10, width 40
            // leaves x 10 to 50 undrawn.
            g.drawLine(0,  yBottom, selBounds.x - 1, yBottom);
            g.drawLine(selBounds.x + selBounds.width + 1, yBottom, 
                     width, yBottom);

            g.setColor(shadow);
            // The inner shadow stops 2 pixels short of the selected tab. Each side is drawn only
            // when it has room between x=1 and width-2.
            int endx = selBounds.x - 2;
            if (endx > 1) 
            {
                g.drawLine(1, yBottom - deltaY, endx, yBottom - deltaY);
            }
            if ((selBounds.x + selBounds.width + 2) <= width - 2)
            {
                g.drawLine(selBounds.x + selBounds.width + 2, 
                            yBottom - deltaY, width - 2, yBottom - deltaY);
            }
        }
        else if (_drawBorder)
        {
            // With no selected item, the tab edge is drawn as one unbroken line, and only when the
            // border is enabled.
            g.setColor(Color.black);
            g.drawLine(0,  yBottom, width, yBottom);
            g.setColor(shadow);
            g.drawLine(1,  yBottom - deltaY, width - 2, yBottom - deltaY);
        }
    }

    public Insets getInsets()
    {
        // The 5-pixel inset on every side keeps children clear of the border and tab lines.
        if (getTabPanel().isTabsVisible())
        {
            return new Insets(_INSET_WIDTH, _INSET_WIDTH, _INSET_WIDTH, _INSET_WIDTH);
        }
        else
        {
            return super.getInsets();
        }
    }

    /**
     * If no child was added under contentTitle, CardLayout leaves the current card showing.
     */
    public void displayContents(String contentTitle)
    {
        ((CardLayout)getLayout()).show(this, contentTitle);
    }

    protected void validateTree()
    {
        super.validateTree();
        // Layout may change the size, so the border is redrawn to match.
        repaint(); // to repaint the border
    }

    private TabPanel _parent;
    private boolean _drawBorder;
    private int _orientation = TabPanel.TOP;
    private final static int _INSET_WIDTH = 5;
}
