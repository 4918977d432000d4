package oracle.ewt.hTree;

import java.util.EventListener;

/**
 * Hears when an item of an HTree is activated (double click).
 */
public interface HTreeActivateListener extends EventListener
{
  public void hTreeItemActivate(HTreeEvent e);
}
