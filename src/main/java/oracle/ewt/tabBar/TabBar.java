package oracle.ewt.tabBar;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import oracle.ewt.EwtCanvas;
import oracle.ewt.event.ListenerManager;

/**
 * A graphical row of tabs.  Each tab represents a selectable item.
 * TabBars implement a single-selection model.  This component is often
 * used in a tabbed properties window.
 *
 * <h3></h3>
 *
 * This component does <em>not</em> implement
 * {@link java.awt.ItemSelectable}.  Instead, it fires
 * {@link TabBarEvent}s to registered {@link TabBarListener}s.
 *
 * <h3>Key Bindings</h3>
 *
 * <table valign="top" border="1" cellpadding="3" cellspacing="5">
 *   <tr><th bgcolor="#C0C0C0">Name</th><th bgcolor="#C0C0C0">Keystrokes</th>
 *       <th bgcolor="#C0C0C0">Action</th></tr>
 *   <tr><td nowrap valign="top">Move Down</td>
 *       <td nowrap valign="top">Right</td>
 *       <td>Move the selection to the next TabBarItem.</td></tr>
 *   <tr><td nowrap valign="top">Move Up</td>
 *       <td nowrap valign="top">Left</td>
 *       <td>Move the selection to the previous TabBarItem.</td></tr>
 * </table>
 *
 * <h3>Styles</h3>
 *
 * A TabBar supports one or more <code>TabStyles</code>, which control the
 * presentation of the tabs.  In this way, visual appearance can be
 * separated from how the tabs fit together.  This component's default
 * style is {@link oracle.ewt.tabBar.SquareTabStyle}.
 * {@link oracle.ewt.tabBar.Chamfered2DTabStyle} is an alternative style.
 * Styles may be set by calling {@link #setStyle(TabStyle)}.
 *
 * @see TabBarItem
 * @see TabStyle
 */
public class TabBar extends EwtCanvas
{
  /**
   * A constant value used to specify tabs along the top of the
   * TabBar.  This value can be used by a TabBar subclass to
   * tweak pixel positioning.
   */
  public static final int TOP    = 0;

  /**
   * A constant value used to specify tabs along the bottom of the
   * TabBar.  This value can be used by a TabBar subclass to
   * tweak pixel positioning.
   */
  public static final int BOTTOM = 1;

  /**
   * Creates a TabBar using the default SquareTabStyle.
   */
  public TabBar()
  {
    this(SquareTabStyle.getTabStyle());
  }

  /**
   * Creates a TabBar with a specified TabStyle.
   * @param style the TabStyle used to render this TabBar
   */
  public TabBar(TabStyle style)
  {
    // Layout and painting call the style without null checks, so a null style is rejected here.
    if (style == null)
      throw new IllegalArgumentException("Null TabStyle");

    _style = style;
    _tabs  = new Vector();
    setOrientation(TOP);
    // These masks let the process*Event overrides below run even when no listeners are registered.
    enableEvents(AWTEvent.FOCUS_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK |
                 AWTEvent.KEY_EVENT_MASK);

    // Names look like "TabBar0": the package is stripped from the class name and a static counter
    // shared by all instances is appended.
    setName(getBaseClassName() + _sInstanceCounter++);
  }

  //------------------------------------------------------------------------
  //---------------------------- Public Methods ----------------------------
  //------------------------------------------------------------------------

  /**
   * Adds an item to the end of the TabBar, setting the item's label.
   * If there are no items in the TabBar, the new item becomes the
   * current item.
   * @param text the new item's label
   */
  public final TabBarItem addItem(String text)
  {
    return addItem(text, null);
  }

  /**
   * Adds an item to the TabBar, setting the item's label.
   * If there are no items in the TabBar, the new item becomes the
   * current item.
   * @param text the new item's label
   * @param before the item before which the new one will be inserted;
   *               this can be null, in which case the item is added to
   *               the end of the set.
   */
  public final TabBarItem addItem(String text, TabBarItem before)
  {
    return addItem(createItem(text), before);
  }

  /**
   * Adds <tt>item</tt> to the end of the set of items, resizing this
   * item and all of its ancestors.
   * @param item a non-null item which is not already inserted
   *             to a parent.
   */
  public final TabBarItem addItem(TabBarItem item)
  {
    return addItem(item, null);
  }

 /**
  * Adds <tt>item</tt> to the set of items, resizing this
  * item and all of its ancestors.
  *
  * @param item a non-null item which is not already inserted
  *             to a parent.
  * @param before the item before which the new one will be inserted;
  *               this can be null, in which case the item is added to
  *               the end of the set.
  */
  public TabBarItem addItem(TabBarItem item, TabBarItem before)
  {
    // An item cannot be inserted before itself. Two null arguments also fail here; a null item
    // alone fails on getParent().
    if (item == before)
      throw new IllegalArgumentException();

    // An item that already belongs to a bar, including this one, is removed first. That removal
    // may move the old bar's selection.
    if (item.getParent() != null)
      item.getParent().removeItem(item);

    if (before == null)
      _tabs.addElement(item);
    else
    {
      // "before" must be in this bar. Otherwise indexOf returns -1 and insertElementAt throws.
      int index = _tabs.indexOf(before);
      _tabs.insertElementAt(item, index);
    }

    item.setParent(this);
    item.setSize(0,0);               // zero out size so relayout works

    // Only the first item added is selected automatically; later additions leave the selection
    // alone.
    if (getItemCount() == 1)
      item.setSelected(true);

    // Adding a hidden item does not trigger a relayout.
    if (item.isVisible())
      invalidateCanvas();

    return item;
  }

  /**
   * Returns the item at the given index, 0-based.
   */
  public TabBarItem getItem(int index)
  {
    if (index < 0  ||  index >= getItemCount())
      throw new IndexOutOfBoundsException();

    return (TabBarItem) _tabs.elementAt(index);
  }

  /**
   * Returns the index of the item in this tab bar, or <tt>-1</tt> if
   * the item isn't in this tab bar.
   */
  public int getIndexOf(TabBarItem item)
  {
    if (item == null)
      throw new IllegalArgumentException();

    return _tabs.indexOf(item);
  }

  /**
   * Returns the selected item.  Returns null if no items exist.
   */
  public synchronized TabBarItem getSelectedItem()
  {
    return _selectItem;
  }

  /**
   * Returns the number of items in this TabBar.
   */
  public int getItemCount()
  {
    return _tabs.size();
  }

  /**
   * Removes <tt>item</tt> and resizes the TabBar.
   */
  public void removeItem(TabBarItem item)
  {
    // The item must be in this bar. getIndexOf throws on null, and an index of -1 makes the
    // removal below throw.
    int index = getIndexOf(item);
    int count = getItemCount();

    // The selection moves forward to the next enabled, visible tab. If there is none, the removed
    // item is simply deselected.
    if (item == getSelectedItem())
    {
      if (!_moveSelection(true))
      {
        item.setSelected(false);
        _setSelectedItem(null);
      }
    }

    _tabs.removeElementAt(index);
    item.setParent(null);
    invalidateCanvas();
  }

  /**
   * Removes all items and repaint the TabBar.
   */
  public synchronized void removeAllItems()
  {
    TabBarItem selected = getSelectedItem();

    if (selected != null)
    {
      selected.setSelected(false);
      _setSelectedItem(null);
    }

    // Removing from the end keeps each remaining index valid.
    for (int i = getItemCount() - 1; i >= 0; --i)
      removeItem(getItem(i));
  }

  /**
   * Sets the orientation of the tab, specifying whether the tabs
   * should be displayed on the top or bottom (TOP or BOTTOM).
   */
  public void setOrientation(int orientation)
  {
    // Only a change triggers relayout. Values are stored unchecked: layout treats anything but TOP
    // like BOTTOM, and the chamfered border treats anything but BOTTOM like TOP.
    if (orientation != _orientation)
    {
      _orientation = orientation;
      invalidateCanvas();
    }
  }

  /**
   * @ignore
   */
  public synchronized void addNotify()
  {
    /* We do this here so that if our parent gets a font after we are
       constructed, we still specify what our font should be. */
    if (getParent().getFont() != null)
      setFont(getParent().getFont());

    super.addNotify();
  }

  /**
   * @ignore
   */
  public void setFont(Font font)
  {
    // The bold select font is derived before the base font is set. A null font throws, because
    // calculateSelectFont reads its name.
    _selectFont = calculateSelectFont(font);
    super.setFont(font);

    // A relayout is only needed when there are tabs to measure.
    if (getItemCount() != 0)
      invalidateCanvas();
  }

  public void setItemBackground(Color color)
  {
    // Null restores the fallback to the component background.
    _itemBG = color;
    repaintCanvas();
  }

  public Color getItemBackground()
  {
    if (_itemBG != null)
      return _itemBG;
    else
      return getBackground();
  }

  public void setSelectedBackground(Color color)
  {
    _selectBG = color;
    TabBarItem item = getSelectedItem();
    // Only the selected tab uses this colour, so only that tab repaints.
    if (item != null)
      item.repaint();
  }

  public Color getSelectedBackground()
  {
    // Fallback chain: selected colour, then item colour, then the component background.
    if (_selectBG != null)
      return _selectBG;
    else
      return getItemBackground();
  }

  /**
   * Adds a {@link TabBarListener}.
   *
   * @param listener the TabBarListener to be added
   */
  public void addTabBarListener(TabBarListener listener)
  {
    // Created on first use; until then processTabBarEvent notifies no one.
    if (_listeners == null)
      _listeners = new ListenerManager();

    _listeners.addListener(listener);
  }

  /**
   * Removes a {@link TabBarListener}.
   *
   * @param listener the TabBarListener to be removed
   */
  public void removeTabBarListener(TabBarListener listener)
  {
    if (_listeners != null)
      _listeners.removeListener(listener);
  }

  /**
   * @ignore
   */
  protected void processMouseEvent(MouseEvent event)
  {
    switch (event.getID())
    {
    case MouseEvent.MOUSE_PRESSED:
      // Focus is taken before the press is passed to a tab.
      requestFocus();
      processMouseDown(event, event.getX(), event.getY());
      break;

    // A press is handled only after an ENTERED event has been seen and before the matching EXITED.
    case MouseEvent.MOUSE_ENTERED:
      _mouseEnter  = true;
      break;

    case MouseEvent.MOUSE_EXITED:
      _mouseEnter  = false;
    }

    // Always forwarded, so registered mouse listeners see every event.
    super.processMouseEvent(event);
  }


  /**
   * Called when a mouse down has occurred.  Propagate event.
   */
  protected void processMouseDown(MouseEvent event, int x, int y)
  {
    if (_mouseEnter)
    {
      TabBarItem item = getItemAt(x, y);

      if (item != null)
      {
        // getItemAt takes outer coordinates, while the item receives canvas coordinates.
        Point canvasPoint = convertOuterToCanvas(x, y);
        item.mousePressed(event, canvasPoint.x, canvasPoint.y);
      }
    }
  }

  /**
   * @ignore
   */
  protected void processKeyEvent(KeyEvent event)
  {
    if (event.getID() == KeyEvent.KEY_PRESSED)
    {
      boolean done = false;
      int     key  = event.getKeyCode();

      // Selection wraps around: Right on the last tab selects the first enabled, visible one.
      if (key == KeyEvent.VK_RIGHT)
      {
        done = _moveSelection(true);
      }
      else if (key == KeyEvent.VK_LEFT)
      {
        done = _moveSelection(false);
      }

      /* Consume keystrokes that moved the selection. */
      if (done)
        event.consume();
    }

    // Always forwarded; key listeners see the consumed flag on moves that succeeded.
    super.processKeyEvent(event);
  }

  /**
   * Returns the orientation of the tab, specifying whether the tabs
   * should be displayed on the top or bottom (TOP or BOTTOM).
   */
  public int getOrientation()
  {
    return _orientation;
  }

  /**
   * Returns the style used in rendering this TabBar.
   */
  public TabStyle getStyle()
  {
    return _style;
  }

  /**
   * Sets the style used in rendering this TabBar.
   */
  public void setStyle(TabStyle style)
  {
    if (_style != style)
    {
      _style = style;
      invalidateCanvas();
    }
  }

  // doc inherited
  protected void processEvent(AWTEvent event)
  {
    /* Ensure TabBarEvents come to processTabBarEvent(). */
    if (event instanceof TabBarEvent)
      processTabBarEvent((TabBarEvent) event);
    else
      super.processEvent(event);
  }

  /**
   * Called when a TabBarEvent needs to be processed.
   */
  protected void processTabBarEvent(TabBarEvent event)
  {
    /* Set selected item on a selection-changed event (id 2001). */
    if (event.getID() == 2001)
    {
      /* Set the new selection if a selection-changed event passes
         through.  Deselect old item if it exists. */

      TabBarItem newItem = event.getItem(),
                     oldItem = getSelectedItem();

      // Re-selecting the current tab changes nothing here, but the event still reaches the
      // listeners.
      if (oldItem != newItem)
      {
        if (oldItem != null)
          oldItem.setSelected(false);

        _setSelectedItem(newItem);
      }
    }

    /* Propagate all TabBarEvents to all listeners. */
    if (_listeners != null)
    {
      // A null enumeration means there is nothing to notify.
      Enumeration e = _listeners.getListeners();
      TabBarListener    l;

      if (e == null)
        return;

      while (e.hasMoreElements())
      {
        l = (TabBarListener) e.nextElement();

        // Any other id reaches no listener method.
        switch (event.getID())
        {
        case 2002:   // layout changed
          l.tabBarLayoutChanged(event);
          break;

        case 2000:   // selection changing
          l.tabBarSelectionChanging(event);
          break;

        case 2001:   // selection changed
          l.tabBarSelectionChanged(event);
          break;
        }
      }
    }
  }

  /**
   * Called when we need to paint the canvas clipped to <code>rect</code>.
   * Overridden by subclasses to paint their contents.
   *
   * @param g the graphics object to paint
   * @param rect the rectangle to paint
   */
  protected void paintCanvas(Graphics g, Rectangle rect)
  {
    int           count = getItemCount();

    if (count == 0)
      return;

    // Insure that one of the tabs is selected

    TabBarItem selected = getSelectedItem();

    // Painting can change the selection: a missing or hidden selection advances to the next
    // enabled, visible tab.
    if (selected == null  ||  !selected.isVisible())
      _moveSelection(true);

    // Draw non-selected tabs

    TabStyle style = getStyle();
    TabBarItem  item;

    // Drawn from last to first so lower-index tabs overlap their right neighbours. The selected
    // tab is painted last, on top of both neighbours.
    for (int i = count - 1; i >= 0; --i)
    {
      item = getItem(i);

      if (!item.isSelected()  &&  item.isVisible()  &&
          rect.intersects(item.getBounds()))
      {
        style.paint(g, item);
      }
    }

    // Draw selected tab

    selected = getSelectedItem();

    // Read again because _moveSelection above may have changed the selection.
    if (selected != null  &&  selected.isVisible()  &&
        rect.intersects(selected.getBounds()))
    {
      style.paint(g, selected);
    }
  }

  /**
   * Called to layout this component immediately.  Component classes
   * that do their own layout must implement this method.
   */
  protected Dimension layoutCanvas()
  {
    Dimension size    = getInnerSize();
    int       count   = getItemCount();
    int       overlap = 0;
    TabStyle  style   = getStyle();

    // An empty bar keeps its current inner size.
    if (count == 0)
      return size;

    int innerHeight = size.height;
    int orientation = getOrientation();
    // Starting at the growth value keeps the widened selected tab inside the left edge; a growth
    // of 1 puts the first tab at x = 1.
    int growth, x = (growth = getAllowedHorizGrowth());
    int       y;
    boolean   overlapKnown = false;
    TabBarItem  item;
    Dimension prefSize;

    for (int i = 0; i < count; ++i)
    {
      item = getItem(i);

      if (item.isVisible())
      {
        /* Determine the preferred size of the item. */
        prefSize = style.getPreferredSize(item);
        // Sized before the overlap is queried, so height-based styles get a non-zero height.
        item.setSize(prefSize.width, prefSize.height);
        size     = item.getSize();

        // With TOP, tab bottoms align with the bar's bottom edge; otherwise tab tops sit at y = 0.
        if (orientation == TOP)
          y = innerHeight - size.height;
        else
          y = 0;

        item.setLocation(x, y);

        // The overlap is taken from the first visible tab only and used for every gap.
        if (!overlapKnown)
        {
          overlap = style.getPreferredOverlap(item);
          overlapKnown = true;
        }

        // Example: x 1, width 60, growth 1 and overlap 11 give the next x as 1 + 60 + 2 - 11 = 52.
        x += size.width + 2 * growth - overlap;
      }
    }

    // If no tab is visible, the previous layout's overlap is kept.
    if (overlapKnown)
      _overlap = overlap;

    // Alert listeners that the layout is changed (id 2002)
    processEvent(new TabBarEvent(this, 2002, null));

    // The returned width includes the trailing 2 * growth - overlap after the last visible tab.
    return new Dimension(x, innerHeight);
  }

  /**
   * Returns the preferred size of this TabBar based on the current
   * contents and layout.
   */
  public Dimension getPreferredSize()
  {
    // Lays out first so the last tab's bounds are current. The resulting height is that tab's
    // height only.
    if (!isCanvasValid())
      layoutCanvas();

    if (getItemCount() == 0)
      return new Dimension(0, 0);

    Rectangle bounds = _getLastItem().getBounds();

    return convertInnerToOuterSize(bounds.x + bounds.width, bounds.height);
  }

  /**
   * Returns the minimum size: the preferred size of the first visible
   * item, or zero when there are no items.
   */
  public synchronized Dimension getMinimumSize()
  {
    Dimension size;

    // The minimum is the first visible tab's preferred size, with no growth or overlap added.
    if (getItemCount() == 0)
      size = new Dimension(0, 0);
    else
      size = getStyle().getPreferredSize(_getFirstItem());

    return convertInnerToOuterSize(size.width, size.height);
  }

  /**
   * @ignore
   */
  public synchronized void enable()
  {
    // Repaints only when the enabled state actually changes.
    if (!isEnabled())
    {
      super.enable();
      repaintCanvas();
    }
  }

  /**
   * @ignore
   */
  public synchronized void disable()
  {
    if (isEnabled())
    {
      super.disable();
      repaintCanvas();
    }
  }

  /**
   * Returns the tab located at <tt>(x, y)</tt>.
   * If no tabs are found, returns null.
   *
   * @param x The x location being queried
   * @param y The y location being queried
   */
  public TabBarItem getItemAt(int x, int y)
  {
    Point pt = convertOuterToCanvas(x, y);
    TabBarItem item;
    int items = getItemCount(),
                     i;

    // The selected tab is tested first because it is drawn on top. Unselected tabs are then tested
    // from the lowest index, matching the paint order.
    item = getSelectedItem();

    if (item != null && item.contains(pt.x, pt.y) )
      return item;

    for (i = 0; i < items; ++i)
    {
      item = getItem(i);
      if (!item.isSelected()  &&  item.isVisible()  &&
          item.contains(pt.x, pt.y))
      {
        return item;
      }
    }

    return null;
  }

  /**
   * A TabBar is focus traversable.
   */
  public boolean isFocusTraversable()
  {
    return true;
  }

  public boolean hasFocus()
  {
    return _hasFocus;
  }

  /**
   * Creates a TabBarItem with a specified label.  Subclasses can
   * override this method to return instances of a TabBarItem subclass.
   */
  protected TabBarItem createItem(String text)
  {
    return new TabBarItem(text);
  }

  /**
   * Returns the overlap between adjacent tabs computed by the last
   * layout.
   */
  protected int getOverlap()
  {
    return _overlap;
  }

  /**
   * Returns the font for the selected tab.  By default, creates a new
   * font with same name and size as the given font, adding a BOLD style.
   */
  protected Font calculateSelectFont(Font parent)
  {
    // Keeps the parent font's existing style and adds BOLD; a null parent throws.
    return new Font(parent.getName(), parent.getStyle() | Font.BOLD, parent.getSize());
  }

  /**
   * Returns the font for the selected tab.
   */
  protected Font getSelectFont()
  {
    return _selectFont;
  }


  /**
   * Returns the number of pixels that the selected tab should grow
   * in each horizontal direction.
   */
  protected int getAllowedHorizGrowth()
  {
    return _ALLOWED_HORIZONTAL_GROWTH;
  }

  /**
   * @ignore
   */
  protected int getHMaximum()
  {
    int count = getItemCount();
    int scrollableCount = 0;
    // The scroll range counts visible tabs, not pixels.
    for (int i = 0; i < count; i++)
      if (getItem(i).isVisible())
        scrollableCount++;
    return scrollableCount;
  }

  /**
   * Returns the place among the visible Tabbar items of the first one whose
   * right edge lies past <code>-offset</code>, or the visible count if none does.
   *
   * @param offset The offset to find item's value
   */
  protected int getHValueOfOffset(int offset)
  {
    TabBarItem item;
    int idx = 0;

    for (int i = 0; i < getItemCount(); i++)
    {
      item = getItem(i);
      if (item.isVisible())
      {
        Rectangle bounds = item.getBounds();
        // Compares the right edge with the negated offset. For example, an offset of -100 matches
        // the first visible tab whose right edge is past 100. Visible tabs are counted as
        // getHOffsetOfValue counts them.
        if (bounds.x + bounds.width > -offset)
          return idx;
        idx++;
      }
    }
    return idx;
  }

  /**
   * Returns the offset of <code>value</code>th visible tabbar item.
   *
   * @param value the value of interest
   */
  protected int getHOffsetOfValue(int value)
  {
    TabBarItem item;
    int idx = 0;

    for (int i = 0; i < getItemCount(); i++)
    {
      item = getItem(i);
      if (item.isVisible())
      {
        if (idx == value)
        {
          Rectangle bounds = item.getBounds();
          // Offsets are the negated x of the tab. A value past the last visible tab yields the
          // negated canvas width.
          return -bounds.x;
        }
        idx++;
      }
    }
    return -getCanvasSize().width;
  }

  /**
   * Should return true if this canvas accepts horizontal scrolling.
   */
  public boolean isHScrollable()
  {
    return true;
  }

  /**
   * @ignore
   */
  protected String getBaseClassName()
  {
    String className = getClass().getName();
    return className.substring(className.lastIndexOf('.') + 1);
  }

  /**
   * Called when a focus event is received.
   */
  protected void processFocusEvent(FocusEvent event)
  {
    switch(event.getID())
    {
    case FocusEvent.FOCUS_GAINED:
      _hasFocus = true;
      break;
    case FocusEvent.FOCUS_LOST:
      _hasFocus = false;
      break;
    }

    TabBarItem selected = getSelectedItem();
    // Repainted so the selected tab can reflect the focus change; super still notifies focus
    // listeners.
    if (selected != null)
      selected.repaint();
    super.processFocusEvent(event);
  }

  //------------------------------------------------------------------------
  //---------------------------- Private Methods ---------------------------
  //------------------------------------------------------------------------

  /**
   * Returns the first visible item, or the first item if none is visible.
   */
  private synchronized TabBarItem _getFirstItem()
  {
    TabBarItem firstItem, item;
    // With no items there is no first one.
    if (_tabs.isEmpty())
      return null;
    firstItem = item = (TabBarItem) _tabs.firstElement();

    // Walks forward with wraparound and stops after a full circle, returning the first item when
    // none is visible.
    while(!item.isVisible())
    {
      item = _getNextItem(item);
      if (item == firstItem)
        break;
    }

    return item;
  }

  /**
   * Returns the last visible item, or the last item if none is visible.
   */
  private synchronized TabBarItem _getLastItem()
  {
    TabBarItem lastItem, item;
    lastItem = item = (TabBarItem) _tabs.lastElement();

    while(!item.isVisible())
    {
      item = _getPrevItem(item);
      if (item == lastItem)
        break;
    }

    return item;
  }


  /**
   * Gets the Next Item.
   */
  private synchronized TabBarItem _getNextItem(TabBarItem item)
  {
    // Get Item's Index, and get next index
    int newIdx = getIndexOf(item) + 1;

    // Rollover if we need to
    if (newIdx == getItemCount())
      newIdx = 0;

    // Wraps from the last item to the first.
    return getItem(newIdx);
  }

  /**
   * Gets the Previous Item.
   */
  private synchronized TabBarItem _getPrevItem(TabBarItem item)
  {
    // Get Item's Index, and get previous index
    int newIdx = getIndexOf(item);

    // Rollover if we need to
    if (newIdx > 0)
      newIdx--;
    else
      newIdx = getItemCount() - 1;

    // Wraps from the first item to the last.
    return getItem(newIdx);
  }

  /**
   * Gets the index of the currently selected item.  If no
   * item is selected, -1 is returned.
   */
  private synchronized int _getSelectedIndex()
  {
    TabBarItem item;

    item = getSelectedItem();

    if (item != null)
      return getIndexOf(item);

    return -1;
  }

  //------------------------------ Set Callers -----------------------------

  private void _setSelectedItem(TabBarItem item)
  {
    // Only records the selection; callers manage each item's selected state.
    _selectItem = item;
  }

  //------------------------------------------------------------------------
  //---------------------------- Package Methods ---------------------------
  //------------------------------------------------------------------------

  boolean _moveSelection(boolean forward)
  {
    TabBarItem initialSelectedItem, nextItem;

    initialSelectedItem = getSelectedItem();
    if (initialSelectedItem == null)
    {
      initialSelectedItem = _getFirstItem();

      if (initialSelectedItem == null )
        return false;
    }

    nextItem = initialSelectedItem;

    // Steps at least once, skipping disabled or hidden tabs, and stops if it comes back to the
    // starting tab.
    do
    {
      if (forward)
        nextItem = _getNextItem(nextItem);
      else
        nextItem = _getPrevItem(nextItem);
    } while (nextItem != initialSelectedItem &&
             !(nextItem.isEnabled() && nextItem.isVisible()));

    // Returns true only when a different tab was found and selected.
    if (nextItem != initialSelectedItem)
    {
      nextItem.setSelected(true);
      return nextItem.isSelected();
    }

    return false;
  }

  //------------------------------------------------------------------------
  //-------------------------------- Fields --------------------------------
  //------------------------------------------------------------------------

  private static final int _ALLOWED_HORIZONTAL_GROWTH = 1;

  private Vector        _tabs;
  /**
   * Set when a selection-changed event (id 2001) passes through processTabBarEvent; cleared when
   * the selected tab is removed with no tab to take over, or all tabs are removed.
   */
  private TabBarItem      _selectItem;
  private int           _orientation,
                               _overlap;
  private Font          _selectFont;
  private Color         _itemBG, _selectBG;
  private boolean         _mouseEnter, _hasFocus;
  private TabStyle      _style;
  private ListenerManager _listeners;

  // Instance counter used for naming
  private static int _sInstanceCounter = 0;

}
