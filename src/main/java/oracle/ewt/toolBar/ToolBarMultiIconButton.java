package oracle.ewt.toolBar;

import java.awt.Image;

/**
 * A ToolBarMultiIconButton is a stateless button on a toolbar
 * but that looks different each time it is pushed.
 *
 * @see oracle.ewt.toolBar.ToolBarButton
 */
public
class ToolBarMultiIconButton 
extends      ToolBarButton
{

  /**
   * Create a ToolBarMultiIconButton with specified icons
   * @param icons Array of images to use for button icons
   */
  public ToolBarMultiIconButton(Image[] icons)
  {
    this(-1, icons);
  }
  
  /**
   * Create a ToolBarMultiIconButton with specified icons
   * @param id application specified toolbar item identifier
   * @param icons Array of images to use for button icons
   */
  public ToolBarMultiIconButton(int id, Image[] icons)
  {
    setID(id);
    setIcons(icons);
  }

  // -- attributes -- ToolBarMultiIconButton --

  /**
   * Set the current icon
   * @param theIndex index of image to display
   */
  public void setIconIndex(int theIndex)
  {
    // Setting the same index does nothing. The index is not range checked, so an out-of-range
    // value throws ArrayIndexOutOfBoundsException.
    if (theIndex != _currentIcon)
    {
      _currentIcon = theIndex;
      setIcon(_iconList[_currentIcon]);
    }
  }

  /**
   * Get the current icon
   * @return index of the current icon
   */
  public int getIconIndex()
  {
    return _currentIcon;
  }

  // -- event handlers -- ToolBarMultiIconButton --

  public void activate()
  {
    // The icons cycle: with 3 icons the index goes 0, 1, 2, 0.
    _currentIcon++;

    if (_currentIcon >= _iconList.length)
      _currentIcon = 0;

    // No redraw here; mouseReleased repaints after activate when the button was armed.
    setIconNoRedraw(_iconList[_currentIcon]);

    super.activate();
  }
  
  /**
   * Set the toolbar item image(s)
   * @param icons array of images to use for button icons.
   */
  public void setIcons(Image[] icons)
  {
    _iconList = icons;

    _currentIcon = 0;

    // The array must be non-null and hold at least one image. The reference is kept as given.
    setIcon(icons[ _currentIcon ]);
  }

  /**
   * get the icons
   */
  public Image[] getIcons()
  {
    return _iconList;
  }

  // -- fields -- ToolBarMultiIconButton == INTERNAL ==
  
  private Image[] _iconList;
  private int _currentIcon;
}
