/*
 * Forwards grid notifications to a SpreadTable and keeps its row and column headers in step with
 * grid selection and scrolling. Cell, focus and scroll notifications ending in -ing are turned
 * into table validate events, and a true result from the table's post call cancels the grid event.
 * Completed notifications are posted as plain table events, after any header and scroll bar
 * updates. Selecting a column in the grid clears the row header's selection, and selecting a row
 * clears the column header's. The only state is the table given to the constructor.
 */
package oracle.ewt.table;

import oracle.ewt.event.Cancelable;
import oracle.ewt.grid.GridCellSelectListener;
import oracle.ewt.grid.GridColSelectListener;
import oracle.ewt.grid.GridEditListener;
import oracle.ewt.grid.GridEvent;
import oracle.ewt.grid.GridFocusListener;
import oracle.ewt.grid.GridRowSelectListener;
import oracle.ewt.grid.GridScrollListener;
import oracle.ewt.header.Header;
import oracle.ewt.header.HeaderSelection;

/**
 * Adapts Grid messages to Table messages.
 *
 */
final class TableGridAdapter implements GridCellSelectListener, 
                                        GridColSelectListener, 
                                        GridRowSelectListener,
                                        GridEditListener, 
                                        GridFocusListener,
                                        GridScrollListener
{
    /**
     * The table must be non-null, because every handler except the empty ones dereferences it.
     */
    public TableGridAdapter(SpreadTable table)
    {
        _table = table;
    }

    /**
     * Column and row selecting and deselecting are left empty, so this adapter gives the table no
     * way to veto whole-column or whole-row selection coming from the grid.
     */
    public void columnSelecting(GridEvent e)
    {
        // unused
    }

    public void columnDeselecting(GridEvent e)
    {
        // unused
    }

    public void columnSelected(GridEvent e)
    {
        // The row header is cleared first so that a column selection is not shown next to an older
        // row selection.
        Header rowHeader = _table.getRowHeader();
        
        if (rowHeader != null)
        {
            HeaderSelection selection = rowHeader.getHeaderSelection();
            selection.deselectAll();
        }

        int columnIndex = e.getColumn();
        Header colHeader = _table.getColumnHeader();

        if (colHeader != null)
        {
            HeaderSelection selection = colHeader.getHeaderSelection();
            
            // The grid's column index is used directly as the header item index, and the header is
            // only changed when its state differs from the grid's.
            if (!selection.isItemSelected(columnIndex))
                selection.setItemSelected(columnIndex, true);
        }
    }

    /**
     * This is the mirror of columnSelected without the clearing step: the row header is left as it
     * is, and only the column header item is unmarked.
     */
    public void columnDeselected(GridEvent e)
    {
        int columnIndex = e.getColumn();
        Header colHeader = _table.getColumnHeader();

        if (colHeader != null)
        {
            HeaderSelection selection = colHeader.getHeaderSelection();
        
            if (selection.isItemSelected(columnIndex))
                selection.setItemSelected(columnIndex, false);
        }
    }

    public void rowSelecting(GridEvent e)
    {
        // unused
    }

    public void rowDeselecting(GridEvent e)
    {
        // unused
    }

    /**
     * This mirrors columnSelected with the roles swapped: the column header is cleared, and then
     * the row header item at e.getRow() is marked.
     */
    public void rowSelected(GridEvent e)
    {
        Header colHeader = _table.getColumnHeader();
        
        if (colHeader != null)
        {
            HeaderSelection selection = colHeader.getHeaderSelection();
            selection.deselectAll();
        }

        int rowIndex = e.getRow();
        Header rowHeader = _table.getRowHeader();

        if (rowHeader != null)
        {
            HeaderSelection selection = rowHeader.getHeaderSelection();

            if (!selection.isItemSelected(rowIndex)) 
                selection.setItemSelected(rowIndex, true);
        }
    }

    public void rowDeselected(GridEvent e)
    {
        int rowIndex = e.getRow();
        Header rowHeader = _table.getRowHeader();
        
        if (rowHeader != null)
        {
            HeaderSelection selection = rowHeader.getHeaderSelection();
            
            if (selection.isItemSelected(rowIndex))
                selection.setItemSelected(rowIndex, false);
        }
    }

    /**
     * The cast assumes the grid delivers a Cancelable event, so any other GridEvent here throws
     * ClassCastException. A true return from postCellValidateEvent cancels the selection of the
     * cell at (column, row).
     */
    public void cellSelecting(GridEvent e)
    {
        if (_table.postCellValidateEvent(TableEvent.CELL_SELECTING, 
                                         e.getColumn(), e.getRow()))
            ((Cancelable)e).cancel();
    }

    /**
     * This is posted with the same column-then-row argument order as the validate call that
     * preceded it.
     */
    public void cellSelected(GridEvent e)
    {
        _table.postCellEvent(TableEvent.CELL_SELECTED, e.getColumn(), e.getRow());
    }

    public void cellDeselecting(GridEvent e)
    {
        if (_table.postCellValidateEvent(TableEvent.CELL_DESELECTING, 
                                         e.getColumn(), e.getRow()))
            ((Cancelable)e).cancel();
    }

    public void cellDeselected(GridEvent e)
    {
        _table.postCellEvent(TableEvent.CELL_DESELECTED, e.getColumn(), e.getRow());
    }

    /**
     * The edit and focus-change notifications use the same veto pattern: a true result from the
     * table cancels the grid event.
     */
    public void cellEditing(GridEvent e)
    {
        if (_table.postCellValidateEvent(TableEvent.CELL_EDITING, 
                                         e.getColumn(), e.getRow()))
            ((Cancelable)e).cancel();
    }
    
    public void cellEdited(GridEvent e)
    {
        _table.postCellEvent(TableEvent.CELL_EDITED, e.getColumn(), e.getRow());
    }
    
    public void focusCellChanging(GridEvent e)
    {
        if (_table.postCellValidateEvent(TableEvent.FOCUS_CELL_CHANGING, 
                                         e.getColumn(), e.getRow()))
            ((Cancelable)e).cancel();
    }
    
    public void focusCellChanged(GridEvent e)
    {
        _table.postCellEvent(TableEvent.FOCUS_CELL_CHANGED, e.getColumn(), e.getRow());
    }
    
    /**
     * Scroll validation carries only one coordinate, the column for horizontal scrolling and the
     * row for vertical scrolling.
     */
    public void columnScrolling(GridEvent e)
    {
        if (_table.postColumnValidateEvent(TableEvent.COLUMN_SCROLLING, e.getColumn()))
            ((Cancelable)e).cancel();
    }

    public void rowScrolling(GridEvent e)
    {
        if (_table.postRowValidateEvent(TableEvent.ROW_SCROLLING, e.getRow()))
            ((Cancelable)e).cancel();
    }
    
    /**
     * The column header's first visible item and the horizontal scroll bar are set to the new
     * first column before COLUMN_SCROLLED is posted, so both already match the grid when the event
     * goes out. A missing column header is skipped, but the scroll bar is still updated.
     */
    public void columnScrolled(GridEvent e)
    {
        int column = e.getColumn();

        Header header = _table.getColumnHeader();

        if (header != null)
            header.setFirstItemOnScreen(column);

        _table.updateHScrollBarValue(column);
                
        _table.postColumnEvent(TableEvent.COLUMN_SCROLLED, column);
    }

    /**
     * This is the vertical counterpart of columnScrolled and uses the row header and the vertical
     * scroll bar.
     */
    public void rowScrolled(GridEvent e)
    {
        int row = e.getRow();

        Header header = _table.getRowHeader();

        if (header != null)
            header.setFirstItemOnScreen(row);

        _table.updateVScrollBarValue(row);

        _table.postRowEvent(TableEvent.ROW_SCROLLED, row);
    }

    /**
     * The table receives every forwarded event and supplies the headers; it is set once in the
     * constructor.
     */
    private SpreadTable _table;
}
