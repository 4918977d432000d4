package oracle.ewt.table;

import java.util.EventListener;

/**
 * Listens to the selection of rows of a SpreadTable.
 * Cancelling an -ing event, through <code>((Cancelable)e).cancel()</code>,
 * stops the change.
 */
public interface TableRowSelectListener extends EventListener
{
    public void rowSelecting(TableEvent e);

    public void rowSelected(TableEvent e);

    public void rowDeselecting(TableEvent e);

    public void rowDeselected(TableEvent e);
}
