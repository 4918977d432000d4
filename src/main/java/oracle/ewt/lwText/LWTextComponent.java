package oracle.ewt.lwText;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import oracle.ewt.LWComponent;
import oracle.ewt.border.Border;
import oracle.ewt.border.FrameBorder;
import oracle.ewt.graphics.frame.LoweredFramePainter;
import oracle.ewt.graphics.frame.PlainFramePainter;

public abstract class LWTextComponent extends LWComponent
{
  private static Border _sDefaultBorder = null;
  private static LWTextComponent _sFocusedComponent;

  protected abstract String getDefaultName();

  protected String getBaseClassName()
  {
    String className = getClass().getName();

    // Figure out base name
    int dotPos = className.lastIndexOf('.');
    if (dotPos != -1)
    {
      // "a.b.Field" gives "Field"; a name without a dot is returned unchanged; a nested class
      // keeps its "$" part.
      className = className.substring(dotPos+1);
    }
    return className;
  }
  
  protected LWTextComponent()
  {
    // Runs during this constructor, before subclass fields are initialised, so getDefaultName()
    // must not depend on them.
    setName(getDefaultName());

    // Register the events we understand.
    enableEvents(  AWTEvent.TEXT_EVENT_MASK 
                 | AWTEvent.FOCUS_EVENT_MASK
                 | AWTEvent.KEY_EVENT_MASK);
  
    setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
    setBorder(getDefaultBorder());

    // Set default colours from the AWT SystemColors: background
    // is white and text is black.
    setBackground(Color.white);
    setForeground(SystemColor.textText);
  }

  /**
   * Replaces the whole text with the given text.
   */
  public void setText(String text)
  {
    Rectangle dirtyRect = replaceRange(text, 0, getTextLength(), 0, false);
    paintText(dirtyRect, true);
  }

  public abstract String getText();

  /**
   * Retrieve the selected text
   */
  public String getSelectedText()
  {
    String text = getText();
    if (text != null)
    {
      // The offsets are kept within the text length by changeSelection.
      return text.substring(getSelectionStart(), getSelectionEnd());
    }
    return null;
  }

  /**
   * Returns the length of the held text.
   */
  public int getTextLength()
  {
    return getText().length();
  }

  /**
   * Retrieve the application-wide default border for instances of the
   * text component. Used at component construction time.
   */
  public static Border getDefaultBorder()
  {
    if (_sDefaultBorder == null)
    {
      // Created once and shared by every text component: a 1-pixel lowered frame around a 1-pixel
      // plain frame.
      _sDefaultBorder =
        new FrameBorder(1,
                        LoweredFramePainter.getFramePainter(),
                        new FrameBorder(1, PlainFramePainter.getFramePainter()));
    }

    return _sDefaultBorder;
  }

  //-------------------------------------------------------------------------
  // state caching
  //-------------------------------------------------------------------------
  /**
   * Set the editable state of the text component.
   * If you make it read-only, no changes can be made through
   * user interaction, but the programmatic interface can still be
   * used to change the state.
   * <p>This does not affect any text that has
   * already been entered, it affects only future actions.</p>
   */   
  public void setEditable(boolean editable)
  {
    _isEditable = editable;
  }

  /**
   * Returns whether the text component is editable via user interaction.
   * <p>This does not affect any text that has
   * already been entered, it affects only future actions.</p>
   */   
  public boolean isEditable()
  {
    return _isEditable;
  }

  /**
   * Selects a portion of text.
   * <p>
   * The selection begins at start and ends at end - 1. Out-of-order
   * arguments or arguments outside the range of (0 to the length of
   * the text) limit the selection.
   */
  public final void select(int newStart, int newEnd)
  {
    int oldStart = getSelectionStart();
    int oldEnd = getSelectionEnd();

    // Raw arguments are compared first. Arguments that differ but clamp to the current selection
    // still reach changeSelection, which then returns false and nothing is repainted.
    if (  (oldStart != newStart || oldEnd != newEnd)
        && changeSelection(newStart, newEnd))
    {
      // Update only the changed parts of the highlight.
      updateSelection(oldStart, oldEnd);

      // Make sure that the new start is in view.
      scrollSelectionIntoView(newStart);
    }
  }

  /**
   * Selects the whole text.
   */
  public final void selectAll() 
  {
    String text = getText();

    if (text != null)
    {
      select(0, text.length());
    }
  }

  /**
   * Sets the selection start to the specified position.
   * The new starting point is constrained to be before the
   * current selection end.
   */
  public final void setSelectionStart(int start)
  {
    select(start, getSelectionEnd());
  }

  /**
   * Returns the start of the selection.
   */
  public int getSelectionStart() 
  {
    return _selectionStart;
  }

  /**
   * Sets the selection end to the specified position.
   * This will not scroll to show the end of selection.
   */
  public final void setSelectionEnd(int end)
  {
    select(getSelectionStart(), end);
  }

  /**
   * Returns the end of the selection.
   */
  public int getSelectionEnd()
  {
    return _selectionEnd;
  }
  
  /**
   * Sets the position of the text insertion caret. The caret position
   * is constrained to be in the range of 0 to the length of the text
   */
  public final void setCaretPosition(int position)
  {
    select(position, position);
  }

  /**
   * Returns the position of the text insertion caret. The caret position
   * is constrained to be in the range of 0 to the length of the text
   */
  public final int getCaretPosition()
  {
    return getSelectionStart();
  }

  public void addTextListener(TextListener textListener)
  {
    _textListener = AWTEventMulticaster.add(_textListener, textListener);
  }

  public void removeTextListener(TextListener textListener)
  {
    _textListener = AWTEventMulticaster.remove(_textListener, textListener);
  }

  /**
   * Inserts the specified text at the specified position.
   */
  public synchronized void insert(String text, int pos)
  {
    replaceRange(text, pos, pos);
  }
  
  /**
   * Append the specified text to the end of the text.
   */
  public synchronized void append(String text)
  {
    int textLength = getTextLength();
    replaceRange(text, textLength, textLength);
  }

  /**
   * Set the text to the replacement text specified by newText.
   * The substring of text between start (inclusive) and end (exclusive)
   * are replaced by newText.
   */
  public synchronized void replaceRange(String newText, int start, int end)
  {
    Rectangle dirtyRect = replaceRange(newText, start, end, 0, false);
    paintText(dirtyRect, true);
  }

  /**
   * Copies the selected text to the system clipboard and then
   * cuts it from the text viewed by the control.
   */
  public synchronized void cut()
  {
    copy();
    // With an empty selection clear() replaces nothing with nothing, which replaceRange treats as
    // a no-op.
    clear();
  }

  /**
   * Copies the selected text to the system clipboard and leaves it
   * in the text viewed by the control.
   */
  public synchronized void copy()
  {
    if (getSelectionStart() != getSelectionEnd())
    {
      StringSelection ss = new StringSelection(getSelectedText());
      Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
      // The selection is also registered as the clipboard owner. An empty selection leaves the
      // clipboard untouched.
      cb.setContents(ss, ss);
    }
  }

  /**
   * Returns whether the given clipboard contents can be pasted into
   * this component: it must be editable and the contents must be text.
   */
  public boolean isOKToPaste(Transferable contents)
  {
    if (isEditable())
    {
      if (  contents != null
         && (  contents.isDataFlavorSupported(DataFlavor.stringFlavor)
            || contents.isDataFlavorSupported(DataFlavor.plainTextFlavor)))
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Replaces the selected text in the widget with the text
   * contained in the system clipboard. If the system clipboard contains a
   * format other than text, nothing occurs.
   */
  public synchronized void paste()
  {
    Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
    Transferable clipboardData = cb.getContents(this);

    if (clipboardData != null && isOKToPaste(clipboardData))
    {
      try
      {
        String text = getPasteString(clipboardData);

        int selectionStart = getSelectionStart();

        // The caret lands just after the pasted text: replacing selection 2..5 with "abc" leaves
        // the caret at 5.
        Rectangle dirtyRect =
          replaceRange(text,
                       selectionStart,
                       getSelectionEnd(),
                       selectionStart+text.length(),
                       true);

        paintText(dirtyRect, true);
      }
      catch (UnsupportedFlavorException ufe)
      {
        // do nothing
      }
      catch (IOException ioe) {}
    }
  }

  /**
   * Removes the selected text. A component that is not editable keeps it.
   */
  public synchronized void clear()
  {
    if (!isEditable())
      return;
    int selectionStart = getSelectionStart();
    Rectangle dirtyRect = 
        replaceRange(null, selectionStart, getSelectionEnd(), selectionStart,
                     true);
    paintText(dirtyRect, true);
  }

  /** @hide */
  // (Documented in LWComponent)
  public Color getBorderBackground()
  {
    return getParent().getBackground();
  }

  /** @hide */
  // (Documented in LWComponent)
  public Color getBorderForeground() 
  {
    return getParent().getForeground();
  }

  public boolean isFocusTraversable()
  {
    return true;
  }

  /**
   * Changes the enabled state; a focused component gives up the focus.
   *
   * @see oracle.ewt.LWComponent#setEnabled
   */
  public void setEnabled(boolean enabled)
  {
    // Acts only on an actual change of state, so repeated calls do not transfer focus or repaint.
    if (enabled != isEnabled())
    {
      // Do the parent processing
      super.setEnabled(enabled);

      // Release input focus
      if (isFocused())
      {
        // Passes focus on, so a disabled component does not stay recorded as the focused one.
        transferFocus();
      }
      repaint();
    }
  }

  //-------------------------------------------------------------------------
  // backdoor between the peer and this.
  //-------------------------------------------------------------------------
  /**
   * Notify the widget that its peer has been constructed.
   */
  public void addNotify()
  {
    // Each addNotify takes one reference on the shared idler, and removeNotify releases it.
    CursorIdler.getCursorIdler().addRef();
    super.addNotify();
  }

  /**
   * Notify the widget that its peer has been destroyed.
   */
  public void removeNotify()
  {
    CursorIdler cursorIdler = CursorIdler.getCursorIdler();
    // Stop blinking this component's caret before dropping the reference.
    cursorIdler.cancel(this);
    cursorIdler.release();
    super.removeNotify();
  }

  /**
   * Scroll the rectangle around the passed position into view.
   */
  protected abstract void scrollSelectionIntoView(int position);

  /**
   * Paint this text component onto the provided graphics object.
   * Implementations can paint only that subset of the data that
   * intersects with <code>contentBounds</code>.
   *
   * @param g The graphics object on which to render this text.
   * @param contentBounds A rectangle representing the area to be rendered.
   * @param paintCaret <code>true</code> if the caret should be painted.
   */
  protected abstract void paintText(Graphics g,
                                    Rectangle contentBounds,
                                    boolean paintCaret);

  protected abstract Rectangle getSelectionBounds(int selectionStart,
                                                  int selectionEnd);

  /**
   * Returns whether the given component has the keyboard focus.
   */
  protected static final boolean isFocused(LWTextComponent component)
  {
    // One focus holder is shared by all text components, as kept by processFocusEvent.
    if (component == _sFocusedComponent)
    {
      return true;
    }
    
    return false;
  }

  /**
   * Returns whether this component has the keyboard focus.
   */
  protected boolean isFocused()
  {
    return isFocused(this);
  }

  /**
   * Called with the selection already collapsed to 0..0. It returns the area it changed, or null,
   * which the union below tolerates.
   */
  protected abstract Rectangle replaceRangeValue(String text,
                                                 int     start,
                                                 int     end);

  /**
   * Set this text component's text to the replacement text specified by
   * <code>text</code>.  The substring between <code>start</code> (inclusive)
   * and <code>end</code> (exclusive) are replaced by text.
   * This method will update the selection to a zero length one at
   * <code>caretPos</code>. Out-of-order arguments or arguments outside the
   * range of (0 to <code>getTextLength()</code>) will throw an
   * <code>IllegalArgumentException</code>.  Returns the extent of the
   * areas changed by this method.
   * <p>
   * A <code>null</code> string is treated as a zero length string.
   *
   * @param text The new text.
   * @param start The start of the text to be replaced.
   * @param end The end of the text to be replaced.
   * @param caretPos The caret position after the replacement.
   * @param notify <code>true</code> to generate a text change event.
   */
  protected synchronized Rectangle replaceRange(String  text,
                                                int     start,
                                                int     end,
                                                int     caretPos,
                                                boolean notify)
  {
    // validate arguments first
    if (start < 0 || end > getTextLength() || start > end)
    {
      // Bounds are checked against the length before replacement; start == end is a pure
      // insertion.
      throw new IllegalArgumentException();
    }

    // text can be null - treat as 0 length string
    if (text == null)
    {
      text = "";
    }

    // Unless involving the deletion of actual string content, treat this as a
    // noop.
    if (start == end && text.length() == 0)
    {
      // A null result means nothing to repaint; paintText(Rectangle, boolean) ignores null.
      return null;
    }

    // Taken before the collapse, so the old highlight area is repainted along with the changed
    // text.
    Rectangle selectBounds = getSelectionBounds();
    // Collapse the selection before the value changes, so the stored offsets never point past the
    // end of a text that the replacement shortens.
    changeSelection(0, 0);

    // Replace the value and get the changed area.
    Rectangle dirtyRect = replaceRangeValue(text, start, end);

    // changeSelection clamps caretPos to the new length, e.g. caretPos 9 on a 4-character result
    // puts the caret at 4. setText, insert, append and the public replaceRange pass 0, so they
    // leave the caret at the start.
    changeSelection(caretPos, caretPos);
    scrollSelectionIntoView(caretPos);

    // Generate a text change event.
    if (notify)
    {
      // setText, insert, append and the public replaceRange pass notify as false, so they fire no
      // TextEvent; cut, paste and clear do. The event goes straight through processEvent on the
      // calling thread.
      this.processEvent(new TextEvent(this, TextEvent.TEXT_VALUE_CHANGED));
    }

    // Return the dirty area rectangle.
    return _unionRectangles(_unionRectangles(selectBounds, getSelectionBounds()),
                            dirtyRect);
  }

  protected void setSelectionAnchoredAtStart(boolean useStart)
  {
    _isSelectionAnchoredAtStart = useStart;
  }

  protected boolean isSelectionAnchoredAtStart()
  {
    return _isSelectionAnchoredAtStart;
  }

  protected static String getPasteString(Transferable td)
    throws UnsupportedFlavorException, IOException
  {
    String text;
    if (td.isDataFlavorSupported(DataFlavor.stringFlavor))
    {
      text = (String)
             td.getTransferData(DataFlavor.stringFlavor);
    }
    else if (td.isDataFlavorSupported(DataFlavor.plainTextFlavor))
    {
      byte[] bytes = (byte[])
                     td.getTransferData(DataFlavor.plainTextFlavor);

      try
      {
        // Raw plain-text bytes are decoded as ISO 8859-1, one character per byte.
        text = new String(bytes, 0, bytes.length, "8859_1");
      }
      catch (UnsupportedEncodingException uee)
      {
        text = null;
      }
    }
    else
    {
      // paste() never gets here, because isOKToPaste already requires one of the two flavors.
      throw new UnsupportedFlavorException(DataFlavor.stringFlavor);
    }

    return text;
  }

  ///////////////////////////////////////////////////////////////////////////
  //
  // protected methods
  //
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Paints the given rectangular area within the bounds of this component
   * on the provided graphics object.  The passed rectangle is specified
   * with reference to the component bounds.
   *
   * @param contentBounds The rectangular area to paint, specified in
   *        coordinates relative to this component.
   * @param drawSelection <code>true</code> if the selection should be painted.
   */
  protected final void paintText(Rectangle contentBounds,
                                 boolean   drawSelection)
  {
    // Null means there is nothing to repaint.
    if (contentBounds != null)
    {
      // Obtain the graphics object for this component
      Graphics g = getCanvasGraphics();

      // No graphics object means there is nothing to draw on, so painting is skipped.
      if (g != null)
      {
        // Use the underlying paintText() method.
        paintText(g,contentBounds,drawSelection);

        // Release the graphics object
        g.dispose();
      }
    }
  }

  /**
   * Paints only the selection of the text component.
   */
  protected void paintSelection()
  {
    paintText(getSelectionBounds(), true);
  }

  /**
   * Erases only the selection of the text component.
   */
  protected void eraseSelection()
  {
    paintText(getSelectionBounds(), false);
  }

  /**
   * Repaints only the region of the component that was modified in the
   * process of changing the text selection.
   */
  protected void updateSelection(int oldStart, int oldEnd)
  {
    Rectangle updateBounds = _updateSelection(oldStart, oldEnd);
    paintText(updateBounds, true);
  }

  protected void paintCanvas(Graphics g, Rectangle contentBounds)
  {
    paintText(g, contentBounds, true);
  }

  /**
   * Return the <code>Rectangle</code> that would enclose the selected text.
   */
  protected final Rectangle getSelectionBounds()
  {
    return getSelectionBounds(getSelectionStart(), getSelectionEnd());
  }

  /**
   * Set the selection extent between start and end.
   */
  protected boolean changeSelection(int start, int end)
  {
    String text  = getText();
    // Clamp rather than reject: with a 4-character text, (-3, 10) becomes (0, 4) and (5, 2)
    // becomes the empty selection at 2.
    if (start < 0)
    {
      start = 0;
    }

    int length = (text != null) ? text.length() : 0;
    if (end > length)
    {
      end = length;
    }

    if (start > end)
    {
      start = end;
    }

    // No change means no caret rescheduling and no repaint; select() relies on this false to skip
    // updateSelection.
    if ((_selectionStart == start) && (_selectionEnd == end))
    {
      return false;
    }

    CursorIdler cursorIdler = CursorIdler.getCursorIdler();
    // The caret blinks only while the selection is empty, so the idler is scheduled for an empty
    // range and cancelled for a real one.
    if (start == end)
    {
      cursorIdler.schedule(this);
    }
    else
    {
      cursorIdler.cancel(this);
    }

    // Both ends are written under the lock, so synchronized readers never see one end updated
    // without the other.
    synchronized (this)
    {
      _selectionStart = start;
      _selectionEnd = end;

      // update selection anchor
      setSelectionAnchoredAtStart(true);
    }

    return true;
  }

  ///////////////////////////////////////////////////////////////////////////
  //
  // Event processing.
  //
  ///////////////////////////////////////////////////////////////////////////
  protected void processTextEvent(TextEvent e)
  {
    if (_textListener != null)
    {
      _textListener.textValueChanged(e);
    }
  }

  protected void processEvent(AWTEvent e)
  {
    // Text events are handled here and never reach the superclass.
    if (e instanceof TextEvent)
    {
      processTextEvent((TextEvent)e);
    }
    else
    {
      super.processEvent(e);
    }
  }

  /**
   * Process any focus lost or gained for this component.
   */
  protected void processFocusEvent(FocusEvent e)
  {
    super.processFocusEvent(e);

    int id = e.getID();
    if (id == FocusEvent.FOCUS_GAINED ||
        id == FocusEvent.FOCUS_LOST)
    {
      if (id == FocusEvent.FOCUS_GAINED)
      {
        // Every text component shares this static field: gaining focus replaces the previous
        // holder, and losing it clears the field.
        _sFocusedComponent = this;
      }
      else
      {
        _sFocusedComponent = null;
      }

      // Tell the caret idler who to blink the cursor of.
      CursorIdler.getCursorIdler().setIdlee(_sFocusedComponent);

      // Ensure that the highlighting is turned on/off.
      paintSelection();
    }
  }

  protected char translateKeyChar(char keyChar)
  {
    switch (keyChar)
    {
      // C-c, C-v and C-x are processed in processKeyEvent().
      // Don't treat them as key chars.
      case 22:
      case 24:
      case 3:
        return 0;
        
      default:
        return keyChar;
    }
  }

  protected void processKeyEvent(KeyEvent e)
  {
    super.processKeyEvent(e);
    // The superclass and listeners see the key first; an event they consumed is left alone.
    if ((e.getID() == KeyEvent.KEY_PRESSED) && (!e.isConsumed()))
    {
      // The modifiers must equal the menu shortcut mask exactly, so adding Shift or Alt to the
      // shortcut does not trigger cut, copy or paste.
      if (e.getModifiers() == Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())
      {
        boolean bProcessedEvent = true;
      
        switch (e.getKeyCode())
        {
          case KeyEvent.VK_X:
            cut();
            break;

          case KeyEvent.VK_C:
            copy();
            break;

          case KeyEvent.VK_V:
            paste();
            break;

          default:
            bProcessedEvent = false;
            break;
        }

        if (bProcessedEvent)
        {
          // Consumed only when a clipboard action ran, so other shortcut keys still pass on.
          e.consume();
        }
      }
    }
  }

  /*
   * Returns the parameter string of this text field. This is so we can
   * have some information about the text field when it is printed out.
   */
  protected String paramString()
  {
    String s = super.paramString();
    s += ", text = " + getText();
    
    if (isEditable())
    {
      s += ", editable";
    }

    s += ", selection = " + getSelectionStart() + " - " + getSelectionEnd();
    s += ", ";

    return s;
  }

  /**
   * Returns the union of two rectangles.  Handles null cases.
   */
  private static Rectangle _unionRectangles(Rectangle rect1, Rectangle rect2)
  {
    // A null rectangle counts as empty, so the other one is returned as it is.
    if ((rect1 == null) && (rect2 == null))
    {
      return null;
    }
    else if (rect1 == null)
    {
      return rect2;
    }
    else if (rect2 == null)
    {
      return rect1;
    }

    return rect1.union(rect2);
  }

  //-------------------------------------------------------------------------
  // internal methods
  //-------------------------------------------------------------------------
  private Rectangle _updateSelection(int oldStart, int oldEnd)
  {
    // Get the bounding areas of the old and new selections.
    Rectangle oldBounds = getSelectionBounds(oldStart, oldEnd);
    Rectangle newBounds = getSelectionBounds();

    // Return the union
    return _unionRectangles(oldBounds, newBounds);
  }

  //-------------------------------------------------------------------------
  // members
  //-------------------------------------------------------------------------

  // Listener for handling events
  private TextListener _textListener;

  /**
   * Reset to true on every selection change made by changeSelection.
   */
  private boolean _isSelectionAnchoredAtStart = true;

  // Cache the current start of the text selection.
  private int _selectionStart;

  // Cache the current end of the text selection.
  private int _selectionEnd;

  private boolean _isEditable = true;
}
