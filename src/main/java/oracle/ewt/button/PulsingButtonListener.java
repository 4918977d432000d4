package oracle.ewt.button;

import java.util.EventListener;

/**
 * Told when a PulsingButton starts and stops pulsing.
 */
public interface PulsingButtonListener extends EventListener {

    /**
     * The button was armed. Called before the runnable's first run, so a
     * delay set here governs the first repeat.
     */
    public void pulseStartPulsing(PulsingButtonEvent e);

    /**
     * The button was disarmed.
     */
    public void pulseEndPulsing(PulsingButtonEvent e);
}
