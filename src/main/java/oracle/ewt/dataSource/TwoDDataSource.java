package oracle.ewt.dataSource;

/**
 * A table of cells addressed by column and row, such as the data of a grid. Listeners are told
 * after rows, columns or cells change.
 */
public interface TwoDDataSource
{
  public int getColumnCount();

  public int getRowCount();

  public Object getData(int columnIndex, int rowIndex);

  public void setData(int columnIndex, int rowIndex, Object data);

  public void addDataSourceListener(TwoDDataSourceListener listener);

  public void removeDataSourceListener(TwoDDataSourceListener listener);
}
