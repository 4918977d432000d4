package oracle.ewt.table;

import oracle.ewt.event.Cancelable;

/*
 * Base class for all event validation.  The component generating the
 * event should check isCancelled() before proceeding.
 */
class TableValidateEvent extends TableEvent implements Cancelable 
{
    /**
     * Cancelling is one-way; nothing in this class clears the flag once set.
     */
    public void cancel()
    {
        this._cancel = true;
    }
    public boolean isCancelled()
    {
        return _cancel;
    }

    public TableValidateEvent(Object source, int id, int column, int row)
    {
        super(source, id, column, row);
    }
    public TableValidateEvent(Object source, int id)
    {
        super(source, id);
    }

    private boolean _cancel = false;

}
