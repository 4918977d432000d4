/*
 * Carries actions from one header into the SpreadTable's grid and table events, and serves as a
 * column adapter or a row adapter depending on whether the header is horizontal. Each -ing
 * notification posts a column or row validate event, and a true result cancels the header event.
 * Each completed notification copies the header's new state (selection, visible order, size or
 * first item on screen) into the grid and then posts the matching table event. The selection,
 * deselection and move handlers commit any cell edit in progress before they change the grid.
 */
package oracle.ewt.table;

import oracle.ewt.event.Cancelable;
import oracle.ewt.grid.Cell;
import oracle.ewt.grid.Grid;
import oracle.ewt.grid.GridSelection;
import oracle.ewt.header.Header;
import oracle.ewt.header.HeaderEvent;
import oracle.ewt.header.HeaderMoveListener;
import oracle.ewt.header.HeaderResizeListener;
import oracle.ewt.header.HeaderScrollListener;
import oracle.ewt.header.HeaderSelectListener;

/**
 * Adapts a header's messages to Table's messages and keeps the grid
 * in step with the header.
 *
 * @see    oracle.ewt.header.Header
 */
final class TableHeaderAdapter implements HeaderSelectListener, HeaderResizeListener, 
                                          HeaderScrollListener, HeaderMoveListener
{
    /**
     * The header decides column versus row for every handler through isHorizontal, so when the row
     * header is passed, every item index is treated as a row index.
     */
    public TableHeaderAdapter(SpreadTable table, Header header)
    {
        _table   = table;
        _header  = header;
    }
    
    /**
     * The event must be Cancelable for the cast below. A true return from the table's validate
     * call cancels the header's selection.
     */
    public void itemSelecting(HeaderEvent e)
    {
        boolean cancel = false;
        
        if (_header.isHorizontal())
            cancel = _table.postColumnValidateEvent(TableEvent.COLUMN_SELECTING, 
                                                    e.getHeaderItem());
        else
            cancel = _table.postRowValidateEvent(TableEvent.ROW_SELECTING, 
                                                 e.getHeaderItem());

        if (cancel)
            ((Cancelable)e).cancel();
    }
    
    public void itemSelected(HeaderEvent e)
    {
        Grid gridComponent = _table.getGrid();
        GridSelection selection = gridComponent.getGridSelection();
        int item = e.getHeaderItem();
        // The focus cell is read before commitCellEdit and before the selection change, so focus
        // later moves relative to where it was when the event arrived.
        Cell focusCell = gridComponent.getFocusCell();

        gridComponent.commitCellEdit();

        if (_header.isHorizontal())
        {
            selection.setColumnSelected(item, true);
            _table.postColumnEvent(TableEvent.COLUMN_SELECTED, item);

            // Focus moves to the selected column in the focus cell's row. For example, with focus
            // at column 2, row 5 and column 7 selected, focus is requested at (7, 5). When there
            // is no focus cell, focus is left alone.
            if (focusCell != null)
                gridComponent.requestFocus(item, focusCell.row, e);
        }
        else
        {
            selection.setRowSelected(item, true);
            _table.postRowEvent(TableEvent.ROW_SELECTED, item);

            if (focusCell != null)
                gridComponent.requestFocus(focusCell.column, item, e);
        }
    }
    
    /**
     * The index is read before validation and used for both the column case and the row case.
     */
    public void itemDeselecting(HeaderEvent e)
    {
        int  item   = e.getHeaderItem();
        boolean cancel = false;

        if (_header.isHorizontal())
            cancel = _table.postColumnValidateEvent(TableEvent.COLUMN_DESELECTING, item);
        else
            cancel = _table.postRowValidateEvent(TableEvent.ROW_DESELECTING, item);

        if (cancel)
            ((Cancelable)e).cancel();
    }
    
    /**
     * Unlike itemSelected, this handler leaves focus untouched and only commits the edit, clears
     * the grid selection and posts the event.
     */
    public void itemDeselected(HeaderEvent e)
    {
        Grid gridComponent = _table.getGrid();
        GridSelection selection = gridComponent.getGridSelection();
        int item = e.getHeaderItem();

        gridComponent.commitCellEdit();

        if (_header.isHorizontal())
        {
            selection.setColumnSelected(item, false);
            _table.postColumnEvent(TableEvent.COLUMN_DESELECTED, item);
        }
        else
        {
            selection.setRowSelected(item, false);
            _table.postRowEvent(TableEvent.ROW_DESELECTED, item);
        }
    }
    
    public void itemMoving(HeaderEvent e)
    {
        int item = e.getHeaderItem();
        boolean cancel = false;

        if (_header.isHorizontal())
            cancel = _table.postColumnValidateEvent(TableEvent.COLUMN_MOVING, item);
        else
            cancel = _table.postRowValidateEvent(TableEvent.ROW_MOVING, item);

        if (cancel)
            ((Cancelable)e).cancel();
    }
    
    /**
     * The header has already reordered the item, so its new visible index is read back and applied
     * to the grid. For example, if the header now reports item 3 at visible index 0, grid column 3
     * is set to visible index 0.
     */
    public void itemMoved(HeaderEvent e)
    {
        _table.getGrid().commitCellEdit();

        int  item  = e.getHeaderItem();
        int  visIdx = _header.getItemVisibleIndex(item);

        if (_header.isHorizontal())
        {
            _table.getGrid().setColumnVisibleIndex(item, visIdx);
            _table.postColumnEvent(TableEvent.COLUMN_MOVED, item);
        }
        else
        {
            _table.getGrid().setRowVisibleIndex(item, visIdx);
            _table.postRowEvent(TableEvent.ROW_MOVED, item);
        }
    }
    
    public void itemResizing(HeaderEvent e)
    {
        int  item = e.getHeaderItem();
        boolean cancel = false;

        if (_header.isHorizontal())
            cancel = _table.postColumnValidateEvent(TableEvent.COLUMN_RESIZING, item);
        else
            cancel = _table.postRowValidateEvent(TableEvent.ROW_RESIZING, item);

        if (cancel)
            ((Cancelable)e).cancel();
    }
    
    /**
     * No edit is committed here. The header's new size for the item becomes the grid column width
     * or row height, so the header and the grid keep the same extent for each item.
     */
    public void itemResized(HeaderEvent e)
    {
        int item = e.getHeaderItem();
        int size = _header.getItemSize(item);

        if (_header.isHorizontal())
        {
            _table.getGrid().setColumnWidth(item, size);
            _table.postColumnEvent(TableEvent.COLUMN_RESIZED, item);
        }
        else
        {
            _table.getGrid().setRowHeight(item, size);
            _table.postRowEvent(TableEvent.ROW_RESIZED, item);
        }
    }

    public void itemScrolling(HeaderEvent e)
    {
        int item = e.getHeaderItem();
        boolean cancel = false;

        if (_header.isHorizontal())  
            cancel = _table.postColumnValidateEvent(TableEvent.COLUMN_SCROLLING, item); 
        else
            cancel = _table.postRowValidateEvent(TableEvent.ROW_SCROLLING, item);
        
        if (cancel)
            ((Cancelable)e).cancel();
    }
    
    /**
     * The header item is the new first item on screen. The grid and the matching scroll bar are
     * moved to it before the scrolled event is posted.
     */
    public void itemScrolled(HeaderEvent e)
    {
        int item = e.getHeaderItem();
        
        if (_header.isHorizontal())
        {
            _table.getGrid().setFirstColumnOnScreen(item);
            _table.updateHScrollBarValue(item);
            _table.postColumnEvent(TableEvent.COLUMN_SCROLLED, item);
        }
        else
        {
            _table.getGrid().setFirstRowOnScreen(item);
            _table.updateVScrollBarValue(item);
            _table.postRowEvent(TableEvent.ROW_SCROLLED, item);
        }
    }
    
    private int _oldIndex;
    /**
     * Both fields are set only in the constructor. The table supplies the grid and posts events,
     * and the header supplies orientation, sizes and visible indices.
     */
    private SpreadTable _table;
    private Header  _header;
}
