package oracle.ewt.grid;

import java.awt.event.KeyEvent;

/**
 * The default navigator of the grid.  It moves over visible columns and rows
 * in display order: the arrows by one cell, Home and End to the first and
 * last column (with Control also the first and last row), Page Up and Page
 * Down by a screen of rows, Tab along the row wrapping to the next one and
 * Enter down the column; Shift reverses Tab and Enter.
 */
public class StandardNavigator implements GridKeyNavigator
{
  /**
   * Returns the shared instance of this navigator.
   */
  public static GridKeyNavigator getGridKeyNavigator ()
  {
    if (_sNavigator == null)

      _sNavigator = new StandardNavigator();

    return _sNavigator;
  }


  /**
   * Instances come from getGridKeyNavigator, which hands out one shared navigator.
   */
  protected StandardNavigator ()
  {
  }


  public Cell home (Grid grid, Cell current, KeyEvent e)
  {
    if (current == null) return null;

    int row = e.isControlDown() ? grid.getNextVisibleRow(-1) : current.row;

    return _getCell(grid.getNextVisibleColumn(-1), row);
  }


  public Cell end (Grid grid, Cell current, KeyEvent e)
  {
    if (current == null) return null;

    int row = e.isControlDown() ? grid.getPreviousVisibleRow(grid.getRowCount()) : current.row;

    return _getCell(grid.getPreviousVisibleColumn(grid.getColumnCount()), row);
  }


  public Cell pageUp (Grid grid, Cell current, KeyEvent e)
  {
    if (current == null) return null;

    int row = current.row;

    for (int i = _getPageSize(grid); i > 0; i--)
    {
      int previous = grid.getPreviousVisibleRow(row);

      if (previous == -1) break;

      row = previous;
    }

    return _getCell(current.column, row);
  }


  public Cell pageDown (Grid grid, Cell current, KeyEvent e)
  {
    if (current == null) return null;

    int row = current.row;

    for (int i = _getPageSize(grid); i > 0; i--)
    {
      int next = grid.getNextVisibleRow(row);

      if (next == -1) break;

      row = next;
    }

    return _getCell(current.column, row);
  }


  public Cell up (Grid grid, Cell current, KeyEvent e)
  {
    if (current == null) return null;

    return _getCell(current.column, grid.getPreviousVisibleRow(current.row));
  }


  public Cell down (Grid grid, Cell current, KeyEvent e)
  {
    if (current == null) return null;

    return _getCell(current.column, grid.getNextVisibleRow(current.row));
  }


  public Cell left (Grid grid, Cell current, KeyEvent e)
  {
    if (current == null) return null;

    return _getCell(grid.getPreviousVisibleColumn(current.column), current.row);
  }


  public Cell right (Grid grid, Cell current, KeyEvent e)
  {
    if (current == null) return null;

    return _getCell(grid.getNextVisibleColumn(current.column), current.row);
  }


  public Cell tab (Grid grid, Cell current, KeyEvent e, boolean shiftOnly)
  {
    if (current == null) return null;

    if (shiftOnly)
    {
      int column = grid.getPreviousVisibleColumn(current.column);

      if (column != -1) return new Cell(column, current.row);

      // Wrap to the last column of the previous row
      return _getCell(grid.getPreviousVisibleColumn(grid.getColumnCount()),
                      grid.getPreviousVisibleRow(current.row));
    }
    else
    {
      int column = grid.getNextVisibleColumn(current.column);

      if (column != -1) return new Cell(column, current.row);

      // Wrap to the first column of the next row
      return _getCell(grid.getNextVisibleColumn(-1), grid.getNextVisibleRow(current.row));
    }
  }


  public Cell enter (Grid grid, Cell current, KeyEvent e, boolean shiftOnly)
  {
    if (current == null) return null;

    if (shiftOnly)

      return _getCell(current.column, grid.getPreviousVisibleRow(current.row));

    else

      return _getCell(current.column, grid.getNextVisibleRow(current.row));

  }


  /**
   * Rows moved by a page: one less than the rows on screen, at least one.
   */
  private int _getPageSize (Grid grid)
  {
    return Math.max(1, grid.getOnScreenRowCount() - 1);
  }


  /**
   * Returns the cell, or null if the column or row is -1 (an edge).
   */
  private Cell _getCell (int column, int row)
  {
    if ((column == -1) || (row == -1)) return null;

    return new Cell(column, row);
  }


  private static StandardNavigator _sNavigator;
}
