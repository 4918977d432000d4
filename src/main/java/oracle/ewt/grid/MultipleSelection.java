/*
 * Tracks any number of selected rows, columns or cells of a Grid using boolean arrays that mark
 * selected indices, with a separate counter for how many of each are set. Every select or deselect
 * goes through setColumnSelected, setRowSelected or setCellSelected. Each posts a validate event
 * to the grid first, then updates the array and counter, then posts a notice event and repaints.
 * The rowsAdded/rowsRemoved and columnsAdded/columnsRemoved callbacks resize and shift the arrays
 * so the marks stay with their rows and columns. setParent has to run first, since the grid and
 * the row and column counts come from it.
 */
package oracle.ewt.grid;

/**
 * <code>MultipleSelection</code> represents an implementation of the
 * <code>GridSelection</code> interface providing for the selection of any number
 * of columns, rows or cells in the <code>Grid</code> concurrently.
 *
 */
public class MultipleSelection implements GridSelection
{
    public MultipleSelection()
    {
    }

    /**
     * Binds to a grid and drops all earlier selection state without posting events; the arrays are
     * rebuilt lazily on the next selection.
     */
    public void setParent(Grid grid)
    {
        _grid        = grid;
        _rows        = null;
        _columns     = null;
        _cells       = null;
        _rowCount    = (grid == null) ? 0 : grid.getRowCount();
        _columnCount = (grid == null) ? 0 : grid.getColumnCount();

        _selectedRowCount    = 0;
        _selectedColumnCount = 0;
        _selectedCellCount   = 0;
    }

    /**
     * Marks at or after index shift by rowCount and the new rows start unselected; _rowCount is
     * raised last because _addRowsToCells reads it as the old row count.
     */
    public void rowsAdded(int index, int rowCount)
    {
        if( null != _rows )
            _rows = _addToArray(_rows, index, rowCount);
                
        if( null != _cells )
            _addRowsToCells(index, rowCount);

        _rowCount += rowCount;
    }

    public void rowsRemoved(int index, int rowCount)
    {
        if( null != _rows )
        {
            // Selected rows inside the removed range are counted before the array shrinks, because
            // getSelectedRows reads _rows and scans the old _rowCount; those marks vanish without
            // deselect events.
            int[] rows = getSelectedRows();

            if( null != rows  )
            {
                for( int j = 0; j < rows.length; j++ )
                {
                    if( rows[j] >= index && rows[j] < index + rowCount )
                        _selectedRowCount--;
                }
            }
            _rows = _removeFromArray(_rows, index, rowCount);
        }

        if( null != _cells )
        {
            // Same counting for cells in removed rows, done while _cells and _rowCount still have
            // their old sizes.
            Cell[] cells = getSelectedCells();

            if( null != cells )
            {
                for( int j = 0; j < cells.length; j++ )
                {
                    if( cells[j].row >= index &&
                        cells[j].row <  index + rowCount )
                        _selectedCellCount--;
                }
            }

            _removeRowsFromCells(index, rowCount);
        }

        // Lowered only after the helpers above, which treat _rowCount as the old size.
        _rowCount -= rowCount;
    }

    /**
     * Mirror of rowsAdded; _columnCount must still hold the old count when _addColumnsToCells
     * runs.
     */
    public void columnsAdded(int index, int columnCount)
    {
        if( null != _columns )
            _columns = _addToArray(_columns, index, columnCount);

        if( null != _cells )
            _addColumnsToCells(index, columnCount);

        _columnCount += columnCount;
    }

    public void columnsRemoved(int index, int columnCount)
    {
        if( null != _columns )
        {
            // With columns 1 and 4 selected, removing 2 columns at index 3 drops column 4's mark
            // and lowers the count from 2 to 1.
            int[] columns = getSelectedColumns();

            if( null != columns )
            {
                for( int j = 0; j < columns.length; j++ )
                {
                    if( columns[j] >= index && columns[j] < index + columnCount )
                        _selectedColumnCount--;
                }
            }

            _columns = _removeFromArray(_columns, index, columnCount);
        }

        if( null != _cells )
        {
            Cell[] cells = getSelectedCells();

            if( null != cells )
            {
                for( int j = 0; j < cells.length; j++ )
                {
                    if( cells[j].column >= index &&
                        cells[j].column <  index + columnCount )
                        _selectedCellCount--;
                }
            }

            _removeColumnsFromCells(index, columnCount);
        }

        _columnCount -= columnCount;
    }

    /**
     * Each column is selected one at a time, so each posts its own validate and notice events; the
     * count is read from the grid, not _columnCount.
     */
    public void selectAll()
    {
        deselectAll();

        int columnCount = _grid.getColumnCount();
        for( int j = 0; j < columnCount; j++ )
            setColumnSelected(j, true);
    }

    /**
     * Clears through the setters so each item posts events and repaints; the index lists are fresh
     * arrays, so the loops are unaffected by the setters changing state.
     */
    public void deselectAll()
    {
        int[] rows = getSelectedRows();

        if( null != rows )
        {
            for( int j = 0; j < rows.length; j++ )
                setRowSelected(rows[j], false);
        }

        int[] columns = getSelectedColumns();

        if( null != columns )
        {
            for( int j = 0; j < columns.length; j++ )
                setColumnSelected(columns[j], false);
        }

        Cell[] cells = getSelectedCells();

        if( null != cells )
        {
            for( int j = 0; j < cells.length; j++ )
                setCellSelected(cells[j].column, cells[j].row, false);
        }
    }

    /**
     * Answers from the counters alone, without scanning the arrays.
     */
    public boolean isSomethingSelected()
    {
        if( _selectedRowCount == 0 && _selectedColumnCount == 0 &&
            _selectedCellCount == 0 )
            return false;

        return true;
    }

    /**
     * Does nothing when the column is already in the requested state, and a true result from the
     * validate event stops the change before any state moves. When rows or cells are selected,
     * selecting a column first calls deselectAll. When only columns are selected, no clearing
     * happens, so several columns can be selected together.
     */
    public void setColumnSelected(int columnIndex, boolean selected)
    {
        if( isColumnSelected(columnIndex) == selected )
            return;

        if( selected )
        {
            if( _grid.postColumnValidateEvent(columnIndex, 2009) )
                return;

            if( 0 != _selectedRowCount || 0 != _selectedCellCount )
                deselectAll();

            // Created on the first column selection, sized to the current column count; later size
            // changes come through the column callbacks.
            if( null == _columns )
                _columns = new boolean[_columnCount];

            _columns[columnIndex] = true;
            _selectedColumnCount++;

            _grid.postColumnEvent(columnIndex, 2010);
        }
        else
        {
            if( _grid.postColumnValidateEvent(columnIndex, 2011) )
                return;

            // _columns is non-null here because isColumnSelected just returned true for this
            // column.
            _columns[columnIndex] = false;
            _selectedColumnCount--;

            _grid.postColumnEvent(columnIndex, 2012);
        }

        _grid.repaintColumn(columnIndex);
    }

    public boolean isColumnSelected(int columnIndex)
    {
        if( null == _columns || !_columns[columnIndex] )
            return false;

        return true;
    }

    /**
     * Returns ascending indices, or null rather than an empty array; the counter sizes the result,
     * so it must equal the number of true entries.
     */
    public int[] getSelectedColumns()
    {
        if( 0 == _selectedColumnCount )
            return null;

        int[] indices = new int[_selectedColumnCount];

        for( int j = 0, k = 0; j < _columnCount; j++ )
        {
            if( isColumnSelected(j) )
            {
                indices[k++] = j;

                // Stops scanning once the counter's worth of indices has been found.
                if( k == _selectedColumnCount )
                    return indices;
            }
        }

        // This control path should never be reached
        return indices;
    }

    /**
     * Same flow as setColumnSelected: selecting a row calls deselectAll when columns or cells are
     * selected, while rows accumulate.
     */
    public void setRowSelected(int rowIndex, boolean selected)
    {
        if( isRowSelected(rowIndex) == selected )
            return;

        if( selected )
        {
            if( _grid.postRowValidateEvent(rowIndex, 2005) )
                return;

            if( 0 != _selectedColumnCount || 0 != _selectedCellCount )
                deselectAll();

            if( null == _rows )
                _rows = new boolean[_rowCount];

            _rows[rowIndex] = true;
            _selectedRowCount++;

            _grid.postRowEvent(rowIndex, 2006);
        }
        else
        {
            if( _grid.postRowValidateEvent(rowIndex, 2007) )
                return;

            _rows[rowIndex] = false;
            _selectedRowCount--;

            _grid.postRowEvent(rowIndex, 2008);
        }

        _grid.repaintRow(rowIndex);
    }

    public boolean isRowSelected(int rowIndex)
    {
        if( null == _rows || !_rows[rowIndex] )
            return false;

        return true;
    }

    public int[] getSelectedRows()
    {
        if( 0 == _selectedRowCount )
            return null;

        int[] indices = new int[_selectedRowCount];

        for( int j = 0, k = 0; j < _rowCount; j++ )
        {
            if( isRowSelected(j) )
            {
                indices[k++] = j;

                if( k == _selectedRowCount )
                    return indices;
            }
        }

        // This control path should never be reached
        return indices;
    }

    /**
     * Same flow for single cells: selecting one calls deselectAll when rows or columns are
     * selected, while cells accumulate.
     */
    public void setCellSelected(int columnIndex, int rowIndex, boolean selected)
    {
        if( isCellSelected(columnIndex, rowIndex) == selected )
            return;

        if( selected )
        {
            if( _grid.postCellValidateEvent(columnIndex, rowIndex, 2001) )
                return;

            if( 0 != _selectedRowCount || 0 != _selectedColumnCount )
                deselectAll();

            // For 3 columns and 4 rows this is a 3-by-4 array indexed [column][row].
            if( null == _cells )
                _cells = new boolean[_columnCount][_rowCount];

            _cells[columnIndex][rowIndex] = true;
            _selectedCellCount++;

            _grid.postCellEvent(columnIndex, rowIndex, 2002);
        }
        else
        {
            if( _grid.postCellValidateEvent(columnIndex, rowIndex, 2003) )
                return;

            _cells[columnIndex][rowIndex] = false;
            _selectedCellCount--;

            _grid.postCellEvent(columnIndex, rowIndex, 2004);
        }

        _grid.repaintCell(columnIndex, rowIndex);
    }

    public boolean isCellSelected(int columnIndex, int rowIndex)
    {
        if( null == _cells || !_cells[columnIndex][rowIndex] )
            return false;

        return true;
    }

    /**
     * Returns null when no cells are selected, otherwise a new Cell for each selected one.
     */
    public Cell[] getSelectedCells()
    {
        if( 0 == _selectedCellCount )
            return null;

        Cell[] cells = new Cell[_selectedCellCount];

        // The cells are returned in column-major order.
        for( int j = 0, k = 0; j < _columnCount; j++ )
        {
            for( int i = 0; i < _rowCount; i++ )
            {
                if( isCellSelected(j, i) )
                {
                    cells[k++] = new Cell(j, i);

                    if( k == _selectedCellCount )
                        return cells;
                }
            }
        }

        // This control path should never be reached
        return cells;
    }

    /**
     * Makes the cell selection exactly the rectangle between two corners given in any order. For
     * start (3, 5) and end (1, 2) as (column, row), columns 1 to 3 and rows 2 to 5 are used, so 12
     * cells end up selected unless validate events stop some of them.
     */
    public void selectCellRange( int startColumn, int startRow,
                                 int endColumn, int endRow )
    {
        int topRow, bottomRow;

        if( startRow <= endRow )
        {
            topRow    = startRow;
            bottomRow = endRow;
        }
        else
        {
            topRow    = endRow;
            bottomRow = startRow;
        }

        int leftColumn, rightColumn;

        if( startColumn <= endColumn )
        {
            leftColumn  = startColumn;
            rightColumn = endColumn;
        }
        else
        {
            leftColumn  = endColumn;
            rightColumn = startColumn;
        }

        // Deselect any previously selected cells outside the specified range
        Cell[] cells = getSelectedCells();

        // Cells outside the rectangle are deselected one at a time, each posting its own events.
        if( null != cells )
        {
            for( int j = 0; j < cells.length; j++ )
            {
                Cell cell = cells[j];

                if( cell.column < leftColumn  || cell.column > rightColumn ||
                    cell.row    < topRow     || cell.row    > bottomRow )
                    setCellSelected(cell.column, cell.row, false);
            }
        }

        // Select all cells within the specified range
        for( int j = leftColumn; j <= rightColumn; j++ )
        {
            for( int i = topRow; i <= bottomRow; i++ )
            {
                if( !isCellSelected(j, i) )
                    setCellSelected(j, i, true);
            }
        }
    }

    public void addCellToSelection( int cellColumn, int cellRow )
    {
        setCellSelected(cellColumn, cellRow, true);
    }

    public void removeCellFromSelection( int cellColumn, int cellRow )
    {
        setCellSelected(cellColumn, cellRow, false);
    }

    /**
     * Returns a copy with count false slots inserted at index. For length 5, index 2 and count 3,
     * the result has length 8: entries 0-1 stay, entries 2-4 move to 5-7, and slots 2-4 are false.
     * The guards skip empty copies at either end.
     */
    private boolean[] _addToArray(boolean[] array, int index, int count)
    {
        int oldCount = array.length;
        int newCount = oldCount + count;
        boolean[] newArray = new boolean[newCount];

        if( index != 0 )
            System.arraycopy(array, 0, newArray, 0, index);

        if( index != oldCount )
            System.arraycopy(array, index, newArray, index + count,
                                                     oldCount - index);

        return newArray;
    }

    /**
     * Returns a copy with count entries removed at index. For length 8, index 2 and count 3, the
     * result has length 5: entries 0-1 stay and entries 5-7 move to 2-4.
     */
    private boolean[] _removeFromArray(boolean[] array, int index,
                                                        int count)
    {
        int oldCount = array.length;
        int newCount = oldCount - count;
        boolean[] newArray = new boolean[newCount];

        if( index != 0 )
            System.arraycopy(array, 0, newArray, 0, index);

        if( oldCount - count != index )
            System.arraycopy(array, index + count, newArray, index,
                             oldCount - (index + count));

        return newArray;
    }

    /**
     * Inserts count all-false rows at index in every column, reading _rowCount as the old row
     * count.
     */
    private void _addRowsToCells(int index, int count)
    {
        int oldRowCount = _rowCount;
        boolean[][] oldCells = _cells;
        boolean[][] newCells = new boolean[_columnCount][oldRowCount + count];

        for( int j = 0; j < _columnCount; j++ )
        {
            for( int i = 0; i < index; i++ )
                newCells[j][i] = oldCells[j][i];

            for( int i = index; i < oldRowCount; i++ )
                newCells[j][i + count] = oldCells[j][i];
        }

        _cells = newCells;
    }

    /**
     * Drops rows index to index+count-1 in every column and shifts later rows back by count;
     * _rowCount must still be the old count.
     */
    private void _removeRowsFromCells(int index, int count)
    {
        int oldRowCount = _rowCount;
        boolean[][] oldCells = _cells;
        boolean[][] newCells = new boolean[_columnCount][oldRowCount - count];

        for( int j = 0; j < _columnCount; j++ )
        {
            for( int i = 0; i < index; i++ )
                newCells[j][i] = oldCells[j][i];

            for( int i = index + count; i < oldRowCount; i++ )
                newCells[j][i - count] = oldCells[j][i];
        }

        _cells = newCells;
    }

    /**
     * Column form of _addRowsToCells: the new columns are allocated all false, and later columns
     * move up by count.
     */
    private void _addColumnsToCells(int index, int count)
    {
        int oldColumnCount = _columnCount;
        boolean[][] oldCells = _cells;
        boolean[][] newCells = new boolean[oldColumnCount + count][_rowCount];

        for( int i = 0; i < _rowCount; i++ )
        {
            for( int j = 0; j < index; j++ )
                newCells[j][i] = oldCells[j][i];

            for( int j = index; j < oldColumnCount; j++ )
                newCells[j + count][i] = oldCells[j][i];
        }

        _cells = newCells;
    }

    /**
     * Drops count columns at index and shifts later columns back; _columnCount must still be the
     * old count.
     */
    private void _removeColumnsFromCells(int index, int count)
    {
        int oldColumnCount = _columnCount;
        boolean[][] oldCells = _cells;
        boolean[][] newCells = new boolean[oldColumnCount - count][_rowCount];

        for( int i = 0; i < _rowCount; i++ )
        {
            for( int j = 0; j < index; j++ )
                newCells[j][i] = oldCells[j][i];

            for( int j = index + count; j < oldColumnCount; j++ )
                newCells[j - count][i] = oldCells[j][i];
        }

        _cells = newCells;
    }

    /**
     * Set by setParent and used to post events, repaint, and read the column count in selectAll.
     */
    private Grid      _grid;
    private int       _rowCount;
    /**
     * Each selected counter equals the true entries in its array; the getSelected methods rely on
     * this to size results and stop early.
     */
    private int       _selectedRowCount;
    /**
     * Stays null until the first row selection; isRowSelected treats null as nothing selected.
     */
    private boolean[] _rows;
    private int       _selectedColumnCount;
    private int       _columnCount;
    private boolean[] _columns;
    private int       _selectedCellCount;
    /**
     * Indexed [column][row]; null until the first cell selection.
     */
    private boolean[][] _cells;
};
