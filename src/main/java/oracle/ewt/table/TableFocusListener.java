package oracle.ewt.table;

import java.util.EventListener;

/**
 * Listens to changes of the focus cell of a SpreadTable.
 * Cancelling an -ing event, through <code>((Cancelable)e).cancel()</code>,
 * stops the change.
 */
public interface TableFocusListener extends EventListener
{
    public void focusCellChanging(TableEvent e);

    public void focusCellChanged(TableEvent e);
}
