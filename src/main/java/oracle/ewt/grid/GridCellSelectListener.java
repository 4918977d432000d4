package oracle.ewt.grid;

import java.util.EventListener;

/**
 * Listens to the selection of cells of a Grid.
 * Cancelling an -ing event, through <code>((Cancelable)e).cancel()</code>,
 * stops the change.
 */
public interface GridCellSelectListener extends EventListener
{
  public void cellSelecting (GridEvent e);

  public void cellSelected (GridEvent e);

  public void cellDeselecting (GridEvent e);

  public void cellDeselected (GridEvent e);
}
