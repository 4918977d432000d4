package oracle.ewt.button;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.Enumeration;

import oracle.ewt.event.ListenerManager;
import oracle.ewt.graphics.ArrowUtils;

/**
 * A composite of a pair of
 * {@link oracle.ewt.button.PulsingButton PulsingButtons}.
 * An optional {@link oracle.ewt.button.SpinAccelerator SpinAccelerator}
 * will control how fast the button pulses.
 * <p>
 * This class delivers notice to interested instances of SpinButtonListener
 * when the user presses either the increment or decrement button.
 *
 * @see         oracle.ewt.button.ScrollSpinButton
 * @see         oracle.ewt.button.PulsingButton#PulsingButton
 * @see         oracle.ewt.button.SpinButtonListener
 *
 */
@SuppressWarnings("serial")
public class SpinButton extends Panel 
    implements Runnable, PulsingButtonListener {
    
    //----------------------------------------------------------------------
    // PUBLIC API
    //----------------------------------------------------------------------
    
    /**
     * Constructs a vertical SpinButton.
     */
    public SpinButton() {

        this(true);
    }
    
    /**
     * Constructs a SpinButton either vertical or horizontal depending 
     * on the value of <i>vertical</i>.
     */
    public SpinButton(boolean vertical) {
        
        _increment.setFocusTraversable(false);
        _decrement.setFocusTraversable(false);
        
        // The start and end pulsing events tell run() which of the two buttons is spinning.
        _increment.addPulsingButtonListener(this);
	_decrement.addPulsingButtonListener(this);
        
        /**
         * setVertical is a nop if the parameter does not differ
         * from the current value, so start from the opposite value.
         */
        _vertical = ! vertical;
        setVertical(vertical);

        // No layout manager; doLayout places the two buttons.
        setLayout(null);
        add(_increment);
        add(_decrement);

        // The name is the simple class name plus a counter shared by all instances and subclasses,
        // for example "SpinButton0" and then "ScrollSpinButton1".
        setName(getBaseClassName() + _sInstanceCounter++);
    }

    /**
     * Sets whether the SpinButton is vertical or horizontal.
     * @see         SpinButton#isVertical
     */
    public void setVertical(boolean vertical) {

        if (vertical != _vertical) {

            if (vertical) {
                
                _increment.setContent(new ImageContent(ArrowUtils.getUpArrow()));
                _decrement.setContent(new ImageContent(ArrowUtils.getDownArrow()));
            }
            else {
                
                _increment.setContent(new ImageContent(ArrowUtils.getRightArrow()));
                _decrement.setContent(new ImageContent(ArrowUtils.getLeftArrow()));
            }
            
            _vertical = vertical;

            invalidate();
            repaint();
        }        
    }

    /**
     * Returns whether the SpinButton is vertical.
     * @see         SpinButton#setVertical
     */
    public boolean isVertical() {
        
        return _vertical;
    }
    
    /**
     * Sets the increment button enabled state.
     */
    public void setIncrementEnabled(boolean enabled) {
        
        // _incrementDisabled records the state given by the value range. The child button changes
        // only while the panel is enabled, so a disabled panel stays fully disabled, and enable()
        // applies the recorded state later.
        if (enabled != isIncrementEnabled()) {
            
            if (isEnabled())
                _increment.setEnabled(enabled);
            
            _incrementDisabled = !enabled;
        }
    }
    
    /**
     * Returns the increment button enabled state.
     */
    public boolean isIncrementEnabled() {
        
        if (_incrementDisabled)
            return false;
        
        else
            return true;
    }

    /**
     * Sets the decrement button enabled state.
     */
    public void setDecrementEnabled(boolean enabled) {
        
        if (enabled != isDecrementEnabled()) {
            
            if (isEnabled())
                _decrement.setEnabled(enabled);

            _decrementDisabled = !enabled;
        }
    }

    /**
     * Returns the decrement button enabled state.
     */
    public boolean isDecrementEnabled() {
        
        if (_decrementDisabled)
            return false;
        
        else
            return true;
    }

    //----------------------------------------------------------------------
    // ACCELERATION
    //----------------------------------------------------------------------

    /**
     * Returns the SpinAccelerator used to emulate button acceleration.
     */
    public SpinAccelerator getAccelerator() {
        
        return _accelerator;
    }

    /**
     * Sets the SpinAccelerator used to emulate button acceleration.
     */
    public void setAccelerator(SpinAccelerator accelerator) {
        
        _accelerator = accelerator;
    }
    
    //----------------------------------------------------------------------
    // EVENT PROCESSING
    //----------------------------------------------------------------------
    
    /**
     * Adds the specified SpinButtonListener to receive SpinButtonEvents
     * from this SpinButton.
     */
    public void addSpinButtonListener(SpinButtonListener sbl) {
        
        if (_listeners == null)
            _listeners = new ListenerManager();
        
        _listeners.addListener(sbl);
    }
    
    /**
     * Removes the specified SpinButtonListener so that it no longer receives
     * SpinButtonEvents from this SpinButton.
     */
    public void removeSpinButtonListener(SpinButtonListener sbl) {
        
        _listeners.removeListener(sbl);
    }
    
    //----------------------------------------------------------------------
    // LAYOUT
    //----------------------------------------------------------------------

    public void update(Graphics g) {
	
	/**
	 * Update owner's Layout Manager first so that we can find out
	 * the best size.
	 */
	getParent().validate();

	/**
	 * Paint now.
	 */
	super.update(g);
    }

    public synchronized void doLayout() {

	Dimension incrementSize = _increment.getPreferredSize();
	Dimension decrementSize = _decrement.getPreferredSize();

        if (isVertical()) {

            // Vertical puts increment above decrement; horizontal puts decrement on the left and
            // increment on the right. Children get their preferred sizes, not a share of this
            // panel's size.
            _increment.setBounds(0, 0,
                                 incrementSize.width, incrementSize.height);
            _decrement.setBounds(0, incrementSize.height,
                                 decrementSize.width, decrementSize.height);
        }
        else {

            _decrement.setBounds(0, 0,
                                 decrementSize.width, decrementSize.height);
            _increment.setBounds(decrementSize.width, 0,
                                 incrementSize.width, incrementSize.height);
        }

    }

    //----------------------------------------------------------------------
    // OVERRIDDEN FOR ENABLED AND DISABLED BUTTONS
    //----------------------------------------------------------------------

    /**
     * Overridden to set enabled of buttons not disabled due to
     * minimum or maximum value.
     */
    public void enable() {

        // Restores each button to its recorded range state rather than enabling both.
        _increment.setEnabled(isIncrementEnabled());
        _decrement.setEnabled(isDecrementEnabled());

        super.enable();
    }

    /**
     * Overridden to disable buttons as well.
     */
    public void disable() {
        
	// Disables both buttons without touching the recorded range flags, so enable() can restore
	// them.
	_increment.disable();
	_decrement.disable();
        
        super.disable();
    }
    
    /**
     * {@inheritDoc}
     */
    public Dimension getPreferredSize() {
        
        Dimension incrementSize = _increment.getPreferredSize();
        Dimension decrementSize = _decrement.getPreferredSize();

        Dimension d;
	// Example: two 12x8 buttons give 12x16 when vertical. Two 8x12 buttons give 16x12 when
	// horizontal.
	if (isVertical())
            d = new Dimension(Math.max(incrementSize.width,  decrementSize.width),
                              incrementSize.height + decrementSize.height);
	else
            d = new Dimension(incrementSize.width + decrementSize.width,
                              Math.max(incrementSize.height, decrementSize.height));
        return d;
    }
    
    //----------------------------------------------------------------------
    // PULSE -- upward processing of pulse events from a (de)cremented button
    //----------------------------------------------------------------------
    
    /**
     * Resets the accelerator, if any, on the new button selected.
     */
    public void pulseStartPulsing(PulsingButtonEvent e) {
        
	_buttonSpinning = (PulsingButton) e.getSource();

        if (_accelerator != null) {

            _accelerator.reset();
            // The start event is fired before PulsingButton schedules its first pulse, so this
            // interval already governs the first repeat.
            _buttonSpinning.setDelay(_accelerator.getInterval());
        }
    }

    /**
     * Clears the currently spinning button.
     */
    public void pulseEndPulsing(PulsingButtonEvent e) {
        _buttonSpinning = null;
    }

    /**
     * Called by the pulsing button of the current spinning button.
     * Notifies listeners of the spin direction and updates the accelerator.
     */
    public void run() {
        
        // Read once, so the event and the accelerator step below use the same button even if
        // pulseEndPulsing clears the field meanwhile.
        PulsingButton spinningButton = _buttonSpinning;
        if (spinningButton != null) {

            // event id 2000 = spinning; type 1 = increment, 2 = decrement
            if (spinningButton == this._increment) {

                // Type 1 is what ScrollSpinButton treats as an increment. Any button other than
                // _increment is reported with type 2.
                processEvent(new SpinButtonEvent(this, 
                                                 2000, 
                                                 1));
                
            }
            else {
                
                processEvent(new SpinButtonEvent(this, 
                                                 2000, 
                                                 2));
            }

            if (_accelerator != null && spinningButton != null) {

                // Each pulse advances the accelerator. The new interval is set on the spinning
                // button, and PulseRun then copies it to the timer.
                _accelerator.advance();
                spinningButton.setDelay(_accelerator.getInterval());
            }
        }
    }
    
    //----------------------------------------------------------------------
    // EVENT PROCESSING
    //----------------------------------------------------------------------
    
    /**
     * Overridden to handle SpinButtonEvents.
     */
    protected void processEvent(AWTEvent e) {
	
	if (e instanceof SpinButtonEvent)
	    processSpinButtonEvent((SpinButtonEvent) e);
	
	else
	    super.processEvent(e);
    }
    
    /** 
     * Process <code>SpinButtonEvent</code>.
     */
    protected void processSpinButtonEvent(SpinButtonEvent e) {
	
        if (_listeners == null)
            return;
        
	Enumeration listeners = _listeners.getListeners();
	if (listeners == null)
	    return;

	while (listeners.hasMoreElements()) {
		
	    SpinButtonListener sbl = 
		(SpinButtonListener) listeners.nextElement();
	    
	    switch (e.getID()) {
	    // Only id 2000 (spinning) reaches listeners.
	    case 2000:
		
		sbl.spinButtonSpinning(e);
		break;
	    }
	}
    }

    //----------------------------------------------------------------------
    // UTILITIES
    //----------------------------------------------------------------------

    /**
     * Returns the classname without the leading package. 
     */
    protected String getBaseClassName() {

        // With no dot, lastIndexOf returns -1 and the whole name is kept.
        // "oracle.ewt.button.SpinButton" becomes "SpinButton".
        String fullName = getClass().getName();
        return fullName.substring(fullName.lastIndexOf('.') + 1);
    }

    //----------------------------------------------------------------------
    // DATA MEMBERS
    //----------------------------------------------------------------------

    /**
     * Composed buttons.
     */
    private PulsingButton _increment = new PulsingButton(null,this);
    /**
     * Field initializers run before the constructor body, so both buttons exist when it configures
     * them. Each has this panel as its runnable, so run() is called on every pulse. Content stays
     * null until setVertical sets the arrows.
     */
    private PulsingButton _decrement = new PulsingButton(null,this);
    
    /**
     * Button currently spinning.
     */
    private PulsingButton _buttonSpinning;

    /**
     * Accelerator controlling the spin speed.
     */
    private SpinAccelerator _accelerator;

    /**
     * Listener list.
     */
    ListenerManager               _listeners;
    
    /**
     * True means the value range has switched that button off. Both start false.
     */
    private boolean               _incrementDisabled;
    private boolean               _decrementDisabled;
    private boolean               _vertical;
    
    /**
     * For naming the component.
     */
    private static int _sInstanceCounter;

}
