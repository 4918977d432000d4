package oracle.ewt.hTree;

import oracle.ewt.util.Comparator;

// Orders HTreeItems top to bottom by their laid out y position. Items with the same y, as all
// are before the first layout, are ordered as the rows would be, so only an item compares
// equal to itself: the selection manager takes equal for the same item.

class HTreeYPosComparator implements Comparator
{
  public int compare(Object a, Object b)
  {
    HTreeItem ia = (HTreeItem)a;
    HTreeItem ib = (HTreeItem)b;
    int ya = ia.getLocation().y;
    int yb = ib.getLocation().y;
    if (ya != yb)
    {
      return (ya < yb) ? -1 : 1;
    }
    return (ia == ib) ? 0 : _compareRows(ia, ib);
  }

  // Row order of two different items: a parent comes before its children, siblings in order.
  private static int _compareRows(HTreeItem a, HTreeItem b)
  {
    int da = a.getDepth();
    int db = b.getDepth();
    for ( ; da > db; da--)
    {
      a = a.getParent();
      if (a == b)
      {
        return 1;
      }
    }
    for ( ; db > da; db--)
    {
      b = b.getParent();
      if (b == a)
      {
        return -1;
      }
    }
    // Climb until the two are siblings, then see which comes first.
    while (a.getParent() != b.getParent())
    {
      a = a.getParent();
      b = b.getParent();
    }
    for (HTreeItem k = a.getNext(); k != null; k = k.getNext())
    {
      if (k == b)
      {
        return -1;
      }
    }
    return 1;
  }
}
