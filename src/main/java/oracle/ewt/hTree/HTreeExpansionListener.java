package oracle.ewt.hTree;

import java.util.EventListener;

/**
 * Hears items expand and collapse. The -ing methods may cancel the change.
 */
public interface HTreeExpansionListener extends EventListener
{
  public void hTreeItemExpanding(HTreeEvent e);

  public void hTreeItemExpanded(HTreeEvent e);

  public void hTreeItemCollapsing(HTreeEvent e);

  public void hTreeItemCollapsed(HTreeEvent e);
}
