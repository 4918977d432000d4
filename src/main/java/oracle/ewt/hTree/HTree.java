package oracle.ewt.hTree;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import oracle.ewt.EwtPanel;
import oracle.ewt.event.ListenerManager;
import oracle.ewt.util.Comparator;

/**
 * HTree is a basic tree component that provides
 * default painting and event processing for its items. Data can
 * be added to HTree in a hierarchical manner, in much the same way that folders
 * and files are organized on disk. Furthermore, HTree is horizontally
 * and vertically scrollable, which makes this component appropriate for use
 * in scrollable or restricted display areas.
 */
public class HTree extends EwtPanel
{
  /**
   * @ewt.constant
   */
  public static final int SHOW_LINES = 1;

  /**
   * @ewt.constant
   */
  public static final int SHOW_ROOTLINES = 2;

  /**
   * @ewt.constant
   */
  public static final int SHOW_BUTTONS = 1;

  /**
   * @ewt.constant
   */
  public static final int SHOW_ROOTBUTTONS = 2;
  
  // Number of items in the tree.
  private int _count;

  // Width of the indent.
  private int _indentwidth;

  // The average row height.
  private int _rowheight;

  // The column width of the tree.
  private int _colwidth;

  // The number of visible rows.
  private int _nvisible;

  // The lines style.
  private int _linestyle;

  // The button style.
  private int _buttonstyle;

  // Multiple select enabled?
  private boolean _multiselect;

  // Editable?
  private boolean _editable;

  // Remeasure on the next layout?
  private boolean _remeasure;

  // The root item.
  // This is a virtual item that is not displayed.
  // All root-level tree items will be its children.
  private HTreeItem _root = new HTreeRootItem(this);

  // The focused item.
  private HTreeItem _focused;

  // The anchor item. Used for extended selection.
  private HTreeItem _anchor;

  // The edited item.
  private HTreeItem _edititem;

  // Item index. Used for quick look-ups.
  private HTreeIndex _index = new HTreeIndex(this);

  // Selection manager.
  private HTreeSelectionManager _selmgr = new HTreeSelectionManager(this);

  // Expanded button image.
  private Image _expandedbutton;

  // Collapsed button image.
  private Image _collapsedbutton;

  // Event listener managers.
  private ListenerManager _activatelm;
  private ListenerManager _editlm;
  private ListenerManager _expandlm;
  private ListenerManager _selectlm;

  // The number of items that should be displayed when unspecified.
  private int _nositems;

  // The number of levels that should be displayed when unspecified.
  private int _noslevels;

  // Default width_of_indent.
  private static final int _DEFAULT_INDENTWIDTH = 18;

  // Default items on screen.
  private static final int _DEFAULT_ITEMS_ON_SCREEN = 20;

  // Default levels on screen.
  private static final int _DEFAULT_LEVELS_ON_SCREEN = 5;

  /**
   * Constructor.
   */
  public HTree()
  {
    _indentwidth = _DEFAULT_INDENTWIDTH;
    _nositems = _DEFAULT_ITEMS_ON_SCREEN; // no of items in view
    _noslevels = _DEFAULT_LEVELS_ON_SCREEN; // no of levels in view

    // Enable the event dispatcher.
    enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
  }

  /**
   * Adds an activate listener to this tree.
   */
  public final void addActivateListener(HTreeActivateListener listener)
  {
    if (_activatelm == null)
    {
      _activatelm = new ListenerManager();
    }
    _activatelm.addListener(listener);
  }

  /**
   * Adds an edit listener to this tree.
   */
  public final void addEditListener(HTreeEditListener listener)
  {
    if (_editlm == null)
    {
      _editlm = new ListenerManager();
    }
    _editlm.addListener(listener);
  }

  /**
   * Adds an expansion listener to this tree.
   */
  public final void addExpansionListener(HTreeExpansionListener listener)
  {
    if (_expandlm == null)
    {
      _expandlm = new ListenerManager();
    }
    _expandlm.addListener(listener);
  }

  /**
   * Adds a selection listener to this tree.
   */
  public final void addSelectionListener(HTreeSelectionListener listener)
  {
    if (_selectlm == null)
    {
      _selectlm = new ListenerManager();
    }
    _selectlm.addListener(listener);
  }

  /**
   * Adds the specified child to the specified parent HTreeItem.
   * If the parent HTreeItem is null, the child is inserted into the
   * root list.
   *
   * @throws IllegalArgumentException
   */
  public final void addItem(HTreeItem parent, HTreeItem child)
  {
    addItem(parent, child, (HTreeItem)null);
  }

  /**
   * Adds the specified child to the tree at a location relative to the parent
   * HTreeItem, as determined by the specified Comparator
   * object. If the parent HTreeItem is null,
   * the child is inserted into the root list.
   * <P>
   * For example:
   * <BLOCKQUOTE>
   *    MyComparator comp = new MyComparator();
   *    int compare(HTreeItem item1, HTreeItem item2)
   *    {
   *      // return a 0 if item1 == item2, a - number if
   *      // item1 < item2, and + number if item1 > item2
   *    }
   *    myTree.addItem(null, new HTreeItem("These data "), comp);
   * </BLOCKQUOTE>
   *
   * @throws IllegalArgumentException
   */
  public final void addItem(HTreeItem parent,
                            HTreeItem child,
                            Comparator comparator)
  {
    if (parent == null)
    {
      parent = _root;
    }
    HTreeItem k = parent.getFirstChild();
    for ( ; k != null; k = k.getNext() )
    {
      // The child goes before the first sibling it compares less than or equal to, so a new item
      // is placed ahead of existing equal ones. With no such sibling, k is null, which matches the
      // two-argument addItem.
      if ( comparator.compare( child, k ) <= 0 )
      {
        break;
      }
    }
    addItem(parent, child, k);
  }

  /**
   * Adds the specified child to the specified parent HTreeItem, in
   * front of the specified sibling HTreeItem. If the parent HTreeItem
   * is null, the child is inserted into the root list.
   *
   * @throws IllegalArgumentException
   */
  public void addItem(HTreeItem parent, HTreeItem child, HTreeItem sibling)
    throws IllegalArgumentException
  {
    // A given sibling overrides the parent argument.
    if (sibling != null)
    {
      parent = sibling.getParent();
    }
    if (parent == null)
    {
      parent = _root;
    }

    // The parent must belong to this tree and the child to none, so adding an item twice throws.
    if ( (parent.getTree() != this)
        || (child.getTree() != null) )
    {
      throw new IllegalArgumentException();
    }

    parent._insertChild(this, sibling, child);
    _count++;

    child.addNotify();
    // A visible child needs a full relayout. A hidden first child only changes whether its parent
    // has a button.
    if (child.isVisible())
    {
      invalidateCanvas();
    }
    else if (parent.getChildCount() == 1)
    {
      _updateButton(parent);
    }
  }

  /**
   * Cancels the editing of the edit item.
   */
  public final void cancelEdit()
  {
    HTreeItem edititem = getEditItem();
    if (edititem != null)
    {
      edititem.cancelEdit();
    }
  }

  /**
   * Commits the editing of the edit item.
   */
  public final void commitEdit()
  {
    HTreeItem edititem = getEditItem();
    if (edititem != null)
    {
      edititem.commitEdit();
    }
  }

  /**
   * Deselects all the items.
   */
  public final void deselectAll()
  {
    // No events are dispatched here. Callers such as _updateSelection send their own.
    setSelectedItems(null, 0, false);
  }

  /**
   * Dispatches an HTree event.
   */
  public void dispatchEvent(HTreeItem item, int id)
  {
    processEvent(new HTreeEvent(this, id, item));
  }

  /**
   * Dispatches an HTree validate event.
   * @return true if the event is cancelled.
   */
  public boolean dispatchValidateEvent(HTreeItem item, int id)
  {
    HTreeValidateEvent e = new HTreeValidateEvent(this, id, item);
    processEvent(e);
    return e.isCancelled();
  }

  /**
   * Returns an enumeration of the children for the specified parent 
   * HTreeItem. If null is passed as the parent, an enumeration of the 
   * root items is returned.
   */
  public Enumeration getEnumeration(HTreeItem parent)
  {
    return new HTreeEnumeration(this, parent);
  }

  /**
   * Gets the first visible item, or null if no items are visible.
   */
  public HTreeItem getFirstVisibleItem()
  {
    return _root.getFirstChild();
  }

  /**
   * Gets the last visible item, or null if no items are visible.
   */
  public HTreeItem getLastVisibleItem()
  {
    return _getLastVisibleItem(_root);
  }

  /**
   * Gets the item after the specified HTreeItem, or null if it is the last
   * visible item. If a null is passed as a parameter, the first visible
   * item is returned (same as getFirstVisibleItem).
   */
  public HTreeItem getNextVisibleItem(HTreeItem item)
  {
    if (item == null)
    {
      item = _root;
    }

    // Visible order is first child when expanded, then next sibling, then the next sibling of the
    // nearest ancestor that has one.
    if (item.isExpanded() && item.hasChildren())
    {
      return item.getFirstChild();
    }
    else if (item.getNext() != null)
    {
      return item.getNext();
    }
    else
    {
      HTreeItem parent = item.getParent();
      for ( ; parent != null; parent = parent.getParent())
      {
        if (parent.getNext() != null)
        {
          return parent.getNext();
        }
      }
      return null;
    }
  }

  /**
   * Gets the item prior to the specified HTreeItem, or null if it is the first
   * visible item.
   */
  public HTreeItem getPreviousVisibleItem(HTreeItem item)
  {
    HTreeItem pitem;
    // The previous row is the previous sibling's deepest visible descendant, or the parent when
    // there is no previous sibling.
    pitem = item.getPrevious();
    if (pitem == null)
    {
      pitem = item.getParent();
    }
    else if (pitem.hasChildren() && pitem.isExpanded())
    {
      pitem = _getLastVisibleItem(pitem);
    }
    return pitem;
  }

  /**
   * Gets the buttons style.
   */
  public int getButtonStyle()
  {
    return _buttonstyle;
  }

  /**
   * Returns the item being edited.
   * Returns null if no item is being edited.
   */
  public HTreeItem getEditItem()
  {
    return _edititem;
  }

  /**
   * Get the width of the tree indentation.
   */
  public int getIndentWidth()
  {
    return _indentwidth;
  }

  /**
   * Get the leaf tree item at the specified location.
   * This method takes scroll position into account. HTreeItem locations are
   * relative to the origin of the tree's canvas, and not the visible canvas
   * in the view.
   */
  public final HTreeItem getItemAt(int x, int y)
  {
    HTreeItem item;
    item = getItemAtY(y);
    if ((item != null) && !item.contains(x, y))
    {
      item = null;
    }
    return item;
  }

  /**
   * Get the leaf tree item at the specified y position.
   * This method takes scroll position into account. HTreeItem locations are
   * relative to the origin of the tree's canvas, and not the visible canvas
   * in the view.
   */
  public HTreeItem getItemAtY(int y)
  {
    return _index.locateItemY(y);
  }

  /**
   * Gets the number of items in this tree.
   */
  public int getItemCount()
  {
    return _count;
  }

  /**
   * Gets the line style.
   */
  public int getLineStyle()
  {
    return _linestyle;
  }

  /**
   * Gets the preferred number of levels for this tree view.
   */
  public int getPreferredLevelsOnScreen()
  {
    return _noslevels;
  }

  /**
   * Gets the preferred number of items for this tree view.
   */
  public int getPreferredItemsOnScreen()
  {
    return _nositems;
  }

  /**
   * Returns an array of root HTreeItems.
   */
  public HTreeItem[] getRootChildren()
  {
    return _root.getChildren();
  }

  /**
   * Returns the first root HTreeItem.
   */
  public HTreeItem getFirstRootChild()
  {
    return _root.getFirstChild();
  }

  /**
   * Returns the last root HTreeItem.
   */
  public HTreeItem getLastRootItem()
  {
    return _root.getLastChild();
  }

  /**
   * Returns the number of selected items.
   */
  public int getSelectedItemCount()
  {
    return _selmgr.countItems();
  }

  /**
   * Gets an array containing all the selected items.
   */
  public HTreeItem[] getSelectedItems()
  {
    return _selmgr.getItems();
  }

  /**
   * Gets the total number of visible items. As items are added, removed, 
   * expanded, or collapsed, the number of visible items returned
   * by this method will reflect those changes.
   */
  public int getVisibleItemCount()
  {
    // Layout runs first so the count reflects recent adds, removals and expansions.
    validate();
    return _nvisible;
  }

  /**
   * Returns whether or not this tree is editable.
   */
  public boolean isEditable()
  {
    return _editable;
  }

  /**
   * Returns true if this tree is in multiple selection mode.
   */
  public boolean isMultipleMode()
  {
    return _multiselect;
  }

  /**
   * Scrolls this tree to reveal the specified leaf tree item. Its parents
   * are expanded if necessary.
   */
  public void makeVisible(HTreeItem item)
  {
    // Collapsed ancestors are expanded first, then validate() gives the item a current location.
    if (!item.isVisible())
    {
      for (HTreeItem p = item.getParent(); p != null; p = p.getParent())
      {
        if (!p.isExpanded())
        {
          p.setExpanded(true);
        }
      }
    }

    validate();

    Point os = getCanvasOrigin();
    Rectangle r = getInnerBounds();
    Point itemlocation = item.getLocation();
    Point relpos = convertCanvasToInner(itemlocation.x, itemlocation.y);
    Dimension size = item.getSize();

    int y = os.y;
    if (relpos.y < 0)
    {
      y = -itemlocation.y;
    }
    else if ((relpos.y + size.height) > r.height)
    {
      // This scrolls just enough to bring the bottom into view. An item at y 300 with height 16 in
      // a 200-high view gives an origin y of 200 - 316 = -116.
      y = r.height - (itemlocation.y + size.height);
    }

    if (os.y != y)
    {
      setCanvasOrigin(os.x, y);
    }
  }

  /**
   * Processes an HTree activate event.
   */
  protected void processActivateEvent(HTreeEvent e)
  {
    Enumeration listeners;
    if ( _activatelm == null
         || (listeners = _activatelm.getListeners()) == null)
    {
      return;
    }
    // Activated.
    if (e.getID() != 2004)
    {
      return;
    }
    while (listeners.hasMoreElements())
    {
      ( (HTreeActivateListener)listeners.nextElement() ).hTreeItemActivate(e);
    }
  }

  /**
   * Processes an HTree edit event.
   */
  protected void processEditEvent(HTreeEvent e)
  {
    Enumeration listeners;
    if ( _editlm == null
         || (listeners = _editlm.getListeners()) == null)
    {
      return;
    }
    int id = e.getID();
    while (listeners.hasMoreElements())
    {
      HTreeEditListener l = (HTreeEditListener)listeners.nextElement();
      switch (id)
      {
        case 2007:
          l.hTreeItemEditing(e);
          break;

        case 2008:
          l.hTreeItemEdited(e);
          break;

        case 2009:
          l.hTreeItemEditCancelled(e);
          break;
      }
    }
  }

  /**
   * Processes an HTree expansion event.
   */
  protected void processExpansionEvent(HTreeEvent e)
  {
    Enumeration listeners;
    if ( _expandlm == null
         || (listeners = _expandlm.getListeners()) == null)
    {
      return;
    }
    int id = e.getID();
    while (listeners.hasMoreElements())
    {
      HTreeExpansionListener l = (HTreeExpansionListener)listeners.nextElement();
      switch (id)
      {
        case 2003:
          l.hTreeItemCollapsed(e);
          break;

        case 2002:
          l.hTreeItemCollapsing(e);
          break;

        case 2001:
          l.hTreeItemExpanded(e);
          break;

        case 2000:
          l.hTreeItemExpanding(e);
          break;
      }
    }
  }

  /**
   * Processes an HTree selection event.
   */
  protected void processSelectionEvent(HTreeEvent e)
  {
    Enumeration listeners;
    if ( _selectlm == null
         || (listeners = _selectlm.getListeners()) == null)
    {
      return;
    }
    int id = e.getID();
    while (listeners.hasMoreElements())
    {
      HTreeSelectionListener l;
      l = (HTreeSelectionListener)listeners.nextElement();
      switch (id)
      {
        case 2006:
          l.hTreeSelectionChanged(e);
          break;

        case 2005:
          l.hTreeSelectionChanging(e);
          break;
      }
    }
  }

  /**
   * Removes an activate listener from this tree.
   */
  public void removeActivateListener(HTreeActivateListener listener)
  {
    _activatelm.removeListener(listener);
  }

  /**
   * Removes an edit listener from this tree.
   */
  public void removeEditListener(HTreeEditListener listener)
  {
    _editlm.removeListener(listener);
  }

  /**
   * Removes an expansion listener from this tree.
   */
  public void removeExpansionListener(HTreeExpansionListener listener)
  {
    _expandlm.removeListener(listener);
  }

  /**
   * Removes a selection listener from this tree.
   */
  public void removeSelectionListener(HTreeSelectionListener listener)
  {
    _selectlm.removeListener(listener);
  }

  /**
   * Removes the specified item from the specified parent HTreeItem.
   *
   * @throws IllegalArgumentException
   */
  public void removeItem(HTreeItem item)
    throws IllegalArgumentException
  {
    if (item.getTree() != this)
    {
      throw new IllegalArgumentException();
    }
    // Children are removed depth-first. The first child is re-read each pass because removing one
    // unlinks it, and each removal decrements _count.
    for (HTreeItem k = item.getFirstChild(); k != null; k = item.getFirstChild() )
    {
      removeItem(k);
    }

    // Visibility is read before the item is unlinked.
    boolean isvisible = item.isVisible();
    HTreeItem parent = item.getParent();
    if (parent == null)
    {
      parent = _root;
    }
    item.removeNotify();
    parent._deleteChild(item);
    _count--;

    if (isvisible)
    {
      invalidateCanvas();
    }
  }

  /**
   * Reparents the HTreeItem to the specified parent HTreeItem
   * and sibling HTreeItem.
   * If the parent and sibling HTreeItems are null,
   * the item is re-inserted into a root list.
   *
   * @throws IllegalArgumentException
   */
  public void reparentItem(HTreeItem item, 
                            HTreeItem parent,
                            HTreeItem sibling)
    throws IllegalArgumentException
  {
    // The old parent is read before the new parent is resolved from sibling.
    HTreeItem oldparent = item.getParent();
    if (oldparent == null)
    {
      oldparent = _root;
    }

    if (sibling != null)
    {
      parent = sibling.getParent();
    }
    if (parent == null)
    {
      parent = _root;
    }

    // The item must already be in a tree, and in the same tree as the target parent. The item
    // count is unchanged by a move.
    if ((item.getTree() == null)
        || (item.getTree() != parent.getTree()) )
    {
      throw new IllegalArgumentException();
    }

    oldparent._deleteChild(item);
    parent._insertChild(this, sibling, item);

    // Item order changed, so the selection manager's cached order is invalidated.
    _selmgr.invalidate();
    invalidateCanvas();
  }

  /**
   * Sets the buttons style.
   */
  public void setButtonStyle(int style)
  {
    // Unknown bits are dropped: a style of 7 becomes 3.
    style &= SHOW_BUTTONS | SHOW_ROOTBUTTONS;
    if (style != _buttonstyle)
    {
      _buttonstyle = style;
      invalidateCanvas();
    }
  }

  /**
   * Sets whether this tree should be in edit mode.
   */
  public void setEditable(boolean b)
  {
    _editable = b;
  }

  /**
   * Sets the width of the indent. Indentation is the horizontal distance
   * between successive levels.
   */
  public void setIndentWidth(int width)
  {
    if (width != _indentwidth)
    {
      _indentwidth = width;
      invalidateCanvas();
    }
  }

  /**
   * Sets the line style.
   */
  public void setLineStyle(int style)
  {
    // Unknown bits are dropped, as for buttons.
    style &= SHOW_LINES | SHOW_ROOTLINES;
    if (style != _linestyle)
    {
      _linestyle = style;
      invalidateCanvas();
    }
  }

  /**
   * Sets whether or not the tree should be in multiple item selection mode.
   * This flag is used in _updateSelection to 
   * interpret which selection mode should be used.
   */
  public void setMultipleMode(boolean multiple)
  {
    _multiselect = multiple;
  }

  /**
   * Sets the preferred number of levels for this tree view.
   */
  public void setPreferredLevelsOnScreen(int levels)
  {
    if (levels != _noslevels)
    {
      _noslevels = levels;
      invalidate();
    }
  }

  /**
   * Sets the preferred number of items for this tree view.
   */
  public void setPreferredItemsOnScreen(int items)
  {
    if (items != _nositems)
    {
      _nositems = items;
      invalidate();
    }
  }

  /**
   * Selects the items in the tree. All other items are deselected.
   */
  public void setSelectedItems( HTreeItem[] items,
                                int len,
                                boolean dispatch )
  {
    // Selection changing.
    if (dispatch && dispatchValidateEvent(null, 2005))
    {
      // Selection not set.
      return;
    }

    _selmgr.setItems(items, len);

    if (dispatch)
    {
      // Selection changed.
      dispatchEvent(null, 2006);
    }
  }

  /**
   * Sort the tree items. The specified Comparator is used to order the
   * contained nodes.
   * <P>
   * For example:
   * <BLOCKQUOTE>
   *    MyComparator comp = new MyComparator();
   *    int compare(HTreeItem item1, HTreeItem item2)
   *    {
   *      // return a 0 if item1 == item2, a - number if
   *      // item1 < item2, and + number if item1 > item2
   *    }
   *    myTree.sortItem(parent, comp);
   * </BLOCKQUOTE>
   */
  public void sortItem( HTreeItem item, Comparator comparator )
  {
    if ( item == null )
    {
      item = _root;
    }

    item._sort( comparator );

    // The canvas is redrawn only when the sorted children are actually on screen.
    if ( item.isVisible()
         && item.isExpanded() )
    {
      invalidateCanvas();
      _selmgr.invalidate();
    }
  }

  /**
   * View override. Returns true, indicating that tree supports horizontal
   * scrolling.
   */
  public final boolean isHScrollable()
  {
    return true;
  }

  /**
   * View override. Returns true, indicating that tree supports vertical
   * scrolling.
   */
  public final boolean isVScrollable()
  {
    return true;
  }

  /**
   * Component override. Creates the collapsed and expanded button images,
   * and initializes the column width.
   */
  public void addNotify()
  {
    super.addNotify();
    // The button images need a displayable component, so they are built here.
    _initButtonImages();
    _initColumnWidth();
  }

  /**
   * Component override. Returns the minimum size of the list.
   */
  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

  /**
   * Component override. Gets the preferred size.
   * @see #setPreferredItemsOnScreen
   */
  public Dimension getPreferredSize()
  {
    validate();
    // Layout runs first so the row height is current. With indent 18, 5 levels, column 150, rows
    // of 16 and 20 items, this gives 240 x 320 inner size.
    return convertInnerToOuterSize(
               getIndentWidth() * getPreferredLevelsOnScreen() + _colwidth,
               _rowheight * getPreferredItemsOnScreen());

  }

  /**
   * Component override. Processes all events. Listeners
   * will process all mouse, key, activate, edit, expand, and select events.
   */
  protected void processEvent(AWTEvent e)
  {
    
    // Process all the HTree events.
    if (e instanceof HTreeEvent)
    {
      // HTree events are routed by id to the matching listener group. Every event still reaches
      // super.processEvent below.
      switch (e.getID())
      {
        case 2004:
          processActivateEvent( (HTreeEvent)e);
          break;
        case 2007:
        case 2008:
        case 2009:
          processEditEvent( (HTreeEvent)e);
          break;
        case 2000:
        case 2001:
        case 2002:
        case 2003:
          processExpansionEvent( (HTreeEvent)e);
          break;
        case 2005:
        case 2006:
          processSelectionEvent( (HTreeEvent)e);
          break;
      } // End switch.
      
    } // End if.
    super.processEvent(e);    
  }

  /**
   * Component override. Processes all KeyEvents.
   */
  protected void processKeyEvent(KeyEvent e)
  {
    // Key listeners hear every key event first.
    super.processKeyEvent(e);
    if (e.getID() != KeyEvent.KEY_PRESSED)
    {
      return;
    }
    boolean expanded = false;
    if (_focused != null)
    {
      // The expansion state is captured before the item sees the key, because keyPressed may
      // change it. Left and Right then act on the state from before the key.
      expanded = _focused.isExpanded();
      // A key the focused item consumes is not used for navigation.
      if ( _focused.keyPressed(e) ) return;
    }
    // Arrow and page navigation is off while an editor is open.
    if ( getEditItem() == null )
    {
      _handleKeyboardAction(_focused, e, expanded);
    }
  }

  /**
   * Component override. Processes all MouseEvents.
   */
  protected void processMouseEvent(MouseEvent e)
  {
    // Mouse listeners hear every mouse event first.
    super.processMouseEvent(e);
    if (e.getID() != MouseEvent.MOUSE_PRESSED)
    {
      return;
    }
    // The open editor is committed before the press changes selection or layout.
    commitEdit();
    requestFocus();
    // Item locations are canvas-relative, so the press is converted before any lookup.
    Point p = convertOuterToCanvas(e.getX(), e.getY());
    HTreeItem item = getItemAtY(p.y);
    
    //Yield selection handling to item itself.
    if (item != null && item.contains(p) && item.mousePressed(e, p.x, p.y) ) return;
    
    //Not yielded, process the selection event.
    _handleMouseAction(e, item);
    if ((item != null) && _hasButton(item))
    {
      // Expand/collapse test.
      int iw = getIndentWidth();
      Point pt = item.getLocation();
      // The button hit zone is the indent column just left of the item, x in [pt.x - iw, pt.x).
      // For an item at x 54 with indent 18, that is 36 to 53.
      if ((p.x < pt.x)
          && (p.x >= (pt.x - iw)))
      {
        if (item.isExpanded())
        {
          item.setExpanded(false, true, true);
        }
        else
        {
          item.setExpanded(true, true, true);
        }
      }
    }
  }

  /**
   * Component override. Requests remeasurement for the next layout update.
   */
  public void removeNotify()
  {
    // Font metrics may differ once re-added, so every item is remeasured on the next layout.
    _remeasure = true;
    super.removeNotify();
  }

  /**
   * Component override. Overrides the setBackground method so that button
   * images can be regenerated to reflect the new background color.
   */
  public void setBackground(Color color)
  {
    super.setBackground(color);
    _initButtonImages();
  }

  /**
   * Component override. Overrides the setFont method so that the tree is
   * remeasured and laid out again.
   */
  public void setFont(Font font)
  {
    // This is a reference comparison, so any new Font object triggers remeasurement.
    if (font != getFont())
    {
      super.setFont(font);
      _remeasure = true;
      _initColumnWidth();
      invalidateCanvas();
    }
  }

  /**
   * Container override. Removes all children from this
   * tree.
   */
  public synchronized void removeAll()
  {
    // The selection is cleared without events before removal. The root array is a snapshot taken
    // before the list is changed.
    deselectAll();
    
    HTreeItem[] items = getRootChildren();
    for (int j = 0; j < items.length; j++)
    {
      removeItem(items[j]);
    }
    
    // This also removes any editor component added to the container.
    super.removeAll();
  }

  /**
   * Container override. Sets the layout manager for this container.
   * 
   * This is ignored by HTree; HTreeItem provides layout management for this
   * component.
   */
  public synchronized void setLayout(LayoutManager manager)
  {
    // The argument is ignored. The layout is always null, so the editor is placed by setBounds
    // alone.
    super.setLayout(null);
  }

  /**
   * View override. Gets the maximum horizontal value.
   */
  protected int getHMaximum()
  {
    Dimension size = getCanvasSize();
    int value = 0;
    if ((_nvisible == 0)
        || (_colwidth == 0))
    {
      return 0;
    }
    else
    {
      // This is ceiling division: a canvas 1000 wide with columns of 150 gives 6 remainder 100, so
      // 7.
      value = size.width / _colwidth;
      if ((size.width % _colwidth) != 0)
      {
        value++;
      }
    }
    return value;
  }

  /**
   * View override. Gets the value of the specified x-offset of the canvas.
   */
  protected int getHOffsetOfValue(int value)
  {
    return -value * _colwidth;
  }

  /**
   * View override. Gets the horizontal value of the specified x-offset("hposition") 
   * of the canvas.
   */
  protected int getHValueOfOffset(int x)
  {
    int value = 0;
    if (_colwidth == 0)
    {
      return value;
    }
    else
    {
      // Canvas offsets are zero or negative, so the value is -x / colwidth rounded up. An offset
      // of -160 with columns of 150 gives 2, and getHOffsetOfValue(2) gives -300.
      value = -x / _colwidth;
      if ((-x % _colwidth) != 0)
      {
        value++;
      }
    }
    return value;
  }

  /**
   * View override. Gets the maximum vertical value.
   */
  protected int getVMaximum()
  {
    Dimension size = getCanvasSize();
    int value;
    if ((_nvisible == 0)
        || (_rowheight == 0))
    {
      value = 0;
    }
    else
    {
      value = size.height / _rowheight;
      if ((size.height % _rowheight) != 0)
      {
        ++value;
      }
    }
    return value;
  }

  /**
   * View override. Gets the value of the specified y-offset of the canvas.
   */
  protected int getVOffsetOfValue(int value)
  {
    return -value * _rowheight;
  }

  /**
   * View override. Gets the vertical value of the specified y-offset("vposition")
   * of the canvas.
   */
  protected int getVValueOfOffset(int y)
  {
    int value = 0;
    if (_rowheight == 0)
    {
      return value;
    }
    else
    {
      // Same rounding as horizontal: an offset of -40 with rows of 16 gives 3.
      value = -y / _rowheight;
      if ((-y % _rowheight) != 0)
      {
        value++;
      }
    }
    return value;
  }

  /**
   * View override. Lays out the tree.
   */
  protected Dimension layoutCanvas()
  {
    if ( _remeasure )
    {
      // All item sizes are recomputed before positions are derived from them.
      _invalidateAll(null);
      _remeasure = false;
    }
    
    // The width and height of the canvas.
    int cwidth = 0;
    int cheight = 0;

    // The "height" of the tree (number of visible items in the tree).
    int nvisible = 0;

    // Determine indentation of children off root item.
    int indent = (_showRootButtons()) ? (_indentwidth) : (0);

    //Page the tree index to the beginning.
    _index.reset();
    
    // Calculate size and location of every item in the tree.
    for (HTreeItem cur = getFirstVisibleItem(); cur != null; cur = getNextVisibleItem(cur))
    {
      int depth = cur.getDepth();
      // Each depth level adds one indent, plus one more when root buttons are shown so they have a
      // column. With getDepth() 2, an indent of 18 and root buttons on, x is 2 * 18 + 18 = 54.
      int x = ( depth * _indentwidth) + indent;
      int y = cheight;
      cur.setLocation(x, y);
      Dimension size = cur.getSize();
      cheight += size.height;
      if (cwidth < (x + size.width))
      {
        cwidth = x + size.width;
      }
      _index.addItem(cur);
      nvisible++;
    }

    // Set number of visible rows
    // and the average row height.
    _nvisible = nvisible;
    // The row height is an average with integer division: rows of 16, 16 and 17 give 49 / 3 = 16.
    // Scroll values, page size and preferred height all use this figure, and it is 0 until at
    // least one row has been laid out.
    _rowheight = (nvisible == 0)
                 ? 0
                 : (cheight / nvisible);

    // Return the canvas size.
    return new Dimension(cwidth, cheight);
  }
  /**
   * View override.
   */
  protected void paintCanvas(Graphics g, Rectangle bounds)
  {
    // Get the first visible item.
    HTreeItem item = getItemAtY(bounds.y);
    if (item != null)
    {
      // Repair the lines of the intersecting parents.
      _repairLines(g, item);
    }
    for ( ; item != null; item = getNextVisibleItem(item))
    {
      // Determine if the item is within the damaged rect.
      Rectangle r = item.getBounds();
      // Rows are in y order, so painting stops at the first row whose top is below the damaged
      // area.
      if( r.y > ( bounds.y + bounds.height ) )
      {
        break;
      }
      // Only rows that overlap the damaged area are painted.
      if ((r.y + r.height) > (bounds.y))
      {
        // Paint the item.
        item.paint(g);

        // Paint the lines.
        _paintLines(g, item);

        // Paint the button.
        _paintButton(g, item);
      }
    }
  }

  // Lays out the tree after an expand or collapse.
  void _itemExpansionChanged(HTreeItem item, 
                             boolean expand,
                             boolean animate)
  {
    _handleExpandCollapse(item, animate);

    // Scroll to reveal the expanded children.
    if (expand)
    {
      _makeChildrenVisible(item);
    }
  }

  void _itemSelectionChanged(HTreeItem item, boolean selected)
  {
    // Select or deselect the item.
    if (selected)
    {
      _selmgr.addItem(item);
    }
    else
    {
      _selmgr.removeItem(item);
    }

    // Update the item selection.
    if (item.isVisible())
    {
      Rectangle r = item.getSelectedBounds();
      _updateItem(item, r.x, r.y, r.width, r.height);
    }
  }

  void _itemRepaint(HTreeItem item, int x, int y, int width, int height)
  {
    repaintCanvas(x, y, width, height);
  }

  void _itemSizeChanged(HTreeItem item,
                        int ow,
                        int oh,
                        int nw,
                        int nh)
  {
    // Do not do anything if the item is not visible.
    if (!item.isVisible())
    {
      return;
    }

    // A height change moves every row below it, so the whole canvas is laid out again.
    if (oh != nh)
    {
      // Spacing should be corrected if the height has changed.
      invalidateCanvas();
    }
    else if (ow != nw)
    {
      // Send a repair request if the width has changed.
      Dimension cs = getCanvasSize();
      if (nw > cs.width)
      {
        cs.width = nw;
        setCanvasSize(cs.width, cs.height);
      }
      Point l = item.getLocation();
      // The wider of the old and new widths is repainted: shrinking from 120 to 80 must clear the
      // old 120.
      repaintCanvas(l.x, l.y, ( (ow > nw)
                                ? (ow)
                                : (nw)), nh);
    }
  }

  void _itemEdit(HTreeItem item, Component comp)
  {
    // Determine the edit item.
    HTreeItem edititem = getEditItem();
    // Only one editor is open at a time.
    if (edititem != null)
    {
      edititem.cancelEdit();
    }

    // Check if the edit bounds is visible.
    makeVisible(item);
    validate();

    // Get the valid edit bounds of the client.
    Rectangle editbounds = item.getEditBounds();

    // Get the size of this container.
    Dimension size = getSize();

    // Determine the location of the edit texteditor.
    Point p = item.getLocation();
    Point canvaspos = convertCanvasToInner(p.x, p.y);

    // Add the edit textfield.
    comp.setVisible(false);
    add(comp);
    Point pos = new Point(canvaspos.x + editbounds.x, canvaspos.y + editbounds.y);
    Dimension psize = comp.getPreferredSize();
    // The editor is at least as large as the item's edit bounds.
    psize.width = editbounds.width > psize.width
                  ? editbounds.width
                  : psize.width;
    psize.height = editbounds.height > psize.height
                  ? editbounds.height
                  : psize.height;

    // Calculate the new width.
    if ( (pos.x + psize.width) >= size.width )
    {
      psize.width = size.width - pos.x;
    }
    // Re-adjust the y-location if necessary.
    if ( psize.height > editbounds.height )
    {
      // A taller editor is centered on the edit bounds: an editor 24 high over bounds 16 high
      // moves up 4.
      pos.y -= (psize.height - editbounds.height) / 2;
    }
    // Show the texfield and the selection.
    comp.setBounds( pos.x, pos.y, psize.width, psize.height );
    comp.setVisible(true);
    comp.requestFocus();

    // The edit item is set only after the editor is placed.
    _edititem = item;
  }

  void _itemEditCompleted(HTreeItem item, Component comp)
  {
    // Remove the editor, giving its focus back to the tree.
    if (comp.isFocusOwner())
    {
      requestFocus();
    }
    comp.setVisible(false);
    remove(comp);
    _edititem = null;
  }

  // Loads the collapsed button.
  private Image _createCollapsedButton()
  {
    int w = 9;
    int h = 9;
    Image button = createImage(w, h);
    // createImage returns null before the component is displayable. In that case no image is made
    // and addNotify builds it later.
    if (button == null)
    {
      return null;
    }
    Color bg = getBackground();
    if (bg == null)
    {
      return null;
    }

    Graphics g = button.getGraphics();
    if (g == null)
    {
      return null;
    }

    // The image is filled with the current background, which is why setBackground rebuilds both
    // images.
    g.setColor(bg);
    g.fillRect(0, 0, w, h);

    g.setColor(Color.black);
    g.drawLine(2, 4, 6, 4);
    g.drawLine(4, 2, 4, 6);

    g.setColor(Color.lightGray);
    g.drawRect(0, 0, w - 1, h - 1);
    g.dispose();

    return button;
  }

  // Loads the expanded button.
  private Image _createExpandedButton()
  {
    int w = 9;
    int h = 9;
    Image button = createImage(w, h);
    if (button == null)
    {
      return null;
    }
    Color bg = getBackground();
    if (bg == null)
    {
      return null;
    }

    Graphics g = button.getGraphics();
    if (g == null)
    {
      return null;
    }

    g.setColor(bg);
    g.fillRect(0, 0, w, h);

    g.setColor(Color.black);
    g.drawLine(2, 4, 6, 4);

    g.setColor(Color.lightGray);
    g.drawRect(0, 0, w - 1, h - 1);
    g.dispose();

    return button;
  }

  // Extends the selection.
  private void _extendSelection(HTreeItem item)
  {
    // Get the start item.
    HTreeItem start;
    HTreeItem end;
    // With no anchor yet, the range starts at the item.
    if (_anchor == null)
    {
      _anchor = item;
    }
    // The range is ordered by y so that start is always the upper row.
    if (_anchor.getLocation().y < item.getLocation().y)
    {
      start = _anchor;
      end = item;
    }
    else
    {
      start = item;
      end = _anchor;
    }

    // Set the new selection range.
    _selmgr.setRange(start, end);

    // Flush pending graphics.
    getToolkit().sync();
  }

  // Returns the last visible item.
  private HTreeItem _getLastVisibleItem(HTreeItem item)
  {
    HTreeItem litem = null;
    // This returns the deepest last descendant reachable through expanded items. It is null, not
    // the item itself, when the item is collapsed or childless.
    if (item.isExpanded())
    {
      litem = item.getLastChild();
    }
    if (litem != null)
    {
      while ((litem != null)
             && litem.hasChildren()
             && litem.isExpanded())
      {
        litem = litem.getLastChild();
      }
    }
    return litem;
  }

  // Returns the first non-child after this item.
  private HTreeItem _getNextNonChildItem(HTreeItem item)
  {
    HTreeItem nitem;
    if ( (item.isExpanded())
         && item.hasChildren() )
    {
      // This skips all of the item's visible descendants.
      nitem = getNextVisibleItem( _getLastVisibleItem(item) );
    }
    else
    {
      nitem = getNextVisibleItem(item);
    }
    return (nitem);
  }

  // Returns the number of rows per page.
  private int _getRowsPerPage()
  {
    if (_rowheight == 0)
    {
      return 0;
    }
    else
    {
      // This counts whole rows only: 200 / 16 = 12. It is 0 before any layout.
      return getInnerSize().height / _rowheight;
    }
  }

  // Lays out the tree after an expand/collapse.
  private void _handleExpandCollapse(HTreeItem item, boolean animate)
  {
    // Do nothing if the item is not visible.
    if (!item.isVisible())
    {
      return;
    }

    // Update the children visibility so that
    // new layout info can calculated correctly.
    _updateChildrenVisibility(item);

    //Animate the height change if requested and valid and not damaged ...
    if (animate
        && isCanvasValid()
        && !isDamaged() )
    {
      // Determine location of the first non-child
      // before a relayout occurs.
      HTreeItem nchild = _getNextNonChildItem(item);

      // Relayout the canvas.
      if ( nchild != null )
      {
        Point op = nchild.getLocation();
        Dimension newsize = layoutCanvas();
        setCanvasSize(newsize.width, newsize.height);

        // Determine shift difference of non-children.
        int shiftdiff = nchild.getLocation().y - op.y;

        // Perform the shift.
        _shiftRect( convertCanvasToOuter(op.x, op.y).y, shiftdiff );
      }
      else
      {
        // The case where the item to expand is the last child.
        // Relayout the canvas.
        Dimension newsize = layoutCanvas();
        setCanvasSize(newsize.width, newsize.height);

        // Update the area below the item.
        _updateBelowItem(item);
      }

      // Update the button.
      _updateButton(item);

    } // End if canvasisvalid.

    // Invalidate and repaint.
    else
    {
      invalidateCanvas();
    }
  }

  // Handles a keyboard event.
  private void _handleKeyboardAction( HTreeItem focused,
                                      KeyEvent e,
                                      boolean expanded )
  {
    HTreeItem item = null;
    int mask = e.getModifiers();
    switch ( e.getKeyCode() )
    {
      case KeyEvent.VK_UP:
        // With nothing focused, Up does nothing.
        item = (focused != null) ? getPreviousVisibleItem(focused) : null;
        break;
      case KeyEvent.VK_DOWN:
        item = getNextVisibleItem(focused);
        break;
      case KeyEvent.VK_LEFT:
        item = _handleLeft(focused, expanded);
        break;
      case KeyEvent.VK_RIGHT:
        item = _handleRight(focused, expanded);
        break;
      case KeyEvent.VK_HOME:
        item = this.getFirstVisibleItem();
        break;
      case KeyEvent.VK_END:
        item = this.getLastVisibleItem();
        break;
      case KeyEvent.VK_PAGE_UP:
        item = _handlePageUp(focused);
        break;
      case KeyEvent.VK_PAGE_DOWN:
        item = _handlePageDown(focused);
        break;
    }
    if (item != null)
    {
      // Selection changes only when focus moves, but the target is still scrolled into view.
      if (item != focused)
      {
        _updateSelection(item, mask);
      }
      makeVisible(item);
    }
    return;
  }

  // Returns the parent of this item.
  private HTreeItem _handleLeft(HTreeItem focused, boolean expanded)
  {
    HTreeItem item = null;
    if (focused != null)
    {
      // Left moves to the parent only when the focused item is not an expanded, expandable item.
      // Otherwise it returns null and focus stays.
      if (!(focused.isExpandable() && expanded) )
      {
        item = focused.getParent();
      }
    }
    return (item);
  }

  // Handles a mouse press on the item.
  private void _handleMouseAction(MouseEvent e, HTreeItem item)
  {
    if (item != null)
    {
      // Convert outer point to canvas.
      Point p = convertOuterToCanvas(e.getX(), e.getY());
      if (!item.contains(p))
      {
        item = null;
      }
    }

    _updateSelection(item, e.getModifiers());
    if (item != null)
    {
      makeVisible(item);
    }
  }

  // Returns the last visible item on the next 
  // screen after n pagedown clicks.
  private HTreeItem _handlePageDown(HTreeItem item)
  {
    HTreeItem nitem = item;
    // A page moves one row less than fits, so the old edge row stays in view. With an inner height
    // of 200 and rows of 16, 12 rows fit and focus moves 11. With one row or fewer per page it
    // does not move.
    int nrows = _getRowsPerPage() - 1;
    while ((nrows > 0)
           && (nitem != null))
    {
      nitem = getNextVisibleItem(nitem);
      nrows--;
    }
    // Running past the end clamps to the last visible item.
    if (nitem == null)
    {
      nitem = getLastVisibleItem();
    }

    return nitem;
  }

  // Returns the last visible item on the previous
  // screen after n pageup clicks.
  private HTreeItem _handlePageUp(HTreeItem item)
  {
    HTreeItem pitem = item;
    int nrows = _getRowsPerPage() - 1;
    while ((nrows > 0)
           && (pitem != null))
    {
      pitem = getPreviousVisibleItem(pitem);
      nrows--;
    }
    // Running past the top clamps to the first visible item.
    if (pitem == null)
    {
      pitem = getFirstVisibleItem();
    }

    return pitem;
  }

  // Returns the first child of an expanded item.
  private HTreeItem _handleRight(HTreeItem focused, boolean expanded)
  {
    HTreeItem item = null;
    if (focused != null)
    {
      // Right moves to the first child only for an item that was already expanded before the key.
      if ( focused.isExpandable()
           && expanded )
      {
        item = focused.getFirstChild();
      }
    }
    return (item);
  }

  // Determines whether this item should have a button.
  private boolean _hasButton(HTreeItem item)
  {
    // Determine visibility.
    if (!item.isExpandable())
    {
      return false;
    }
    else if (item.getParent() == null)
    {
      return _showRootButtons();
    }
    else
    {
      return _showButtons();
    }
  }

  // Has lines?
  private boolean _hasLines(HTreeItem item)
  {
    if (item.getParent() == null)
    {
      return _showRootLines();
    }
    else
    {
      return _showLines();
    }
  }

  private void _initButtonImages()
  {
    _expandedbutton = _createExpandedButton();
    _collapsedbutton = _createCollapsedButton();
  }

  private void _initColumnWidth()
  {
    FontMetrics fm;
    Font f;

    // Set the column width from the character width
    // of the font. Assume M will be sufficient
    // for the max width.
    if ( ( f = getFont() ) != null
         && ( fm = getFontMetrics(f) ) != null )
    {
      // Fifteen 'M' widths make one column. A charWidth of 10 gives 150, which is the horizontal
      // scroll step and part of the preferred width.
      _colwidth = fm.charWidth('M') * 15;
    }

    // Default to 0 if no font is defined.
    else
    {
      _colwidth = 0;
    }
  }

  // Invalidates (recalculates) the size all
  // items under the parent, at every depth.
  private void _invalidateAll(HTreeItem parent)
  {
    Enumeration items = getEnumeration(parent);
    while (items.hasMoreElements())
    {
      HTreeItem item = (HTreeItem)items.nextElement();
      item._invalidate();
      _invalidateAll(item);
    }
  }

  // Determines whether the specified rectangle
  // is visible.
  private boolean _isVisible(int x, int y, int width, int height)
  {
    Point p = convertCanvasToOuter(x, y);
    Rectangle bounds = new Rectangle(p.x, p.y, width, height);
    if (bounds.intersection( getInnerBounds() ).isEmpty() )
    {
      return false;
    }
    return true;
  }

  // Makes this item visible. This also makes visible as
  // many children as possible.
  private void _makeChildrenVisible(HTreeItem item)
  {
    // The last visible item.
    HTreeItem last = _getLastVisibleItem(item);
    // A collapsed or childless item has no descendants to reveal.
    if (last == null)
    {
      makeVisible(item);
      return;
    }

    validate();
    Point os = getCanvasOrigin();
    int y = os.y;
    Rectangle r = getInnerBounds();

    Dimension size = last.getSize();
    Point itemlocation = item.getLocation();
    Point lastitemlocation = last.getLocation();
    Point relpos = convertCanvasToInner(lastitemlocation.x, lastitemlocation.y);

    // If the last item is not visible,
    // the item should be moved one size into view.
    if (relpos.y < 0)
    {// Top not visible.
      y = -lastitemlocation.y;
    }
    else if ((relpos.y + size.height) > r.height)
    {// Bottom not visible.
      y = r.height - (lastitemlocation.y + size.height);
    }

    // If the top of the item is not visible, then
    // make the item visible.
    if (itemlocation.y < -y)
    {
      y = -itemlocation.y;
    }

    if (y != os.y)
    {
      setCanvasOrigin(os.x, y);
    }
  }

  // Paints the button.
  private void _paintButton(Graphics g, HTreeItem item)
  {
    if (!_hasButton(item))
    {
      return;
    }
    Image button = item.isExpanded()
                   ? _expandedbutton
                   : _collapsedbutton;
    int buttonwidth = button.getWidth(this);
    int buttonheight = button.getHeight(this);
    Point point = item.getLocation();
    Dimension size = item.getSize();
    int width = getIndentWidth();

    // The button is centered in the indent column left of the item. At x 54 with indent 18 and a
    // 9-pixel button, it is drawn at 54 - 18 + 4 = 40.
    g.drawImage(button,
                point.x - width + (width - buttonwidth) / 2,
                point.y + (size.height - buttonheight) / 2, this);
  }

  // Paints the lines.
  private void _paintLines(Graphics g, HTreeItem item)
  {
    boolean isroot = (item.getParent() == null);
    if (_hasLines(item)
        && (!isroot
            || _showRootButtons() ) )
    {
      // Get various relative information.
      Dimension size = item.getSize();
      Point point = item.getLocation();
      int width = getIndentWidth();

      // Determine the height and width of the button.
      int buttonwidth = 0;
      int buttonheight = 0;
      if (_hasButton(item))
      {
        Image button = item.isExpanded()
                       ? _expandedbutton
                       : _collapsedbutton;
        buttonwidth = button.getWidth(this);
        buttonheight = button.getHeight(this);
      }

      // Draw the horizontal line.
      int xc = point.x - (width - buttonwidth) / 2;
      int xp = point.x;
      int yc,
        yp;
      yc = yp = point.y + size.height / 2;
      g.drawLine(xc, yc, xp, yp);

      // Draw the vertical line.
      HTreeItem next = item.getNext();
      if (next != null)
      {
        xc = xp = point.x - width / 2;
        // The vertical line runs from below the button to the top of the next sibling.
        g.drawLine(xc, yc + (buttonheight / 2), xp, next.getLocation().y);
      }
      // Do not draw the root vertical line.
      if (!isroot
          || (item.getPrevious() != null) )
      {
        xc = xp = point.x - width / 2;
        g.drawLine(xc, point.y + (size.height - buttonheight) / 2, xp, point.y);
      }
    }
  }

  // Repairs the lines of an intersecting parent.
  private void _repairLines(Graphics g, HTreeItem item)
  {
    // Draw intersecting lines.
    HTreeItem parent = item.getParent();
    // Ancestor lines pass through descendant rows, so when painting starts mid-tree they are
    // redrawn from the parents.
    while (parent != null)
    {
      _paintLines(g, parent);
      parent = parent.getParent();
    }
  }

  // Shifts a rectangle.
  private void _shiftRect(int y, int diff)
  {
    Rectangle untouched = new Rectangle();
    Rectangle before = new Rectangle();

    // If there is damage then simply repaint the inner rectangle.
    if (isDamaged())
    {
      // When the canvas is already damaged, a copy could move stale pixels, so a full repaint is
      // requested instead.
      repaintCanvas();
      return;
    }

    // Determine pre and post update rectangles.
    if (diff < 0)
    {
      _shiftRectUp(y, -diff, untouched, before);
    }
    else
    {
      _shiftRectDown(y, diff, untouched, before);
    }

    // Get the graphics object.
    Graphics g = getInnerGraphics();

    // Shift the untouched rectangle.
    if (!untouched.isEmpty())
    {
      // Pending drawing is flushed so copyArea copies what is actually on screen.
      getToolkit().sync();
      g.copyArea(untouched.x, untouched.y, untouched.width, untouched.height, 0, diff);
    }

    // Repaint the exposed rectangle.
    if (!before.isEmpty())
    {
      paint(g, before, needsClearDamage());
    }
    g.dispose();
  }

  // Sets up the rectangles for a shift down.
  private void _shiftRectDown( int y,
                                                        int diff,
                                                        Rectangle untouched,
                                                        Rectangle before )
  {
    Rectangle canvasbounds = getInnerBounds();

    untouched.x = canvasbounds.x;
    untouched.width = canvasbounds.width;
    untouched.y = y;
    // Shift down example: with inner bounds y 0, height 200, y 50 and diff 30, rows 50 to 169 are
    // copied to 80 to 199, and 50 to 79 is repainted.
    untouched.height = (canvasbounds.y + canvasbounds.height) - (untouched.y + diff);

    Rectangle inter = untouched.intersection(canvasbounds);
    untouched.x = inter.x;
    untouched.y = inter.y;
    untouched.width = inter.width;
    untouched.height = inter.height;

    before.x = canvasbounds.x;
    before.width = canvasbounds.width;
    before.y = untouched.y;
    before.height = diff;

    Rectangle inter2 = before.intersection(canvasbounds);
    before.x = inter2.x;
    before.y = inter2.y;
    before.width = inter2.width;
    before.height = inter2.height;
  }

  // Sets up the rectangles for a shiftup.
  private void _shiftRectUp( int y,
                                                      int diff,
                                                      Rectangle untouched,
                                                      Rectangle before )
  {
    Rectangle canvasbounds = getInnerBounds();

    untouched.x = canvasbounds.x;
    untouched.width = canvasbounds.width;
    // Shift up example: with y 80 and diff 30, rows 80 to 199 are copied to 50 to 169, and the
    // freed strip 170 to 199 is repainted.
    untouched.y = (diff > y)
                  ? diff
                  : y;
    untouched.height = (canvasbounds.y + canvasbounds.height) - untouched.y;

    Rectangle inter = untouched.intersection(canvasbounds);
    untouched.x = inter.x;
    untouched.y = inter.y;
    untouched.width = inter.width;
    untouched.height = inter.height;

    before.x = canvasbounds.x;
    before.width = canvasbounds.width;
    before.y = (untouched.y + untouched.height) - diff;
    before.height = diff;

    Rectangle inter2 = before.intersection(canvasbounds);
    before.x = inter2.x;
    before.y = inter2.y;
    before.width = inter2.width;
    before.height = inter2.height;
  }

  // Shows root buttons?
  private boolean _showRootButtons()
  {
    if ((getButtonStyle() & SHOW_ROOTBUTTONS) != 0)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  // Shows buttons?
  private boolean _showButtons()
  {
    if ((getButtonStyle() & SHOW_BUTTONS) != 0)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  // Shows root lines?
  private boolean _showRootLines()
  {
    if ((getLineStyle() & SHOW_ROOTLINES) != 0)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  // Shows lines?
  private boolean _showLines()
  {
    if ((getLineStyle() & SHOW_LINES) != 0)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  // Updates the area below an item.
  private void _updateBelowItem(HTreeItem item)
  {
    // Repaint everything if the canvas is invalid.
    if (!isCanvasValid())
    {
      repaintCanvas();
      return;
    }

    // Get the canvas bounds.
    Rectangle canvasbounds = getInnerBounds();

    Rectangle damagedbounds = new Rectangle();
    Point itemlocation = item.getLocation();
    Point p = convertCanvasToOuter(itemlocation.x, itemlocation.y);

    // Get and initialize the damage bounds.
    damagedbounds.x = canvasbounds.x;
    damagedbounds.width = canvasbounds.width;
    // The repaint covers the whole width from the item's row down to the bottom of the inner
    // bounds.
    damagedbounds.y = p.y;
    damagedbounds.height = (canvasbounds.y + canvasbounds.height) - p.y;

    // Get the intersecting rectangle.
    Rectangle inter = damagedbounds.intersection(canvasbounds);

    // Do nothing if there is no point of intersection.
    if (inter.isEmpty())
    {
      return;
    }

    // The canvas is damaged; send a repair request.
    if (isDamaged())
    {
      repaintCanvas();
      return;
    }

    // Get the canvas graphics.
    Graphics g = getInnerGraphics();
    paint(g, inter, needsClearDamage());
    g.dispose();
  }

  // Updates the button of an item.
  private void _updateButton(HTreeItem item)
  {
    if (!_hasButton(item))
    {
      return;
    }

    // Repaint everything if the canvas is invalid.
    if (!isCanvasValid())
    {
      repaintCanvas();
      return;
    }

    // Send a repair request if the canvas is damaged.
    if (isDamaged())
    {
      // While damaged, only the item's indent column is scheduled for repaint.
      Point l = item.getLocation();
      int iw = getIndentWidth();
      repaintCanvas(l.x - iw, l.y, iw, item.getSize().height);
      return;
    }

    Graphics g = getCanvasGraphics();
    _paintButton(g, item);
    g.dispose();
  }

  // Make the item's children visible or invisible.
  private void _updateChildrenVisibility(HTreeItem item)
  {
    // Set children properties.
    boolean expanded = item.isExpanded();
    HTreeItem firstchild = item.getFirstChild();
    HTreeItem last = null;

    // Last visible child does not have post children.
    last = item.getLastChild();
    // A leaf has no children whose visibility could change.
    if ( last == null )
    {
      return;
    }
    
    // last becomes the last row of the subtree, so the walk below stops before reaching rows
    // outside it.
    while ( last.hasChildren()
            && last.isExpanded() )
    {
      last = last.getLastChild();
    }

    // Update children.
    while (firstchild != null)
    {
      firstchild.visibilityChangedNotify(expanded);
      if (firstchild == last)
      {
        break;
      }
      firstchild = getNextVisibleItem(firstchild);
    }
  }

  // Update an item's rectangle.
  private void _updateItem(HTreeItem item, 
                           int dx, 
                           int dy,
                           int w,
                           int h)
  {
    // Do nothing if the item is not visible.
    if (item == null || !item.isVisible())
    {
      return;
    }
    
    //Repaint everything if the canvas is invalid...
    if ( !isCanvasValid() )
    {
      repaintCanvas();
      return;
    }
    
    //The canvas is damaged. Send a repair request...
    if (isDamaged())
    {
      Point pt = item.getLocation();
      repaintCanvas(pt.x + dx, pt.y + dy, w, h);
      return;
    }

    // Do nothing if the item is not visible.
    Point pt = item.getLocation();
    if (!_isVisible(pt.x + dx, pt.y + dy, w, h))
    {
      return;
    }

    Graphics g = getCanvasGraphics();
    g.setColor(getBackground());
    // The area is cleared to the background before the item paints over it.
    g.fillRect(pt.x + dx, pt.y + dy, w, h);
    g.setColor(getForeground());

    item.paint(g);

    g.dispose();
  }

  // Update the selected items.
  private void _updateSelection(HTreeItem item, int mask)
  {
    // Check if the selection was stopped.
    if ( dispatchValidateEvent(null, 2005) )
    {
      return;
    }
    
    int buttonmask = 0;
    // In single mode the modifiers are ignored, so every action selects exactly one item and moves
    // the anchor.
    if ( isMultipleMode() )
    {
      // Use the Shift and Ctrl modifiers; a press also carries its mouse button bit.
      buttonmask = mask & (InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK);
    }

    // De-selects all items if the item is null.
    if ( item == null )
    {
      // A press on empty space or a null target clears the selection, and focus becomes null
      // below.
      deselectAll();
    }

    // Extends the selection.
    else if ( buttonmask == InputEvent.SHIFT_MASK )
    {
      _extendSelection(item);
    }

    // Toggles the selection.
    else if ( buttonmask == InputEvent.CTRL_MASK )
    {
      if ( item.isSelected() )
      {
        item.setSelected( false );
      }
      else
      {
        item.setSelected( true );
      }
    }
    
    // Select only the key item.
    else
    {
      deselectAll();
      item.setSelected( true );
    }

    // Set the anchor item.
    if ( item != null && buttonmask == 0 )
    {
      _anchor = item;
    }

    // Set the focused item.
    _focused = item;

    // Dispatch an event.
    dispatchEvent(null, 2006);
  }
}
