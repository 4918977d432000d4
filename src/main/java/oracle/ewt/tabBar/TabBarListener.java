package oracle.ewt.tabBar;

import java.util.EventListener;

/**
 * The listener interface for receiving TabBarEvents.
 *
 * @see TabBar#addTabBarListener
 */
public interface TabBarListener extends EventListener
{
  /**
   * Called before a tab becomes selected.  The event is a
   * {@link TabBarValidateEvent}; cancel it to keep the current selection.
   */
  public void tabBarSelectionChanging(TabBarEvent e);

  /**
   * Called after a tab has become selected.
   */
  public void tabBarSelectionChanged(TabBarEvent e);

  /**
   * Called after the tabs have been laid out again.
   */
  public void tabBarLayoutChanged(TabBarEvent e);
}
