package oracle.ewt.lwText;

import java.awt.AWTEvent;
import java.awt.Adjustable;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyEvent;
import java.io.IOException;

import oracle.ewt.scrolling.ScrollableException;
import oracle.ewt.util.stringFilter.IdentityStringFilter;
import oracle.ewt.util.stringFilter.StringFilter;

/**
 * Methods  providing common functionality for 
 * text entry components. It  does no painting on its
 * own.
**/
public abstract class LWCommonText extends LWTextComponent {

   /**
    * The text is aligned on the left side of the node.
   **/
   public static final int ALIGNMENT_LEFT   = 0;

   /**
    * The text is aligned on the right side of the node.
   **/
   public static final int ALIGNMENT_RIGHT  = 1;

   /**
    * The text is aligned in the center of the node.
   **/
   public static final int ALIGNMENT_CENTER = 2;


   protected LWCommonText() {
      this(_DEFAULT_COLUMNS);
   }


   protected LWCommonText(int cols) {
      _init(cols);
   }


   /**
    * Sets the component's alignment.
    * @see #ALIGNMENT_LEFT
    * @see #ALIGNMENT_RIGHT
    * @see #ALIGNMENT_CENTER
    * @see #getAlignment
   **/
   public void setAlignment(int alignment) {
      if (_alignment != alignment) {
         // Validation runs only on a change. Since only valid values are ever stored, repeating
         // the current value cannot throw.
         if (alignment != ALIGNMENT_LEFT &&
             alignment != ALIGNMENT_RIGHT &&
             alignment != ALIGNMENT_CENTER)
            throw new IllegalArgumentException("improper alignment: " +
                                               alignment);

         // Stored as a byte. The three constants all fit in that range.
         _alignment = (byte)alignment;
         repaint();
      }
   }


   /**
    * Returns the component's alignment.
    * @see #ALIGNMENT_LEFT
    * @see #ALIGNMENT_RIGHT
    * @see #ALIGNMENT_CENTER
    * @see #setAlignment
   **/
   public int getAlignment() {
      return _alignment;
   }


   /**
    * Sets the number of columns for this text field.
    * @throws IllegalArgumentException if columns < 0.
    * @see #getColumns
   **/
   public void setColumns(int columns) {
      if (columns < 0)
         throw new IllegalArgumentException("columns less than zero.");
      if (_columns != columns) {
         _columns = columns;
         invalidate(); // desired size has changed
      }
   }


   /**
    * Returns the number of columns in for this node.
   **/
   public int getColumns() {
      return _columns;
   }


   /**
    * Sets the maximum number of characters for this node.
    * @throws IllegalArgumentException if maximumChars < 0.
    * @see #getMaximumChars
    * @see #getText
    * @see #setText
   **/
   public void setMaximumChars(int maximumChars)
   {
      if (maximumChars < 0)
         throw new IllegalArgumentException("maximumChars must be >= 0");
      if (_maximumChars != maximumChars) {
         _maximumChars = maximumChars;
         // Lowering the limit below the current length truncates the text, and a limit of 0
         // empties it.
         if (maximumChars < getTextLength())
            setText(getText().substring(0, maximumChars));
      }
   }


   /**
    * Returns the maximum number of characters for this node.
   **/
   public int getMaximumChars() {
      return _maximumChars;
   }


   /**
    * Sets the string filter, used on new values entered by the user,
    * to the specified <code>StringFilter</code>.
    * Null may be specified to restore the default <code>
    * StringFilter</code> (a {@link
    * oracle.ewt.util.stringFilter.IdentityStringFilter}).
    * @see #setDisplayStringFilter
    * @see #getDisplayStringFilter
    * @see #setValueStringFilter
    * @see #getValueStringFilter
   **/
   public void setValueStringFilter(StringFilter valueFilter) {
      // Passing null restores the shared identity filter.
      if (valueFilter == null)
         valueFilter = IdentityStringFilter.getStringFilter();
      if (_valueFilter != valueFilter) {
         _valueFilter = valueFilter;
         // The current text is set again so that it passes through the setter with the new filter
         // in place.
         setText(getText());
      }
   }


   /**
    * Returns the string filter applied to new values entered by the user.
    * @see #setDisplayStringFilter
    * @see #getDisplayStringFilter
    * @see #setValueStringFilter
    * @see #getValueStringFilter
   **/
   public StringFilter getValueStringFilter() {
      return _valueFilter;
   }


   /**
    * Returns a size equal to preferred size. Same as
    * {@link LWCommonText#getPreferredSize}.
   **/
   public Dimension getMinimumSize() {
      return getPreferredSize();
   }


   /**
    * Returns true.
   **/
   public boolean isHScrollable() {
      return true;
   }


   /**
    * Returns the attached Adjustable for scrolling, if any.
   **/
   public Adjustable getHAdjustable() {
      return _hAdjustable;
   }


   /**
    * Attach a Adjustable for scrolling.
    * @throws ScrollableException if canvas is not scrollable
    * @see #getHAdjustable
   **/
   public void attachHAdjustable(Adjustable a)
                              throws ScrollableException
   {
      // Only one horizontal adjustable can be attached at a time. The current one must be detached
      // before another is attached.
      if (!isHScrollable() || (_hAdjustable != null))
         throw new ScrollableException();
      _hAdjustable = a;
   }


   /**
    * Remove the attached adjustable.
    * @see #attachHAdjustable
   **/
   public void detachAdjustable(Adjustable a)
                             throws ScrollableException
   {
      // Adjustables other than the horizontal one are handled by the superclass.
      if (a == _hAdjustable)
         _hAdjustable = null;
      else
         super.detachAdjustable(a);
   }


   public boolean isOKToPaste(Transferable contents) {
      if (super.isOKToPaste(contents)) {
         try {
            // The selection is replaced by the paste, so its length is subtracted. With text of 8,
            // a paste of 5, a selection of 3 and a limit of 10, the result is 10, which is
            // allowed.
            String text = getPasteString(contents);
            // refuse if we won't be able to fit the pasted text.
            return ((getText().length() +
                     text.length() +
                     (getSelectionStart() -
                      getSelectionEnd())) <=
                    getMaximumChars());
         } catch (UnsupportedFlavorException uffe) {
            return false;
         } catch (IOException ioe) {
            return false;
         }
      } else {
         return false;
      }
   }


   protected synchronized void growSelection(int extendTo)
   {
      // The anchor end stays fixed, and the other end moves to extendTo.
      int anchor = isSelectionAnchoredAtStart() ? 
            getSelectionStart() : getSelectionEnd();
      int selectEnd = extendTo;
      int selectStart = anchor;

      // select takes the smaller index first, so after this swap selectStart holds the smaller
      // index. With anchor 5 and extendTo 2, this calls select(2, 5) and marks the selection as
      // anchored at its end.
      if (selectStart > selectEnd) {
         int tmp = selectEnd;
         selectEnd = selectStart;
         selectStart = tmp;
      }
      select(selectStart, selectEnd);
      if (anchor != selectStart)
         setSelectionAnchoredAtStart(false);
   }


   /**
    * Eat backspaces and deletes; they are handled as key presses.
   **/
   protected char translateKeyChar(char ch) {
      // A typed backspace or delete becomes '\000', which the KEY_TYPED handling ignores.
      // Deletion is done on KEY_PRESSED instead.
      switch (ch) {
         case '\b':
         case '\177':
            return '\000';
      }
      return super.translateKeyChar(ch);
   }


   protected boolean deleteText(boolean leftKey)
   {
      int length = getTextLength();
      // if no text or not editable, then return
      if ((length == 0) || !isEditable())
         return false;

      int selectStart = getSelectionStart();
      int selectEnd = getSelectionEnd();
      int delStart = selectStart;
      int delEnd = selectEnd;

      // If a selection exists, delete it.
      // Otherwise, if not at beginning when left key pressed
      // and text exists to the right of the caret when the 
      // delete key was pressed, set the select range.
      if (selectStart == selectEnd) {
         // At the edge there is nothing to delete. Returning false leaves the key event
         // unconsumed.
         if ((leftKey && (selectStart == 0)) ||
            (!leftKey && (selectEnd == length)))
            return false;
         // An empty selection is widened by one character on the side the key points to.
         if (leftKey)
            delStart--;
         else
            delEnd++;
      }

      // Delete the selected text.
      paintText(replaceRange(null, delStart, delEnd, delStart, true), true);
      return true;
   }
   

   protected void moveCursorXRelative(int dx,
                                      boolean radicallySelect)
   {
      // Left moves from the selection start and right from its end. For a selection 3..7, left
      // gives 2 and right gives 8.
      int newCaretPos = (dx < 0) ? getSelectionStart() : getSelectionEnd();
      newCaretPos += dx; // move it
      if (newCaretPos < 0) // clamp at the start
         newCaretPos = 0;
      int length = getTextLength();
      if (newCaretPos > length)
         newCaretPos = length;
      if (radicallySelect) {
         growSelection(newCaretPos);
      } else
         setCaretPosition(newCaretPos);
   }


   protected static int findWordStart(char[] data, int wordEnd)
   {
      int len = data.length;

      // The result is the first index of the letter-or-digit run that ends just before wordEnd. In
      // "ab cd", wordEnd 5 gives 3. If the character before wordEnd is not a letter or digit,
      // wordEnd itself is returned.
      if (wordEnd <= 0 || len == 0)
         return 0;
      if (wordEnd > len)
         wordEnd = len;

      int i = wordEnd - 1;
      while ((i >= 0) && (Character.isLetterOrDigit(data[i])))
         i--;
      return (i + 1);
   }


   protected static int findWordEnd(char[] data, int wordBegin)
   {
      if (wordBegin < 0)
         return 0;
      int len = data.length;
      if (wordBegin >= len)
         return len;

      // The scan moves forward past letters and digits. In "ab cd", starting at 1 gives 2.
      int i;
      for (i = wordBegin;  (i < len) 
           && ((Character.isLetterOrDigit(data[i]))); ++i)
         ;
      return i;
   }


   protected void processKeyEvent(KeyEvent e)
   {
      // The superclass gets the event first. Anything it consumes is not handled again here.
      super.processKeyEvent(e);
      if (e.isConsumed())
         return;
      switch (e.getID()) {
         case KeyEvent.KEY_PRESSED:
            {
               // Keys handled here are consumed. Unknown keys and deletions that did nothing are
               // passed on.
               boolean consumeIt = true;
               int keyCode = e.getKeyCode();
               switch (keyCode) {
                  case KeyEvent.VK_BACK_SPACE:
                  case KeyEvent.VK_DELETE:
                  {
                     if (!deleteText(keyCode == KeyEvent.VK_BACK_SPACE))
                        consumeIt = false;
                  }
                  break;
                  case KeyEvent.VK_LEFT:
                     moveCursorXRelative(-1, e.isShiftDown());
                  break;
                  case KeyEvent.VK_RIGHT:
                     moveCursorXRelative(1, e.isShiftDown());
                  break;
                  case KeyEvent.VK_HOME:
                     setCaretPosition(0);
                  break;
                  case KeyEvent.VK_END:
                     setCaretPosition(getTextLength());
                  break;
                  default:
                     consumeIt = false;
                  break;
               }
               if (consumeIt)
                  e.consume();
            }
            break;
         case KeyEvent.KEY_TYPED:
         {
            char ch = e.getKeyChar();
            ch = translateKeyChar(ch);
            if (ch != '\000')
            {
               int selectStart = getSelectionStart();
               int selectEnd = getSelectionEnd();
               // Typing replaces the selection, so its length is subtracted. With a limit of 10
               // and text of 10, an empty selection fails the check and beeps, while a
               // one-character selection passes.
               if (ch != '\000' && isEditable() &&
                  (getMaximumChars() >=
                   (getTextLength() + 1 + 
                    (selectStart - selectEnd)))) {
                  paintText(replaceRange(String.valueOf(ch), selectStart, 
                     selectEnd, selectStart + 1, true), true);
                  e.consume();
               } else {
                  Toolkit.getDefaultToolkit().beep();
               }
            }
         }
         break;
         default:
         break;
      }
   }

   /**
    * Perform common text fixups for value strings.
    * This verifies that the replacement string is kosher 
    * with respect to the maximumChars
   **/
   protected String replaceRangeValueHelper(String valueStr,
                                         int textStart, int textEnd)
   {
      // Do string filtering and filter out characters that cause
      // us to bust the text limit.
      StringFilter filter = getValueStringFilter();
      // Filtering runs before the length check, so the limit applies to the filtered text.
      valueStr = filter.convertString(valueStr);
      int maximumChars = getMaximumChars();
      int length = getTextLength();
      if (length + valueStr.length() - (textEnd - textStart) >
          maximumChars)
         valueStr = valueStr.substring(0, maximumChars - length + (textEnd - textStart));
      return valueStr;
   }


   protected String paramString()
   {
      String params = super.paramString();
      params = new StringBuffer(params).append(", ").
                 append(getColumns()).append(" columns").
                 toString();
      StringFilter filter = getValueStringFilter();
      if (filter != this)
         params = new StringBuffer(params).append(", ").
                      append(filter.toString()).toString();
      int maximumChars = getMaximumChars();
      // Integer.MAX_VALUE is the default no-limit value, so it is left out of the string.
      if (maximumChars != Integer.MAX_VALUE)
         params = new StringBuffer(params).append(", ").
                      append(maximumChars).append(" characters max").
                      toString();
      int alignment = getAlignment();
      String alignmentStr =
         (alignment == ALIGNMENT_LEFT)  ? "left" :
         (alignment == ALIGNMENT_RIGHT) ? "right" : "center";
      params = new StringBuffer(params).append(", ").append(alignmentStr).
                append(" aligned").toString();
      return params;
   }


   private void _init(int cols) {
      if (cols < 0)
         throw new IllegalArgumentException("columns must be >= 0");
      _columns = cols;

      // Enabling these masks delivers focus and key events to processKeyEvent even when no
      // listeners are registered.
      enableEvents(AWTEvent.FOCUS_EVENT_MASK |
                   AWTEvent.KEY_EVENT_MASK);
   }


   /**
    * Alignment.
   **/
   private byte                        _alignment = ALIGNMENT_LEFT;

   /**
    * The default number of columns.
   **/
   private static final int          _DEFAULT_COLUMNS = 20;

   /**
    * The number of columns. Used for computing the preferred size.
   **/
   private int                         _columns;
   
   private StringFilter _valueFilter = IdentityStringFilter.getStringFilter();

   /**
    * Integer.MAX_VALUE serves as the default of no limit.
    */
   private int _maximumChars = Integer.MAX_VALUE;

   private Adjustable _hAdjustable;

}
