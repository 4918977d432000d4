package oracle.ewt.hTree;

// Finds the visible row at a y position. The tree adds every visible row, top to bottom, on
// each layout; rows are contiguous, so a binary search on their y positions finds the row.

class HTreeIndex
{
  HTreeIndex(HTree tree)
  {
    _items = new HTreeItem[16];
    _count = 0;
  }

  // Forgets all rows, for a new layout pass.
  void reset()
  {
    // Cleared so removed items are not kept alive.
    for (int i = 0; i < _count; i++)
    {
      _items[i] = null;
    }
    _count = 0;
  }

  // Adds the next row below the ones already added. Its location and size must be set.
  void addItem(HTreeItem item)
  {
    if (_count == _items.length)
    {
      HTreeItem[] items = new HTreeItem[_count * 2];
      System.arraycopy(_items, 0, items, 0, _count);
      _items = items;
    }
    _items[_count++] = item;
  }

  // Returns the row with item.y <= y < item.y + height, or null above the first row, below the
  // last one, or when there are no rows.
  HTreeItem locateItemY(int y)
  {
    int low = 0;
    int high = _count - 1;
    while (low <= high)
    {
      int mid = (low + high) / 2;
      HTreeItem item = _items[mid];
      int top = item.getLocation().y;
      if (y < top)
      {
        high = mid - 1;
      }
      else if (y >= top + item.getSize().height)
      {
        low = mid + 1;
      }
      else
      {
        return item;
      }
    }
    return null;
  }

  private HTreeItem[] _items;
  private int _count;
}
