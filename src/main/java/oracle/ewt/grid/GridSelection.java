package oracle.ewt.grid;

/**
 * Keeps which columns, rows and cells of a grid are selected.  A change is
 * first posted to the grid's listeners as a validate event, which may veto
 * it, and after it is made as an event; the grid then repaints what changed.
 * @see Grid#setGridSelection(GridSelection)
 */
public interface GridSelection
{
  /**
   * Binds the selection to a grid.  The grid calls it with null when the
   * selection is replaced.
   */
  public void setParent (Grid grid);

  /**
   * Informs the selection that rows have been added to the grid's data source.
   */
  public void rowsAdded (int index, int rowCount);

  /**
   * Informs the selection that rows have been removed from the grid's data source.
   */
  public void rowsRemoved (int index, int rowCount);

  /**
   * Informs the selection that columns have been added to the grid's data source.
   */
  public void columnsAdded (int index, int columnCount);

  /**
   * Informs the selection that columns have been removed from the grid's data source.
   */
  public void columnsRemoved (int index, int columnCount);

  /**
   * Selects as much of the grid as the selection allows.
   */
  public void selectAll ();

  /**
   * Deselects everything.
   */
  public void deselectAll ();

  public void setColumnSelected (int columnIndex, boolean selected);

  public boolean isColumnSelected (int columnIndex);

  public void setRowSelected (int rowIndex, boolean selected);

  public boolean isRowSelected (int rowIndex);

  /**
   * Selects or deselects a cell itself; the grid paints a cell selected
   * when its row or column is selected too.
   */
  public void setCellSelected (int columnIndex, int rowIndex, boolean selected);

  public boolean isCellSelected (int columnIndex, int rowIndex);

  /**
   * Returns the selected cells, or null when no cell is selected.
   */
  public Cell[] getSelectedCells ();

  /**
   * Selects the cells of the rectangle between two corners, given in any
   * order, and deselects the cells outside it.
   */
  public void selectCellRange (int startColumn, int startRow,
                               int endColumn, int endRow);

  public void addCellToSelection (int cellColumn, int cellRow);

  public void removeCellFromSelection (int cellColumn, int cellRow);
}
