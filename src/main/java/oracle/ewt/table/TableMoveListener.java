package oracle.ewt.table;

import java.util.EventListener;

/**
 * Listens to the moving of columns and rows of a SpreadTable.
 * Cancelling an -ing event, through <code>((Cancelable)e).cancel()</code>,
 * stops the change.
 */
public interface TableMoveListener extends EventListener
{
    public void columnMoving(TableEvent e);

    public void columnMoved(TableEvent e);

    public void rowMoving(TableEvent e);

    public void rowMoved(TableEvent e);
}
