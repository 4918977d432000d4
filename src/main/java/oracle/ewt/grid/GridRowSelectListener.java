package oracle.ewt.grid;

import java.util.EventListener;

/**
 * Listens to the selection of rows of a Grid.
 * Cancelling an -ing event, through <code>((Cancelable)e).cancel()</code>,
 * stops the change.
 */
public interface GridRowSelectListener extends EventListener
{
  public void rowSelecting (GridEvent e);

  public void rowSelected (GridEvent e);

  public void rowDeselecting (GridEvent e);

  public void rowDeselected (GridEvent e);
}
