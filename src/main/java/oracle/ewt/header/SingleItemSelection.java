package oracle.ewt.header;

/**
 * A <code>SingleItemSelection</code> lets one item of a Header be
 * selected at a time.  Selecting an item deselects the previous one.
 */
public class SingleItemSelection implements HeaderSelection
{
    public SingleItemSelection()
    {
    }

    /**
     * -1 means no item is selected.
     */
    public void setParent(Header header)
    {
        _item = -1;
        _header = header;
    }

    /**
     * An insertion at or before the selected item moves it up: item 5 with
     * 2 items inserted at 3 or at 5 becomes 7.
     */
    public void itemsAdded(int start, int count)
    {
        if ((_item == -1) || (_item < start))
            return;

        _item += count;
    }

    /**
     * A selected item inside the removed range is deselected without a
     * veto or a repaint, since it is no longer in the data source. An item
     * after the range moves down.
     */
    public void itemsRemoved(int start, int count)
    {
        if ((_item == -1) || (_item < start))
            return;

        if (_item < start + count)
        {
            int item = _item;

            _item = -1;
            _header.postEvent(2004, item);
        }
        else
            _item -= count;
    }

    /**
     * An item of -1 matches the "nothing selected" state.
     */
    public boolean isItemSelected(int item)
    {
        return (_item == item);
    }

    /**
     * The validate event runs before the old item is deselected, so a veto
     * leaves the previous selection intact.
     */
    public void setItemSelected(int item, boolean selected)
    {
        if (isItemSelected(item) == selected)
            return;

        if (selected)
        {
            if (_header.postValidateEvent(2001, item))
                return;

            // Deselect the current item
            deselectAll();

            _item = item;

            _header.postEvent(2002, item);
        }
        else
        {
            if (_header.postValidateEvent(2003, item))
                return;

            _item = -1;

            _header.postEvent(2004, item);
        }

        _header.repaintItem(item);
    }

    /**
     * Only one item can be selected, so only the first of the range is.
     */
    public void selectItemRange(int fromItem, int toItem)
    {
        setItemSelected(fromItem, true);
    }

    public void addItemToSelection(int item)
    {
        setItemSelected(item, true);
    }

    public void removeItemFromSelection(int item)
    {
        setItemSelected(item, false);
    }

    public int[] getSelectedItems()
    {
        if (_item == -1)
            return null;

        int[] selectedItems = new int[1];
        selectedItems[0] = _item;

        return selectedItems;
    }

    public void deselectAll()
    {
        if (_item != -1)
            setItemSelected(_item, false);
    }

    private int _item = -1;
    private Header _header;
}
