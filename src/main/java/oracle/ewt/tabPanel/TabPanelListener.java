package oracle.ewt.tabPanel;

import java.util.EventListener;

/**
 * The listener interface for receiving TabPanelEvents.
 *
 * @see TabPanel#addTabPanelListener
 */
public interface TabPanelListener extends EventListener
{
    /**
     * Called before a page becomes selected.  The event is a
     * {@link TabPanelValidateEvent}; cancel it to keep the current page.
     */
    public void tabPanelSelectionChanging(TabPanelEvent e);

    /**
     * Called after a page has become selected.
     */
    public void tabPanelSelectionChanged(TabPanelEvent e);
}
