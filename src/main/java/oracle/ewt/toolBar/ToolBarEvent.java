package oracle.ewt.toolBar;

import oracle.ewt.event.EwtEvent;

/**
 * Sent by a ToolBar about one of its items: 2000 when the item is
 * activated, 2001 when the mouse enters it and 2002 when the mouse leaves.
 *
 * @see oracle.ewt.toolBar.ToolBarActionListener
 * @see oracle.ewt.toolBar.ToolBarMouseListener
 **/

public class ToolBarEvent extends EwtEvent
{
   public ToolBarEvent(ToolBar source, int id, ToolBarItem item)
   {
      super(source, id);
      _item = item;
   }

   /**
    * Returns the item the event is about.
    */
   public ToolBarItem getItem()
   {
      return _item;
   }

   private ToolBarItem _item;
}
