package oracle.ewt.toolBar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

/**
 * This abstract class has the common geometry state that is needed by ToolBarItem.
 **/

public abstract class ToolBarBaseItem extends ToolBarItem
{
   /**
    * Called by ToolBar when the item is added or removed; it does not change the toolbar's item
    * list.
    */
   protected void setParent(ToolBar toolBar)
   {
      _parent = toolBar;
   }
	
   public ToolBar getParent()
   {
      return _parent;
   }
   
   /**
    * Sets the x,y location of the Item.
    */
   
   public void setLocation(int x, int y)
   {
      _x = x;
      _y = y;
   }  
   
   /**
    * Returns the x,y location of the Item.
    */
   
   public Point getLocation()
   {
      // A new Point each time, so callers may change it.
      return new Point(_x, _y);
   }
   
   /**
    * Returns the current size of the Item.
    */
   
   public Dimension getSize()
   {
      return new Dimension(_width, _height);
   }

   /**
    * This is the preferred size of the ToolBarItem. This defaults to
    * the minimum size.
    */
   public Dimension getPreferredSize()
   {
      // Both size defaults lead back to getSize(), so layoutCanvas never resizes an item that
      // overrides neither.
      return getMinimumSize();
   }

   /**
    * This is the minimum size of the ToolBarItem. This defaults to
    * the current size.
    */
   public Dimension getMinimumSize()
   {
      return getSize();
   }
   
   /**
    * Sets the current size of the Item. The ToolBar may
    * be invalidated and relayed out as a result of this
    * operation.
    *
    * @see oracle.ewt.toolBar.ToolBar#invalidateCanvas
    */
   
   public final void setSize(int width, int height)
   {
      // Storing and invalidating only on a real change keeps layoutCanvas from invalidating the
      // toolbar again on every pass.
      if( (_width != width) || (_height != height))
      {
	 storeSize(width,height);
	 invalidateParent();
      }
   }

   /**
    * Stores the size without invalidating; subclasses can override it to change what is stored.
    */
   public void storeSize(int width, int height)
   {
     _width = width;
     _height = height;
   }

   public boolean inside(int x, int y)
   {
      if(!isVisible())
      	 return false;
      
      synchronized(this)
      {
	 Point o = getLocation();
	 Dimension size = getSize();
	 // Right and bottom edges are exclusive; e.g. at x 10 with width 20, x from 10 to 29 is
	 // inside.
	 return  ((x >= o.x) && (x < o.x+size.width) &&
	          (y >= o.y) && (y < o.y+size.height));
      }
   }
   
   
   public boolean isVisible()
   {
      return _visible;
   }
   
   public synchronized void setVisible(boolean v)
   {
      if(_visible != v)
      {
      	 _visible = v;
	 invalidateParent();
      }
   }
   
   public boolean isEnabled()
   {
      ToolBar parent = getParent();
      boolean e = isItemEnabled();
       
      // Without a parent, only the item's own flag counts.
      if( parent == null )
        return e;
      else
        return (e && parent.isEnabled());
   }
   

   public synchronized void setEnabled(boolean e)
   {
     if(isItemEnabled() != e)
     {
       storeEnabled(e);
       
       // only paint if my parent is enabled else I'll
       // pick the appropriate state when my parent is enabled.
       ToolBar parent = getParent();
       if( (parent != null) && parent.isEnabled() )
         paintItem();
     } 
   }
    

   public void paint(Graphics g)
   {
   }
   
   public Component getComponent()
   {
      return null;
   }

    
   //
   // protected
   //


   protected void repaintItem()
   {
      ToolBar parent = getParent();
      // Nothing is repainted unless the toolbar is showing and the item is visible.
      if( (parent != null) && parent.isShowing() && isVisible())
         parent.repaintCanvas(_x, _y, _width, _height);
   }
    
   protected void paintItem()
    {
      ToolBar parent = getParent();
      if( (parent != null) && parent.isShowing() && isVisible())
      {
         Graphics g = parent.getSyncGraphics();
         try {
            paint(g);
         }
         finally {
            // The caller must dispose the graphics from getSyncGraphics, even if paint throws.
            g.dispose();
         }
      }
   }


   protected void invalidateParent()
   {
      ToolBar parent = getParent();
      if( parent != null )
      {
         parent.invalidateCanvas();
         if( parent.getParent() != null )
            parent.getParent().validate();
      }
   }
   
   
   protected void storeEnabled (boolean e)
   {
     _enabled = e;
   }
   
   protected boolean isItemEnabled ()
   {
     return _enabled;
   }


   private ToolBar	_parent;
   
   // internal state
   private int		_x;
   private int		_y;
   private int		_width;
   private int		_height;
   /**
    * Items start visible and enabled.
    */
   private boolean 	_visible = true;
   private boolean 	_enabled = true;
}
