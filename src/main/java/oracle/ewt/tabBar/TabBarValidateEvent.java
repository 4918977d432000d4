package oracle.ewt.tabBar;

import oracle.ewt.event.Cancelable;

/**
 * Sent before a tab becomes selected.  A listener may cancel it; the
 * TabBar checks isCancelled() and then leaves the selection where it was.
 */
public class TabBarValidateEvent extends TabBarEvent implements Cancelable
{
  public TabBarValidateEvent(TabBar source, int id, TabBarItem item)
  {
    super(source, id, item);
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
