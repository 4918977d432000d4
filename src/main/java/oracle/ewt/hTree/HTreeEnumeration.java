package oracle.ewt.hTree;

import java.util.Enumeration;
import java.util.NoSuchElementException;

// Enumerates the children of an item, in order. A null parent means the top-level items.

class HTreeEnumeration implements Enumeration
{
  HTreeEnumeration(HTree tree, HTreeItem parent)
  {
    _next = (parent == null)
            ? tree.getFirstRootChild()
            : parent.getFirstChild();
  }

  public boolean hasMoreElements()
  {
    return (_next != null);
  }

  public Object nextElement()
  {
    if (_next == null)
    {
      throw new NoSuchElementException();
    }
    HTreeItem item = _next;
    _next = item.getNext();
    return item;
  }

  private HTreeItem _next;
}
