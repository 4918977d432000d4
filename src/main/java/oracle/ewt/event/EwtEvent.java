package oracle.ewt.event;

import java.awt.AWTEvent;

/**
 *  The base of the controls' own events.  Their ids lie above
 *  AWTEvent.RESERVED_ID_MAX, from 2000 on.
 */
public abstract class EwtEvent extends AWTEvent
{
    public EwtEvent(Object source, int id)
    {
        super(source, id);
    }
}
