package oracle.ewt.button;

import oracle.ewt.event.EwtEvent;

/**
 * Sent by a PulsingButton when it starts pulsing (id 2000, on arming) and
 * when it stops (id 2001, on disarming).
 *
 * @see oracle.ewt.button.PulsingButtonListener
 */
@SuppressWarnings("serial")
public class PulsingButtonEvent extends EwtEvent {

    /**
     * Constructs an event whose source is the PulsingButton.
     */
    public PulsingButtonEvent(Object source, int id) {

        super(source, id);
    }
}
