package oracle.ewt.button;

import java.awt.AWTEvent;
import java.awt.Adjustable;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Enumeration;

import oracle.ewt.event.ListenerManager;

/**
 * A SpinButton that implements the Adjustable API.  An Adjustable has
 * the minimum, maximum, value attributes, and its getOrientation
 * returns the orientation of the SpinButton.
 * <p>
 * Use this class to drive scrolling.  The value of the Adjustable will readjust
 * each time the user presses either the increment or decrement button.
 * <p>
 * Note that <i>minimum</i> for this class need not refer to the
 * Component's <i>minimum size</i>.
 * <p>
 * This class delivers notice to interested instances of
 * {@link java.awt.event.AdjustmentListener AdjustmentListener} when the
 * user either increments or decrements the value.
 *
 * @see         oracle.ewt.button.SpinButton#setAccelerator
 * @see         oracle.ewt.button.SpinButton#processSpinButtonEvent
 * @see         oracle.ewt.button.PulsingButton#PulsingButton
 *
 */
@SuppressWarnings("serial")
public class ScrollSpinButton extends SpinButton implements Adjustable {

    //---------------------------------------------------------------------
    // CONSTRUCTORS
    //---------------------------------------------------------------------
    
    /**
     * Constructs a vertical ScrollSpinButton.
     */
    public ScrollSpinButton() {
        
        this(true);
    }

    /**
     * Constructs a vertical or horizontal ScrollSpinButton.
     */
    public ScrollSpinButton(boolean vertical) {

        super(vertical);
        _updateEnabled();
    }

    //----------------------------------------------------------------------
    // PUBLIC METHODS
    //----------------------------------------------------------------------
    
    /**
     * Returns the orientation of this ScrollSpinButton component.
     * @see         Adjustable#getOrientation
     */
    public int getOrientation() {
        
        if (isVertical())
            return Adjustable.VERTICAL;
        else
            return Adjustable.HORIZONTAL;
    }

    /**
     * Sets the minimum value for ScrollSpinButton.
     * <p>
     * Forces <I>value</I> to be at least minimum.
     * @see         Adjustable#setMinimum
     */
    public void setMinimum(int minimum) {
        
        // Only the value is pulled up to the new minimum; the maximum is left as it is.
        _minimum = minimum;
        if (_value < _minimum)
            _value = _minimum;
        _updateEnabled();
    }

    /**
     * Returns the minimum value for this ScrollSpinButton.
     * @see         Adjustable#getMinimum 
     */
    public int getMinimum() {
        
        return _minimum;
    }

    /**
     * Sets the maximum value for ScrollSpinButton.
     * <p>
     * Forces <I>value</I> to be at most maximum.
     * @see         Adjustable#setMaximum
     */
    public void setMaximum(int maximum) {
        
        _maximum = maximum;
        // Only the value is pulled down to the new maximum; the minimum is left as it is.
        if (_value > _maximum)
            _value = _maximum;
        _updateEnabled();
    }

    /**
     * Returns the maximum value for this ScrollSpinButton.
     * @see         Adjustable#getMaximum 
     */
    public int getMaximum() {
        
        return _maximum;
    }

    /**
     * Sets the relative measure of compontent motion caused by
     * pressing the increment or decrement button of this
     * ScrollSpinButton.
     */
    public void setUnitIncrement(int unit) {
        
        _unitIncrement = unit;
    }

    /**
     * Returns the relative measure of compontent motion caused by
     * pressing the increment or decrement button of this
     * ScrollSpinButton.
     * @see         #setUnitIncrement
     */
    public int getUnitIncrement() {
        
        return _unitIncrement;
    }

    /**
     * Sets the block increment.
     */
    public void setBlockIncrement(int block) {
        
        // Kept for the Adjustable API. Spin steps here use only the unit increment.
        _blockIncrement = block;
    }

    /**
     * Returns the block increment.
     */
    public int getBlockIncrement() {
        
        return _blockIncrement;
    }

    /**
     * Sets the visible amount.
     */
    public void setVisibleAmount(int amount) {
        
        _visibleAmount = amount;
    }

    /**
     * Returns the visible amount.
     */
    public int getVisibleAmount() {
        
        return _visibleAmount;
    }

    /**
     * Sets a value between minimum and maximum.  If value is not
     * within the minimum and maximum range, an
     * IllegalArgumentException is thrown.
     * <p>
     * Note, no AdjustmentEvents are generated from this
     * call.
     * @see         #getValue
     */
    public void setValue(int value) {
        
        // Both ends of the range are inclusive. With minimum 0 and maximum 10, 10 is accepted and
        // 11 throws.
        if (value < _minimum || value > _maximum)
            throw new IllegalArgumentException();

        _value = value;
        _updateEnabled();
    }

    /**
     * Returns the current value for this ScrollSpinButton.
     * @see         #setValue
     */
    public int getValue() {
        
        return _value;
    }
    
    //----------------------------------------------------------------------
    // ADJUSTMENT LISTENERS
    //----------------------------------------------------------------------

    /**
     * Adds the specified AdjustmentListener to receive adjustment events.
     */
    public void addAdjustmentListener(AdjustmentListener l) {
	
        if (_listeners == null)
            _listeners = new ListenerManager();
        
        _listeners.addListener(l);
    }
    
    /**
     * Removes the specified AdjustmentListener.
     */
    public void removeAdjustmentListener(AdjustmentListener l) {
	
        _listeners.removeListener(l);
    }

    //----------------------------------------------------------------------
    // EVENT PROCESSING -- downward
    //----------------------------------------------------------------------

    /**
     * Sets value according to type of event and unitIncrement.
     * Notifies listeners.
     */
    protected void processSpinButtonEvent(SpinButtonEvent e) {
        
        // Any type other than 1 is treated as a decrement.
        int adjustmentType;
        // type 1 = increment
        if (e.getType() == 1) {
            
            // Step first, then clamp. With value 9, unit 5 and maximum 10, the result is 10, not
            // 14.
            _value += _unitIncrement;
            if (_value > _maximum)
                _value = _maximum;
            
            adjustmentType = AdjustmentEvent.UNIT_INCREMENT;
        }
        else {
            
            _value -= _unitIncrement;
            if (_value < _minimum)
                _value = _minimum;
            
            adjustmentType = AdjustmentEvent.UNIT_DECREMENT;
        }
        
        /**
         * Broadcast the new value
         */
        processEvent(new AdjustmentEvent(this,
                                         AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                                         adjustmentType, _value));
        
        // Runs after listeners have seen the new value. At the maximum the increment button is
        // turned off, and at the minimum the decrement button is turned off.
        _updateEnabled();

        // The SpinButtonListeners hear the step too.
        super.processSpinButtonEvent(e);
    }

    //----------------------------------------------------------------------
    // EVENT PROCESSING -- upward
    //----------------------------------------------------------------------
    
    /**
     * {@inheritDoc}
     */
    protected void processEvent(AWTEvent e) {
        
        // Adjustment events are routed to the listeners here instead of going on to the Component
        // handling.
        if (e instanceof AdjustmentEvent)
            processAdjustmentEvent((AdjustmentEvent) e);
        
        else
            super.processEvent(e);
    }

    /** 
     * Process <code>AdjustmentEvent</code>.
     */
    protected void processAdjustmentEvent(AdjustmentEvent e) {
	
        if (_listeners == null) 
            return;
	
        Enumeration listeners = _listeners.getListeners();
        if (listeners == null)
            return;

        while (listeners.hasMoreElements()) {
                
            AdjustmentListener l =
                (AdjustmentListener) listeners.nextElement();
	    
            // Only ADJUSTMENT_VALUE_CHANGED is forwarded, which is the only id
            // processSpinButtonEvent creates.
            switch (e.getID()) {
            case AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED:

                l.adjustmentValueChanged(e);
                break;
            }
        }
    }
    
    //----------------------------------------------------------------------
    // UTILITIES
    //----------------------------------------------------------------------

    private void _updateEnabled() {
        
        // The comparisons are strict. With minimum 0, maximum 10 and value 10, increment is off
        // and decrement is on. If minimum equals maximum, both are off.
        setIncrementEnabled(_value < _maximum);
        setDecrementEnabled(_value > _minimum);
    }
    
    //----------------------------------------------------------------------
    // DATA MEMBERS
    //----------------------------------------------------------------------
    
    private int _minimum;
    /**
     * Minimum, maximum and value all start at 0, so spinning leaves the value at 0 until a range
     * is set.
     */
    private int _maximum;
    private int _value;
    
    private int _unitIncrement  = 1;
    private int _blockIncrement = 1;
    private int _visibleAmount  = 1;
    
    private ListenerManager     _listeners;
}
