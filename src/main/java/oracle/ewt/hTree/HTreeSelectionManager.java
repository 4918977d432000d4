/*
 * Keeps the selected items of one tree in an array sorted by vertical position, so lookups and
 * inserts use binary search. Item positions can change; invalidate marks the order stale, and
 * validate asks the tree to validate and then re-sorts. addItem and removeItem keep the array and
 * the count in step, while setItems and setRange work by calling setSelected on items rather than
 * by editing the array.
 */
package oracle.ewt.hTree;

import oracle.ewt.util.Comparator;
import oracle.ewt.util.Search;
import oracle.ewt.util.Sort;

// This class manages the selection in an HTree object and provides
// functionality for fast access to the items.

final class HTreeSelectionManager
{
  HTreeSelectionManager(HTree tree)
  {
    _tree = tree;
    _selected = new HTreeItem[1];
    _selcount = 0;
    _isValid = true;
  }

  final void addItem(HTreeItem item)
  {
    validate();
    // An item already present is not added twice.
    if(getIndexOfItem(item) == -1)
    {
      // The array doubles when full, from 1 to 2, 4 and so on, so the count never exceeds its
      // length.
      if(_selected.length == _selcount)
      {
        HTreeItem[] selected2 = new HTreeItem[_selcount * 2];
        System.arraycopy(_selected, 0, selected2, 0, _selcount);
        _selected = selected2;
      }
      Search.bSearchAndInsert(item, _selected, _selcount, _yComparator);
      _selcount++;
    }
    return;
  }

  final int countItems()
  {
    return _selcount;
  }

  final int getIndexOfItem(HTreeItem item)
  {
    return getIndexOfItem(item, _selected, _selcount);
  }

  final int getIndexOfItem(HTreeItem item, HTreeItem[] array, int count)
  {
    // The array must already be sorted by y; callers treat -1 as not found.
    return Search.bSearch(item, array, count, _yComparator);
  }

  final HTreeItem[] getItems()
  {
    validate();
    // A copy is returned, so setItems and setRange can iterate it while their setSelected calls
    // change the selection.
    HTreeItem[] selcopy = new HTreeItem[_selcount];
    System.arraycopy(_selected, 0, selcopy, 0, _selcount);
    return selcopy;
  }

  final void invalidate()
  {
    _isValid = false;
  }

  final void removeItem(HTreeItem item)
  {
    validate();
    int index = getIndexOfItem(item);
    if(index != -1)
    {
      // Shifts the later entries left by one: with 5 items and index 1, 3 entries move.
      System.arraycopy(_selected, index + 1, _selected, index,
                       (_selcount - index) - 1);
      _selcount--;
    }
  }

  /**
   * Makes exactly the given items selected: unselected ones among items are selected, and
   * previously selected items not among them are deselected. newselected marks which old entries
   * stay, by their index in the sorted snapshot.
   */
  final void setItems(HTreeItem[] items, int count)
  {
    int nselected = countItems();
    HTreeItem[] selected = getItems();
    boolean[] newselected = new boolean[nselected];

    validate();
    for(int i = 0; i < count; i++)
    {
      if(items[i].isSelected())
      {
        newselected[getIndexOfItem(items[i], selected, nselected)] = true;
      }
      else
      {
        items[i].setSelected(true);
      }
    }

    for(int i = 0; i < nselected; i++)
    {
      if(newselected[i] == false)
      {
        selected[i].setSelected(false);
      }
    }

    return;
  }

  /**
   * Deselects selected items whose y lies outside the y span from beginItem to endItem. Then it
   * walks the visible items from beginItem, selecting each, until it reaches endItem or runs out
   * of next visible items.
   */
  final void setRange(HTreeItem beginItem, HTreeItem endItem)
  {
    int nselected = countItems();
    HTreeItem[] selected = getItems();
    int miny = beginItem.getLocation().y;
    int maxy = endItem.getLocation().y;
    HTreeItem item;

    validate();

    for(int i = 0; i < nselected; i++)
    {
      item = selected[i];
      int itemy = item.getLocation().y;
      if((itemy < miny) || (itemy > maxy))
        item.setSelected(false);
    }

    item = beginItem;
    while(item != null)
    {
      if(item.isSelected() == false)
        item.setSelected(true);
      if(item == endItem)
        break;
      item = _tree.getNextVisibleItem(item);
    }

    return;
  }

  final void validate()
  {
    _tree.validate();
    // The sort runs only after invalidate was called.
    if(_isValid == false)
    {
      Sort.qSort(_selected, _selcount, _yComparator);
      _isValid = true;
    }
  }

  private HTree _tree;
  private HTreeItem[] _selected;
  private int _selcount;
  private boolean _isValid;

  private static final Comparator _yComparator = new HTreeYPosComparator();
}
