package oracle.ewt.table;

import java.util.EventListener;

/**
 * Listens to the resizing of columns and rows of a SpreadTable.
 * Cancelling an -ing event, through <code>((Cancelable)e).cancel()</code>,
 * stops the change.
 */
public interface TableResizeListener extends EventListener
{
    public void columnResizing(TableEvent e);

    public void columnResized(TableEvent e);

    public void rowResizing(TableEvent e);

    public void rowResized(TableEvent e);
}
