package oracle.ewt.button;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;
import java.util.Enumeration;

import oracle.ewt.border.Border;
import oracle.ewt.border.BorderManager;
import oracle.ewt.border.FrameBorder;
import oracle.ewt.event.ListenerManager;
import oracle.ewt.graphics.ColorUtils;
import oracle.ewt.graphics.GraphicUtils;
import oracle.ewt.graphics.frame.ArmedButtonFramePainter;
import oracle.ewt.graphics.frame.ButtonFramePainter;

/**
 * EwtButton is a button painted on a Canvas, drawn with a border
 * and a content object.
 */

public class EwtButton extends Canvas implements
    ImageObserver, BorderManager
{
    //========================================
    // Public API
    //----------------------------------------

    /**
     * Creates a button with the specified button content object.
     */

    public EwtButton(ButtonContent content)
    {
        // The default borders are single shared instances, so every button built this way draws
        // with the same objects.
        this(content, getDefaultBorder(), getDefaultPressedBorder());
    }

    /**
     * Creates a button with the specified image as a label.
     */

    public EwtButton(Image image)
    {
        this(new ImageContent(image));
    }

    /**
     * Creates a button with the specified string as a label.
     */

    public EwtButton(String text)
    {
        this(new TextContent(text));
    }

    /**
     * Creates a button with the specified content, border. and pressed border.
     *
     */

    public EwtButton(ButtonContent content,
                     Border border, Border pressedBorder)
    {
        // 1. Store the content.
        setContent(content);

        // 2. Initialize the borders.
        _initializeBorders(border, pressedBorder);

        // 3. Enable the events the button handles.

        enableEvents(AWTEvent.FOCUS_EVENT_MASK |
                     AWTEvent.KEY_EVENT_MASK |
                     AWTEvent.MOUSE_EVENT_MASK |
                     AWTEvent.MOUSE_MOTION_EVENT_MASK);

        // 4. Use the system control colors.

        setForeground(SystemColor.controlText);
        setBackground(SystemColor.control);

        // 5. Name the button automatically.

        setName(getBaseClassName() + _sInstanceCounter++);
    }

    public boolean isArmed()
    {
        return _armed;
    }

    /**
     * Set the contents object which provides the visual rendering
     * for the button
     * @see ButtonContent
     */

    public void setContent(ButtonContent content)
    {
        // Invalidated because the content's preferred size determines the button's minimum size.
        storeContent(content);

        // Invalidate and repaint

        invalidate();
        repaint();
    }

    /**
     * Get the button's content
     */

    public ButtonContent getContent()
    {
        return _content;
    }

    /**
     * Adds an ActionListener to the Button
     */

    public void addActionListener(ActionListener listener)
    {
        // Created on first use; with no listeners, activate() notifies no one.
        if (_listeners == null)
            _listeners = new ListenerManager();

        _listeners.addListener(listener);
    }

    /**
     * Removes an ActionListener from the Button
     */

    public void removeActionListener(ActionListener listener)
    {
        if (_listeners != null)
            _listeners.removeListener(listener);
    }

    /**
     * Actuates the button as if by keystroke or a programmatic push
     */

    public void simulatePush()
    {
        // The pauses run on the calling thread. The paints are synchronous because a queued
        // repaint would not show the pressed state before the button is released.
        setInteracting(true);
        setArmed(true);
        _doSyncPaint();
        try
        {
            // An interrupt only shortens the pause; the push still completes and fires, and the
            // thread keeps its interrupt.
            Thread.sleep(_SIMULATE_PUSH_PAUSE);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        setArmed(false);
        setInteracting(false);
        _doSyncPaint();
        activate();
    }

    /**
     * Sets whether the button takes part in focus traversal.
     */

    public void setFocusTraversable(boolean traversable)
    {
        // Invalidated because the focus margin is part of the minimum size.
        if (traversable != _focusTraversable)
        {
            _focusTraversable = traversable;
            invalidate();
        }
    }

    /**
     * Returns the default visual frame border for new buttons (shared reference)
     */

    public static Border getDefaultBorder()
    {
        // Created on first call and shared, so later callers receive the same object.
        if ( _sDefaultBorder == null)
            _sDefaultBorder =
            new FrameBorder(_DEFAULT_BORDER_THICKNESS,
                            ButtonFramePainter.getFramePainter());

        return _sDefaultBorder;
    }

    /**
     * Returns the default pressed visual frame border for new buttons (shared reference)
     */

    public static Border getDefaultPressedBorder()
    {
        if ( _sDefaultPressedBorder == null)
            _sDefaultPressedBorder =
            new FrameBorder(_DEFAULT_BORDER_THICKNESS,
                            ArmedButtonFramePainter.getFramePainter());

        return _sDefaultPressedBorder;
    }

    //========================================
    // AWT Overrides
    //----------------------------------------

    public void update(Graphics g)
    {
        // Validate the container (if needed) and paint the button

        Container parent = getParent();
        // Unlike Component.update, the background is not cleared first; the border and paintInside
        // together cover the whole button.
        parent.validate();

        paint(g);
    }

    public void paint(Graphics g)
    {
        Dimension d = getSize();

        // Paint the border for the pressed or unpressed state.

        Border border = isDrawnPressed() ? _pressedBorder : _border;
        // _insets always come from the unpressed border, so the pressed border should be the same
        // thickness.
        if (border != null)
            border.paint(g, 0, 0, d.width, d.height, this);

        // Perform the inside.

        Insets inset = _insets;
        paintInside(g, inset.left, inset.top,
                    d.width - (inset.left + inset.right),
                    d.height - (inset.top + inset.bottom));
    }

    /**
     * The preferred size is the minimum size.
     */

    public Dimension getPreferredSize()
    {
        return getMinimumSize();
    }

    public synchronized Dimension getMinimumSize()
    {
        // There are a number of contents, including Image content,
        // that can change their size based on the media, fonts, etc.
        // We will actually go right to content

        ButtonContent content = getContent();
        if (content == null)
            return new Dimension(0,0);

        Dimension contentSize = content.getPreferredSize();
        Insets insets = _insets;

        // 4 when traversable (margin 2 times 2), else 0. Example: 40x16 content with 2-pixel frame
        // insets on each side gives 48x24.
        int focusRingSize = _FOCUS_RING_MARGIN * getFocusMargin();
        return new Dimension(contentSize.width + insets.left + insets.right + focusRingSize,
                             contentSize.height + insets.top + insets.bottom + focusRingSize);
    }

    public boolean imageUpdate(Image image, int infoflags,
                               int x, int y,
                               int width, int height )
    {
        // 1. Repack on dimension changes.

        if ((infoflags & (ImageObserver.HEIGHT | ImageObserver.WIDTH)) != 0)
        {
            // A width or height change alters the minimum size, so layout has to be redone.
            invalidate();
            repaint();
        }

        // 2. Otherwise only repaint the inside of the button.

        else if ( (infoflags & (ImageObserver.FRAMEBITS | ImageObserver.ALLBITS)) != 0)
        {
            // Only the area inside the border and focus ring is repainted for new image frames.
            Dimension size = getSize();
            Insets insets = _insets;
            if (insets != null)
            {
                int focusRingSize = _FOCUS_RING_MARGIN * getFocusMargin();
                repaint(insets.left, insets.top,
                        size.width - (insets.left + insets.right + focusRingSize),
                        size.height - (insets.top + insets.bottom + focusRingSize));
            }
            else
                repaint();

        }

        // Stop receiving updates once the image is complete or aborted.

        if ( ((infoflags & ImageObserver.ALLBITS) != 0) ||
                ((infoflags & ImageObserver.ABORT) != 0))
            return false;
        else
            return true;
    }

    public void disable()
    {
        if (isEnabled())
        {
            // Focus is moved away before disabling.
            if (_hasFocus)
                transferFocus();

            super.disable();
            // Disabling ends any press in progress, so a later release cannot fire. A synchronous
            // paint is done only when the armed state changed.
            if (terminateInteraction())
                _doSyncPaint();
            else
                repaint();

        }
    }

    /**
     * Enables the button and repaints it.
     */

    public void enable()
    {
        if (!isEnabled())
        {
            super.enable();
            repaint();
        }
    }

    /**
     * Activates a button as if by keystroke or a programmatic activate.
     * We fire the button.
     */

    public void activate()
    {
        // Goes through processEvent, so listeners run at once on the calling thread instead of
        // through the event queue.
        processEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
    }

    /**
     * Does this button receive keyboard focus when traversed
     */

    public boolean isFocusTraversable()
    {
        return _focusTraversable;
    }


    /**
     * Background color used by the border.
     */

    public Color getBorderBackground()
    {
        return getBackground();
    }

    public Color getBorderForeground()
    {
        return getForeground();
    }

    protected void processFocusEvent(FocusEvent fe)
    {
        switch (fe.getID())
        {
        case FocusEvent.FOCUS_GAINED:
            // Tracked to decide whether paintInside draws the focus ring; each focus change
            // repaints.
            _hasFocus = true;
            break;
        case FocusEvent.FOCUS_LOST:
            _hasFocus = false;
            break;
        }

        repaint();
        super.processFocusEvent(fe);
    }

    protected void processKeyEvent(KeyEvent event)
    {
        // Don't process if consumed
        super.processKeyEvent(event);
        // super runs the registered KeyListeners first; if one consumes the press, the button does
        // not push.
        if (event.isConsumed())
            return;

        // handle button semantics <CR> or <SPACE>
        if (event.getID() == KeyEvent.KEY_PRESSED)
        {
            int key = event.getKeyCode();

            // Enter and Space push on the press; the release is not handled here.
            if (key == KeyEvent.VK_ENTER || key == KeyEvent.VK_SPACE)
            {
                event.consume();
                simulatePush();
            }
        }
    }

    protected void processMouseEvent(MouseEvent mouseEvent)
    {
        // Pass up the chain
        super.processMouseEvent(mouseEvent);

        // Ignore consumed events.

        if (mouseEvent.isConsumed())
            return;

        // Pass on to appropiate methods.

        boolean consumed = false;
        int mouseX = mouseEvent.getX(),
            mouseY = mouseEvent.getY();

        switch (mouseEvent.getID())
        {
        case MouseEvent.MOUSE_PRESSED:
            consumed = processMousePressed(mouseEvent, mouseX, mouseY);
            break;
        case MouseEvent.MOUSE_RELEASED:
            consumed = processMouseReleased(mouseEvent, mouseX, mouseY);
            break;
        case MouseEvent.MOUSE_EXITED:
            consumed = processMouseExited(mouseEvent, mouseX, mouseY);
            break;
        }

        if (consumed)
            mouseEvent.consume();

    }

    protected void processMouseMotionEvent(MouseEvent mouseEvent)
    {
        // Pass up the chain
        super.processMouseMotionEvent(mouseEvent);

        // Ignore consumed events.

        if (mouseEvent.isConsumed())
            return;

        // Pass on to appropiate methods.

        boolean consumed = false;
        int mouseX = mouseEvent.getX(),
            mouseY = mouseEvent.getY();

        switch (mouseEvent.getID())
        {
        case MouseEvent.MOUSE_MOVED:
            consumed = processMouseMoved(mouseEvent, mouseX, mouseY);
            break;
        case MouseEvent.MOUSE_DRAGGED:
            consumed = processMouseDragged(mouseEvent, mouseX, mouseY);
            break;
        }

        if (consumed)
            mouseEvent.consume();

    }

    //****
    // Mouse Event process methods
    //****

    /**
     * Intercept and process Mouse Pressed - we arm it if
     * enabled
     */
    protected boolean processMousePressed(MouseEvent event,
                                          int mouseX,
                                          int mouseY)
    {
        if (isEnabled())
        {
            // Focus is taken only when the button is traversable.
            if (isFocusTraversable())
                requestFocus();

            // Put on interacting state machine.

            setInteracting(true);

            // Arm paint (we have to fire the button at mouseRelease)

            setArmed(true);

            // Show the user.
            _doSyncPaint();
        }
        // Presses are never consumed, so later handlers still see them.
        return false;
    }

    /**
     * Intercept and process Mouse Released - activate and paint
     * if enabled
     */
    protected boolean processMouseReleased(MouseEvent event,
                                           int mouseX,
                                           int mouseY)

    {
        // Process the message if we are interacting .... ensure
        // that we ignore it if we are not currently interacting.
        if (isEnabled() && isInteracting())
        {
            // Dissarm.

            boolean paintInvalid = isArmed();
            // Disarm first, then fire only if the pointer is still inside, so dragging out before
            // release cancels the push.
            setArmed(false);
            if (paintInvalid)
                _doSyncPaint();

            // Allow us to be reinteracted.

            setInteracting(false);

            // If the mouse is still in the bounds, the button was hit.

            if (contains(mouseX, mouseY))
                activate();

            // consume the event
            return true;
        }
        return false;
    }

    /**
     * Intercept and process Mouse Dragged - arm while the pointer
     * is inside the button
     */
    protected boolean processMouseDragged(MouseEvent event,
                                          int mouseX,
                                          int mouseY)
    {
        // Process the message if we are interacting .... ensure
        // that we ignore it if we are not currently interacting.

        if (isEnabled() && isInteracting())
        {
            // Set and paint armed as movement occurs.

            boolean newArm = contains(mouseX, mouseY);
            // Repaints only when the pointer crosses the button's edge.
            if (isArmed() != newArm)
            {
                setArmed(newArm);
                _doSyncPaint();
            }

            // consume the event
            return true;
        }

        return false;
    }

    /**
     * Intercept and process Mouse Move - we terminate dragged
     * mode if enabled
     */
    protected boolean processMouseMoved(MouseEvent event,
                                        int x, int y)
    {
        // MOUSE_MOVED arrives only with no mouse button held, so receiving it while interacting
        // means the release was missed. Interaction ends without firing.
        if (isEnabled() && isInteracting() && terminateInteraction())
            _doSyncPaint();

        return false;
    }

    /**
     * Mouse exits .... we disarm the button.
     */
    protected boolean processMouseExited(MouseEvent e, int x, int y)
    {
        // Exiting disarms but keeps interacting, so dragging back in re-arms the button.
        if (isEnabled() && isArmed())
        {
            setArmed(false);
            _doSyncPaint();
        }

        return false;
    }

    protected void processEvent(AWTEvent e)
    {
        // ActionEvents are routed here, because Component.processEvent does not deliver them to
        // this class's listeners.
        if (e instanceof ActionEvent)
            processActionEvent((ActionEvent)e);
        else
            super.processEvent(e);
    }

    protected void processActionEvent(ActionEvent e)
    {
        if (_listeners != null)
        {
            Enumeration listeners = _listeners.getListeners();
            if (listeners != null)
            {
                while (listeners.hasMoreElements())
                {
                    ActionListener listener =
                        (ActionListener)listeners.nextElement();

                    // Only ACTION_PERFORMED is delivered; other IDs reach no listener.
                    switch (e.getID())
                    {
                    case ActionEvent.ACTION_PERFORMED:
                        listener.actionPerformed(e);
                        break;
                    }
                }
            }
        }
    }

    // BorderManager methods

    /**
     * Some sort of repaint due to this border
     */
    public void borderRepaintNotify()
    {
        repaint();
    }

    // Invalidated, so caller is deemed to repaint all.

    public void borderResizeNotify()
    {
        // Update the geometry

        _insets = _border.getInsets();

        // Repaint the world

        invalidate();
        repaint();
    }

    /**
     * Paints the inside of button, filling the interior border space.
     * <P>
     * The background is filled first, a focus ring is drawn if the button
     * has focus, and the contents are painted inside the focus margin.
     * <P>
     * NOTE: this method narrows the clipping region of the graphics
     * context to the contents area.
     */

    protected void paintInside(Graphics g, int left, int top,
                               int width, int height)
    {
        // Fill in the base rectangle

        Color background = getBackground();
        // Example: an interior of 44x20 at 2,2 with margin 2 draws the ring at 2,2 sized 42x18 and
        // clips the content to 40x16 at 4,4.
        int   focusMargin = getFocusMargin();

        g.setColor(isDrawnPressed() ?
                   ColorUtils.darkerShadeColor(background) :
                   background);

        g.fillRect(left, top, width, height);
        g.setColor(getForeground());

        // Frame the focus ring, if we have focus

        int adjustedWidth = width - 2 * focusMargin;
        int adjustedHeight = height - 2 * focusMargin;
        if (_hasFocus)
            GraphicUtils.drawFocusRect(g, left, top, adjustedWidth + 2,
                                       adjustedHeight + 2);

        // Set inside clipping now that we taken up all the
        // "wasted" space.

        left += focusMargin;
        top += focusMargin;
        g.clipRect(left, top, adjustedWidth, adjustedHeight);

        // Now pass off the lot to the content ....

        ButtonContent content = getContent();
        if (content != null)
            content.paint(g, left, top, adjustedWidth, adjustedHeight);
    }

    /**
     * Returns a string describing the state of the button.
     * @return string representing the present state
     */
    protected String paramString()
    {
        return super.paramString() + ",content=" + _content;
    }

    //****
    // Protected state machine methods
    //****

    /**
     * By default, the button is draw pressed when armed.
     */

    protected boolean isDrawnPressed()
    {
        return isArmed();
    }

    /**
     * Sets the button's armed state:  when armed, the button is
     * drawn as if pressed in.
     */

    protected void setArmed(boolean armed)
    {
        _armed = armed;
    }

    /**
     * Sets the interaction mode of the button:  when interacting,
     * the user is involved in pressing down the button.
     */

    protected void setInteracting(boolean interaction)
    {
        _interacting = interaction;
    }

    /**
     * Is the button in interactive mode?
     */
    protected boolean isInteracting()
    {
        return _interacting;
    }

    /**
     * Terminates interactivity, and disarms the button.
     * @return <CODE> true </CODE> if the arm state has changed;
     *               <CODE> false </CODE> otherwise
     */
    protected boolean terminateInteraction()
    {
        // Returns whether the armed state changed, so callers repaint only when needed.
        boolean sync = isArmed();

        if (sync)
            setArmed(false);

        if (isInteracting())
            setInteracting(false);

        return sync;
    }

    /**
     * Sets the content model for this button.  This method is
     * intended for subclassers.
     */

    protected void storeContent(ButtonContent content)
    {
        // A null content is allowed; the minimum size is then 0x0 and nothing is painted inside.
        if (content != null)
            content.setParent(this);

        _content = content;
    }

    /**
     * Computes and returns the size of the focus margin.
     */

    protected int getFocusMargin()
    {
        // 2 pixels when traversable, else none.
        return _focusTraversable ? _FOCUS_RING_MARGIN : 0;
    }

    /**
     * Returns the base class name.
     */

    protected String getBaseClassName()
    {
        String className = getClass().getName();
        int index = className.lastIndexOf('.');

        // Example: oracle.ewt.button.EwtButton gives EwtButton, so the first button is named
        // EwtButton0. Subclasses use their own simple name but share the counter.
        if (index != -1)
            className = className.substring(index+1);
        return className;
    }

    //****
    // Private methods
    //****

    /**
     * Initializes the pressed or raised borders.
     */
    private void _initializeBorders(Border outsideBorder,
                                    Border outsideArmedBorder)
    {
        _border = outsideBorder;
        _pressedBorder = outsideArmedBorder;

        // Save off the current insets.

        if (outsideBorder != null)
            _insets = outsideBorder.getInsets();
        else
            _insets = new Insets(0, 0, 0, 0);
    }

    /**
     * Perform a synchronous graphics paint.
     */
    private void _doSyncPaint()
    {
        // Paints immediately on the calling thread instead of queueing a repaint.
        // A button that is not shown has no graphics and is not painted.
        Graphics g = getGraphics();
        if (g != null)
        {
            paint(g);
            g.dispose();
        }
    }

    //****
    // Data members
    //****

    private Border _border;
    private Border _pressedBorder;
    /**
     * Taken from the unpressed border only; borderResizeNotify refreshes it.
     */
    private Insets _insets;
    private ButtonContent _content;
    private boolean _armed;
    private boolean _interacting;

    private ListenerManager _listeners;

    // We need to keep track of the focus

    private boolean _hasFocus;

    // Whether the button takes part in focus traversal

    private boolean _focusTraversable = true;

    private static Border _sDefaultBorder;
    private static Border _sDefaultPressedBorder;

    private static int _sInstanceCounter;

    private static final int _DEFAULT_BORDER_THICKNESS = 2;
    private static final int _FOCUS_RING_MARGIN = 2;
    /**
     * Time in milliseconds that simulatePush holds the pressed look.
     */
    private static final int _SIMULATE_PUSH_PAUSE = 100;
}
