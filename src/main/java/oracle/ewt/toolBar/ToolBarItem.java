package oracle.ewt.toolBar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * The base of every entry of a ToolBar. Locations and mouse coordinates are
 * in the toolbar's canvas coordinates.
 *
 * @see oracle.ewt.toolBar.ToolBarBaseItem
 * @see oracle.ewt.toolBar.ToolBarComponentWrapper
 **/

public abstract class ToolBarItem
{
   /**
    * Returns the application specified identifier, -1 if none.
    */
   public int getID()
   {
      return _id;
   }

   /**
    * Sets the application specified identifier.
    * @see oracle.ewt.toolBar.ToolBar#getItemById
    */
   public void setID(int id)
   {
      _id = id;
   }

   /**
    * Called by ToolBar when the item is added or removed.
    */
   protected abstract void setParent(ToolBar toolBar);

   public abstract ToolBar getParent();

   /**
    * Returns the AWT component the item places on the toolbar, or null if
    * the item paints itself.
    */
   public abstract Component getComponent();

   public abstract boolean isVisible();

   public abstract Dimension getSize();

   public abstract Dimension getPreferredSize();

   public abstract void setSize(int width, int height);

   public abstract void setLocation(int x, int y);

   /**
    * Returns true if x,y lies on the item.
    */
   public abstract boolean inside(int x, int y);

   /**
    * Paints the item; by default nothing is painted.
    */
   public void paint(Graphics g)
   {
   }

   //
   // mouse handlers, called by the ToolBar; they return true when they
   // handled the event. By default nothing is done.
   //

   public boolean mouseEntered(MouseEvent e, int x, int y)
   {
      return false;
   }

   public boolean mouseExited(MouseEvent e, int x, int y)
   {
      return false;
   }

   public boolean mouseMoved(MouseEvent e, int x, int y)
   {
      return false;
   }

   public boolean mousePressed(MouseEvent e, int x, int y)
   {
      return false;
   }

   public boolean mouseDragged(MouseEvent e, int x, int y)
   {
      return false;
   }

   public boolean mouseReleased(MouseEvent e, int x, int y)
   {
      return false;
   }

   private int _id = -1;
}
