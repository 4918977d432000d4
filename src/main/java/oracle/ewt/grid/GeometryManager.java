package oracle.ewt.grid;

/**
 * A <code>GeometryManager</code> keeps the sizes, the order and the
 * positions of the items along one axis: the rows or the columns of a
 * <code>Grid</code>, or the items of a <code>Header</code>.
 * <p>
 * Items are named by their data source index.  Each item also has a
 * visual index, its slot in display order; the slots run 0..n-1 and
 * include hidden items, which keep their size and their slot but take
 * no space.  A separator gap follows every visible item, the last one
 * included.
 * <p>
 * Positions are recomputed lazily, so they are right whenever they
 * are read, even before the first <code>doLayout</code>.
 */
public class GeometryManager
{
  /**
   * All items are visible, in data source order, and follow the
   * default size, which starts at 0.
   */
  public GeometryManager(int count)
  {
    _count   = count;
    _sizes   = new int[count];
    _hidden  = new boolean[count];
    _vToDs   = new int[count];
    _dsToV   = new int[count];

    for (int i = 0; i < count; i++)
    {
      _sizes[i] = -1;
      _vToDs[i] = i;
      _dsToV[i] = i;
    }

    _dirty = true;
  }

  public int getDefaultItemSize()
  {
    return _defaultSize;
  }

  /**
   * Items without a size of their own follow the default.
   */
  public void setDefaultItemSize(int size)
  {
    _defaultSize = size;
    _dirty = true;
  }

  public int getItemSize(int dsi)
  {
    int size = _sizes[dsi];

    return (size < 0) ? _defaultSize : size;
  }

  public void setItemSize(int dsi, int size)
  {
    _sizes[dsi] = size;
    _dirty = true;
  }

  /**
   * False for an index outside the items.
   */
  public boolean isItemVisible(int dsi)
  {
    if (dsi < 0 || dsi >= _count)
      return false;

    return !_hidden[dsi];
  }

  public void setItemVisible(int dsi, boolean visible)
  {
    _hidden[dsi] = !visible;
    _dirty = true;
  }

  public int getVisibleItemCount()
  {
    _validate();

    return _visibleCount;
  }

  /**
   * -1 for an index outside the items.
   */
  public int convertDSIndexToVIndex(int dsi)
  {
    if (dsi < 0 || dsi >= _count)
      return -1;

    return _dsToV[dsi];
  }

  /**
   * -1 for an index outside the items.
   */
  public int convertVIndexToDSIndex(int vi)
  {
    if (vi < 0 || vi >= _count)
      return -1;

    return _vToDs[vi];
  }

  /**
   * Moves the item to slot vi.  The items between its old and its new
   * slot shift by one toward the slot it left.
   */
  public void setItemVisibleIndex(int dsi, int vi)
  {
    int oldVi = _dsToV[dsi];

    if (oldVi < vi)
      System.arraycopy(_vToDs, oldVi + 1, _vToDs, oldVi, vi - oldVi);
    else if (oldVi > vi)
      System.arraycopy(_vToDs, vi, _vToDs, vi + 1, oldVi - vi);

    _vToDs[vi] = dsi;
    _updateDSToV();
    _dirty = true;
  }

  /**
   * Inserts count items at data source index start; later indices
   * shift up.  The new items are visible, follow the default size and
   * take the slots of the item that was at start (the end when
   * appended).
   */
  public void itemsAdded(int start, int count)
  {
    int newCount = _count + count;
    int insertAt = (start < _count) ? _dsToV[start] : _count;

    int[] sizes = new int[newCount];
    boolean[] hidden = new boolean[newCount];

    System.arraycopy(_sizes, 0, sizes, 0, start);
    System.arraycopy(_sizes, start, sizes, start + count, _count - start);
    System.arraycopy(_hidden, 0, hidden, 0, start);
    System.arraycopy(_hidden, start, hidden, start + count, _count - start);

    for (int i = start; i < start + count; i++)
      sizes[i] = -1;

    int[] vToDs = new int[newCount];
    int vi = 0;

    for (int i = 0; i <= _count; i++)
    {
      if (i == insertAt)
      {
        for (int j = 0; j < count; j++)
          vToDs[vi++] = start + j;
      }

      if (i < _count)
      {
        int dsi = _vToDs[i];

        vToDs[vi++] = (dsi >= start) ? dsi + count : dsi;
      }
    }

    _replaceItems(newCount, sizes, hidden, vToDs);
  }

  /**
   * Deletes count items from data source index start; later indices
   * shift down.
   */
  public void itemsRemoved(int start, int count)
  {
    int newCount = _count - count;
    int end = start + count;

    int[] sizes = new int[newCount];
    boolean[] hidden = new boolean[newCount];

    System.arraycopy(_sizes, 0, sizes, 0, start);
    System.arraycopy(_sizes, end, sizes, start, _count - end);
    System.arraycopy(_hidden, 0, hidden, 0, start);
    System.arraycopy(_hidden, end, hidden, start, _count - end);

    int[] vToDs = new int[newCount];
    int vi = 0;

    for (int i = 0; i < _count; i++)
    {
      int dsi = _vToDs[i];

      if (dsi < start)
        vToDs[vi++] = dsi;
      else if (dsi >= end)
        vToDs[vi++] = dsi - count;
    }

    _replaceItems(newCount, sizes, hidden, vToDs);
  }

  /**
   * The gap that follows each visible item.
   */
  public void setSeparatorSize(int size)
  {
    _separatorSize = size;
    _dirty = true;
  }

  /**
   * Computes the positions in display order, hidden items skipped, and
   * returns the total size.
   */
  public int doLayout()
  {
    _dirty = true;
    _validate();

    return _total;
  }

  /**
   * The sum of size plus separator over the visible items.
   */
  public int getTotalItemSize()
  {
    _validate();

    return _total;
  }

  /**
   * The start of the item.  A hidden item starts where the next
   * visible item after its slot would.
   */
  public int getItemPosition(int dsi)
  {
    _validate();

    return _positions[dsi];
  }

  /**
   * The visible item whose size and following separator contain pos,
   * or -1 when pos lies before the first or past the last item.
   */
  public int getItemAt(int pos)
  {
    _validate();

    if (pos < 0 || pos >= _total)
      return -1;

    // Binary search for the last visible item starting at or before pos.
    int low  = 0;
    int high = _visibleCount - 1;

    while (low < high)
    {
      int mid = (low + high + 1) / 2;

      if (_positions[_visibleItems[mid]] <= pos)
        low = mid;
      else
        high = mid - 1;
    }

    return _visibleItems[low];
  }

  // Takes the item arrays rebuilt by an insert or a delete.
  private void _replaceItems(int newCount, int[] sizes, boolean[] hidden, int[] vToDs)
  {
    _count  = newCount;
    _sizes  = sizes;
    _hidden = hidden;
    _vToDs  = vToDs;
    _dsToV  = new int[newCount];
    _updateDSToV();
    _dirty = true;
  }

  private void _updateDSToV()
  {
    for (int vi = 0; vi < _count; vi++)
      _dsToV[_vToDs[vi]] = vi;
  }

  private void _validate()
  {
    if (!_dirty)
      return;

    if (_positions == null || _positions.length != _count)
      _positions = new int[_count];

    if (_visibleItems == null || _visibleItems.length != _count)
      _visibleItems = new int[_count];

    int pos = 0;
    int visible = 0;

    for (int vi = 0; vi < _count; vi++)
    {
      int dsi = _vToDs[vi];

      _positions[dsi] = pos;

      if (_hidden[dsi])
        continue;

      _visibleItems[visible++] = dsi;
      pos += getItemSize(dsi) + _separatorSize;
    }

    _visibleCount = visible;
    _total = pos;
    _dirty = false;
  }

  private int       _count;
  private int       _defaultSize;
  private int       _separatorSize;

  // explicit size per data source index, -1 when the item follows the default
  private int[]     _sizes;
  private boolean[] _hidden;

  // data source index at each slot, and slot of each data source index
  private int[]     _vToDs;
  private int[]     _dsToV;

  // computed by _validate: start per data source index, the visible items in
  // display order, their number and the total size
  private int[]     _positions;
  private int[]     _visibleItems;
  private int       _visibleCount;
  private int       _total;
  private boolean   _dirty;
}
