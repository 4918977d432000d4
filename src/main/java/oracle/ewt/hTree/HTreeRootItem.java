package oracle.ewt.hTree;

// The hidden root of an HTree. It is never laid out or painted; its children are the
// top-level items, which keep a null parent, as the tree expects everywhere.

class HTreeRootItem extends HTreeItem
{
  HTreeRootItem(HTree tree)
  {
    super("", null);
    // addItem checks that the parent belongs to the tree, and the root is that parent.
    _setTree(tree);
  }

  // The top-level items are always shown.
  public boolean isExpanded()
  {
    return true;
  }

  synchronized void _insertChild(HTree tree, HTreeItem atItem,
                                 HTreeItem newItem)
  {
    super._insertChild(tree, atItem, newItem);
    // Top-level items have no parent.
    newItem._setParent(null);
  }
}
