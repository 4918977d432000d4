package oracle.ewt.tabBar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;

import oracle.ewt.EwtCanvas;

/**
  * A class representing a tab in a TabBar.  TabBarItems are normally not 
  * instantiated directly--use TabBar's 
  * {@link oracle.ewt.tabBar.TabBar#addItem}.  You can retrieve the tabs
  * from a TabBar using {@link oracle.ewt.tabBar.TabBar#getItem}).
  * You can change properties of existing tabs using the methods of the
  * tab like {@link #setEnabled(boolean)}.
  *
  * @see oracle.ewt.tabBar.TabBar
**/

public class TabBarItem implements ImageObserver 
{
// ---    Create a TabBarItem
/**
* Create a TabBarItem with the specified label.
**/
  public TabBarItem(String label)
  {
    // The label may be null; a new item has no parent, is enabled and visible, and stays
    // unselected until setSelected(true) succeeds.
    _label = label;
  }

// ---    BOUNDS
/**
* Set the size of the tab, in canvas coordinates.  Called by the TabBar
* while it lays out its tabs.
**/
void setSize(int width, int height)
{
    _width = width;
    _height = height;
}
/**
* Set the location of the tab, in canvas coordinates.  Called by the TabBar
* while it lays out its tabs.
**/
void setLocation(int x, int y)
{
    _x = x;
    _y = y;
}
public Rectangle getBounds()
{
    return new Rectangle(_x, _y, _width, _height);
}
/**
* An alternative to getBounds, this returns the bounds of the tab taking insets
* into account.  That is, the x,y of the returned Rectangle are relative to
* the top left corner of the TabBar, not the as in getBounds, the inner
* edges of the TabBar insets.
*/
public Rectangle getOuterBounds()
{
  // Requires a parent TabBar. The offset maps canvas 0,0 to outer coordinates and is added to the
  // canvas-relative bounds.
  Point offset = getParent().convertCanvasToOuter(0, 0);
  return new Rectangle(_x + offset.x, _y + offset.y, _width, _height);
}

  /**
   * Check whether the given point is within the tab.  This is the same
   * as getBounds.contains(x, y).
   **/

  public boolean contains(int x, int y)
{ 
  // Half-open ranges, so the right and bottom edges lie outside the tab.
  if ((x >= _x) && (x < _x + _width) && (y >= _y)  
                 && (y < _y+_height))
    return true;
  else  
    return false;
}
// ---    GEOMETRY
  /**
   * Enable/disable the item.  A disabled tab is displayed differently
   * and cannot be selected.
   **/

public synchronized void setEnabled(boolean e)
{
  // _disabled equal to e means the enabled state actually changes
  if(e == _disabled)
  {
    // The effective state also depends on the parent TabBar. When disabling, it is tested before
    // the flag is set; when enabling, after. A tab inside a disabled bar therefore never repaints.
    boolean change = false;
    if (!e && isEnabled())
      change = true;
    _disabled = !e;
    if (e && isEnabled())
      change = true;
    // A selected tab that becomes disabled asks its parent to move the selection. Without a parent
    // it stays selected.
    if ( !e && isSelected() )
    {
      TabBar tb = getParent();
      if ( tb != null )
        tb._moveSelection( true );
    }
    if ( change ) repaint();
  }
}
  /**
   * Show or hide the tab.  
   * @param v true to make the tab visible, false to make it invisible
   **/
public synchronized void setVisible(boolean v)
{
  if(v != isVisible() )
  {
    TabBar parentTabBar = getParent();
    // The selection is handed on while this tab still counts as visible. Without a parent nothing
    // moves.
    if(v == false && isSelected() && parentTabBar != null)
    {
      // change selection since we are hiding the selected tab.
	  parentTabBar._moveSelection(true);
    }
    _hidden = !v;
    // Visibility changes the layout, so the whole canvas is invalidated rather than just this tab
    // repainted.
    if(parentTabBar != null)
      parentTabBar.invalidateCanvas();
  }
}   
  
// ---    VISIBILITY
  public boolean isVisible()
  {
    if (_hidden)
      return false;
    else  
      return true;
  }

  /**
   * Return the enabled state of the item.
   * An item is enabled if it is enabled and its parent TabBar is enabled.
   * Separate from whether it has been marked enabled via setEnabled.
   * @see #setEnabled(boolean)
   **/

  public boolean isEnabled()
  {
    // With no parent, only the item's own flag counts.
    boolean enabled = isItemEnabled();
    if ( enabled )
    {
      Component parent = getParent();
      if( parent != null )
        enabled = parent.isEnabled();
    }
    return enabled;
  }

  /**
   * Return the size of the item. 
   **/

public Dimension getSize()
  {
    return new Dimension(_width, _height);
  }

// ---    TABBAR
  /** 
   * Return the index of the item in its TabBar, using TabBar's
   *  getItem(index) method.
   **/

public int indexOf()
  {
    // Returns -1 when the item is not in a TabBar.
    if(getParent() == null)
      return -1;
    else
      return getParent().getIndexOf(this);
  }

// ---    LABEL and ICON
  /** 
   * Return the string used as the item's label.
   **/

public String getLabel()
  {
    return _label;
  }

  /**
   * Return the image set on the tab.
   **/

public Image getIcon()
{
    return _image;
}

TabBar getParent()
  {
    return _parent;
  }

public void setIcon (Image newIcon)
  {
    if (newIcon != _image )
    {
      // A null icon resets the image size to 0,0, which also invalidates the layout.
      if( newIcon == null )
      {
        _image = null;
        setImageSize(0, 0);
      }
      else
      {
        _image = newIcon;
        synchronized ( this )
        {
          // getWidth/getHeight return -1 while the image is still loading. The real sizes arrive
          // later through imageUpdate, which shares this lock.
          setImageSize(newIcon.getWidth ( this ), newIcon.getHeight ( this ));
        }
      }
    }
  }

/**
* Change the text label displayed by the item.
**/

public void setLabel(String label)
{
  _label = label;
  
  EwtCanvas p = getParent();
  if(p != null)
  {
	  p.invalidateCanvas();
  }
}

public synchronized boolean imageUpdate(Image img, int infoFlags, int x,
                                        int y, int width, int height) 
{
  // Only the dimensions flagged in infoFlags are replaced; the other keeps its stored value.
  if (( infoFlags & (WIDTH|HEIGHT )) != 0 )
  {
    int wd = _imageWd;
    int ht = _imageHt;
    if ( ( infoFlags & WIDTH) != 0 ) 
      wd = width;
    if ( ( infoFlags & HEIGHT) != 0 ) 
      ht = height;
    setImageSize ( wd, ht );
  }
    
  if ( ( infoFlags & ALLBITS ) != 0 )
  {
    // The image is completely loaded; repaint the item and stop updates.
    repaint();
    // Returning false tells the image producer to send no further updates. True keeps them coming.
    return false;
  }
  return true;
}
  /**
   * Return true if the item is selected.
   **/

// ---    SELECTION
public boolean isSelected()
  {
    return _selected;
  }

/**
* Select or unselect the item.
* Sends a TabBarValidateEvent to the parent TabBar to see if the selection is
* allowed, then marks the item as selected and sends a TabBarEvent.
**/

public void setSelected( boolean s )
{
  if(s != isSelected())
  {
    // Deselecting sends no validation event and no TabBarEvent.
    if ( !s )
    {
      _selected = false;
      repaint();
    }
    else
    {
      TabBar tb = getParent();
      // With no parent TabBar, a request to select does nothing.
      if(tb != null)
	  {
        TabBarValidateEvent tvte = new TabBarValidateEvent(tb, 
				       2000, 
				       this);
        tb.processEvent(tvte);
        // A listener can cancel the validate event (id 2000) to veto the selection.
        if(!tvte.isCancelled())
        {
          makeSelected();
          repaint();
        }
      }
    }
  }
}
// ---    REPAINT
  /**
   * Repaint just this item in the TabBar.
   **/

public void repaint()
{
  EwtCanvas canvas = getParent();
  if ( canvas == null ) return;

  // Widens the repaint area by the selected-tab growth on each side, plus one pixel. With x 10,
  // width 50 and growth 2, the area is x 8, width 55.
  int growth = getParent().getAllowedHorizGrowth();
  canvas.repaintCanvas(_x-growth, _y, _width+2*growth+1, _height );
}
// ---    PROTECTED
  /**
   * Typically you do not call this directly.  This is called implicitly by
   * setSelected.
   **/

protected void makeSelected()
{
  _selected = true;
  TabBar tb = getParent();
  if(tb != null)
  {
    tb.processEvent(new TabBarEvent(tb, 2001, 
		       this));
  }
}
  /**
   * Called when the user clicks on the item.
   * Used internally.
   **/
protected void mousePressed(MouseEvent me, int x, int y)
{
  // Checks only the item's own flag, not the parent's. Clicking a tab that is already selected
  // does nothing.
  if ( isItemEnabled() && contains(x, y) ) 
  {
    if( !isSelected() )
    {
      setSelected(true); // change selection
    }
  }
}
protected synchronized void setImageSize(int width, int height)
{
  // An unchanged size skips invalidating the canvas.
  if(width == _imageWd && height == _imageHt)
    return;
  
  _imageWd = width;
  _imageHt = height;
  EwtCanvas canvas = getParent();
  
  if(canvas != null)
  {
    canvas.invalidateCanvas();
  }
}

protected boolean isItemEnabled()
  {
    if (_disabled)
      return false;
    else
      return true;
  }

// ---    PRIVATE
void setParent(TabBar parent)
  {
    _parent = parent;
  }

// ---    PRIVATE INSTANCE MEMBERS
private String 		_label;
private Image 		_image;
private TabBar   	_parent;
/**
 * Relative to the inner edge of the TabBar insets, as getBounds returns them.
 */
private int      	_x, _y, _width, _height;  
private boolean  	_disabled, _selected, _hidden;
private int      	_imageWd, _imageHt;
}
