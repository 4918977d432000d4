package oracle.ewt.grid;

import java.util.EventListener;

/**
 * Listens to the editing of cells of a Grid.
 * Cancelling an -ing event, through <code>((Cancelable)e).cancel()</code>,
 * stops the change.
 */
public interface GridEditListener extends EventListener
{
  public void cellEditing (GridEvent e);

  public void cellEdited (GridEvent e);
}
