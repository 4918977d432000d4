package oracle.ewt.button;

import oracle.ewt.event.EwtEvent;

/**
 * Sent by a SpinButton once per pulse while one of its arrows is held.
 * The id is 2000 (spinning); the type is 1 for an increment and 2 for a
 * decrement.
 *
 * @see oracle.ewt.button.SpinButtonListener
 */
@SuppressWarnings("serial")
public class SpinButtonEvent extends EwtEvent {

    /**
     * Constructs an event whose source is the SpinButton.
     */
    public SpinButtonEvent(Object source, int id, int type) {

        super(source, id);

        _type = type;
    }

    /**
     * Returns 1 for an increment, 2 for a decrement.
     */
    public int getType() {

        return _type;
    }

    private int _type;
}
