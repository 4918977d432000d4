package oracle.ewt.event;

import java.util.Enumeration;
import java.util.Vector;

/**
 *  A list of listeners, kept in the order they were added.
 */
public class ListenerManager
{
    public ListenerManager()
    {
    }

    public synchronized void addListener(Object listener)
    {
        _listeners.addElement(listener);
    }

    /**
     * Removes a listener; a listener that was never added is ignored.
     */
    public synchronized void removeListener(Object listener)
    {
        _listeners.removeElement(listener);
    }

    /**
     * Enumerates a copy of the list, so listeners may add or remove
     * listeners while an event is being sent.
     */
    public synchronized Enumeration getListeners()
    {
        return ((Vector)_listeners.clone()).elements();
    }

    private Vector _listeners = new Vector();
}
