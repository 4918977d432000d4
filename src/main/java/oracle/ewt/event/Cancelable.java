package oracle.ewt.event;

/**
 *  An event sent before a change, whose listeners may veto the change.
 */
public interface Cancelable
{
    /**
     * Vetoes the change this event announces.
     */
    public void cancel();
}
