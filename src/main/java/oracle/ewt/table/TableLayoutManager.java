/*
 * Places a SpreadTable's grid and its optional row and column headers within the table's inner
 * size. Parts are registered by the string keys "grid", "rowHeader" and "columnHeader" and are
 * dropped again by identity. layoutContainer sizes the visible headers, gives the remaining space
 * to the grid, and overlaps each header with its neighbours by one pixel.
 */
package oracle.ewt.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import oracle.ewt.grid.Grid;
import oracle.ewt.header.Header;

/**
 * Positions the main Table parts: the grid and the headers.
 *
 */
final class TableLayoutManager implements LayoutManager
{
    /**
     * Unknown keys are ignored. A null key throws, and a component of the wrong type for its key
     * throws ClassCastException.
     */
    public void addLayoutComponent(String key, Component comp)
    {
        if (key.equals("grid"))
            _grid = (Grid)comp;
        else if (key.equals("rowHeader"))
            _rowHeader = (Header)comp;
        else if (key.equals("columnHeader"))
            _columnHeader = (Header)comp;
    }

    public void removeLayoutComponent(Component comp)
    {
        if (comp == _grid)
            _grid = null;
        else if (comp == _rowHeader)
            _rowHeader = null;
        else if (comp == _columnHeader)
            _columnHeader = null;
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        // The parent must be a SpreadTable. The size comes from the table itself, and the minimum
        // size is the same value.
        return ((SpreadTable)parent).getPreferredSize();
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent)
    {
        // The grid, and any header reported as visible, must have been registered, because they
        // are used here without null checks.
        SpreadTable component = (SpreadTable)parent;
        Dimension   innerSize = component.getInnerSize();

        // can't perform layout if there is no room
        if (innerSize.width == 0 || innerSize.height == 0)
            return;

        int headerWidth = component.getRowHeaderWidth();
        int headerHeight = component.getColumnHeaderHeight();

        int headerLeft = 0;
        int headerTop = 0;

        if (component.isRowHeaderVisible())
        {
            _rowHeader.setVisible(true);
            
            if (component.isColumnHeaderVisible())
            {
                // The row header starts one pixel above the column header's bottom edge. For
                // example, with an inner size of 200x100, a header width of 30 and a header height
                // of 20, it gets (0, 19, 30, 81), and the column header gets (29, 0, 171, 20).
                _rowHeader.setBounds(0, headerHeight-1, headerWidth, 
                                   innerSize.height - headerHeight + 1);
            }
            else
            {
                _rowHeader.setBounds(0, 0, headerWidth, innerSize.height);
            }
            headerLeft = headerWidth-1;
        }
        else if (_rowHeader != null)
        {
            _rowHeader.setVisible(false);
        }
        if (component.isColumnHeaderVisible())
        {
            _columnHeader.setVisible(true);
            
            if (component.isRowHeaderVisible())
                _columnHeader.setBounds(headerWidth-1, 0, 
                                       innerSize.width - headerWidth + 1, headerHeight);
            else
                _columnHeader.setBounds(0, 0, innerSize.width, headerHeight);

            headerTop = headerHeight-1;
        }
        else if (_columnHeader != null)
        {
            _columnHeader.setVisible(false);
        }
        
        // The grid fills what remains after headerLeft and headerTop, which stay 0 for hidden
        // headers. In the 200x100 example the grid gets (29, 19, 171, 81).
        _grid.setBounds(headerLeft, headerTop, innerSize.width - headerLeft, 
                        innerSize.height - headerTop);
    }

    Grid     _grid;
    Header  _rowHeader;
    Header  _columnHeader;
}
