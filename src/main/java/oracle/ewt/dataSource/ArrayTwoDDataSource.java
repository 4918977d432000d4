/*
 * Holds a grid of objects stored column by column, as _data[column][row], with row and column
 * counts that can exist before any storage does. The array is made only when setData first writes
 * a cell, sized to the counts at that moment; until then getData returns null for every cell. Each
 * add or remove method runs its array helper first, while _rows or _columns still holds the old
 * count, then changes the count, then notifies listeners; the helpers rely on that order to size
 * and copy the grid. setData reports its one changed cell through a cell-invalid event that
 * carries both a column and a row range.
 */
package oracle.ewt.dataSource;

import java.util.Enumeration;

import oracle.ewt.event.ListenerManager;

public class ArrayTwoDDataSource implements TwoDDataSource
{
  public ArrayTwoDDataSource (int columnCount,
                              int rowCount)
  {
    // Only the counts are kept here; no storage is made.
    _columns = columnCount;
    _rows    = rowCount;
  }

  public void addRows(int rowIndex,
                      int rowCount)
  {
    // _addRowsToArray reads _rows as the old row count, so _rows must not be raised before this
    // call; the same holds for each of the other three add and remove methods.
    _addRowsToArray(rowIndex, rowCount);

    _rows += rowCount;

    _addRows(rowIndex, rowCount);
  }

  public void removeRows(int rowIndex,
                         int rowCount)
  {
    _removeRowsFromArray(rowIndex, rowCount);

    _rows -= rowCount;

    _removeRows(rowIndex, rowCount);
  }

  public void addColumns(int columnIndex,
                         int columnCount)
  {
    _addColumnsToArray(columnIndex, columnCount);

    _columns += columnCount;

    _addColumns(columnIndex, columnCount);
  }

  public void removeColumns(int columnIndex,
                            int columnCount)
  {
    _removeColumnsFromArray(columnIndex, columnCount);

    _columns -= columnCount;

    _removeColumns(columnIndex, columnCount);
  }

  /**
   * From TwoDDataSource.
   */
  public int getColumnCount()
  {
    return _columns;
  }

  /**
   * From TwoDDataSource.
   */
  public int getRowCount()
  {
    return _rows;
  }

  /**
   * From TwoDDataSource.
   */
  public Object getData(int columnIndex, int rowIndex)
  {
    if (_data == null)
      return null;

    return _data[columnIndex][rowIndex];
  }

  /**
   * From TwoDDataSource.
   */
  public void setData(int columnIndex, int rowIndex, Object data)
  {
    // The grid is sized to the counts current at the first write, which already include any rows
    // or columns added earlier.
    if (_data == null)
      _data = new Object[_columns][_rows];

    _data[columnIndex][rowIndex] = data;

    _invalidateCell(columnIndex, rowIndex);
  }

  /**
   * From TwoDDataSource.
   */
  public void addDataSourceListener (TwoDDataSourceListener listener)
  {
    if (_manager == null)
      _manager = new ListenerManager();

    _manager.addListener(listener);
  }

  /**
   * From TwoDDataSource.
   */
  public void removeDataSourceListener (TwoDDataSourceListener listener)
  {
    if (_manager != null)
      _manager.removeListener(listener);
  }

  /**
   * Each notifier skips work when no listener was added or the manager gives no enumeration;
   * otherwise one event is made and passed to every listener. Row and column events use the
   * four-argument constructor, which fills only the matching pair of start and count fields.
   */
  private void _addRows(int startIndex, int rowCount)
  {
    if (_manager == null)
      return;

    Enumeration e = _manager.getListeners();
    if (e == null)
      return;

    TwoDDataSourceEvent evt
      = new TwoDDataSourceEvent(this,
                                TwoDDataSourceEvent.ROWS_ADDED,
                                startIndex,
                                rowCount);

    while (e.hasMoreElements())
      ((TwoDDataSourceListener)e.nextElement()).rowsAdded(evt);
  }

  private void _removeRows(int startIndex, int rowCount)
  {
    if (_manager == null)
      return;

    Enumeration e = _manager.getListeners();
    if (e == null)
      return;

    TwoDDataSourceEvent evt
      = new TwoDDataSourceEvent(this,
                                TwoDDataSourceEvent.ROWS_REMOVED,
                                startIndex,
                                rowCount);

    while (e.hasMoreElements())
      ((TwoDDataSourceListener)e.nextElement()).rowsRemoved(evt);
  }

  private void _invalidateCell(int columnIndex, int rowIndex)
  {
    if (_manager == null)
      return;

    Enumeration e = _manager.getListeners();
    if (e == null)
      return;

    // CELLS_INVALID needs both ranges, so the six-argument constructor is used with a span of one
    // column and one row.
    TwoDDataSourceEvent evt
      = new TwoDDataSourceEvent(this,
                                TwoDDataSourceEvent.CELLS_INVALID,
                                columnIndex,
                                1,
                                rowIndex,
                                1);

    while (e.hasMoreElements())
      ((TwoDDataSourceListener)e.nextElement()).invalidateCells(evt);
  }

  /**
   * Copies each column into a longer row array, leaving insertionCount null rows starting at
   * insertionRow. Example: a column [r0,r1,r2] with 2 rows added at 1 becomes
   * [r0,null,null,r1,r2].
   */
  private void _addRowsToArray(int insertionRow, int insertionCount)
  {
    int currentRowCount = _rows;
    Object[][] currentArray = _data;

    // no data allocated yet; setData allocates it with the new size
    if (currentArray == null)
      return;

    int columnCount = _columns;
    int rowCount = currentRowCount + insertionCount;
    Object[][] updatedArray = new Object[columnCount][rowCount];

    for (int i=0; i<_columns; i++)
    {
      for (int j=0; j<insertionRow; j++)
        updatedArray[i][j] = currentArray[i][j];

      for (int j=insertionRow; j<currentRowCount; j++)
        updatedArray[i][j + insertionCount] = currentArray[i][j];
    }

    // establish representation for updated items values
    _data = updatedArray;
  }

  /**
   * Example: a column [r0,r1,r2,r3,r4] with 2 rows removed at 1 keeps r0 and moves r3,r4 down,
   * giving [r0,r3,r4]; the slots cleared are in the old arrays, which are dropped afterwards.
   */
  private void _removeRowsFromArray(int removalRow, int removalCount)
  {
    int currentRowCount = _rows;
    Object[][] currentArray = _data;

    // no data allocated yet; setData allocates it with the new size
    if (currentArray == null)
      return;

    int columnCount = _columns;
    int rowCount = currentRowCount - removalCount;
    Object[][] updatedArray = new Object[columnCount][rowCount];

    for (int i=0; i<columnCount; i++)
    {
      for (int j=0; j<removalRow; j++)
        updatedArray[i][j] = currentArray[i][j];

      for (int j=removalRow + removalCount; j<currentRowCount; j++)
        updatedArray[i][j - removalCount] = currentArray[i][j];

      // dereference data being removed
      for (int j=removalRow; j<removalRow+removalCount; j++)
        currentArray[i][j] = null;
    }

    // establish newly updated items values
    _data = updatedArray;
  }

  /**
   * Here the outer loop runs over rows and the inner over columns, copying cell by cell into fresh
   * row arrays. Example: with columns [c0,c1] and one column added at 0, c0 moves to index 1, c1
   * to index 2, and the new column 0 holds only nulls.
   */
  private void _addColumnsToArray(int insertionColumn, int insertionCount)
  {
    int currentColumnCount = _columns;
    Object[][] currentArray = _data;

    // no data allocated yet; setData allocates it with the new size
    if (currentArray == null)
      return;

    int columnCount = currentColumnCount + insertionCount;
    int rowCount = _rows;

    Object[][] updatedArray = new Object[columnCount][rowCount];

    for (int i=0; i<_rows; i++)
    {
      for (int j=0; j<insertionColumn; j++)
        updatedArray[j][i] = currentArray[j][i];

      for (int j=insertionColumn; j<currentColumnCount; j++)
        updatedArray[j + insertionCount][i] = currentArray[j][i];
    }

    // establish representation for updated items values
    _data = updatedArray;
  }

  /**
   * Example: columns [c0,c1,c2,c3] with 2 removed from index 1 leave [c0,c3].
   */
  private void _removeColumnsFromArray(int removalColumn, int removalCount)
  {
    int currentColumnCount = _columns;
    Object[][] currentArray = _data;

    // no data allocated yet; setData allocates it with the new size
    if (currentArray == null)
      return;

    int columnCount = currentColumnCount - removalCount;
    int rowCount = _rows;

    Object[][] updatedArray = new Object[columnCount][rowCount];

    for (int i=0; i<rowCount; i++)
    {
      for (int j=0; j<removalColumn; j++)
        updatedArray[j][i] = currentArray[j][i];

      for (int j=removalColumn + removalCount; j<currentColumnCount; j++)
        updatedArray[j - removalCount][i] = currentArray[j][i];

      // dereference data being removed
      for (int j=removalColumn; j<removalColumn+removalCount; j++)
        currentArray[j][i] = null;
    }

    // establish representation for updated items values
    _data = updatedArray;
  }

  private void _addColumns(int startIndex, int columnCount)
  {
    if (_manager == null)
      return;

    Enumeration e = _manager.getListeners();
    if (e == null)
      return;

    TwoDDataSourceEvent evt
      = new TwoDDataSourceEvent(this,
                                TwoDDataSourceEvent.COLUMNS_ADDED,
                                startIndex,
                                columnCount);

    while (e.hasMoreElements())
      ((TwoDDataSourceListener)e.nextElement()).columnsAdded(evt);
  }

  private void _removeColumns(int startIndex, int columnCount)
  {
    if (_manager == null)
      return;

    Enumeration e = _manager.getListeners();
    if (e == null)
      return;

    TwoDDataSourceEvent evt
      = new TwoDDataSourceEvent(this,
                                TwoDDataSourceEvent.COLUMNS_REMOVED,
                                startIndex,
                                columnCount);

    while (e.hasMoreElements())
      ((TwoDDataSourceListener)e.nextElement()).columnsRemoved(evt);
  }

  /**
   * Counts reported to callers; once _data exists its dimensions follow these counts.
   */
  private int _columns;
  private int _rows;

  private Object[][]      _data;
  private ListenerManager _manager;
}
