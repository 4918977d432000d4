package oracle.ewt.hTree;

import java.util.EventListener;

/**
 * Hears the editing of an item's label in place. hTreeItemEditing may cancel the edit.
 */
public interface HTreeEditListener extends EventListener
{
  public void hTreeItemEditing(HTreeEvent e);

  public void hTreeItemEdited(HTreeEvent e);

  public void hTreeItemEditCancelled(HTreeEvent e);
}
