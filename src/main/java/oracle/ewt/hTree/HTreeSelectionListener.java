package oracle.ewt.hTree;

import java.util.EventListener;

/**
 * Hears the selection of an HTree change. hTreeSelectionChanging may cancel the change.
 */
public interface HTreeSelectionListener extends EventListener
{
  public void hTreeSelectionChanging(HTreeEvent e);

  public void hTreeSelectionChanged(HTreeEvent e);
}
