package oracle.ewt.grid;

/**
 * Identifies a cell of a <code>Grid</code> by its column and row, both
 * data source indices.
 */
public class Cell
{
  /**
   * Creates a cell for a column and a row.
   * @param column the data source index of the column.
   * @param row the data source index of the row.
   */
  public Cell (int column, int row)
  {
    this.column = column;
    this.row    = row;
  }


  /**
   * The data source index of the column.
   */
  public int column;

  /**
   * The data source index of the row.
   */
  public int row;
}
