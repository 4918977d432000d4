package oracle.ewt.table;

import java.util.EventListener;

/**
 * Listens to the editing of cells of a SpreadTable.
 * Cancelling an -ing event, through <code>((Cancelable)e).cancel()</code>,
 * stops the change.
 */
public interface TableEditListener extends EventListener
{
    public void cellEditing(TableEvent e);

    public void cellEdited(TableEvent e);
}
