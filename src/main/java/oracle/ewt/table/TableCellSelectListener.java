package oracle.ewt.table;

import java.util.EventListener;

/**
 * Listens to the selection of cells of a SpreadTable.
 * Cancelling an -ing event, through <code>((Cancelable)e).cancel()</code>,
 * stops the change.
 */
public interface TableCellSelectListener extends EventListener
{
    public void cellSelecting(TableEvent e);

    public void cellSelected(TableEvent e);

    public void cellDeselecting(TableEvent e);

    public void cellDeselected(TableEvent e);
}
