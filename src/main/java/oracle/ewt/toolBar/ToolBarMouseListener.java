package oracle.ewt.toolBar;

import java.util.EventListener;

/**
 * Told when the mouse enters or leaves a toolbar item.
 **/

public interface ToolBarMouseListener extends EventListener
{
   public void toolBarItemMouseEntered(ToolBarEvent e);

   public void toolBarItemMouseExited(ToolBarEvent e);
}
