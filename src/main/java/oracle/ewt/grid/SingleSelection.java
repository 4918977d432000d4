package oracle.ewt.grid;

/**
 * <code>SingleSelection</code> represents an implementation of the
 * <code>GridSelection</code> interface providing for the selection of only
 * one column, row or cell of the <code>Grid</code> at a time. Selection of a
 * column, row or cell causes those selections to be deselected.
 *
 */
public class SingleSelection implements GridSelection
{
    /**
     * The fields encode the selection kind. Both -1 means nothing is selected, column only means a
     * column, row only means a row, and both set means a cell.
     */
    public SingleSelection()
    {
    }

    public void setParent(Grid grid)
    {
        _grid = grid;
    }

    /**
     * A selected row, whether alone or as part of a cell, shifts down when rows are inserted at or
     * before it.
     */
    public void rowsAdded(int index, int rowCount)
    {
        if( _row == -1 || _row < index )
            return;

        _row += rowCount;
    }

    public void rowsRemoved(int index, int rowCount)
    {
        if( _row == -1 || _row < index )
            return;

        if( _row < index + rowCount )
            deselectAll();
        else
            _row -= rowCount;
    }

    /**
     * A selected column or cell column shifts right when columns are inserted at or before it. For
     * example, _column 3 with 2 inserted at 1 becomes 5.
     */
    public void columnsAdded(int index, int columnCount)
    {
        if( _column == -1 || _column < index )
            return;

        _column += columnCount;
    }

    public void columnsRemoved(int index, int columnCount)
    {
        if( _column == -1 || _column < index )
            return;

        if( _column < index + columnCount )
            deselectAll();
        else
            _column -= columnCount;
    }

    /**
     * Only column 0 is selected, since just one column can be selected.
     */
    public void selectAll()
    {
        // Deselect current selection
        deselectAll();

        // Select first column
        setColumnSelected(0, true);
    }

    /**
     * The branch is chosen by which fields are set, so the matching kind of deselection event is
     * posted.
     */
    public void deselectAll()
    {
        if( _column != -1 && _row != -1 )
            setCellSelected(_column, _row, false);
        else if( _column != -1 )
            setColumnSelected(_column, false);
        else if( _row != -1 )
            setRowSelected(_row, false);
    }

    public boolean isSomethingSelected()
    {
        if( _column == -1 && _row == -1 )
            return false;

        return true;
    }

    public void setColumnSelected(int columnIndex, boolean selected)
    {
        if( isColumnSelected(columnIndex) == selected )
            return;

        if( selected )
        {
            if( _grid.postColumnValidateEvent(columnIndex, 2009) )
                return;

            // Deselect anything that might currently be selected. A vetoed deselect keeps it.
            deselectAll();
            if( isSomethingSelected() )
                return;

            _column = columnIndex;

            _grid.postColumnEvent(columnIndex, 2010);
        }
        else
        {
            if( _grid.postColumnValidateEvent(columnIndex, 2011) )
                return;

            _column = -1;

            _grid.postColumnEvent(columnIndex, 2012);
        }

        _grid.repaintColumn(columnIndex);
    }

    /**
     * A cell also sets _column, so the row check keeps a cell's column from being reported as a
     * selected column.
     */
    public boolean isColumnSelected(int columnIndex)
    {
        if( columnIndex != _column || _row != -1 )
            return false;

        return true;
    }

    public int[] getSelectedColumns()
    {
        // No column selected, so return no array
        if( _column == -1 || _row != -1 )
            return null;

        int[] selectedColumns = new int[1];
        selectedColumns[0] = _column;

        return selectedColumns;
    }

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

    public boolean isRowSelected(int rowIndex)
    {
        if( rowIndex != _row || _column != -1 )
            return false;

        return true;
    }

    public int[] getSelectedRows()
    {
        // No row selected, so return no array
        if( _row == -1 || _column != -1 )
            return null;

        int[] selectedRows = new int[1];
        selectedRows[0] = _row;

        return selectedRows;
    }

    /**
     * The validate event runs first. A veto leaves the current selection untouched, and
     * deselectAll then clears any row, column or other cell.
     */
    public void setCellSelected(int columnIndex, int rowIndex, boolean selected)
    {
        if( isCellSelected(columnIndex, rowIndex) == selected )
            return;

        if( selected )
        {
            if( _grid.postCellValidateEvent(columnIndex, rowIndex, 2001) )
                return;

            // Deselect current selection. A vetoed deselect keeps it, and nothing new is selected.
            deselectAll();
            if( isSomethingSelected() )
                return;

            _column = columnIndex;
            _row    = rowIndex;

            _grid.postCellEvent(columnIndex, rowIndex, 2002);
        }
        else
        {
            if( _grid.postCellValidateEvent(columnIndex, rowIndex, 2003) )
                return;

            // Both fields are cleared together, returning to the "nothing selected" state.
            _column = _row = -1;

            _grid.postCellEvent(columnIndex, rowIndex, 2004);
        }

        _grid.repaintCell(columnIndex, rowIndex);
    }

    public boolean isCellSelected(int columnIndex, int rowIndex)
    {
        if( rowIndex != _row || _column != columnIndex )
            return false;

        return true;
    }

    public Cell[] getSelectedCells()
    {
        // No cell selected, so return no array
        if( _column == -1 || _row == -1 )
            return null;

        Cell[] selectedCells = new Cell[1];
        selectedCells[0] = new Cell(_column, _row);

        return selectedCells;
    }

    public void selectCellRange( int startColumn, int startRow,
                                 int endColumn, int endRow )
    {
        // Single cell selection only, so ignore the ending values
        setCellSelected(startColumn, startRow, true);
    }

    public void addCellToSelection( int cellColumn, int cellRow )
    {
        // Single cell selection only, so operation is the same as select
        setCellSelected(cellColumn, cellRow, true);
    }

    public void removeCellFromSelection( int cellColumn, int cellRow )
    {
        // Single cell selection only, so operation is the same as deselect
        setCellSelected(cellColumn, cellRow, false);
    }

    private int _column = -1;
    private int _row    = -1;
    private Grid    _grid;
};
