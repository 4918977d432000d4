package oracle.ewt.grid;

import java.util.EventListener;

/**
 * Listens to the scrolling of a Grid by columns and rows.
 * Cancelling an -ing event, through <code>((Cancelable)e).cancel()</code>,
 * stops the change.
 */
public interface GridScrollListener extends EventListener
{
  public void columnScrolling (GridEvent e);

  public void columnScrolled (GridEvent e);

  public void rowScrolling (GridEvent e);

  public void rowScrolled (GridEvent e);
}
