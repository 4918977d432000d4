package oracle.ewt.button;

import java.util.EventListener;

/**
 * Told on each pulse of a SpinButton arrow.
 */
public interface SpinButtonListener extends EventListener {

    /**
     * Called once per pulse while an arrow is held.
     */
    public void spinButtonSpinning(SpinButtonEvent e);
}
