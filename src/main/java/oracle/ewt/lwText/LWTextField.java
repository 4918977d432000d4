/*
 * Single-line lightweight text field that keeps its value in a string and shows it through a
 * display filter, which maps indices between the value and the displayed string. Mouse positions
 * pass from canvas pixel to string pixel, then to display index via pixelToIndex, then to value
 * index via the filter. Painting and scrolling run that chain in reverse. Each paint draws the
 * display string, then the caret or the highlighted ranges, into one offscreen image held in a
 * static field. Clicks and drags move the caret, grow the selection and drive the shared
 * AutoScroller. Enter fires an ActionEvent, and edits splice the value and resize the canvas to
 * the text width.
 */
package oracle.ewt.lwText;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import oracle.ewt.lwText.displayFilter.DisplayStringFilter;
import oracle.ewt.lwText.displayFilter.IdentityDisplayFilter;
import oracle.ewt.lwText.displayFilter.Range;

public class LWTextField extends LWCommonText {

  /**
   * Codes compared with getAlignment(): 0 left, 1 right, 2 center; any non-left value other than
   * center is offset like right.
   */
  public static final int ALIGNMENT_LEFT = 0;
  public static final int ALIGNMENT_RIGHT = ALIGNMENT_LEFT + 1;
  public static final int ALIGNMENT_CENTER = ALIGNMENT_RIGHT + 1;

  public LWTextField() {
    this("");
  }

  public LWTextField(String text) {
    _init(text);
  }

  public LWTextField(int columns) {
    this("", columns);
  }

  /**
   * The column count goes to the superclass and comes back through getColumns() to size
   * getPreferredSize.
   */
  public LWTextField(String text, int columns) {
    super(columns);

    _init(text);
  }

  public String getText() {
    return _text;
  }

  /**
   * A null filter becomes the shared identity filter, so _displayFilter is never null; the field
   * repaints only when a different filter object is set.
   */
  public void setDisplayStringFilter(DisplayStringFilter df) {
    if (df == null)
      df = IdentityDisplayFilter.getDisplayStringFilter();

    if (_displayFilter != df) {
      _displayFilter = df;

      repaint();
    }
  }

  public DisplayStringFilter getDisplayStringFilter() {
    return _displayFilter;
  }

  /**
   * AWTEventMulticaster chains listeners into one; the field stays null while none are registered,
   * which processActionEvent checks.
   */
  public void addActionListener(ActionListener l) {
    _actionListener = AWTEventMulticaster.add(_actionListener, l);
  }

  public void removeActionListener(ActionListener l) {
    _actionListener = AWTEventMulticaster.remove(_actionListener, l);
  }

  /**
   * Cancels any auto-scroll scheduled for this field before the superclass tears down the peer.
   */
  public void removeNotify() {
    AutoScroller.getAutoScroller().cancel(this);

    super.removeNotify();
  }

  /**
   * The counter is static and grows on every call, not per instance, so the base name gets 0, then
   * 1, and so on across all fields.
   */
  public String getDefaultName() {
    return getBaseClassName() + (_sInstanceCounter++);
  }

  /**
   * index is a value index; word bounds are found in the display characters, so they follow what
   * is shown, and both ends are mapped back before selecting.
   */
  protected void selectWord(int index) {
    DisplayStringFilter formatter = getDisplayStringFilter();
    String valueString = getText();
    String displayString = formatter.convertString(valueString);
    char[] displayChars = displayString.toCharArray();
    int displayIndex = formatter.valueIndexToDisplayIndex(valueString, index);

    int selectionStart = findWordStart(displayChars, displayIndex);
    int selectionEnd = findWordEnd(displayChars, displayIndex);

    select(formatter.displayIndexToValueIndex(valueString, selectionStart),
           formatter.displayIndexToValueIndex(valueString, selectionEnd));
  }

  /**
   * x is relative to the inner origin; the result is a value index, snapped to the nearest
   * character boundary of the display string.
   */
  protected int canvasPixelToSelectionIndex(int x) {
    String valueString = getText();
    DisplayStringFilter formatter = getDisplayStringFilter();
    String displayString = formatter.convertString(valueString);
    FontMetrics metrics = getFontMetrics(getFont());
    int stringPixel = canvasPixelToStringPixel(x);
    int displayIndex = pixelToIndex(displayString, metrics, stringPixel);

    return formatter.displayIndexToValueIndex(valueString, displayIndex);
  }

  // returns the pixel difference between the origin of the
  // string and the origin of the canvas
  protected int getAlignmentOffset() {
    int alignmentOffset = 0;
    int alignment = getAlignment();

    if (alignment != ALIGNMENT_LEFT) {
      String displayString = _getDisplayString();
      int stringPixelWidth = ((displayString != null) ?
        getFontMetrics(getFont()).stringWidth(displayString) : 0);

      // Free space inside the margins: inner width 100, margins 1 and 1, and text 40 wide give 58
      // for right alignment, halved by the shift to 29 for center; text wider than the field goes
      // negative and is clamped to 0, so it is left-anchored and scrolls instead.
      alignmentOffset = (getInnerSize().width - _MARGIN_LEFT -
        _MARGIN_RIGHT - stringPixelWidth);

      if (alignment == ALIGNMENT_CENTER)
        alignmentOffset >>= 1;

      if (alignmentOffset < 0)
        alignmentOffset = 0;
    }

    return alignmentOffset;
  }

  // converts a drawing pixel (simple offset from the canvas origin)
  // to the top-left pixel of the string bounds
  protected int canvasPixelToStringPixel(int x) {
    // Inverse of stringPixelToCanvasPixel: with margin 1, origin -30 and no alignment offset,
    // canvas x 50 gives string pixel 79, and 79 maps back to 50.
    return x - _MARGIN_LEFT - getCanvasOrigin().x - getAlignmentOffset();
  }

  // returns the number of pixels the drawing operation
  // should be offset to the right
  protected int getDrawingAdjustment() {
    return _MARGIN_LEFT + getAlignmentOffset();
  }

  // converts a pixel offset relative to the top-left pixel of the
  // string bounds to a drawing pixel (simple offset from the canvas origin)
  protected int stringPixelToCanvasPixel(int x) {
    return x + getCanvasOrigin().x + getDrawingAdjustment();
  }

  protected void scrollSelectionIntoView(int index) {
    Font font = getFont();

    if (font == null)
      return;

    String valueString = getText();
    DisplayStringFilter formatter = getDisplayStringFilter();
    String displayString = (formatter.convertString(valueString));
    int displayIndex = formatter.valueIndexToDisplayIndex(valueString, index);
    FontMetrics metrics = getFontMetrics(font);
    // Caret position measured from the left edge of the visible text area; the left margin is
    // subtracted because stringPixelToCanvasPixel added it.
    int pixelOffset = stringPixelToCanvasPixel(
      metrics.stringWidth(displayString.substring(0, displayIndex))) -
      _MARGIN_LEFT;
    int origin = getCanvasOrigin().x;
    boolean needToScroll = (pixelOffset < 0);

    // Trace with origin -30, visible width 98 and caret at string pixel 80: pixelOffset is 50, not
    // left of view; minus 98 gives -48, not past the right edge.
    if (!needToScroll) {
      pixelOffset -= getInnerSize().width - _MARGIN_LEFT - _MARGIN_RIGHT;
      needToScroll = (pixelOffset > 0);

      // When scrolled, the rest of the text after the caret (say 20 px) gives -28, a gap on the
      // right, so the origin moves to -2 and the text end sits at the right edge.
      if (!needToScroll && origin != 0) {
        pixelOffset += metrics.stringWidth(displayString.substring(
          displayIndex));
        needToScroll = (pixelOffset < 0);
        // With less trailing text the gap could exceed the scroll amount; clamping to origin makes
        // the new origin 0 rather than positive.
        if (needToScroll && pixelOffset < origin)
          pixelOffset = origin;
      }
    }

    if (needToScroll) {
      setCanvasOrigin(origin - pixelOffset, 0);
    }
  }

  /**
   * Returns the display index whose boundary is nearest to pixel; 0 for a non-positive pixel or
   * null text.
   */
  protected static int pixelToIndex(String text,
                                    FontMetrics metrics,
                                    int pixel
                                   ) {
    if (pixel <= 0 || text == null)
      return 0;

    char[] chars = text.toCharArray();
    // Starting guess from the width of 'e', then corrected by measuring: with 6 px characters and
    // pixel 14 the guess is index 2, measured at 12 px.
    int charWidth = metrics.charWidth('e');
    int charCount = chars.length;
    int index = (pixel / charWidth);

    if (index > charCount)
      index = charCount;

    int indexPixel = metrics.charsWidth(chars, 0, index);

    if (indexPixel < pixel) {
      // Search forward for the element index that matches the pixel.
      while (index < charCount) {
        charWidth = metrics.charWidth(chars[index]);
        indexPixel += charWidth;

        if (indexPixel > pixel) {
          // Snaps to the nearer boundary: pixel 14 against a character spanning 12 to 18 stays at
          // 2, while pixel 16 passes the midpoint 15 and returns 3.
          if (pixel + (charWidth >> 1) > indexPixel)
            // Return the index after the character nearest to the pixel.
            ++index;

          return index;
        }

        ++index;
      }

      return index;
    } else {
      // The guess overshot, so characters are stepped back until the boundary is at or left of the
      // pixel; index cannot go below 0 because width 0 is never above a positive pixel.
      while (indexPixel > pixel) {
        --index;
        charWidth = metrics.charWidth(chars[index]);
        indexPixel -= charWidth;
      }

      // After stepping back, a pixel past the middle of the last character removed rounds up to
      // the following boundary.
      if (pixel - (charWidth >> 1) > indexPixel)
        // Return the index after the nearest character to the pixel.
        ++index;

      return index;
    }
  }

  /**
   * start and end are value indices into _text and must satisfy 0 <= start <= end <= length, or
   * substring throws; the helper's result is what gets spliced in.
   */
  protected Rectangle replaceRangeValue(String replacementString,
                                        int start,
                                        int end
                                       ) {
    String replacement = replaceRangeValueHelper(replacementString,
      start, end);

    _text = _text.substring(0, start) + replacement + _text.substring(end);

    // The canvas is resized to the new text width so scrolling limits follow the edit.
    Dimension port = calculateCanvasSize();

    setCanvasSize(port.width, port.height);

    // The result is the clip bounds of fresh canvas graphics, or null when there are none; the
    // graphics are disposed before returning because only the rectangle is kept.
    Graphics graphics = getCanvasGraphics();

    if (graphics != null) {
      Rectangle bounds = graphics.getClipBounds();

      graphics.dispose();
      return bounds;
    }

    return null;
  }

  /**
   * The result comes only from the canvas graphics' clip, as in replaceRangeValue, and is null
   * when no graphics are available.
   */
  protected Rectangle getSelectionBounds(int start, int end) {
    Graphics graphics = getCanvasGraphics();

    if (graphics != null) {
      Rectangle bounds = graphics.getClipBounds();

      graphics.dispose();
      return bounds;
    }

    return null;
  }

  /**
   * Text width plus margins by font height plus margins: a string 50 px wide in a 15 px font gives
   * 52 x 17; without a font, the current inner size is kept.
   */
  protected Dimension calculateCanvasSize() {
    Font font = getFont();

    if (font != null) {
      FontMetrics metrics = getFontMetrics(font);
      int width = (_MARGIN_LEFT + metrics.stringWidth(_getDisplayString()) +
        _MARGIN_RIGHT);
      int height = (_MARGIN_TOP + metrics.getHeight() +
        _MARGIN_BOTTOM);

      return new Dimension(width, height);
    }

    return getInnerSize();
  }

  protected Dimension layoutCanvas() {
    return calculateCanvasSize();
  }

  /**
   * The caret is drawn only with focus, advanced by the width of the display prefix before
   * displayIndex.
   */
  protected void paintInsertionPoint(Graphics graphics,
                                     FontMetrics metrics,
                                     int x, int y,
                                     String displayString,
                                     int displayIndex,
                                     int height,
                                     boolean hasFocus
                                    ) {
    if (hasFocus) {
      if (displayString != null)
        x += metrics.stringWidth(displayString.substring(0, displayIndex));

      graphics.drawLine(x, y, x, y + height);
    }
  }

  protected void paintSelectionRange(Graphics graphics, FontMetrics metrics,
                                     int x, int y,
                                     String displayString,
                                     int start, int end,
                                     int height,
                                     boolean hasFocus
                                    ) {
    int startX = x + metrics.stringWidth(displayString.substring(0, start));
    int width = metrics.stringWidth(displayString.substring(start, end));

    // clipRect narrows the clip so the caller's following drawString recolors only this range; the
    // caller restores the clip afterwards.
    graphics.clipRect(startX, y, width, height);

    if (hasFocus)
      graphics.fillRect(startX, y, width, height);
    else
      graphics.drawRect(startX, y, width - 1, height - 1);
  }

  /**
   * Column count times the width of 'e' plus margins: 20 columns with a 7 px 'e' give an inner
   * width of 142.
   */
  public Dimension getPreferredSize() {
    FontMetrics metrics = getFontMetrics(getFont());

    return convertInnerToOuterSize(
    _MARGIN_LEFT + metrics.charWidth('e') * getColumns() + _MARGIN_RIGHT,
    _MARGIN_TOP + metrics.getHeight() + _MARGIN_BOTTOM);
  }

  protected String paramString() {
    String paramString = super.paramString();

    paramString += (", " + getColumns() + " columns");

    DisplayStringFilter formatter = getDisplayStringFilter();

    // The filter is described unless the field itself is its filter.
    if (formatter != this)
      paramString += ", " + formatter.toString();

    return paramString;
  }

  protected void processActionEvent(ActionEvent e) {
    if (_actionListener != null)
      _actionListener.actionPerformed(e);
  }

  protected void processEvent(AWTEvent e) {

    // Action events are delivered to listeners here and are not passed to the superclass.
    if (e instanceof ActionEvent) {
      processActionEvent((ActionEvent)e);

      return;
    }

    super.processEvent(e);
  }

  protected void processMouseEvent(MouseEvent e) {
    // Converted to inner coordinates, as canvasPixelToSelectionIndex expects.
    int x = (e.getX() - getInnerOrigin().x);

    switch (e.getID()) {
    case MouseEvent.MOUSE_CLICKED:

      int clickCount = e.getClickCount();

      // Double click selects the word under the pointer; three or more clicks select all text.
      if (clickCount > 1) {
        if (clickCount == 2)
          selectWord(canvasPixelToSelectionIndex(x));
        else
          selectAll();
      }

      break;

    case MouseEvent.MOUSE_RELEASED:
      // Stops any auto-scroll started by a drag.
      AutoScroller.getAutoScroller().cancel();

      break;

    case MouseEvent.MOUSE_PRESSED:

      // Presses on the border skip caret handling but still reach the superclass below.
      if (!getInnerBounds().contains(e.getX(), e.getY()))
        break;

      int clicks = e.getClickCount();

      // Only the first press of a click series moves the caret; later clicks of the series are
      // handled on MOUSE_CLICKED.
      if (clicks == 1) {
        int selectionIndex = canvasPixelToSelectionIndex(x);

        if (e.isShiftDown())
          growSelection(selectionIndex);
        else
          setCaretPosition(selectionIndex);

        requestFocus();
      }
    }

    super.processMouseEvent(e);
  }

  protected void processMouseMotionEvent(MouseEvent e) {
    if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
      AutoScroller autoScroller = AutoScroller.getAutoScroller();
      FontMetrics metrics = getFontMetrics(getFont());
      int charWidth = metrics.charWidth('e');
      int x = (e.getX() - getInnerOrigin().x);

      // Dragging within one 'e' width of either edge schedules auto-scroll; the charWidth-1 term
      // rounds away from zero, so with 6 px characters x 5 gives -1, x -1 gives -2, and x 95 in a
      // 100 px field gives 1.
      if (x < charWidth || x > getInnerSize().width - charWidth) {
        int offset = (x < charWidth) ?
          -(charWidth + (charWidth - 1)) :
          (charWidth + (charWidth - 1)) - getInnerSize().width;

        autoScroller.schedule(this, (x + offset) / charWidth);
      } else
        autoScroller.cancel();

      // The selection follows every drag event, whether or not the scroller is scheduled.
      growSelection(canvasPixelToSelectionIndex(x));
    }

    super.processMouseMotionEvent(e);
  }  

  /**
   * Newline, tab and carriage return become 0 in this single-line field instead of going through
   * the superclass translation.
   */
  protected char translateKeyChar(char c) {
    switch (c) {
    case '\n':
    case '\t':
    case '\r':

      return 0;
    }

    return super.translateKeyChar(c);
  }

  protected void processKeyEvent(KeyEvent e) {
    super.processKeyEvent(e);

    // Enter fires an action only when the superclass left the key unconsumed; it is then consumed
    // so it goes no further.
    if (!e.isConsumed() && e.getID() == e.KEY_PRESSED) {
      switch (e.getKeyCode()) {
      case KeyEvent.VK_ENTER:

        processEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
          ""));
        e.consume();

        break;
      }
    }
  }

  private void _init(String text) {
    _text = text;

    // Enabling these masks makes the process methods run even with no listeners registered.
    enableEvents(AWTEvent.ACTION_EVENT_MASK |
                 AWTEvent.MOUSE_EVENT_MASK |
                 AWTEvent.MOUSE_MOTION_EVENT_MASK |
                 AWTEvent.KEY_EVENT_MASK);
  }

  protected void paintText(Graphics graphics, Rectangle bounds,
                           boolean paintSelection) {
    Graphics originalGraphics = graphics;
    Font font = getFont();
    FontMetrics metrics = getFontMetrics(font);
    int x = getDrawingAdjustment();
    // Top of the text is the top margin plus leading; the baseline adds the ascent when drawing.
    int y = _MARGIN_TOP + metrics.getLeading();
    int xOrigin = getCanvasOrigin().x;
    String displayString = _getDisplayString();

    // The offscreen buffer is static and shared, so painting holds a lock on the runtime class
    // while using it.
    synchronized (getClass()) {

      Image offscreenBuffer = _getOffscreenBuffer(this);

      if (offscreenBuffer != null) {

        graphics = offscreenBuffer.getGraphics();

        graphics.setFont(font);
        graphics.setColor(getForeground());

        // The buffer is only inner-size, so it is shifted by the scroll origin here and drawn back
        // at -xOrigin below; the original clip is copied so the same area is painted.
        graphics.translate(xOrigin, 0);
        graphics.setClip(originalGraphics.getClip());

      } // endif

      graphics.setColor(getBackground());

      graphics.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);

      Color foreground = getForeground();

      // Disabled fields draw in the system inactive-text color.
      graphics.setColor(isEnabled() ? foreground : SystemColor.textInactiveText);

      if (displayString != null) {

        graphics.drawString(displayString, x, y + metrics.getAscent());

        if (paintSelection && isFocused())
          _paintSelection(graphics, x, y, getSelectionStart(),
                          getSelectionEnd());

      } // endif

      // Without a buffer, drawing went straight to the caller's graphics, whose color is left at
      // the foreground.
      if (offscreenBuffer != null) {

        originalGraphics.drawImage(offscreenBuffer, - xOrigin, 0, this);
        graphics.dispose();
      } else
        graphics.setColor(foreground);

    } // end synchronized

  } // end paintText()

  private String _getDisplayString() {
    return getDisplayStringFilter().convertString(getText());
  }

  /**
   * The buffer is reused while large enough, so it only ever grows; the old image is flushed
   * before a larger one replaces it, and createImage may return null, in which case paintText
   * draws directly.
   */
  private static Image _getOffscreenBuffer(LWTextField field) {

    Dimension size = field.getInnerSize();

    if ( (_sOffscreenBuffer == null) ||
        (_sOffscreenBuffer.getWidth(field) < size.width) ||
        (_sOffscreenBuffer.getHeight(field) < size.height)) {

      if (_sOffscreenBuffer != null)
        _sOffscreenBuffer.flush();

      _sOffscreenBuffer = field.createImage(size.width, size.height);

    } // endif

    return _sOffscreenBuffer;

  } // _getOffscreenBuffer()

  private void _paintSelection(Graphics graphics, int x, int y,
                               int start, int end) {

    DisplayStringFilter formatter = getDisplayStringFilter();
    String valueString = getText();
    String displayString = formatter.convertString(valueString);
    FontMetrics metrics = graphics.getFontMetrics(graphics.getFont());
    int height = metrics.getAscent() + metrics.getDescent();

    // Always true here, so the caret and ranges use the focused style; paintText calls this only
    // for a focused field.
    boolean selected = true;

    // An empty selection is a caret at the display index of start.
    if (start == end) {

      x += _DRAW_INSERTION_HACK;

      paintInsertionPoint(graphics, metrics, x, y, displayString,
                          formatter.valueIndexToDisplayIndex(valueString,
                            start), height, selected);
      return;

    }

    Shape oldClip = graphics.getClip();
    Color foreground = graphics.getColor();
    // The filter gives display-index ranges, possibly several for one value range.
    Range[] ranges = formatter.getDisplaySelectionRanges(valueString, start,
      end);
    // y already holds the leading.
    int textY = y + metrics.getAscent();

    // Each pass fills the range, then redraws the whole string in highlight-text color under the
    // range clip, and the old clip is restored before the next range.
    for (int i = 0; i < ranges.length; ++i) {

      graphics.setColor(SystemColor.textHighlight);

      paintSelectionRange(graphics, metrics, x, y, displayString,
                          ranges[i].start, ranges[i].end, height, selected);

      graphics.setColor(selected ? SystemColor.textHighlightText :
                        foreground);

      graphics.drawString(displayString, x, textY);
      graphics.setClip(oldClip);

    } // end for

    graphics.setColor(foreground);

  } // end _paintSelection()

  /**
   * All four margins are 1 pixel, one more than this constant.
   */
  private static final int _DRAW_INSERTION_HACK = 0;

  private static final int _MARGIN_LEFT = _DRAW_INSERTION_HACK + 1;
  private static final int _MARGIN_RIGHT = _MARGIN_LEFT;
  private static final int _MARGIN_TOP = _MARGIN_RIGHT;
  private static final int _MARGIN_BOTTOM = _MARGIN_TOP;

  /**
   * Next suffix for getDefaultName, shared by all fields.
   */
  private static int _sInstanceCounter;

  private DisplayStringFilter _displayFilter = IdentityDisplayFilter.getDisplayStringFilter();

  /**
   * The raw value; the display filter only changes what is painted and measured.
   */
  private String _text;
  private ActionListener _actionListener;

  /**
   * off-screen buffer shared by all fields
   */
  private static Image _sOffscreenBuffer;

}
