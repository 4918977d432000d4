package oracle.ewt.alert;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.image.ImageProducer;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;

import oracle.ewt.EwtPanel;
import oracle.ewt.border.MarginBorder;
import oracle.ewt.button.EwtButton;
import oracle.ewt.imageCanvas.ImageCanvas;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.textWrapper.WordWrapper;

/**
 * BaseAlert defines a top-level Alert which can be used to post alerts
 * to users.
 */
public class BaseAlert extends Dialog implements KeyListener, ContainerListener
{
    /**
     * Stop type of alert.
     */
    public static final int TYPE_STOP  = 0;

    /**
     * Caution type of alert.
     */
    public static final int TYPE_CAUTION = 1;

    /**
     * Note type of alert.
     */
    public static final int TYPE_NOTE = 2;

    /**
     * Misc type of alert.
     */
    public static final int TYPE_MISC = 3;


    /**
     * Creates a new modal alert with the specified frame as its parent,
     * an empty message, and the specified alert type.
     *
     * @param parent The Frame from which the dialog is displayed.
     * @param type   The type of alert. Can be TYPE_STOP, TYPE_CAUTION
     *               TYPE_NOTE, or TYPE_MISC.
     */
    public BaseAlert(Frame parent, int type)
    {
        // Delegates with an empty message, so the label has text to wrap even before setMessage is
        // called.
        this(parent, "", type);
    }


    /**
     * BaseAlert constructor.
     *
     * @param parent The alert's parent frame.
     * @param message The message displayed by the alert.
     * @param type The type of alert to display.
     */
    public BaseAlert(Frame parent, String message, int type)
    {
        // The dialog is modal, so show() does not return to the caller until the alert is hidden.
        super (parent, true);

        // Check for bad arguments

        if ((type < TYPE_STOP) || (type > TYPE_MISC))
            throw new IllegalArgumentException("Illegal alert type");

        // The type was range-checked above, so _alertType is always 0 to 3 and the default branch
        // below is never taken.
        _alertType = type;

        // For this class, pick the default icon to be displayed by
        // alert type.

        String filename = null;

        // TYPE_MISC gets no icon; _icon stays null and show() hides the icon widget.
        switch (_alertType)
        {
            case TYPE_STOP:
                filename = "images/stop.gif";
                break;

            case TYPE_CAUTION:
                filename = "images/caution.gif";
                break;

            case TYPE_NOTE:
                filename = "images/note.gif";
                break;

            default:
            case TYPE_MISC:
                // Leave null
                break;
        }

        if (filename != null)
        {
            // The class is resolved once and cached in the static alertClass. The relative names
            // below resolve against that class's package.
            Class  thisClass = (alertClass != null) ?
                                 alertClass :
                                 (alertClass =
                                   loadClass("oracle.ewt.alert.Alert"));

            // A missing resource gives null, and the alert is shown without an icon.
            URL url = thisClass.getResource(filename);

            if (url != null)
            {
                try
                {
                    // The handler may return an Image or an ImageProducer. Any other type, or an
                    // IOException, leaves _icon null.
                    Object content = url.getContent();
                    if (content instanceof Image)
                        _icon = (Image) content;
                    else if (content instanceof ImageProducer)
                        _icon = createImage((ImageProducer) content);
                }

                catch (IOException exc)
                {
                }
            }
        }

        // The button panel lives as long as the alert; the message panel is rebuilt on every
        // show().
        _buttonPanel = new Panel();
        // This overridable method runs from the constructor, so an override runs before the
        // subclass's own fields are initialized.
        _buttonPanel.setLayout(createRowLayout());
        add("South", _buttonPanel);
        // Container events from both the dialog and the button panel reach componentAdded. It
        // hooks this key listener onto each added child, so Enter, Escape and F1 are seen
        // whichever child has focus.
        addKeyListener(this);
        addContainerListener(this);
        _buttonPanel.addContainerListener(this);

        // Enable window events so that processWindowEvent() is called.

        enableEvents(WindowEvent.WINDOW_EVENT_MASK);

        // _messageLabel is still null here, so this only stores the text until show() builds the
        // label.
        setMessage(message);


    }


    //=========================================
    // Public APIs
    //------------------------------------------------------------------------

    /**
     * Dismisses the alert, recording the specified component as the
     * one that was pressed.
     * <BR>
     * <BR>
     * A reference to the component can be retrieved via the {@link #getPressed
     * getPressed} method.
     * <BR>
     * <BR>
     * You can override this method to provide custom behavior when the
     * user presses a button. However, if you do so, make sure you call the
     * base class's version so that the alert is dismissed, and the
     * <CODE>pressed</CODE> component will be defined.
     */
    public void dismissAlert(Component pressed)
    {
        // Recorded before hiding, so code resuming after the modal show() can read it through
        // getPressed().
        _pressed = pressed;
        setVisible(false);
    }


    /**
     * Retrieves the Component that was pressed to dismiss the alert.
     */
    public Component getPressed()
    {
        return _pressed;
    }


    /**
     * Sets the message displayed by the alert.
     */
    public void setMessage(String message)
    {
        _message = message;

        // The label exists only between show() and hide(); otherwise the text is only stored for
        // the next show().
        if (_messageLabel != null)
            _messageLabel.setText(message);
    }


    /**
     * Retrieves the message displayed by the alert.
     */
    public String getMessage()
    {
        return _message;
    }


    /**
     * Sets the image displayed to the left of the alert's message.
     */
    public void setIcon(Image icon)
    {
        _icon = icon;

        // The widget exists only while shown. It is hidden when the icon is null, so BorderLayout
        // gives it no room.
        if (_iconWidget != null)
        {
            _iconWidget.setImage(icon);
            _iconWidget.setVisible(_icon != null);
        }
    }

    public Image getIcon()
    {
        return _icon;
    }


    /**
     * Adds a component to the button panel, using the given name as
     * the layout constraint.
     *
     * @param button       The button to add to the alert's button panel.
     * @param text         The name passed to the button panel's layout.
     */
    public Component addUserButton(String text, Component button)
    {
        // The single-argument form passes a null name, so the layout receives no constraint.
        // Adding to the panel fires componentAdded, which attaches the key listener.
        return _buttonPanel.add(text, button);
    }

    public final Component addUserButton(Component component)
    {
        return addUserButton(null, component);
    }


    /**
     * Removes a button from the alert's button panel.
     *
     * @param button The button to remove from the button panel.
     */
    public synchronized void removeComponent(Component button)
    {
        // Drops any key role the component held, so a removed button is never triggered from the
        // keyboard.
        if (_defaultComponent == button)
            _defaultComponent = null;
        if (_cancelComponent == button)
            _cancelComponent = null;
        if (_helpComponent == button)
            _helpComponent = null;

        _buttonPanel.remove(button);
    }


    /**
     * Removes all buttons from the alert's button panel.
     */
    public synchronized void removeAllComponents(Component button)
    {
        _defaultComponent = null;
        _cancelComponent = null;
        _helpComponent = null;

        _buttonPanel.removeAll();
    }


    /**
     * Registers a button on the alert as a default button. The button
     * is given focus, and is passed to doComponentKey() if the user
     * releases <RETURN> while the alert is visible, unless a focused
     * EwtButton took the key for itself.
     *
     * @see #removeComponent
     */
    public void setDefaultComponent(Component button)
    {
        // The focus request may not take effect before the alert is on screen; paint() asks again
        // on the first paint after show().
        _defaultComponent = button;

        // Give the default component focus

        if (_defaultComponent != null)
            _defaultComponent.requestFocus();
    }


    /**
     * Retrieves the alert's default button.
     */
    public Component getDefaultComponent()
    {
        return _defaultComponent;
    }


    /**
     * Registers a Component as a cancel component. It is passed to
     * doComponentKey() if the user releases <ESCAPE> while the alert
     * is visible.
     */
    public void setCancelComponent(Component component)
    {
        _cancelComponent= component;
    }


    /**
     * Retrieves the alert's cancel component.
     */
    public Component getCancelComponent()
    {
        return _cancelComponent;
    }


    /**
     * Registers a Component as a help component. It is passed to
     * doComponentKey() if the user releases <F1> or <HELP> while the
     * alert is visible.
     */
    public void setHelpComponent(Component component)
    {
        _helpComponent = component;
    }

    /**
     * Retrieves the alert's help component.
     */
    public Component getHelpComponent()
    {
        return _helpComponent;
    }

    /**
     * Retrieves the alert's type.
     */

    public int getAlertType()
    {
        return _alertType;
    }

    /**
     * Sets the Locale for the alert
     *
     * @param locale
     */

    public void setLocale(Locale locale)
    {
        _locale = locale;
    }

    /**
     * Returns the alert's current Locale object
     */

    public Locale getLocale()
    {
        Locale locale;

        // If the locale was specifically set for the alert, return that.
        //

        if ((locale = _locale) != null)
            return locale;

        // Its parent's locale second.

        Component parent;

        // For a dialog the parent is the owning frame, so the order is: explicit locale, then the
        // frame's locale, then Dialog's own lookup.
        if ((parent = getParent()) != null)
        {
            // Get its Locale
            //
            if ( (locale = parent.getLocale()) != null)
                return locale;
        }

        // We are out of luck.  Chain to the super class, which will return
        // the default locale.
        //
        return super.getLocale();
    }

    //-------------------------------------------------------------------------
    // Methods applications can override to customize the alert's behavior
    //-------------------------------------------------------------------------

    /**
     * Invoked when a registered default, cancel or help component is
     * triggered from the keyboard, or when the window is being closed.
     *
     * @param component The component triggered by the user.
     */
    protected void doComponentKey(Component component)
    {
        // Does nothing here; should be overridden in
        // order to do anything useful.
    }


    /**
     * Sets the layout manager used by the alert's button panel.
     */
    public void setButtonLayoutManager(LayoutManager layout)
    {
        _buttonPanel.setLayout(layout);
    }


    /**
     * This method is used to create the layout used to orient the alert's
     * buttons. By default, AlertRowLayout is used, but you can override this
     * method to create your own
     */
    protected LayoutManager createRowLayout()
    {
        // Subclasses can override this to use their own layout
        // manager.

        return new AlertRowLayout();
    }

    /**
     * Builds the message panel and shows the Alert.
     */
    public void show()
    {
        // Reset the selected button

        _pressed = null;

        // Build panels

        EwtPanel messagePanel = new EwtPanel();
        // Margins of 10 on the left and 13 at the bottom, with a 23-pixel gap between icon and
        // label.
        messagePanel.setBorder(
          new MarginBorder(0, MESSAGE_LEFT_BORDER, MESSAGE_BOTTOM_BORDER, 0));
        messagePanel.setLayout(new BorderLayout(MESSAGE_ICON_DELTA, 0));

        // The icon and label widgets are recreated here, so setIcon and setMessage reach them only
        // until the next hide().
        _iconWidget = new ImageCanvas(_icon);
        _iconWidget.setVisible(_icon != null);
        messagePanel.add("West", _iconWidget);

        _messageLabel = new MultiLineLabel(WordWrapper.getTextWrapper(),
                                           getMessage());
        messagePanel.add("Center", _messageLabel);

        // Kept so that hide() removes exactly this panel.
        _messagePanel = messagePanel;
        add("Center", messagePanel);

        // Set up "first time flag" to handle how the alert gets focus.

        _firstTime = true;

        // Recalculate size based on what we're going to show, once the icon's size is known

        if (_icon != null)
        {
            MediaTracker tracker = new MediaTracker(this);
            tracker.addImage(_icon, 0);
            try
            {
                tracker.waitForID(0);
            }
            catch (InterruptedException exc)
            {
            }
        }
        pack();

        // And show.

        super.show();
    }


    /**
     * Hides the Alert and discards its message panel. If you override
     * this method, make sure that you call the base method.
     */
    public void hide()
    {
        // Discards the per-show widgets; setMessage and setIcon then only store values until the
        // next show().
        if (_messagePanel != null)
        {
            remove(_messagePanel);
            _messagePanel = null;
        }
        _messageLabel = null;
        _iconWidget = null;

        super.hide();
    }

    /**
     * Invoked whenever the alert is painted or repainted.
     */
    public void paint(Graphics g)
    {
        // The first paint after show() is when the dialog is really on screen. _firstTime limits
        // focus setting and the beep to once per show.
        if (_firstTime)
        {
            // Give focus to a registered component.
            // First check for default component, then check cancel component.
            // if neither is set, simulate a tab.
            _firstTime = false;
            // Default component first, then cancel. With neither registered, focus moves on from
            // the button panel as if by Tab.
            if (_defaultComponent != null)
                _defaultComponent.requestFocus();
            else if (_cancelComponent != null)
                _cancelComponent.requestFocus();
            else
                _buttonPanel.transferFocus();
            // Beep
            if (_alertType == TYPE_STOP)
            {
                // Only stop alerts beep.
                Toolkit.getDefaultToolkit().beep();
            }
        }
    }

    /**
     * Not implemented
     */

    public void keyTyped(KeyEvent e)
    {
    }


    /**
     * KeyListener interface implementation.
     */

    public void keyPressed(KeyEvent e)
    {
    }


    /**
     * Invoked when the user releases a key on the alert or on a
     * component in the alert's button panel.
     * @see #setDefaultComponent
     * @see #setCancelComponent
     * @see #setHelpComponent
     * @see #addUserButton
     */
    public void keyReleased(KeyEvent event)
    {
        // Acts on key release. Events arrive from the dialog and from every child hooked by
        // componentAdded.
        int code = event.getKeyCode();
        Component component = null;

        // Figure out if this component is in use

        switch (code)
        {
            case KeyEvent.VK_ENTER:
                // A focused button has already pushed itself on the press of Enter.
                if (!(event.getSource() instanceof EwtButton))
                    component = getDefaultComponent();
                break;

            case KeyEvent.VK_ESCAPE:
                component = getCancelComponent();
                break;

            case KeyEvent.VK_F1:
            case KeyEvent.VK_HELP:
                component = getHelpComponent();
                break;

        }

        // Other keys, and keys with no registered component, are left unconsumed for other
        // listeners.
        if (component != null)
        {
            // doComponentKey does nothing by default, so an override must act on the key, for
            // example by calling dismissAlert.
            event.consume();
            doComponentKey(component);
        }
    }


    /**
      * Invoked when a component is added to the alert or its button panel.
      */

    public void componentAdded(ContainerEvent e)
    {
        // Paired with componentRemoved, so only components currently in the alert or its button
        // panel carry this listener.
        e.getChild().addKeyListener(this);
    }


    /**
     * Invoked when a component is removed from the alert or its button panel.
     */

    public void componentRemoved(ContainerEvent e)
    {
        e.getChild().removeKeyListener(this);
    }

    /**
     * Returns the insets of the alert.
     *
     * @see java.awt.Container#getInsets
     */

    public Insets insets()
    {
        // Copy the insets so the superclass's object is not modified.
        Insets insets = (Insets) super.insets().clone();
        // Container.getInsets delegates to this method, so layout and pack() leave a 13-pixel
        // margin on every side inside the frame.
        insets.top    += BORDER_INSET;
        insets.left   += BORDER_INSET;
        insets.bottom += BORDER_INSET;
        insets.right  += BORDER_INSET;
        return insets;
    }

    //-------------------------------------------------------------------------
    // Overriding event handling methods
    //-------------------------------------------------------------------------

    /**
     * Base implementation processWindowEvent:
     *   - when the window is closing, trigger the default component
     */
    protected void processWindowEvent(WindowEvent event)
    {
        // Window listeners are notified first. Closing does not hide the alert; only an override
        // of doComponentKey, given the default component, can respond.
        super.processWindowEvent(event);

        if (event.getID() == WindowEvent.WINDOW_CLOSING)
        {
            Component defaultComponent = getDefaultComponent();
            if (defaultComponent != null)
            {
                doComponentKey(defaultComponent);
            }
        }
    }

    /**
     * Loads the named class, turning a missing class into an error.
     */

    static Class loadClass(String className)
    {
        try
        {
            // Resolved with this class's loader. A missing class becomes an Error, so static
            // callers need not handle a checked exception.
            return Class.forName(className);
        }

        catch (ClassNotFoundException cnf)
        {
            // Keeps only the message of the original exception.
            throw new NoClassDefFoundError(cnf.getMessage());
        }
    }

    //-------------------------------------------------------------------------
    // Instance Variables
    //-------------------------------------------------------------------------

    // Internal references
    private int _alertType;

    // Components
    private Component _defaultComponent;
    private Component _cancelComponent;
    private Component _helpComponent;
    /**
     * Reset to null by each show() and set by dismissAlert, so null after hiding means no button
     * was recorded.
     */
    private Component _pressed;

    // Content
    private Image  _icon;
    private String _message;

    private Panel _buttonPanel;
    /**
     * These three are non-null only between show() and hide().
     */
    private EwtPanel _messagePanel;
    private ImageCanvas _iconWidget;
    private MultiLineLabel _messageLabel;

    private Locale _locale;

    /**
     * True from show() until the first paint.
     */
    private boolean _firstTime;

    //-------------------------------------------------------------------------
    // Constants
    //-------------------------------------------------------------------------

    // The alert's inset size.
    private static final int BORDER_INSET = 13;

    // The margins around the message panel. The left and bottom are the
    // padding around the alert's message panel; the delta is the gap
    // between the icon and the message label.
    private static final int MESSAGE_LEFT_BORDER   = 10;
    private static final int MESSAGE_BOTTOM_BORDER = 13;
    private static final int MESSAGE_ICON_DELTA    = 23;

    // Cached class used to locate the icon resources

    static Class alertClass;
}
