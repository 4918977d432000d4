package oracle.ewt.dataSource;

import java.awt.AWTEvent;

/**
 * This event describes a change to the underlying data.
 * In particular, it indicates one of:
 *
 * - addition of columns to the data model
 * - removal of columns from the data model
 * - invalidation of a range of columns of the data model
 * - addition of rows to the data model
 * - removal of rows from the data model
 * - invalidation of a range of rows of the data model
 * - invalidation of a range of cells of the data model
 */
public class TwoDDataSourceEvent extends AWTEvent
{
  /**
   * IDs start above AWTEvent.RESERVED_ID_MAX (1999), the range AWT keeps for its own event types.
   */
  private static final int TWODDATASOURCEEVENT_START = 2000;

  public static final int COLUMNS_ADDED     = TWODDATASOURCEEVENT_START + 1;
  public static final int COLUMNS_REMOVED   = TWODDATASOURCEEVENT_START + 2;
  public static final int COLUMNS_INVALID   = TWODDATASOURCEEVENT_START + 3;
  public static final int ROWS_ADDED        = TWODDATASOURCEEVENT_START + 4;
  public static final int ROWS_REMOVED      = TWODDATASOURCEEVENT_START + 5;
  public static final int ROWS_INVALID      = TWODDATASOURCEEVENT_START + 6;
  public static final int CELLS_INVALID     = TWODDATASOURCEEVENT_START + 7;

  /**
   * Fills only the column pair for column types or only the row pair for row types, and the other
   * pair stays 0. For CELLS_INVALID or any other type all four stay 0, so cell ranges need the
   * six-argument constructor.
   */
  public TwoDDataSourceEvent(Object source,
                             int type,
                             int indexStart,
                             int count)
  {
    super(source, type);

    if ((type == COLUMNS_ADDED) ||
        (type == COLUMNS_REMOVED) ||
        (type == COLUMNS_INVALID))
    {
      _columnStart = indexStart;
      _columnCount = count;
    }
    else if ((type == ROWS_ADDED) ||
             (type == ROWS_REMOVED) ||
             (type == ROWS_INVALID))
    {
      _rowStart = indexStart;
      _rowCount = count;
    }
  }

  /**
   * Sets both ranges whatever the type. Used for cell ranges such as CELLS_INVALID.
   */
  public TwoDDataSourceEvent(Object source,
                             int type,
                             int columnIndexStart,
                             int columnCount,
                             int rowIndexStart,
                             int rowCount)
  {
    super(source, type);

    _columnStart = columnIndexStart;
    _columnCount = columnCount;
    _rowStart    = rowIndexStart;
    _rowCount    = rowCount;
  }

  public TwoDDataSource getTwoDDataSource()
  {
    // Throws ClassCastException if the event's source is not a TwoDDataSource.
    return (TwoDDataSource)super.getSource();
  }

  public int getRowStartIndex()
  {
    return _rowStart;
  }

  public int getRowCount()
  {
    return _rowCount;
  }

  public int getColumnStartIndex()
  {
    return _columnStart;
  }

  public int getColumnCount()
  {
    return _columnCount;
  }

  private int _rowStart;
  private int _rowCount;
  private int _columnStart;
  private int _columnCount;
}
