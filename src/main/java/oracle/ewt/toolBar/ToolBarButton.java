package oracle.ewt.toolBar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageObserver;
import java.util.Enumeration;

import oracle.ewt.EwtPanel;
import oracle.ewt.event.ListenerManager;
import oracle.ewt.graphics.GrayFilter;
import oracle.ewt.graphics.frame.ArmedButtonFramePainter;
import oracle.ewt.graphics.frame.ButtonFramePainter;

/**
 * Push button whose size is always its icon plus a _SHADOWWD border on every edge. It observes its
 * own icon, so an icon still loading resizes and repaints the button when its dimensions arrive.
 */
public
class ToolBarButton 
  extends ToolBarBaseItem
  implements ImageObserver
{
  // ========================================================================
  // overview
  // ========================================================================

  // == overview == ToolBarButton ==
  /** 
  A ToolBarButton is a push-button item on a toolbar.  The
  button looks normally unpressed (raised in Mac Oracle jargon)
  but has a special appearance when armed by clicking the mouse.
  <P>
  The ToolBarButton consists of a icon encircled by an
  unarmed or armed border.
  */
  // == public API == ToolBarButton ==

  // ========================================================================
  // construction
  // ========================================================================

  /**
  Creates a ToolBarButton
  */
  public ToolBarButton()
  {
    // Id -1 and no icon, so the button stays 0x0 and paints nothing until an icon is set.
    this(-1, null);
  }

  /**
  Creates a ToolBarButton with the specified
  id and icon.
  @param id application specified toolbar item identifier
  @param icon  image for the button
  */
  public ToolBarButton(int id, Image icon)
  {
    setID(id);

    setIcon(icon);
  }

  // ========================================================================
  // attributes
  // ========================================================================

  // -- attributes -- ToolBarButton --

  /**
  Is the specified toolbar item armed.
  */

  public boolean 
  isArmed() 
  {
    return _armed;
  }

  // -- attributes -- ToolBarButton --

  /**  
  Set the button icon (redraws if button already added to toolbar)
  */
  public void
  setIcon(Image icon) 
  {
    setIconNoRedraw(icon);

    ToolBar parent = getParent();
    
    // The icon and size are still stored; only the repaint is skipped while detached or while the
    // toolbar is not valid.
    if ((parent == null) || !parent.isValid())
      return;

    Point p = getLocation();
    Dimension size = getSize();

    // Converts in place: an outer 24x20 becomes 20x16, so the repaint covers only the icon area
    // inside the border.
    outerToIconSize(size, size);

    // the +2's are to skip over the button border
    parent.repaintCanvas(p.x+_SHADOWWD,
			 p.y+_SHADOWWD,
			 size.width,
			 size.height);
  }

  protected void
  setIconNoRedraw(Image icon) 
  {
    _normalIcon = icon;
    // Dropping the cached gray copy makes drawIcon rebuild it from the new icon the next time it
    // is drawn disabled.
    _disabledIcon = null;

    if (icon == null)
      setSize(0, 0);
    else {
      // CONSIDER: Images should be pre-loaded
      synchronized (this) {
	// An image that is not loaded yet reports -1 here. Passing this registers imageUpdate, which
	// corrects the size later, and iconToOuterSize turns -1 into 0 meanwhile.
	Dimension iconSize = 
	  new Dimension(icon.getWidth(this),
			icon.getHeight(this));

	// Same object on purpose: iconToOuterSize reads each field before writing it, so it can
	// convert in place.
	Dimension outerSize = iconSize;

	iconToOuterSize(iconSize, outerSize);

	setSize(outerSize.width, outerSize.height);
      }
    }
  }

  public Image 
  getIcon() 
  {
    return _normalIcon;
  }

  // ========================================================================
  // listeners
  // ========================================================================

  //== listeners == ToolBarButton == public API ==

  
  /**
  Add a listener for toolbar button actions.
  @param listener add listener to toolbar action listener list
  @see ToolBarActionListener
  @see ToolBarEvent
  */
  public void
  addToolBarActionListener(ToolBarActionListener listener) 
  {
    if (_actionListeners == null) 
      _actionListeners = new ListenerManager();

    _actionListeners.addListener(listener);
  }

  /**
  Remove a listener for toolbar button actions.
  @param listener remove listener to toolbar action listener list
  @see ToolBarActionListener
  @see ToolBarEvent
  */
  public void
  removeToolBarActionListener(ToolBarActionListener listener) 
  {
    if (_actionListeners == null)
      return;

    _actionListeners.removeListener(listener);
  }
 
  // ========================================================================
  // event handlers
  // ========================================================================

  // -- event handlers -- ToolBarButton --

  public boolean
  mousePressed(MouseEvent e, int x, int y) 
  {
    if (isEnabled()) {
      setArmed(true);
      paintItem();
    }

    return true;
  }

  public boolean
  mouseReleased(MouseEvent e,
		int x,
		int y) 
  {
    // Captured before clearing, so the button repaints only if it was drawn pressed.
    boolean preArmed = isArmed();

    setArmed(false);

    // Activation depends on where the mouse is released, not on the armed flag. Releasing outside
    // the button cancels the click.
    if (isEnabled() && inside(x, y)) {
      activate();
    }

    if (preArmed)
      paintItem();

    return true;
  }

  public boolean
  mouseDragged(MouseEvent e, 
	       int x, 
	       int y) 
  {
    if (isEnabled()) {
      boolean preArmed = isArmed();
    
      // While dragging, the pressed look follows the pointer in and out of the button. It repaints
      // only when that look changes.
      boolean armed = inside(x, y);
    
      if (preArmed != armed) {
	setArmed(armed);
	paintItem();
      }
    }

    return true;
  }


  // ========================================================================
  // painting
  // ========================================================================

  // -- painting -- ToolBarButton --

  public void
  paint(Graphics g) 
  {
    if (isArmed()) 
      drawPressed(g);
    else 
      drawReleased(g);
  }

  protected void
  drawPressed(Graphics g) 
  {
    Dimension size = getSize();
    Point loc = getLocation();

    if (size.width > 0 && size.height > 0) {
      Color save = g.getColor();

      // The interior is filled with the toolbar background so the previous icon does not show
      // through.
      g.setColor(getParent().getBackground());

      ArmedButtonFramePainter.getFramePainter().paint(g,
			loc.x,
			loc.y,
			size.width,
			size.height,
			_SHADOWWD);

      // The fill covers the area inside the border: 24x20 at (x,y) fills 20x16 at (x+2,y+2).
      g.fillRect(loc.x+_SHADOWWD, 
      loc.y+_SHADOWWD,
      size.width-2*_SHADOWWD,
      size.height-2*_SHADOWWD);

      g.setColor(save);
  
      // the icon is shifted by one pixel while pressed
      drawIcon(g,
	       (loc.x+_SHADOWWD)+1,
	       (loc.y+_SHADOWWD)+1);
    }
  }

  protected void
  drawReleased(Graphics g) 
  {
    Dimension size = getSize();

    if (size.width > 0 && size.height > 0) {
      Color save = g.getColor();

      Color background = getParent().getBackground();

      Point loc = getLocation();

      g.setColor(background);

      ButtonFramePainter.getFramePainter().paint(g,
				 loc.x,
				 loc.y,
				 size.width,
				 size.height,
				 _SHADOWWD);

      g.fillRect(loc.x+_SHADOWWD, 
                 loc.y+_SHADOWWD,
		 size.width-2*_SHADOWWD,
		 size.height-2*_SHADOWWD);

      g.setColor(save);
      
      drawIcon(g, loc.x+_SHADOWWD, loc.y+_SHADOWWD);
    }
  }

  protected void
  drawIcon(Graphics g, int x, int y) 
  {
    if (_normalIcon == null) 
      return;

    Image iconToUse;

    if (isEnabled())
      iconToUse = _normalIcon;
    else {
      if (_disabledIcon != null) 
	iconToUse = _disabledIcon;
      else {
	// Built once from the normal icon and cached until the icon changes. This needs the button to
	// be on a toolbar.
	ImageFilter filter = GrayFilter.getFilter();
	  
	FilteredImageSource fis = 
	new FilteredImageSource(_normalIcon.getSource(),
	filter);

	_disabledIcon = getParent().createImage(fis);
	iconToUse = _disabledIcon;
      }
    }

    if (iconToUse != null)
    g.drawImage(iconToUse, x, y, this);
  }

  // ========================================================================
  // internal activation method
  // ========================================================================

  // -- internal activation method -- ToolBarButton --

  protected void
  activate() 
  {
    // Listeners are called first, in enumeration order, then the toolbar gets the same event.
    ToolBarEvent evt =
      new ToolBarEvent(getParent(), 2000, this);

    if (_actionListeners != null) {
      Enumeration listeners = _actionListeners.getListeners();

      if (listeners != null) {
	for (; listeners.hasMoreElements(); )
	  ((ToolBarActionListener)listeners.nextElement()).toolBarItemActionPerformed(evt);

      }
    }

    getParent().processEvent(evt);
  }


  // ========================================================================
  // internal sizing helpers
  // ========================================================================

  // -- internal sizing helpers -- ToolBarButton -- INTERNAL --

  protected void
  iconToOuterSize(Dimension iconSize,
		  Dimension outerSize) 
  {
    // assumes border is 2 pixels wide on each edge
    if (iconSize.width != -1) 
      outerSize.width = iconSize.width + 2*_SHADOWWD;
    else
      outerSize.width = 0;

    if (iconSize.height != -1)
      outerSize.height = iconSize.height + 2*_SHADOWWD;
    else
      outerSize.height = 0;
  }
  
  /**
   * Inverse of iconToOuterSize: 20 becomes 16 and -1 becomes 0. The same Dimension may be passed
   * for both arguments.
   */
  protected void
  outerToIconSize(Dimension outerSize,
		  Dimension iconSize) 
  {
    // assumes border is 2 pixels wide on each edge
    if (outerSize.width != -1)
      iconSize.width = outerSize.width - 2*_SHADOWWD;
    else
      iconSize.width = 0;

    if (outerSize.height != -1)
      iconSize.height = outerSize.height - 2*_SHADOWWD;
    else
      iconSize.height = 0;
  }

  // ========================================================================
  // understanding ImageObserver
  // ========================================================================

  // -- understanding ImageObserver -- ToolBarButton -- INTERNAL --

  public synchronized boolean
  imageUpdate(Image img, 
	               int infoflags,
		             int x, 
	               int y, 
	               int w, 
		             int h) 
  {
    // Called during image loading. Returning false, once ALLBITS or ABORT arrives, asks for no
    // further updates.
    Dimension outerSize = getSize();
    EwtPanel parent = getParent();

    // CONSIDER:  calc and store iconSize
    if ((infoflags & (WIDTH | HEIGHT)) != 0) {
      // Only the dimensions the image has just reported replace the current icon size; the other
      // one is kept.
      Dimension iconSize = outerSize;

      outerToIconSize(outerSize, iconSize);

      if ((infoflags & WIDTH) != 0)
        iconSize.width = w;

      if ((infoflags & HEIGHT) != 0)
        iconSize.height = h;

      iconToOuterSize(iconSize, outerSize);
      setSize(outerSize.width, outerSize.height);
    }

    // Repaints only once a frame or the whole image is ready and the button is on a toolbar.
    if (parent != null &&
        ((infoflags & (FRAMEBITS | ALLBITS)) != 0)) {
      
      Point p = getLocation();

      // If the size was just updated above, this conversion yields the new icon size.
      Dimension iconSize = outerSize;

      outerToIconSize(outerSize, iconSize);

      // the +2's are to skip over the button border
      parent.repaintCanvas(p.x + _SHADOWWD,
			   p.y + _SHADOWWD,
			   iconSize.width,
			   iconSize.height);
    }

    // break out of this method for these events:
    if ((infoflags & (ALLBITS | ABORT)) != 0)
      return false;
    else
      return true;
  }

  /**
  @return help text for this item
  */

  public String
  getHelpText()
  {
    return _helpText;
  }

  /**
  Set the help text for this tool item
  @param helpText tool item help text
  */

  public void
  setHelpText(String helpText)
  {
    _helpText = helpText;
  }

  // -- internals -- ToolBarButton -- INTERNAL --

  private void
  setArmed(boolean armed) 
  {
    // Only the flag changes; callers repaint.
    _armed = armed; 
  }

  // == fields == ToolBarButton == INTERNAL ==

  private Image         _normalIcon; 
  /**
   * Gray copy of _normalIcon, built lazily in drawIcon.
   */
  private Image         _disabledIcon; 

  private boolean       _armed;

  private	String		      _helpText;

  private ListenerManager _actionListeners;

  /**
   * Border width in pixels on each edge. Outer sizes add 2*_SHADOWWD, so 16 becomes 20.
   */
  private static final int _SHADOWWD = 2;
  
}
