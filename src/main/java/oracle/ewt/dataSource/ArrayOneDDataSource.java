/*
 * Keeps a list of objects in a private array and tells registered listeners about each change. The
 * constructor copies the given array, so later writes to the caller's array do not show here.
 * addItems and removeItems first rebuild the array through _addToArray or _removeFromArray, which
 * also reset _itemCount, and only then notify listeners, so a listener reading back through
 * getItemCount or getData sees the new contents. setData writes one slot and sends an invalidate
 * event covering that single index. Listeners are kept in a ListenerManager made on the first
 * addDataSourceListener call.
 */
package oracle.ewt.dataSource;

import java.util.Enumeration;

import oracle.ewt.event.ListenerManager;

public class ArrayOneDDataSource implements OneDDataSource
{
  public ArrayOneDDataSource(Object[] items)
  {
    // With null items the source starts empty: _itemCount stays 0 and _items stays null until an
    // array is built.
    if (items!=null)
    {
      _itemCount = items.length;
      _items     = new Object[_itemCount];
      System.arraycopy(items, 0, _items, 0, _itemCount);
    }
  }

  public int getItemCount()
  {
    return _itemCount;
  }

  public void addItems(int startIndex,
                       Object[] items)
  {
    _addToArray(startIndex, items);

    // Listeners hear of the change only after the array and count are updated; a null items
    // argument fails earlier, inside _addToArray.
    _itemsAdded(startIndex, items.length);
  }

  public void removeItems(int startIndex, 
                          int itemCount)
  {
    _removeFromArray(startIndex, itemCount);

    _itemsRemoved(startIndex, itemCount);
  }


  /**
   * From OneDDataSource.
   */
  public Object getData(int itemIndex)
  {
    // With no array yet, every index reads as null and no bounds check is made.
    if (_items == null)
      return null;

    return _items[itemIndex];
  }

  /**
   * From OneDDataSource.
   */
  public void setData(int itemIndex, Object item)
  {
    if (_items == null)
      _items = new Object[_itemCount];

    _items[itemIndex] = item;

    _invalidateItems(itemIndex, 1);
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


  private void _itemsAdded(int startIndex, int itemCount)
  {
    // Each notifier skips work when no listener was ever added or the manager gives no
    // enumeration; otherwise it builds one event and hands that same instance to each listener in
    // turn.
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

  private void _itemsRemoved(int startIndex, int itemCount)
  {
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

  private void _invalidateItems(int startIndex, int itemCount)
  {
    if (_manager == null)
      return;

    Enumeration e = _manager.getListeners();
    if (e == null)
      return;

    OneDDataSourceEvent evt
      = new OneDDataSourceEvent(this,
                                2003,
                                startIndex,
                                itemCount);
    while (e.hasMoreElements())
      ((OneDDataSourceListener)e.nextElement()).invalidateItems(evt);
  }

  /**
   * Builds a new array longer by the number of inserted items; startIndex must lie between 0 and
   * the current length, and when _items is null only 0 works. Example: [a,b,c] with [x,y] at 1
   * copies a to slot 0, moves b,c to slots 3 and 4, then fills x,y into 1 and 2, giving
   * [a,x,y,b,c] and a count of 5.
   */
  private void _addToArray(int startIndex, Object[] newItems)
  {
    Object[] oldItems = _items;
    int oldLength = 0;
    if (oldItems != null)
      oldLength = oldItems.length;

    int newLength = newItems.length;

    Object[] updatedItems = new Object[oldLength + newLength];

    // copy leading unaffected items
    if (startIndex != 0)
      System.arraycopy(oldItems, 0, updatedItems, 0, startIndex);

    // copy trailing unaffected items
    if (startIndex != oldLength)
      System.arraycopy(oldItems,
                       startIndex,
                       updatedItems,
                       startIndex + newLength,
                       oldLength - startIndex);

    // copy the new item data
    System.arraycopy(newItems, 0, updatedItems, startIndex, newLength);

    // establish representation for updated items values
    _items = updatedItems;
    _itemCount = _items.length;
  }

  /**
   * Needs an existing array and a range inside it. Example: [a,b,c,d,e] removing 2 from index 1
   * keeps a and shifts d,e down to slots 1 and 2, giving [a,d,e] with a count of 3.
   */
  private void _removeFromArray(int startIndex, int itemCount)
  {
    Object[] oldItems  = _items;
    int      oldLength = oldItems.length;

    Object[] updatedItems = new Object[oldLength - itemCount];

    // copy leading unaffected items
    if (startIndex != 0)
      System.arraycopy(oldItems, 0, updatedItems, 0, startIndex);

    // copy trailing unaffected items
    if ((oldLength - itemCount) != startIndex)
      System.arraycopy(oldItems,
                       startIndex + itemCount,
                       updatedItems,
                       startIndex,
                       oldLength - (startIndex + itemCount));

    // dereference the items being removed
    for (int i = startIndex; i < (startIndex + itemCount); i++)
      _items[i] = null;

    // establish representation for updated item values
    _items = updatedItems;
    _itemCount = _items.length;
  }

  /**
   * After either array helper runs this equals _items.length.
   */
  private int             _itemCount;

  private Object[]        _items;
  private ListenerManager _manager;
}
