package oracle.ewt.table;

import java.util.EventListener;

/**
 * Listens to the selection of columns of a SpreadTable.
 * Cancelling an -ing event, through <code>((Cancelable)e).cancel()</code>,
 * stops the change.
 */
public interface TableColSelectListener extends EventListener
{
    public void columnSelecting(TableEvent e);

    public void columnSelected(TableEvent e);

    public void columnDeselecting(TableEvent e);

    public void columnDeselected(TableEvent e);
}
