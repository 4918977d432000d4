package oracle.ewt.toolBar;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import oracle.ewt.EwtPanel;
import oracle.ewt.event.ListenerManager;

/** 
 * This class implements a toolBar. The ToolBar contains a set
 * of ToolBarItems in a specified order.
 * User components may be added to the toolBar using
 * add(). 
 *
 * @see oracle.ewt.toolBar.ToolBarItem
 **/


public class ToolBar extends EwtPanel
{

  /**
    * Constructs an empty toolBar with four slots.
    */

   public ToolBar()
   {
      // Four is only the initial capacity; addItem doubles the array when it is full.
      this(4);
   }

   /**
    * Constructs an empty toolBar.
    * @param size the number of pre-allocated elements
    */
    
   public ToolBar(int size)
   {
      _items = new ToolBarItem[size];
      // No layout manager: layoutCanvas() places the items itself.
      setLayout(null);
      _horizontal = true;
      // Enabled so the mouse handlers below get events even when no AWT listeners are registered.
      enableEvents(AWTEvent.MOUSE_EVENT_MASK
		   | AWTEvent.MOUSE_MOTION_EVENT_MASK);
   }
   
   /**
    * Adds a ToolBarItem to the end of the toolBar
    */
    
   public final void addItem(ToolBarItem item)
   {
      addItem(item, null);
   }
   
   
   /**
    * Adds item <i>item</i> to the toolBar before the item
    * <i>before</i>
    */
   
   public synchronized void addItem(ToolBarItem item, ToolBarItem before)
   {
      // An item belongs to one toolbar at a time. It is first removed from its current toolbar,
      // which may be this one.
      if( (item.getParent()) != null )
      	item.getParent().removeItem(item);
      
      int beforeIndex = -1;
      // before must already be in this toolbar, or getItemIndex throws IndexOutOfBoundsException.
      if( before != null )
	 beforeIndex = getItemIndex(before);
      
      // Capacity doubles when full; e.g. 4 slots become 8 on the fifth add, and none become one.
      if( _nitems == _items.length )
      {
	 ToolBarItem items[] = new ToolBarItem[Math.max(_nitems*2, 1)];
	 System.arraycopy(_items, 0, items, 0, _nitems);
	 _items = items;
      }
      
      if( beforeIndex == -1 )
      {
	 _items[_nitems] = item;
      }
      else
      {
	 // Shifts the items from beforeIndex up one slot; the growth above guarantees room.
	 System.arraycopy(_items, beforeIndex, _items, beforeIndex+1,
			  _nitems-beforeIndex);
	 _items[beforeIndex] = item;
      }

      _nitems += 1;

      item.setParent(this);
      Component comp = item.getComponent();
      // Component items also become AWT children. super.add skips this class's add(Component),
      // which would wrap the component a second time.
      if( comp != null )
	 super.add(comp, -1);

      invalidateCanvas();
   }

   /**
    * Removes item <i>item</i> from the ToolBar.
    */
   
   public synchronized void removeItem(ToolBarItem item)
   {
      item.setParent(null);
      
      Component comp = item.getComponent();
      if( comp != null )
	 super.remove(comp);

      // remove the item from the _items array

      int index = getItemIndex(item);
      // index comes from getItemIndex, which throws if item is not in this toolbar.
      _items[index] = null;
      _nitems -= 1;

      // Closes the gap; e.g. removing index 1 of 4 moves items 2 and 3 down to 1 and 2.
      if( index < _nitems )
	 System.arraycopy(_items, index+1, _items, index, _nitems-index);
      
      // Clears the last used slot so no stale reference stays beyond the count.
      _items[_nitems] = null;

      // if it's visible then mark the toolBar as changed.
      
      if(item.isVisible())
         invalidateCanvas();
   }

   /**
    * Remove all items from the ToolBar
    */
   
   public synchronized void removeAll()
   {
     for (int i=0; i<_nitems; i++)
     {
       _items[i].setParent(null);
       _items[i] = null;
     }
     
     _nitems = 0;

     // Removes the AWT children directly; the items were already detached above.
     super.removeAll();
     
     invalidateCanvas();
   }


   /**
    * Adds the AWT Component <i>component</i> to the toolBar.
    * The new component is inserted at the end of the toolBar.
    * The component is sized to its preferred size.
    */

   public synchronized Component add(Component component)
   {
      return add(component, -1);
   }
   
   /**
    * Adds the AWT Component <i>component</i> to the toolBar.
    * The new component is inserted at the index specified. 
    */
	
   public synchronized Component add(Component component, int index)
   {
      // index picks the existing item to insert before; -1 appends.
      ToolBarItem item = (index == -1) ? null : _items[index];
      addItem(new ToolBarComponentWrapper(component), item);
      return component;
   }


   /**
    * Adds the AWT Component <i>component</i> to the end of
    * the toolBar.  The name is ignored.
    */
  
   public synchronized Component add(String label, Component component)
   {
      // label is not used.
      return add(component, -1);
   }


   /**
    * Removes <i>component</i> from the ToolBar.
    */
  
   public synchronized void remove(Component component)
   {
      removeItem(findComponent(component));
   }
   
   /**
    * Returns the ToolBarItem owning <i>component</i>.
    */
   
   public ToolBarItem findComponent(Component component)
   {
      // Null is rejected because items without a component return null from getComponent() and
      // would otherwise match.
      if( component == null )
	 throw new NullPointerException();

      for(int i=0; i<_nitems; i++)
      {
	 if( _items[i].getComponent() == component)
	    return _items[i];
      }
      return null;
   }


   protected void paintCanvas(Graphics g, Rectangle r)
   {
      for(int i=0; i<_nitems; i++)
      {
	 ToolBarItem item = _items[i];
	 if(item.isVisible())
	    item.paint(g);
      }
   }


   /**
    * Lays items end to end along the main axis and centres them across it. E.g. in a 30-pixel-high
    * horizontal toolbar, an item 20 high is placed at y 5. Returns the length used along the axis
    * and the full inner size across it.
    */
   public Dimension layoutCanvas()
   {
      Dimension size = getInnerSize();
      Point o = new Point(0, 0);
      Dimension slotSize;

      boolean isHoriz = isHorizontal();
      int axis = (isHoriz) ? size.height/2 : size.width/2;

      for(int i=0; i<_nitems; i++)
      {
	 ToolBarItem item = _items[i];
	 if(item.isVisible())
	 {
	    slotSize = item.getSize();
	    	    
	    Dimension prefSize = item.getPreferredSize();
	    // Items are always set to their preferred size; setSize invalidates the toolbar only when
	    // the size really changes.
	    if(slotSize.width != prefSize.width
	       || slotSize.height != prefSize.height)
	    {
	       item.setSize(prefSize.width, prefSize.height);
	       // Read again because the item may store a size other than the one requested.
	       slotSize = item.getSize();
	    }
	    if( isHoriz )
	    {
	       o.y = axis - slotSize.height/2;
	       item.setLocation(o.x, o.y);
	       o.x += slotSize.width;
	    }
	    else
	    {
	       o.x = axis - slotSize.width/2;
	       item.setLocation(o.x, o.y);
	       o.y += slotSize.height;
	    }
	 }
      }
      if (isHoriz)
	 return new Dimension(o.x, size.height);
      else
	 return new Dimension(size.width, o.y);
   }
   
   /**
    * Returns the ToolBarItem at location x,y
    */
   
   public ToolBarItem getItemAt(int x, int y)
   {
      // Hit testing uses canvas coordinates, the same space that layoutCanvas places items in.
      Point o = convertOuterToCanvas(x, y);
      ToolBarItem items[] = _items;
      for(int i=0; i<_nitems; i++)
      {
	 // The first match in item order wins; ToolBarBaseItem.inside() never matches a hidden item.
	 if( items[i].inside(o.x, o.y))
	    return items[i];
      }
      return null;
   }
   
   
   /**
    * Returns the number of items in the toolBar.
    */
   
   public int getItemCount()
   {
      return _nitems;
   }
   
   /**
    * Returns the ToolBarItems in the toolBar as an array.
    */
   
   public synchronized ToolBarItem[] getItems()
   {
      // A copy trimmed to the item count; changing it does not affect the toolbar.
      ToolBarItem rv[] = new ToolBarItem[_nitems];
      System.arraycopy(_items, 0, rv, 0, _nitems);
      return rv;
   }

   /**
    * Returns the item with id = <i>id</i>.
    */

   public ToolBarItem getItemById(int id)
   {
      // An id of -1 is rejected.
      if( id == -1 )
	 throw new IllegalArgumentException();

      for(int i=0; i<_nitems; i++)
      {
	 if( _items[i].getID() == id)
	    return _items[i];
      }
      return null;
   }


   /**
    * Returns the item at index <i>index</i>.
    * @see #getItemIndex
    */

   public ToolBarItem getItem(int index)
   {
      // No check against the item count: indices from the count up to capacity return null.
      return _items[index];
   }


   /**
    * Returns the index of ToolBarItem <i>item</i>
    */
   
   public int getItemIndex(ToolBarItem item)
   {
      for(int i=0; i<_nitems; i++)
         if (item == _items[i])
            return i;
      // Throws instead of returning -1 when the item is absent.
      throw new IndexOutOfBoundsException();
   }


   /**
    * Returns true if the toolBar is horizontal.
    * @see #setHorizontal
    */
   
   public boolean isHorizontal()
   {
      return _horizontal;
   }

   /**
    * Sets the horizontal/vertical orientation of the toolBar.
    */

   public void setHorizontal(boolean v)
   {
      if(_horizontal != v)
      {
         _horizontal = v;
	 invalidateCanvas();
      }
   }


   public Dimension getPreferredSize()
   {
      // Preferred and minimum size are the same.
      return getMinimumSize();
   }
   
   /**
    * Returns the minimum space requirements for all the
    * items in the toolBar convolved with the horizontal and
    * vertical orientation.
    */

   public synchronized Dimension getMinimumSize()
   {
      int width = 0;
      int height = 0;
      Dimension minSize = null;
      boolean isHoriz = isHorizontal();
      // Sums item sizes along the main axis and takes the largest across it, then adds insets;
      // e.g. horizontal items 20x16 and 30x24 give 50x24. Hidden items count too.
      for( int i=0; i<_nitems; i++)
      {
	 Dimension itemSize = _items[i].getPreferredSize();
	 if(isHoriz)
	 {
	    height = (itemSize.height > height) ? itemSize.height : height;
	    width += itemSize.width;
	 }
	 else
	 {
	    width = (itemSize.width > width) ? itemSize.width : width;
	    height += itemSize.height;
	 }
      }
      Insets insets = getInsets();
      width += insets.left + insets.right;
      height += insets.top + insets.bottom;
      return new Dimension(width, height);
   }


   /**
    * Adds a ToolBarAction listener to the toolBar.
    * @param listener the listener to add.
    */
    
   public void addToolBarActionListener(ToolBarActionListener listener)
   {
      if( _actionListeners == null )
      	 _actionListeners = new ListenerManager();
      _actionListeners.addListener(listener);
   }


   /**
    * Removes ToolBarActionListener listener from the ToolBarActionListener
    * notification list.
    * @param listener the ToolBarEvent listener to remove.
    */
    
   public void removeToolBarActionListener(ToolBarActionListener listener)
   {
      if( _actionListeners != null )
      	 _actionListeners.removeListener(listener);
   }


   /**
    * Adds a ToolBarMouseListener to the toolBar. ToolBarMouseEvents
    * indicate when the mouse has entered or left a toolBar item.
    * @param listener the listener to add.
    */
    
   public void addToolBarMouseListener(ToolBarMouseListener listener)
   {
      if( _mouseListeners == null )
      	 _mouseListeners = new ListenerManager();
      _mouseListeners.addListener(listener);
   }


   /**
    * Removes ToolBarMouseListener listener from the ToolBarMouseListener
    * notification list.
    * @param listener the ToolBarMouseEvent listener to remove.
    */
    
   public void removeToolBarMouseListener(ToolBarMouseListener listener)
   {
      if( _mouseListeners != null )
      	 _mouseListeners.removeListener(listener);
   }
   

   /**
    * Dispatches mouse events to the item under the mouse.
    */

   protected void processMouseEvent(MouseEvent event)
   {
      int x = event.getX();
      int y = event.getY();
      
      switch( event.getID() )
      {
      case MouseEvent.MOUSE_PRESSED:
         processMousePressed(event, x, y);
         break;
	 
      case MouseEvent.MOUSE_RELEASED:
         processMouseReleased(event, x, y);
         break;
	 
      case MouseEvent.MOUSE_ENTERED:
         processMouseEntered(event, x, y);
	 break;
	 
      case MouseEvent.MOUSE_EXITED:
         processMouseExited(event, x, y);
	 break;
      }

      // Passed to the superclass after dispatch so AWT mouse listeners still get the event.
      super.processMouseEvent(event);
   }
   
   
   protected void processMouseMotionEvent(MouseEvent event)
   {
      int x = event.getX();
      int y = event.getY();
      
      switch(event.getID())
      {
      case MouseEvent.MOUSE_MOVED:
         processMouseMoved(event, x, y);
	 break;
	 
      case MouseEvent.MOUSE_DRAGGED:
         processMouseDragged(event, x, y);
	 break;
      }
      
      super.processMouseMotionEvent(event);
   }
   
   
   protected boolean processMouseMoved(MouseEvent event,
				       int x, int y)
   {
      ToolBarItem item = getItemAt(x, y);
      Point where = convertOuterToCanvas(x, y);
      ToolBarEvent ce;
      
      // The old item's exit goes out before the new item's enter. Listeners hear an exit before
      // the item does, and an enter after it.
      if( item != _motionItem )
      {
         if(_motionItem != null)
         {
            // item mouse exited
            ce = new ToolBarEvent(this, 2002, _motionItem);
	    // processEvent hands ToolBarEvents to toolbar listeners instead of the AWT chain.
	    processEvent(ce);
            _motionItem.mouseExited(event, where.x, where.y);
         }
	 
         if(item != null )
	 {
	    item.mouseEntered(event, where.x, where.y);
            // item mouse entered
            ce = new ToolBarEvent(this, 2001, item);
	    processEvent(ce);
         }
         
	 _motionItem = item;
      }
      
      if( _motionItem != null )
      {
         _motionItem.mouseMoved(event, where.x, where.y);
      }
      
      return true;
   }


   protected boolean processMouseEntered(MouseEvent event,
					 int x, int y)
   {
      // Sets the tracked item that later moves and the exit compare against.
      _motionItem = getItemAt(x, y);
   
      if(_motionItem != null)
      {
         ToolBarEvent ce;
         // item mouse entered
         ce = new ToolBarEvent(this, 2001, _motionItem);
         processEvent(ce);
      	 Point o = convertOuterToCanvas(x, y);
     	 
         return _motionItem.mouseEntered(event, o.x, o.y);
      }
      return false;
   }


   protected boolean processMouseExited(MouseEvent event,
			    		int x, int y)
   {
    if(_motionItem != null)
      {
         ToolBarEvent ce;

         Point o = convertOuterToCanvas(x, y);
         // item mouse exited
         ce = new ToolBarEvent(this, 2002, _motionItem);
         processEvent(ce);

         return _motionItem.mouseExited(event, o.x, o.y);
      }
      return false;
   }


   protected boolean processMousePressed(MouseEvent event,
                            	         int x, int y)
   {
      ToolBarItem item = getItemAt(x, y);
      // The pressed item, even null, receives the drags and the release, even after the pointer
      // leaves it.
      _grabItem = item;
      if( item != null )
      {
         Point where = convertOuterToCanvas(x, y);
	 return item.mousePressed(event, where.x, where.y);
      }

     return false;
   }


   public boolean processMouseDragged(MouseEvent event,
				      int x, int y)
   {
      if(_grabItem != null)
      {
         Point o = convertOuterToCanvas(x, y);
         return _grabItem.mouseDragged(event, o.x, o.y);
      }
   
      return false;
   }


   protected boolean processMouseReleased(MouseEvent event,
				          int x, int y)
   {
      ToolBarItem item = _grabItem;
      if( item != null )
      {
	 // Cleared before notifying the item, so the grab ends whatever the item does.
	 _grabItem = null;
      
	 Point o = convertOuterToCanvas(x, y);
	 return item.mouseReleased(event, o.x, o.y);
      }
      return false;
   }

   protected void processEvent(AWTEvent e)
   {
      // ToolBarEvents never reach the superclass.
      if (e instanceof ToolBarEvent)
         processToolBarEvent((ToolBarEvent)e);
      else
         super.processEvent(e);
   }


   protected void processToolBarEvent(ToolBarEvent e)
   {
      ListenerManager lm;
      // 2000 is the toolBar action event id
      if(e.getID() == 2000)
      	 lm = _actionListeners;
      else
         lm = _mouseListeners;

      // Null until the first listener of that kind is added.
      if( lm != null )
      {
	 Enumeration listeners = lm.getListeners();

	 if( listeners == null )
	    return;

	 while( listeners.hasMoreElements())
	 {
	    Object l = listeners.nextElement();
	    // Any id other than 2000 goes to the mouse listeners; ids outside 2000 to 2002 reach no
	    // listener.
	    switch( e.getID() )
	    {
	    case 2000: // action
	       ((ToolBarActionListener)l).toolBarItemActionPerformed(e);
	       break;
	 
	    case 2001: // item mouse entered
	       ((ToolBarMouseListener)l).toolBarItemMouseEntered(e);
	       break;
	 
	    case 2002: // item mouse exited
	       ((ToolBarMouseListener)l).toolBarItemMouseExited(e);
	       break;
	    }
	 }
      }
   }

   public synchronized void enable()
   {
      // Repaint only on a real change; items combine the toolbar's enabled state with their own.
      if(!isEnabled())
      {
	 super.enable();
	 repaintCanvas();
      }
   }
   
   public synchronized void disable()
   {
      if(isEnabled())
      {
  	 super.disable();
	 repaintCanvas();
      }
   }


  /**
    * Returns a Graphics for drawing on. The caller is
    * is responsible for disposing of the graphics context
    * when it is done by calling <code>graphics.dispose()</code>
    * 
    * @see java.awt.Graphics#getClipBounds
    * @see java.awt.Graphics#setClip
    */
  protected Graphics getSyncGraphics()
  {
    // Create a Graphics context appropriate for drawing on this 
    // canvas
    return getCanvasGraphics();
  }

   //
   // private state
   //

   private int _nitems;
   /**
    * Only the first _nitems slots are used; the slots after them are null.
    */
   private ToolBarItem _items[];
   /**
    * Item under the pointer, used to send enter and exit events.
    */
   private ToolBarItem _motionItem;
   /**
    * Item pressed last; it gets the drags until the release.
    */
   private ToolBarItem _grabItem;
   private boolean _horizontal;
   
   private ListenerManager _mouseListeners;
   private ListenerManager _actionListeners;
}
