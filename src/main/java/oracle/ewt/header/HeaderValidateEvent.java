package oracle.ewt.header;

import oracle.ewt.event.Cancelable;

/**
 * A HeaderEvent sent before a change.  The header checks isCancelled()
 * once the listeners have run, and makes no change if any cancelled.
 */
public class HeaderValidateEvent extends HeaderEvent implements Cancelable
{
    public HeaderValidateEvent(Header source, int id, int item)
    {
        super(source, id, item);
    }

    /**
     * Cancelling is one-way; nothing clears the flag once set.
     */
    public void cancel()
    {
        _cancel = true;
    }

    public boolean isCancelled()
    {
        return _cancel;
    }

    private boolean _cancel = false;
}
