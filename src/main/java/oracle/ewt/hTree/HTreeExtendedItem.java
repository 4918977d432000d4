/*
 * Extends a tree item with two optional images: a state image drawn at the item's left edge, and a
 * toggle image that replaces the normal icon while the item is toggled. The toggle style sets the
 * trigger: with TOGGLE_ONEXPANSIONCHANGE the item is toggled while expanded, and with any other
 * value while selected. paint draws the state image and then moves the graphics origin right by
 * its width, so the base painting lands after it; edit bounds, preferred size and repaintIcon are
 * shifted by the same width. Setters remeasure first and repaint only the changed column when the
 * size stayed the same.
 */
package oracle.ewt.hTree;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

// This class represents an extended hierarchical tree item and provides
// extra functionality not found on the HTreeItem class.

public class HTreeExtendedItem extends HTreeItem
{
  /**
   * isToggled tests only for TOGGLE_ONEXPANSIONCHANGE, so any other style value acts like
   * TOGGLE_ONSELECTIONCHANGE.
   */
  public static final int TOGGLE_ONSELECTIONCHANGE = 0;
  public static final int TOGGLE_ONEXPANSIONCHANGE = 1;

  /**
   * Style 0 with no toggle image means getIcon never swaps icons.
   */
  public HTreeExtendedItem(String text, Image icon)
  {
    this(text, icon, null, 0);
  }

  public HTreeExtendedItem(String text, Image icon, Image toggleIcon,
                           int iconToggleStyle)
  {
    super(text, icon);

    _toggleicon = toggleIcon;
    _icontogglestyle = iconToggleStyle;
  }

  public int getIconToggleStyle()
  {
    return _icontogglestyle;
  }

  public Image getStateIcon()
  {
    return _stateicon;
  }

  public Image getToggleIcon()
  {
    return _toggleicon;
  }

  public boolean isToggled()
  {
    if(getIconToggleStyle() == TOGGLE_ONEXPANSIONCHANGE)
    {
      if(isExpanded())
        return true;
      return false;
    }
    else
    {
      if(isSelected())
        return true;
      return false;
    }
  }

  public void setIconToggleStyle(int iconToggleStyle)
  {
    _icontogglestyle = iconToggleStyle;
  }

  public void setStateIcon(Image stateIcon)
  {
    _stateicon = stateIcon;
    // remeasure returns true only when the measured size differs from the stored one; otherwise
    // just the state image column is repainted.
    if(!remeasure())
      repaintStateIcon();
  }

  public void setToggleIcon(Image toggleIcon)
  {
    _toggleicon = toggleIcon;
    // Only a toggled item shows the toggle image, so an untoggled item needs no repaint.
    if(isToggled())
      repaintIcon();
  }

  public Rectangle getEditBounds()
  {
    // The base edit area is moved right by the state image width because paint draws the base
    // content that far right: base x 16 and width 100 with a 12-pixel state image give x 28 and
    // width 88.
    Rectangle bounds = super.getEditBounds();
    if(_stateicon != null)
    {
      int stateIconWidth = _stateicon.getWidth(this);
      bounds.x += stateIconWidth;
      bounds.width -= stateIconWidth;
    }
    return bounds;
  }

  public Image getIcon()
  {
    if((_toggleicon != null) && (isToggled()))
      return _toggleicon;
    return super.getIcon();
  }

  public Rectangle getSelectedBounds()
  {
    // With a toggle image that follows selection, the full item rectangle at its location is
    // returned instead of the base area.
    if((_toggleicon != null) &&
       (_icontogglestyle == TOGGLE_ONSELECTIONCHANGE))
      return new Rectangle(getLocation(), getSize());
    return super.getSelectedBounds();
  }

  public void paint(Graphics g)
  {
    int stateIconWidth = 0;
    if(_stateicon != null)
    {
      Dimension size = getSize();
      Point pt = getLocation();
      int height = _stateicon.getHeight(this);
      stateIconWidth = _stateicon.getWidth(this);
      // Centres the state image vertically: an item 20 high and an image 12 high put it at pt.y +
      // 4.
      g.drawImage(_stateicon, pt.x, pt.y + ((size.height - height) / 2),
                  this);
      // super.paint draws at the item's own position, so this translate puts its output right of
      // the state image; it is undone afterwards so the caller's Graphics keeps its origin.
      g.translate(stateIconWidth, 0);
    }
    super.paint(g);
    if(stateIconWidth != 0)
      g.translate(-stateIconWidth, 0);
  }

  public void setExpanded(boolean expanded, boolean fireEvent,
                          boolean async)
  {
    super.setExpanded(expanded, fireEvent, async);
    // Only the expansion style makes the icon depend on the expanded state.
    if((_toggleicon != null) &&
       (_icontogglestyle == TOGGLE_ONEXPANSIONCHANGE))
      repaintIcon();
  }

  protected Dimension getPreferredSize()
  {
    Dimension size = super.getPreferredSize();
    // size is null when the item has no tree or no font metrics, and is then passed on unchanged.
    if((size != null) && (_stateicon != null))
      size.width += _stateicon.getWidth(this);
    return size;
  }

  protected void repaintIcon()
  {
    Image icon = getIcon();
    if(icon == null)
      repaint();
    else
    {
      int stateIconWidth = 0;
      if(_stateicon != null)
        stateIconWidth = _stateicon.getWidth(this);
      Dimension size = getSize();
      // The icon column starts after the state image, matching the translate in paint.
      repaint(stateIconWidth, 0, icon.getWidth(this), size.height);
    }
  }

  protected void repaintStateIcon()
  {
    if(_stateicon == null)
      repaint();
    else
      // The icon is centred vertically, so its whole column of the item is repainted.
      repaint(0, 0, _stateicon.getWidth(this), getSize().height);
  }

  private Image _stateicon;
  private Image _toggleicon;
  private int _icontogglestyle;
}
