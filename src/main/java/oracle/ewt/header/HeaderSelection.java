package oracle.ewt.header;

/**
 * The selection model of a Header.  Items are named by data source
 * index.  An implementation posts 2001 (selecting) or 2003 (deselecting)
 * with Header.postValidateEvent and makes no change if that is vetoed;
 * otherwise it changes its state, then posts 2002 or 2004 and repaints
 * the item.
 */
public interface HeaderSelection
{
    /**
     * Attaches the selection to a header, or detaches it with null.
     */
    public void setParent(Header header);

    /**
     * Items were inserted at start: selected items at or after it move up.
     */
    public void itemsAdded(int start, int count);

    /**
     * Items were removed from start: selected ones among them are
     * deselected, later ones move down.
     */
    public void itemsRemoved(int start, int count);

    public boolean isItemSelected(int item);

    public void setItemSelected(int item, boolean selected);

    /**
     * Selects the items from one item to another, in visual order.
     */
    public void selectItemRange(int fromItem, int toItem);

    public void addItemToSelection(int item);

    public void removeItemFromSelection(int item);

    /**
     * The selected items, or null when nothing is selected.
     */
    public int[] getSelectedItems();

    public void deselectAll();
}
