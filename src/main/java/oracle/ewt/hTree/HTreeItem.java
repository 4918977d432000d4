/*
 * A node of a hierarchical tree that keeps its own links to parent, siblings and first and last
 * child, plus its position, measured size, and expanded and selected state. The owning HTree links
 * items in with _insertChild and _deleteChild and reorders them with _sort, and the item reports
 * changes back through the tree's _item callbacks and event dispatch. Size is measured lazily:
 * getSize remeasures while the item is invalid, and remeasure either marks a hidden item invalid
 * or resizes a visible one. Editing uses one TextField and one edited item shared by all items, so
 * starting an edit on one item cancels any edit in progress on another.
 */
package oracle.ewt.hTree;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;

import oracle.ewt.util.Comparator;
import oracle.ewt.util.Sort;

public class HTreeItem implements ImageObserver
{
  /**
   * New items start invalid, so the first getSize call measures them.
   */
  public HTreeItem(String str, Image image)
  {
    _label = str;
    _icon = image;
    _valid = false;
  }

  public void activate()
  {
    // Requires the item to be in a tree, since _tree is used here without a null check.
    _tree.dispatchEvent(this, 2004);
  }

  public void addNotify()
  {
  }

  public void cancelEdit()
  {
    if(_tree != null)
    {
      if(_editing())
      {
        Component editor = getEditor();
        // The edit state is cleared before the tree is told, so any call into cancelEdit or
        // commitEdit during _itemEditCompleted finds no edit in progress.
        _edititem = null;
        _tree._itemEditCompleted(this, editor);
        _tree.dispatchEvent(this, 2009);
      }
    }
  }

  public void commitEdit()
  {
    if(_tree != null)
    {
      if(_editing())
      {
        Component editor = getEditor();
        // The text is read from the editor before the edit state is cleared; retrieveEditData sets
        // the label, which may remeasure and repaint.
        retrieveEditData(editor);
        _edititem = null;
        _tree._itemEditCompleted(this, editor);
        _tree.dispatchEvent(this, 2008);
      }
    }
  }

  public boolean contains(int x, int y)
  {
    // Half-open bounds: an item at x 10 with width 50 contains x 10 through 59 but not 60.
    if((x >= _x) && (x < (_x + _width)) &&
       (y >= _y) && (y < (_y + _height)))
      return true;
    return false;
  }

  public final boolean contains(Point pt)
  {
    return contains(pt.x, pt.y);
  }

  public void edit()
  {
    // Goes ahead only when the tree is editable and dispatchValidateEvent returns false. The edit
    // on any other item is cancelled first because the editor and the edited item are static and
    // shared.
    if((_tree.isEditable()) &&
       (!_tree.dispatchValidateEvent(this, 2007)))
    {
      if(_edititem != null)
        _edititem.cancelEdit();
      Component editor = getEditor();
      initEditor(editor);
      _edititem = this;
      _tree._itemEdit(this, editor);
    }
  }

  public Rectangle getBounds()
  {
    return new Rectangle(_x, _y, _width, _height);
  }

  public int getChildCount()
  {
    return _nchildren;
  }

  public synchronized HTreeItem[] getChildren()
  {
    // The array is sized from _nchildren and filled by walking the sibling links, so the count and
    // the links must agree; this lock is the same one that _insertChild and _deleteChild take
    // while changing both.
    HTreeItem[] array = new HTreeItem[getChildCount()];
    int i = 0;
    for(HTreeItem item = getFirstChild(); item != null; item = item.getNext())
    {
      array[i] = item;
      i++;
    }
    return array;
  }

  public int getDepth()
  {
    // Counts ancestors: an item with no parent has depth 0.
    int i = 0;
    for(HTreeItem parent = getParent(); parent != null;
        parent = parent.getParent())
      i++;
    return i;
  }

  /**
   * Relative to the item's own origin, not its location: the text area right of the icon, e.g.
   * width 80 with a 16-pixel icon gives x 16 and width 64.
   */
  public Rectangle getEditBounds()
  {
    int x = 0;
    int y = 0;
    int width = _width;
    int height = _height;

    if(_icon != null)
    {
      int iconwidth = _icon.getWidth(this);
      x += iconwidth;
      width -= iconwidth;
    }

    return new Rectangle(x, y, width, height);
  }

  public Point getLocation()
  {
    return new Point(_x, _y);
  }

  public Rectangle getSelectedBounds()
  {
    return getEditBounds();
  }

  public HTreeItem getFirstChild()
  {
    return _firstChild;
  }

  public Image getIcon()
  {
    return _icon;
  }

  public String getLabel()
  {
    return _label;
  }

  public final HTreeItem getLastChild()
  {
    return _lastChild;
  }

  public final HTreeItem getNext()
  {
    return _next;
  }

  public final HTreeItem getParent()
  {
    return _parent;
  }

  public final HTreeItem getPrevious()
  {
    return _previous;
  }

  public Dimension getSize()
  {
    // If remeasure cannot measure because there is no tree or font, the stored size is returned as
    // it is.
    if(!_isValid())
      remeasure();
    return new Dimension(_width, _height);
  }

  public final HTree getTree()
  {
    return _tree;
  }

  public boolean hasChildren()
  {
    if(getChildCount() > 0)
      return true;
    return false;
  }

  public boolean isExpandable()
  {
    return hasChildren();
  }

  public boolean isExpanded()
  {
    return _expanded;
  }

  public boolean isSelected()
  {
    return _selected;
  }

  /**
   * True when every ancestor is expanded; the item's own expanded state does not count, and an
   * item without a parent is always visible.
   */
  public boolean isVisible()
  {
    for(HTreeItem parent = getParent(); parent != null;
        parent = parent.getParent())
      if(parent.isExpanded() == false)
        return false;
    return true;
  }

  public boolean keyPressed(KeyEvent event)
  {
    // Returns true when the key was handled: Escape cancels this item's edit, Left collapses and
    // Right expands an expandable item, with events fired and the tree update asynchronous.
    boolean flag = false;
    switch(event.getKeyCode())
    {
      case KeyEvent.VK_ESCAPE:
      {
        if(_editing())
        {
          cancelEdit();
          flag = true;
        }
        break;
      }
      case KeyEvent.VK_LEFT:
      {
        if((isExpandable()) && (isExpanded()))
        {
          setExpanded(false, true, true);
          flag = true;
        }
        break;
      }
      case KeyEvent.VK_RIGHT:
      {
        if((isExpandable()) && (!isExpanded()))
        {
          setExpanded(true, true, true);
          flag = true;
        }
        break;
      }
    }
    return flag;
  }

  public boolean mousePressed(MouseEvent event, int x, int y)
  {
    boolean flag = false;
    int clickCount = event.getClickCount();
    // A single click on an already selected item inside its edit area starts editing. Any even
    // click count (2, 4, ...) activates and toggles expansion, and odd counts above 1 do nothing.
    if(clickCount == 1)
    {
      if((isSelected()) && (_editTest(x, y)))
      {
        edit();
        flag = true;
      }
    }
    else if(clickCount % 2 == 0)
    {
      activate();
      flag = true;
      if(isExpandable())
      {
        if(isExpanded())
          setExpanded(false, true, true);
        else
          setExpanded(true, true, true);
      }
    }
    return flag;
  }

  public void paint(Graphics g)
  {
    FontMetrics fm = g.getFontMetrics(g.getFont());
    Image icon = getIcon();
    int fmheight = fm.getHeight();
    int baseline;
    int iconheight = 0;
    int iconwidth = 0;
    baseline = 0;

    // Icon and text are centred against each other: a 10-pixel icon beside a 14-pixel font height
    // is drawn 2 below _y, while a 20-pixel icon moves the text baseline down by 3.
    if(icon != null)
    {
      iconheight = icon.getHeight(this);
      iconwidth = icon.getWidth(this);

      int icony;
      if(iconheight > fmheight)
        icony = _y;
      else
      {
        icony = _y + (fmheight - iconheight)/2;
      }

      g.drawImage(icon, _x, icony, this);
    }

    int textx = _x + iconwidth;
    baseline = _y + fm.getAscent() + fm.getLeading();

    if(iconheight > fmheight)
      baseline += (iconheight - fmheight)/2;

    // Selection is shown by filling the label area in the current colour and drawing the text in
    // the tree background colour, then restoring the tree foreground.
    if(isSelected())
    {
      g.fillRect(textx, (baseline - fmheight) + fm.getDescent(),
                 fm.stringWidth(_label), fmheight);
      g.setColor(_tree.getBackground());
    }
    g.drawString(_label, _x + iconwidth, baseline);
    if(isSelected())
      g.setColor(_tree.getForeground());
  }

  /**
   * A removed item is deselected without firing events.
   */
  public void removeNotify()
  {
    if(isSelected())
      setSelected(false, false);
  }

  public final void setExpanded(boolean expanded)
  {
    setExpanded(expanded, false, false);
  }

  public void setExpanded(boolean expanded, boolean fireEvent, boolean async)
  {
    // Returns early when nothing changes, so no events fire. With fireEvent the change happens
    // only when the validate dispatch returns false, and the post event is sent after the tree has
    // taken the new state.
    if(expanded == isExpanded())
      return;

    int valID;
    int postID;

    if(expanded == true)
    {
      valID = 2000;
      postID = 2001;
    }
    else
    {
      valID = 2002;
      postID = 2003;
    }

    if(_tree == null)
    {
      // Not in a tree yet: just record the state.
      _expanded = expanded;
    }
    else
    {
      if((fireEvent == false) ||
         (_tree.dispatchValidateEvent(this, valID) == false))
      {
        _expanded = expanded;
        _tree._itemExpansionChanged(this, _expanded, async);
        if(fireEvent)
        {
          _tree.dispatchEvent(this, postID);
        }
      }
    }
  }

  public void setIcon(Image icon)
  {
    _icon = icon;
    // A true result from remeasure means the size changed; otherwise only the icon column needs
    // repainting.
    if(!remeasure())
      repaintIcon();
  }

  public void setLabel(String text)
  {
    _label = text;
    if(!remeasure())
      repaint();
  }

  public void setLocation(int x, int y)
  {
    _x = x;
    _y = y;
  }

  public final void setSelected(boolean s)
  {
    setSelected(s, false);
  }

  /**
   * Requires the item to be in a tree, since _tree is used without a null check; the pattern of
   * events matches setExpanded.
   */
  public void setSelected(boolean s, boolean fireEvent)
  {
    if(s == isSelected())
      return;

    if((fireEvent == false) ||
       (_tree.dispatchValidateEvent(this, 2005) == false))
    {
      _selected = s;
      _tree._itemSelectionChanged(this, _selected);
      if(fireEvent)
      {
        _tree.dispatchEvent(this, 2006);
      }
    }
  }

  public void visibilityChangedNotify(boolean visible)
  {
    // An item hidden by a collapsing ancestor loses its selection, without events.
    if(visible == false)
      if(isSelected())
        setSelected(false, false);
  }

  public boolean imageUpdate(Image image, int infoflags,
                             int x, int y, int width, int height)
  {
    // Size info triggers a remeasure, and frame or complete data a repaint; returning false once
    // loading is complete or aborted tells the image producer that no more updates are wanted.
    if(((infoflags & ImageObserver.WIDTH) != 0) ||
       ((infoflags & ImageObserver.HEIGHT) != 0))
      remeasure();
    if(((infoflags & ImageObserver.FRAMEBITS) != 0) ||
       ((infoflags & ImageObserver.ALLBITS) != 0))
      repaint();
    if(((infoflags & ImageObserver.ABORT) != 0) ||
       ((infoflags & ImageObserver.ALLBITS) != 0))
      return false;
    return true;
  }

  /**
   * Width is label plus icon, and height is the larger of the font height and the icon height: a
   * label 60 wide, a font 14 high and a 16 by 16 icon give 76 by 16. Returns null with no tree or
   * font metrics, which remeasure treats as not measured.
   */
  protected Dimension getPreferredSize()
  {
    HTree tree = getTree();
    if(tree == null)
      return null;

    int iconheight;
    int iconwidth;

    if(_icon == null)
    {
      iconheight = 0;
      iconwidth = 0;
    }
    else
    {
      iconwidth = _icon.getWidth(this);
      iconheight = _icon.getHeight(this);
    }

    Font f = tree.getFont();
    FontMetrics fm = null;
    if((f == null) || ((fm = tree.getFontMetrics(f)) == null))
      return null;

    int strwidth = fm.stringWidth(_label);
    int strheight = fm.getHeight();

    int dimwidth = strwidth + iconwidth;
    int dimheight;
    if(strheight > iconheight)
      dimheight = strheight;
    else
      dimheight = iconheight;

    return new Dimension(dimwidth, dimheight);
  }

  protected Component getEditor()
  {
    // Created once and shared by all items; the key listener acts on whichever item is being
    // edited when the key arrives.
    if(_editor == null)
    {
      _editor = new TextField();
      // The field has the focus while editing: Enter commits and Escape cancels.
      _editor.addKeyListener(new KeyAdapter()
      {
        public void keyPressed(KeyEvent e)
        {
          if(_edititem == null)
            return;
          if(e.getKeyCode() == KeyEvent.VK_ENTER)
            _edititem.commitEdit();
          else if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
            _edititem.cancelEdit();
        }
      });
    }
    return _editor;
  }

  protected void initEditor(Component comp)
  {
    // A subclass that returns another kind of editor from getEditor must also override this and
    // retrieveEditData, since both cast to TextField.
    TextField editor = (TextField)comp;
    editor.setText(getLabel());
    editor.selectAll();
  }

  protected boolean remeasure()
  {
    // A hidden item is only marked invalid, so it is measured when getSize next asks. A visible
    // one is measured now under this item's lock, and true is returned only if its size changed.
    if(!isVisible())
    {
      _invalidate();
      return false;
    }
    else
    {
      synchronized(this)
      {
        Dimension dimension = getPreferredSize();
        if(dimension == null)
          return false;
        else
          return _resize(dimension.width, dimension.height);
      }
    }
  }

  protected void repaint()
  {
    repaint(0, 0, _width, _height);
  }

  /**
   * x and y are relative to the item and are offset by its location; nothing is repainted outside
   * a tree or while an ancestor is collapsed.
   */
  protected void repaint(int x, int y, int w, int h)
  {
    if(_tree == null)
      return;

    if(isVisible())
      _tree._itemRepaint(this, _x + x, _y + y, w, h);
  }

  protected void repaintIcon()
  {
    if(_icon == null)
      repaint();
    else
    {
      repaint(0, 0, _icon.getWidth(this), _height);
    }
  }

  protected void retrieveEditData(Component comp)
  {
    setLabel(((TextField)comp).getText());
  }

  protected void sortChildren(HTreeItem[] array, int count,
                              Comparator comparator)
  {
    Sort.qSort(array, count, comparator);
  }

  /**
   * Inserts newItem before atItem, or appends it when atItem is null; atItem must be a child of
   * this item. With children A and B and atItem B, the result is A, newItem, B. The new item is
   * marked invalid so it is measured before its size is used.
   */
  synchronized void _insertChild(HTree tree, HTreeItem atItem,
                                 HTreeItem newItem)
  {
    HTreeItem prev = null;
    HTreeItem next = null;
    HTreeItem firstchild = getFirstChild();
    HTreeItem lastchild = getLastChild();

    if(firstchild == null)
    {
      _firstChild = newItem;
      _lastChild = newItem;
      prev = null;
      next = null;
    }
    else if(atItem != null)
    {
      if(firstchild == atItem)
      {
        _firstChild = newItem;
        prev = null;
      }
      else
      {
        prev = atItem.getPrevious();
        prev._next = newItem;
      }
      next = atItem;
      next._previous = newItem;
    }
    else
    {
      prev = lastchild;
      prev._next = newItem;
      next = null;
      _lastChild = newItem;
    }

    newItem._next = next;
    newItem._previous = prev;
    newItem._tree = tree;
    newItem._parent = this;
    _nchildren++;

    newItem._invalidate();
  }

  final void _invalidate()
  {
    _valid = false;
    return;
  }

  /**
   * item must be a child of this item; first and last child are moved past it where needed, and
   * the item leaves with no links, tree or parent.
   */
  final synchronized void _deleteChild(HTreeItem item)
  {
    HTreeItem next = item.getNext();
    HTreeItem prev = item.getPrevious();

    if(getFirstChild() == item)
      _firstChild = next;
    if(getLastChild() == item)
      _lastChild = prev;

    if(prev != null)
      prev._next = next;
    if(next != null)
      next._previous = prev;

    _nchildren--;

    item._next = null;
    item._previous = null;
    item._tree = null;
    item._parent = null;

    item._invalidate();
  }

  final void _sort(Comparator comparator)
  {
    int i = getChildCount();
    if(i == 0)
      return;
    // The children are sorted as an array snapshot and then every sibling link is rebuilt from it.
    HTreeItem children[] = getChildren();
    sortChildren(children, i, comparator);
    _firstChild = children[0];
    _lastChild = children[i - 1];
    // padded with a null at each end so the first and last links come out null
    HTreeItem padded[] = new HTreeItem[i + 2];
    System.arraycopy(children, 0, padded, 1, i);
    padded[i + 1] = null;
    padded[0] = null;
    // i becomes count + 1, so j covers the children at positions 1 to count: with 3 children j
    // runs 1, 2, 3 and the third child links to the trailing null.
    i++;
    for(int j = 1; j < i; j++)
    {
      padded[j]._next = padded[j + 1];
      padded[j]._previous = padded[j - 1];
    }
  }

  final void _setParent(HTreeItem newParent)
  {
    _parent = newParent;
  }

  final void _setTree(HTree newTree)
  {
    _tree = newTree;
  }

  private boolean _editing()
  {
    if(_edititem == this)
      return true;
    return false;
  }

  private boolean _editTest(int x, int y)
  {
    // x and y share the coordinates of the item location, so the item-relative edit bounds are
    // shifted by _x and _y before the half-open test.
    if(_tree.isEditable())
    {
      Rectangle rect = getEditBounds();
      rect.x += _x;
      rect.y += _y;

      if(x >= rect.x && (x < (rect.x + rect.width)) &&
         (y >= rect.y) && (y < (rect.y + rect.height)))
        return true;
    }
    return false;
  }

  private boolean _isValid()
  {
    return _valid;
  }

  /**
   * The tree hears of a size change only when the old size was valid, so the first measurement of
   * a new or invalidated item sends no notice; either way the item becomes valid. Returns true
   * when the size changed.
   */
  private boolean _resize(int width, int height)
  {
    boolean flag = false;
    int oldwidth = _width;
    int oldheight = _height;
    _width = width;
    _height = height;
    if((oldwidth != width) || (oldheight != height))
    {
      flag = true;
      if(_isValid())
        _tree._itemSizeChanged(this, oldwidth, oldheight, _width, _height);
    }
    _valid = true;
    return flag;
  }

  /**
   * Static, so there is one editor field and one edited item across every HTreeItem.
   */
  private static TextField _editor = null;
  private static HTreeItem _edititem = null;

  private String _label;
  private Image _icon;
  private boolean _expanded;
  private boolean _selected;
  private boolean _valid;
  private HTree _tree;
  private HTreeItem _parent;
  private HTreeItem _next;
  private HTreeItem _previous;
  private HTreeItem _firstChild;
  private HTreeItem _lastChild;
  private int _nchildren;
  private int _x;
  private int _y;
  private int _width;
  private int _height;
}
