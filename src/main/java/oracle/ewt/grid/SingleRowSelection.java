package oracle.ewt.grid;

/**
 * A <code>SingleRowSelection</code> represents an implementation of
 * the <code>GridSelection</code> interface providing for the
 * selection of only one row of the <code>Grid</code>.  Selecting a
 * row deselects the previously selected one.
 */
public class SingleRowSelection implements GridSelection
{
    public SingleRowSelection()
    {
    }

    /**
     * -1 means no row is selected. Until this runs, _row holds Java's default 0, so this must be
     * called before use.
     */
    public void setParent(Grid grid)
    {
        _row  = -1;
        _grid = grid;
    }

    /**
     * An insertion at or before the selected row moves it down. For example, _row 5 with 2 rows
     * inserted at 3 or at 5 becomes 7.
     */
    public void rowsAdded(int index, int rowCount)
    {
        if( _row == -1 || _row < index )
            return;

        _row += rowCount;
    }

    /**
     * A selected row inside the removed range is deselected, with events. A row after the range
     * moves up: _row 10 with 3 removed at 2 becomes 7.
     */
    public void rowsRemoved(int index, int rowCount)
    {
        if( _row == -1 || _row < index )
            return;

        if( _row < index + rowCount )
            setRowSelected(_row, false);
        else
            _row -= rowCount;
    }

    public void columnsAdded(int index, int columnCount)
    {
        // All Grid selections are row based, so column changes don't affect them
    }

    public void columnsRemoved(int index, int columnCount)
    {
        // All Grid selections are row based, so column changes don't affect them
    }

    /**
     * Only row 0 can be selected here, since just one row may be selected.
     */
    public void selectAll()
    {
        // Deselect current selection
        deselectAll();

        // Select first row
        setRowSelected(0, true);
    }

    public void deselectAll()
    {
        if( _row != -1 )
            setRowSelected(_row, false);
    }

    public boolean isSomethingSelected()
    {
        if( _row == -1 )
            return false;

        return true;
    }

    public void setColumnSelected(int columnIndex, boolean selected)
    {
        // Row selection only, so there's no work for this method
    }

    public boolean isColumnSelected(int columnIndex)
    {
        return false;
    }

    public int[] getSelectedColumns()
    {
        return null;
    }

    /**
     * The validate event runs before the old row is cleared, so a veto leaves the previous
     * selection intact. deselectAll then posts the old row's deselection before the new one is
     * stored; a veto of that deselection keeps the old row and stops the new one.
     */
    public void setRowSelected(int rowIndex, boolean selected)
    {
        if( isRowSelected(rowIndex) == selected )
            return;

        if( selected )
        {
            if( _grid.postRowValidateEvent(rowIndex, 2005) )
                return;

            // Deselect current selection. A vetoed deselect keeps it, and nothing new is selected.
            deselectAll();
            if( isSomethingSelected() )
                return;

            _row = rowIndex;

            _grid.postRowEvent(rowIndex, 2006);
        }
        else
        {
            if( _grid.postRowValidateEvent(rowIndex, 2007) )
                return;

            _row = -1;

            _grid.postRowEvent(rowIndex, 2008);
        }

        _grid.repaintRow(rowIndex);
    }

    /**
     * A rowIndex of -1 matches the "nothing selected" state.
     */
    public boolean isRowSelected(int rowIndex)
    {
        if( _row != rowIndex )
            return false;

        return true;
    }

    public int[] getSelectedRows()
    {
        if( _row == -1 )
            return null;

        int[] selectedRows = new int[1];
        selectedRows[0] = _row;

        return selectedRows;
    }

    public void setCellSelected(int columnIndex, int rowIndex, boolean selected)
    {
        // Row selection only, so forward onto the row selection method
        setRowSelected(rowIndex, selected);
    }

    public boolean isCellSelected(int columnIndex, int rowIndex)
    {
        // Row selection only, so forward onto the row selection method
        return isRowSelected(rowIndex);
    }

    public Cell[] getSelectedCells()
    {
        // Row selection only, so there aren't any selected cells
        return null;
    }

    public void selectCellRange( int startColumn, int startRow,
                                 int endColumn, int endRow)
    {
        // Row selection only, so only the starting row is selected
        setRowSelected(startRow, true);
    }

    public void addCellToSelection( int cellColumn, int cellRow )
    {
        // Row selection only, so simply select the row
        setRowSelected(cellRow, true);
    }

    public void removeCellFromSelection( int cellColumn, int cellRow )
    {
        // Row selection only, so simply deselect the row
        setRowSelected(cellRow, false);
    }

    private int  _row;
    private Grid _grid;
};
