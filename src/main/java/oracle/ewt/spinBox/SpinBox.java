/*
 * A panel that pairs a buddy component, which shows the current value, with a spin button. Each
 * press steps an Iterator forward or backward and pushes the new element into the buddy. After
 * each step, _updateEnabled probes the iterator in both directions to enable or disable the
 * button's halves. A value-changed event with id 2000 then goes straight through processEvent to
 * the registered SpinBoxListeners. Layout is done by hand in doLayout, which places the button on
 * the left or right with a fixed gap.
 */
package oracle.ewt.spinBox;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.Enumeration;

import oracle.ewt.button.SpinAccelerator;
import oracle.ewt.button.SpinButton;
import oracle.ewt.button.SpinButtonEvent;
import oracle.ewt.button.SpinButtonListener;
import oracle.ewt.event.ListenerManager;
import oracle.ewt.iterator.Iterator;

public class SpinBox extends Panel implements SpinButtonListener
{

    ////////////////////////////////////////////////////////////////
    // public constants
    ////////////////////////////////////////////////////////////////

    public static final int BUTTON_ALIGNMENT_RIGHT = 2;
    public static final int BUTTON_ALIGNMENT_LEFT  = 1;

    ////////////////////////////////////////////////////////////////
    // Construction
    ////////////////////////////////////////////////////////////////

    public SpinBox(SpinBuddy buddy, Iterator iterator)
    {
        // Both checks run before any state is set. The buddy must also be a Component, or the cast
        // below throws ClassCastException.
        if (buddy == null)
        {
            throw new IllegalArgumentException();
        }
        else if (iterator == null)
        {
            throw new IllegalArgumentException();
        }
        else
        {
            _buddy          = buddy;
            _buddyComponent = (Component)_buddy;
            _alignment      = BUTTON_ALIGNMENT_RIGHT;
            // createSpinButton is overridable and is called from the constructor, so a subclass
            // override runs before that subclass's own field initializers.
            _spinButton     = createSpinButton();
            _spinButton.addSpinButtonListener(this);

            // With no layout manager, child positions come only from the overridden doLayout.
            setLayout(null);
            // setIterator needs _buddy and _spinButton set first, so this order matters. The
            // value-changed event it fires reaches nobody, since no listener can be registered
            // yet.
            setIterator(iterator);
            add(getSpinButton());
            add(_buddyComponent);

            // Produces names such as "SpinBox0", then "SpinBox1". The counter is static, so it is
            // shared by every instance and subclass.
            this.setName(getBaseClassName() + (_sInstanceCounter++));
        }
    }

    ////////////////////////////////////////////////////////////////
    // public methods
    ////////////////////////////////////////////////////////////////

    public void setButtonAlignment(int alignment)
    {
        // Only 1 and 2 are accepted; re-setting the current alignment does nothing.
        if ((alignment != BUTTON_ALIGNMENT_LEFT)
           && (alignment != BUTTON_ALIGNMENT_RIGHT))
        {
            throw new IllegalArgumentException();
        }
        else if (_alignment != alignment)
        {
            _alignment = alignment;

            // Invalidating makes the next validation rerun doLayout with the button on its new
            // side.
            this.invalidate();
            this.repaint();
        }
    }

    public int getButtonAlignment()
    {
        return(_alignment);
    }

    public SpinAccelerator getAccelerator()
    {
        return(getSpinButton().getAccelerator());
    }

    public void setAccelerator(SpinAccelerator accelerator)
    {
        getSpinButton().setAccelerator(accelerator);
    }

    public Object getValue()
    {
        return(_value);
    }

    public Iterator getIterator()
    {
        return(_iterator);
    }

    public void setIterator(Iterator iterator)
    {
        // Takes the new iterator's next element as the value, with first=true so the accelerator
        // is bypassed, then refreshes the button's enabled state and fires a value-changed event.
        _iterator = iterator;
        _buddy.setValue(_nextElement(true));
        _updateEnabled();

        // 2000 is the value-changed event id
        SpinBoxEvent evt =
            new SpinBoxEvent(this, 2000, getValue());
        processEvent(evt);
    }

    public SpinBuddy getSpinBuddy()
    {
        return(_buddy);
    }

    public void addSpinBoxListener(SpinBoxListener listener)
    {
        // The listener manager is created lazily on the first add; removal before then is a no-op.
        if (_listeners == null)
        {
            _listeners = new ListenerManager();
        }

        _listeners.addListener(listener);
    }

    public void removeSpinBoxListener(SpinBoxListener listener)
    {
        if (_listeners != null)
        {
            _listeners.removeListener(listener);
        }
    }


    ////////////////////////////////////////////////////////////////
    // Overrides
    ////////////////////////////////////////////////////////////////

    public void paint(Graphics graphics)
    {
        // Nothing is drawn here; validating the parent triggers any pending layout, including this
        // panel's doLayout.
        getParent().validate();
    }

    public void doLayout()
    {
        Dimension size    = getSize();
        Component component = _buddyComponent;

        Dimension     buddySize    = component.getPreferredSize();
        // Centers the buddy vertically. Example: panel height 30, buddy height 20, y=5. A buddy
        // taller than the panel is placed at 0 and shrunk to the panel height.
        int         buddyYPos    = (size.height - buddySize.height) / 2;
        if (buddyYPos < 0)
        {
            buddyYPos = 0;
            buddySize.height = size.height;
        }

        SpinButton  spinButton   = getSpinButton();
        Dimension     buttonSize   = spinButton.getPreferredSize();
        int         buttonYPos   = (size.height - buttonSize.height) / 2;
        if (buttonYPos < 0)
        {
            buttonYPos = 0;
            buttonSize.height = size.height;
        }

        // Example: width 100, button width 15, gap 2. With right alignment, the buddy gets x=0 and
        // width 83, and the button x=85. With left alignment, the button gets x=0, and the buddy
        // x=17 and width 83.
        if (getButtonAlignment() == BUTTON_ALIGNMENT_RIGHT)
        {
            component.setBounds(0, buddyYPos,
                size.width - buttonSize.width - _GAP, buddySize.height);
            spinButton.setBounds(size.width - buttonSize.width, buttonYPos,
                buttonSize.width, buttonSize.height);
        }
        else
        {
            component.setBounds(buttonSize.width + _GAP,
                buddyYPos, size.width - buttonSize.width - _GAP,
                buddySize.height);
            spinButton.setBounds(0, buttonYPos,
                buttonSize.width, buttonSize.height);
        }
    }

    public Dimension getPreferredSize()
    {
        Dimension bSize = _buddyComponent.getPreferredSize();
        Dimension sSize = getSpinButton().getPreferredSize();

        // Width is buddy plus button plus the gap; height is the taller of the two.
        return( new Dimension(sSize.width + bSize.width + _GAP,
                              Math.max(bSize.height, sSize.height)));
    }

    public void spinButtonSpinning(SpinButtonEvent event)
    {
        if (event.getID() == 2000)
        {
            // type 1 means increment
            boolean forward = (event.getType() == 1);

            // The direction must be set before _nextElement so the step goes the pressed way.
            _iterator.setIteratingForward(forward);
            getSpinBuddy().setValue(_nextElement(false));
            _updateEnabled();

            SpinBoxEvent evt;
            evt =
            new SpinBoxEvent(this,
                             2000,
                             getValue());
            processEvent(evt);
        }
    }

    protected void processEvent(AWTEvent event)
    {
        // SpinBoxEvents are handled here synchronously rather than through the event queue.
        if (event instanceof SpinBoxEvent)
        {
            processSpinBoxEvent((SpinBoxEvent)event);
        }
        else
        {
            super.processEvent(event);
        }
    }

    protected void processSpinBoxEvent(SpinBoxEvent event)
    {
        if (_listeners != null)
        {
            Enumeration e = _listeners.getListeners();

            // A null enumeration means there is nothing to notify.
            if (e != null)
            {
                while (e.hasMoreElements())
                {
                    SpinBoxListener listener = (SpinBoxListener) e.nextElement();

                    // Only id 2000 is delivered; other ids reach no listener method.
                    switch (event.getID())
                    {
                    case 2000:
                        listener.spinBoxValueChanged(event);
                        break;
                    }
                }
            }
        }
    }

    protected SpinButton createSpinButton()
    {
        return(new SpinButton());
    }

    protected SpinButton getSpinButton()
    {
        return(_spinButton);
    }

    protected String getBaseClassName()
    {
        String name = getClass().getName();

        // Keeps the text after the last dot. For a class in the default package, lastIndexOf gives
        // -1, so the whole name is kept.
        return(name.substring(name.lastIndexOf('.') + 1));
    }

    ////////////////////////////////////////////////////////////////
    // private methods
    ////////////////////////////////////////////////////////////////

    private void _updateEnabled()
    {
        // Flips the iterator's direction to ask hasMoreElements each way, then restores the
        // original direction so the next spin is unaffected. At the first element, for instance,
        // decrement is disabled.
        Iterator   iterator = _iterator;
        SpinButton spinButton = getSpinButton();
        boolean    iteratingForward = iterator.isIteratingForward();

        iterator.setIteratingForward(true);
        spinButton.setIncrementEnabled(iterator.hasMoreElements());
        iterator.setIteratingForward(false);
        spinButton.setDecrementEnabled(iterator.hasMoreElements());
        iterator.setIteratingForward(iteratingForward);
    }

    private Object _nextElement(boolean first)
    {
        SpinAccelerator accelerator = getAccelerator();

        // The first element, or any step without an accelerator, advances one element. Otherwise
        // skip is called with remainingElements applied to the accelerator's increment. The result
        // is kept in _value so getValue matches what the buddy shows.
        if (first || (accelerator == null))
        {
            _value = _iterator.nextElement();
        }
        else
        {
            _value = _iterator.skip(
                _iterator.remainingElements(accelerator.getIncrement()));
        }

        return(_value);
    }

    ////////////////////////////////////////////////////////////////
    // private data
    ////////////////////////////////////////////////////////////////

    private int               _alignment;
    private SpinButton        _spinButton;
    private SpinBuddy         _buddy;
    private Component         _buddyComponent;
    private Object            _value;

    private Iterator          _iterator;

    private ListenerManager   _listeners;
    /**
     * Used only to build default component names.
     */
    private static int      _sInstanceCounter;

    //
    // Constants
    //
    private static final int _GAP = 2;
}
