package oracle.ewt.grid;

import java.util.EventListener;

/**
 * Listens to changes of the focus cell of a Grid.
 * Cancelling an -ing event, through <code>((Cancelable)e).cancel()</code>,
 * stops the change.
 */
public interface GridFocusListener extends EventListener
{
  public void focusCellChanging (GridEvent e);

  public void focusCellChanged (GridEvent e);
}
