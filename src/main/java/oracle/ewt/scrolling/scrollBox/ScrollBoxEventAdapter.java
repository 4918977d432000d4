/*
 * Re-lays out the ScrollBox each time one of its scroll bars is shown or hidden, holding the AWT
 * tree lock during layout.
 */
package oracle.ewt.scrolling.scrollBox;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ScrollBoxEventAdapter extends ComponentAdapter
{
	private ScrollBox _scrollbox;

	ScrollBoxEventAdapter(ScrollBox scrollbox)
	{
		_scrollbox = scrollbox;
	}

	public void componentShown(ComponentEvent e)
	{
		synchronized(_scrollbox.getTreeLock())
		{
			_scrollbox.doLayout();
		}
	}

	public void componentHidden(ComponentEvent e)
	{
		synchronized(_scrollbox.getTreeLock())
		{
			_scrollbox.doLayout();
		}
	}
}
