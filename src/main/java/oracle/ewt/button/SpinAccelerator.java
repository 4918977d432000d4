package oracle.ewt.button;

/**
 * Paces a held SpinButton: the interval between pulses, and how many
 * elements a SpinBox skips on each pulse. Without an accelerator a spin
 * button pulses every 200 ms and a spin box moves one element at a time.
 *
 * @see oracle.ewt.button.SpinButton#setAccelerator
 */
public interface SpinAccelerator {

    /**
     * Restarts the acceleration; called when a new press starts.
     */
    public void reset();

    /**
     * Called after each pulse, to speed up.
     */
    public void advance();

    /**
     * Returns the time in milliseconds until the next pulse.
     */
    public int getInterval();

    /**
     * Returns how many elements to move on this pulse.
     */
    public int getIncrement();
}
