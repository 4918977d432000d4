package oracle.ewt.button;

import java.awt.AWTEvent;
import java.util.Enumeration;

import oracle.ewt.border.Border;
import oracle.ewt.event.ListenerManager;
import oracle.ewt.timer.Periodic;

/**
 * A button that calls a Runnable at even time intervals while the button
 * is armed. The initial time interval is 200 ms.
 * <p>
 * Call {@link #setDelay setDelay} to change the rate.
 * Register a <code>PulsingButtonListener</code> to be notified when
 * pulsing starts and ends.
 */
@SuppressWarnings("serial")
public class PulsingButton extends EwtButton {
    
    //----------------------------------------------------------------------
    // CONSTRUCTOR
    //----------------------------------------------------------------------

    /**
     * Creates a pulsing button with the given content and runnable.
     */
    public PulsingButton(ButtonContent content, Runnable runnable) {
        
        super(content);
        
        _runnable = runnable;
    }
    
    /**
     * Creates a pulsing button with the given content, border,
     * pressed border, and runnable.
     */
    public PulsingButton(ButtonContent content, 
                         Border border, Border pressedBorder,
                         Runnable runnable) {
       
        super(content, border, pressedBorder);
        
        _runnable = runnable;
    }

    //----------------------------------------------------------------------
    // PUBLIC METHODS
    //----------------------------------------------------------------------

    /**
     * Returns the time in milliseconds between each call to the runnable.
     */
    public int getDelay() {
        
        return _delay;
    }

    /**
     * Sets the time in milliseconds between each call to the runnable.
     */
    public void setDelay(int delay) {
        
        _delay = delay;
    }
    
    /**
     * Adds a listener.
     */
    public void addPulsingButtonListener(PulsingButtonListener listener) {
        
        if (_listeners == null)
            _listeners = new ListenerManager();
        
        _listeners.addListener(listener);
    }

    /**
     * Removes a listener.
     */
    public void removePulsingButtonListener(PulsingButtonListener listener) {
        
        _listeners.removeListener(listener);
    }
    
    //----------------------------------------------------------------------
    // peer dependent
    //----------------------------------------------------------------------
    
    /**
     * Kills the periodic timer, if any.
     */
    public synchronized void removeNotify() {
        
        if (_periodic != null) {

            // Nulled after kill so that the next arming creates a new Periodic.
            _periodic.kill();
            _periodic = null;
        }
        
        super.removeNotify();
    }

    /**
     * Overrides EwtButton.
     */
    public void activate() {
    }
    
    //----------------------------------------------------------------------
    // event processing
    //----------------------------------------------------------------------
    
    /**
     * Armed - start pulsing with Periodic.
     * Disarmed - stop pulsing.
     */
    protected synchronized void setArmed(boolean armed) {

        // Arming twice, or disarming twice, does nothing. This keeps start and end events paired
        // and stops the runnable from running twice on one press.
        if (armed != isArmed()) {

            super.setArmed(armed);

            // 2000 = start pulsing, 2001 = end pulsing
            int type = (armed
                        ? 2000
                        : 2001);
            
            /**
             * Anticipate that an armed button will be continuously 
             * generating events until disarmed.
             */
            processEvent(new PulsingButtonEvent(this, type));
           
            if (armed) {
                
                // Set before the runnable runs, so a runnable that disarms the button clears it
                // through the else branch and no pulse is scheduled.
                _running = true;
                
                // Do the work now
                _runnable.run();

                if (_running) {
                    // If the runnable has not disarmed the button, schedule
                    // the next pulse.
                    
                    if (_periodic == null) {
                        
                        // Created lazily once and reused for every later arming. It is named after
                        // the button.
                        _periodic = new Periodic(new PulseRun());
                        _periodic.setName(getName() + " periodic");
                    }

                    // The start event above has already reached listeners, so a delay they set
                    // (SpinButton sets the accelerator interval) applies to this first interval.
                    _periodic.schedule(getDelay());
                }
            }
            else {
                
                // Cancelling keeps the timer for the next arming; only removeNotify kills it.
                if (_periodic != null)
                    _periodic.cancel();
                
                _running = false;

            }
        }
    }

    /**
     * Overridden to handle PulsingButtonEvents.
     */
    protected void processEvent(AWTEvent e) {
        
        if (e instanceof PulsingButtonEvent)
            processPulsingButtonEvent((PulsingButtonEvent) e);
        
        else
            super.processEvent(e);
    }
    
    /** 
     * Process <code>PulsingButtonEvent</code>.
     */
    protected void processPulsingButtonEvent(PulsingButtonEvent e) {
        
        if (_listeners == null) 
            return;
        
        Enumeration listeners = _listeners.getListeners();
        if (listeners == null)
            return;
       
        while (listeners.hasMoreElements()) {
            
            PulsingButtonListener l =
                (PulsingButtonListener) listeners.nextElement();
                
            // Only the two ids produced by setArmed are handled; any other id reaches no listener.
            switch (e.getID()) {
            
            case 2000:

                l.pulseStartPulsing(e);
                break;
                
            case 2001:

                l.pulseEndPulsing(e);
                break;
            }
        }
    }
    
    /**
     * Runs on every timer tick. It re-reads the delay after the runnable runs, so a setDelay made
     * during that run applies from the next tick.
     */
    private class PulseRun implements Runnable {
        
        public void run() {
            
            _runnable.run();

            // Null after removeNotify has killed the timer.
            if (_periodic != null) {

                // Allow changing delay inside interface work
                _periodic.setDelay(getDelay());
            }
        }
    }

    //----------------------------------------------------------------------
    // PACKAGE INTERFACE
    //----------------------------------------------------------------------

    Runnable       _runnable;
    Periodic       _periodic;
    
    //----------------------------------------------------------------------
    // DATA MEMBERS
    //----------------------------------------------------------------------

    private boolean _running;

    /**
     * Default interval between pulses, in milliseconds.
     */
    private static final int      _PULSE_DELAY = 200;
    private int                   _delay = _PULSE_DELAY;

    private ListenerManager       _listeners;

}
