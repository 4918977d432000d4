package oracle.ewt.grid;

import java.util.EventListener;

/**
 * Listens to the selection of columns of a Grid.
 * Cancelling an -ing event, through <code>((Cancelable)e).cancel()</code>,
 * stops the change.
 */
public interface GridColSelectListener extends EventListener
{
  public void columnSelecting (GridEvent e);

  public void columnSelected (GridEvent e);

  public void columnDeselecting (GridEvent e);

  public void columnDeselected (GridEvent e);
}
