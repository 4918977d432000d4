package oracle.ewt.tabPanel;

import oracle.ewt.event.Cancelable;

/**
 * Sent before a page becomes selected.  A listener may cancel it; the
 * TabPanel then vetoes the change of its tab bar, and the selected page
 * stays.
 */
public class TabPanelValidateEvent extends TabPanelEvent implements Cancelable
{
    public TabPanelValidateEvent(TabPanel source, int id, TabPanelPage page)
    {
	super(source, id, page);
    }

    /**
     * Cancelling is one-way; nothing in this class clears the flag once set.
     */
    public void cancel()
    {
	_cancel = true;
    }

    public boolean isCancelled()
    {
	return _cancel;
    }

    private boolean _cancel = false;
}
