package oracle.ewt.toolBar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * The ToolBarComponentWrapper class is a proxy that places an arbitrary
 * Component on the toolbar.
 */
public
class ToolBarComponentWrapper extends ToolBarItem
{

  // ========================================================================
  // construction
  // ========================================================================

  /**
   Creates a ToolBarComponentWrapper with the specified component.
   @param c Component to contain in toolbar
   */
  public ToolBarComponentWrapper(Component c)
  {
    this(c, -1);
  }

  /**
   Creates a ToolBarComponentWrapper with the specified Component and id.
   @param id application specified toolbar item identifier
   @param c Component to contain in toolbar
   */
  public ToolBarComponentWrapper(Component c, int id)
  {
    setID(id);

    // There is no null check, and every delegating method dereferences _component.
    _component = c;
  }

  // ========================================================================
  // attributes
  // ========================================================================

  // -- attributes -- ToolBarComponentWrapper --

  /**
   * return component this is wrapping
   * @return the Component
   */
  public Component
  getComponent()
  {
    return _component;
  }

  /**
   *  Sets the size of the component and invalidates it.
   */
  public void
  setSize(int width, int height)
  {
    _component.setSize(width, height);
    _component.invalidate();
  }

  /**
   *  Sets the size of the component and invalidates it.
   */
  public void
  setSize(Dimension d)
  {
    _component.setSize(d);
    _component.invalidate();
  }

  /**
   *  Sets the size of the component without invalidating it.
   */
  public void
  storeSize(int width, int height)
  {
    // Unlike setSize, this does not invalidate the component, so no new layout is requested.
    _component.setSize(width, height);
  }

  protected void
  setParent(ToolBar toolbar)
  {
    // the parent is the component's container, so nothing is stored here
  }

  public ToolBar
  getParent()
  {
    // The component's container is the parent. It is null until the component is added.
    // setLocation, getLocation and inside need it to be a ToolBar.
    return (ToolBar)_component.getParent();
  }

  public void
  setLocation(int x, int y)
  {
    // The item works in canvas coordinates, while the component sits in the toolbar's outer
    // coordinates. Both directions are converted.
    Point newLoc = getParent().convertCanvasToOuter(x, y);
    _component.setLocation(newLoc.x, newLoc.y);
  }

  public Point
  getLocation()
  {
    Point pt = _component.getLocation();

    return getParent().convertOuterToCanvas(pt.x, pt.y);
  }

  public Dimension
  getSize()
  {
    return _component.getSize();
  }

  public Dimension
  getPreferredSize()
  {
    return _component.getPreferredSize();
  }

  public Dimension
  getMinimumSize()
  {
    return _component.getMinimumSize();
  }

  public boolean
  inside(int x,
         int y)
  {
    Rectangle bounds = _component.getBounds();

    Point pt = getParent().convertCanvasToOuter(x, y);

    // Bounds are half-open: x=10 with width 20 hits 10 through 29.
    if ((pt.x >= bounds.x) &&
        (pt.x < (bounds.x + bounds.width)) &&
        (pt.y >= bounds.y) &&
        (pt.y < (bounds.y + bounds.height)))
      return true;
    else
      return false;
  }

  public boolean
  isVisible()
  {
    return _component.isVisible();
  }

  public void
  setVisible(boolean shown)
  {
    _component.setVisible(shown);
  }

  public boolean
  isEnabled()
  {
    return _component.isEnabled();
  }

  public void
  setEnabled(boolean flag)
  {
    _component.setEnabled(flag);
  }

  /**
   * return the help text
   * @return help text for this item
   */
  public String
  getHelpText()
  {
    return _helpText;
  }

  /**
   * set the help text
   * @param helpText tool item help text
   */
  public void
  setHelpText(String helpText)
  {
    _helpText = helpText;
  }

  // -- fields -- ToolBarComponentWrapper == INTERNAL ==

  private String _helpText;
  private Component _component;

}
