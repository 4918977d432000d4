package oracle.ewt.dataSource;

import java.util.EventListener;

/**
 * Told by a OneDDataSource after its items change.
 */
public interface OneDDataSourceListener extends EventListener
{
  public void itemsAdded(OneDDataSourceEvent event);

  public void itemsRemoved(OneDDataSourceEvent event);

  /**
   * The values of the event's range of items changed.
   */
  public void invalidateItems(OneDDataSourceEvent event);
}
