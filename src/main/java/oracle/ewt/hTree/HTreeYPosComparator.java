package oracle.ewt.hTree;

import oracle.ewt.util.Comparator;

// Orders HTreeItems top to bottom by their laid out y position.

class HTreeYPosComparator implements Comparator
{
  public int compare(Object a, Object b)
  {
    int ya = ((HTreeItem)a).getLocation().y;
    int yb = ((HTreeItem)b).getLocation().y;
    return (ya < yb) ? -1 : ((ya > yb) ? 1 : 0);
  }
}
