/*
 * Reports a number of items but stores no item data: getData always returns null and setData does
 * nothing. addItems and removeItems only shift _itemCount, with no range check, and then tell any
 * listeners through the same enumerate-and-dispatch steps, sharing one event among them.
 */
package oracle.ewt.dataSource;

import java.util.Enumeration;

import oracle.ewt.event.ListenerManager;

public class NullOneDDataSource implements OneDDataSource
{
  public NullOneDDataSource(int itemCount)
  {
    _itemCount = itemCount;
  }

  /**
   * From OneDDataSource.
   */
  public int getItemCount()
  {
    return _itemCount;
  }

  /**
   * From OneDDataSource.
   */
  public Object getData(int itemIndex)
  {
    return null;
  }

  /**
   * From OneDDataSource.
   */
  public void setData(int itemIndex, Object item)
  {
    // current implementation has no notion
    // of item storage
  }

  /**
   * From OneDDataSource.
   */
  public void addDataSourceListener (OneDDataSourceListener listener)
  {
    if (_manager == null)
      _manager = new ListenerManager();

    _manager.addListener(listener);
  }

  /**
   * From OneDDataSource.
   */
  public void removeDataSourceListener (OneDDataSourceListener listener)
  {
    if (_manager != null)
      _manager.removeListener(listener);
  }


  /**
   * The count is raised before listeners are notified, so a listener reading getItemCount already
   * sees the new total; a count of 10 with 3 added reads 13.
   */
  public void addItems(int startIndex,
                       int itemCount)
  {
// FIXME: Assert upper-bounds
    _itemCount += itemCount;

    if (_manager == null)
      return;

    Enumeration e = _manager.getListeners();
    if (e == null)
      return;

    OneDDataSourceEvent evt
      = new OneDDataSourceEvent(this,
                                2001,
                                startIndex,
                                itemCount);

    while (e.hasMoreElements())
      ((OneDDataSourceListener)e.nextElement()).itemsAdded(evt);
  }

  /**
   * Lowered before notifying, for the same reason as in addItems; a count of 10 with 4 removed
   * reads 6.
   */
  public void removeItems(int startIndex, 
                          int itemCount)
  {
// FIXME: Assert upper-bounds
    _itemCount -= itemCount;

    if (_manager == null)
      return;

    Enumeration e = _manager.getListeners();
    if (e == null)
      return;

    OneDDataSourceEvent evt
      = new OneDDataSourceEvent(this,
                                2002,
                                startIndex,
                                itemCount);

    while (e.hasMoreElements())
      ((OneDDataSourceListener)e.nextElement()).itemsRemoved(evt);
  }

  /**
   * The only item state kept; no per-item storage exists.
   */
  private int             _itemCount;

  private ListenerManager _manager;
}
