package oracle.ewt.dataSource;

import java.util.EventListener;

/**
 * Told by a TwoDDataSource after its rows, columns or cells change.
 */
public interface TwoDDataSourceListener extends EventListener
{
  public void rowsAdded(TwoDDataSourceEvent event);

  public void rowsRemoved(TwoDDataSourceEvent event);

  public void invalidateRows(TwoDDataSourceEvent event);

  public void columnsAdded(TwoDDataSourceEvent event);

  public void columnsRemoved(TwoDDataSourceEvent event);

  public void invalidateColumns(TwoDDataSourceEvent event);

  public void invalidateCells(TwoDDataSourceEvent event);
}
