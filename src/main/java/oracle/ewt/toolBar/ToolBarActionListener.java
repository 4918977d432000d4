package oracle.ewt.toolBar;

import java.util.EventListener;

/**
 * Told when a toolbar item is activated. Registered on a ToolBar for all
 * its items, or on one ToolBarButton.
 **/

public interface ToolBarActionListener extends EventListener
{
   public void toolBarItemActionPerformed(ToolBarEvent e);
}
