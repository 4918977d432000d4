/*
 * Keeps multi-line text as an array of TextRow objects, split after each newline, and maps between
 * character indices, row/column pairs and canvas pixels for painting, selection and scrolling.
 * Each edit goes through replaceRangeValue. It finds the affected rows, splices the new text into
 * them and re-splits only those rows in _wrapText, which also resizes the canvas and returns the
 * area to repaint. Mouse and key handlers turn pointer positions and Up/Down presses into
 * selection indices using the same row arithmetic. The vertical scroll value is a row number, and
 * one row is one font height.
 */
package oracle.ewt.lwText;

import java.awt.AWTEvent;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import oracle.ewt.lwText.displayFilter.Range;
import oracle.ewt.scrolling.ScrollableException;

public class LWTextArea extends LWCommonText
{
    public static final int ALIGNMENT_LEFT = 0;
    public static final int ALIGNMENT_RIGHT = 1;
    public static final int ALIGNMENT_CENTER = 2;
    private static final int _WRAP_ARRAY_INCREMENT = 10;
    private static final int _DEFAULT_ROWS = 1;
    private static final int _DRAW_INSERTION_HACK = 0;
    /**
     * Each margin adds one pixel between the canvas edge and the text, and every pixel calculation
     * below adds or subtracts it.
     */
    private static final int _MARGIN_LEFT = 1;
    private static final int _MARGIN_RIGHT = 1;
    private static final int _MARGIN_TOP = 1;
    private static final int _MARGIN_BOTTOM = 1;
    /**
     * Shared by all instances and incremented on each getDefaultName call, so every generated name
     * gets a new suffix.
     */
    private static int _sInstanceCounter = 0;
    /**
     * Total character count, newlines included. It is updated by replaceRangeValue rather than by
     * summing row lengths.
     */
    private int _numChars;
    /**
     * Preferred number of visible rows. It only feeds getPreferredSize and does not limit how many
     * rows the text may hold.
     */
    private int _rows;
    /**
     * Number of rows in _textRows. Once text has been set it always equals _textRows.length.
     */
    private int _topTextRowIndex;
    private TextRow _textRows[];
    private Adjustable _vAdjustable;

    public LWTextArea()
    {
        this("");
    }

    public LWTextArea(String text)
    {
        _init(text, _DEFAULT_ROWS);
    }

    /**
     * Columns go to the superclass and are later read back through getColumns for the preferred
     * width.
     */
    public LWTextArea(String text, int rows, int columns)
    {
        super(columns);
        _init(text, rows);
    }

    public String getText()
    {
        StringBuffer buffer = new StringBuffer(getTextLength());
        // Rows keep their trailing newline characters, so joining them in order rebuilds the exact
        // text.
        for(int row = 0; row < _topTextRowIndex; row++)
        {
            char rowText[] = _textRows[row].getText();
            buffer.append(rowText, 0, rowText.length);
        }

        return new String(buffer);
    }

    public void setRows(int rows)
    {
        if(rows < 0)
            throw new IllegalArgumentException("rows less than zero.");
        if(_rows != rows)
        {
            _rows = rows;
            invalidate();
        }
    }

    public int getRows()
    {
        return _rows;
    }

    public int getTextLength()
    {
        return _numChars;
    }

    /**
     * Returns -1 for y at or above the top edge. Otherwise it divides by the font height after the
     * top margin and caps the result at the row count, which means below the last row. For
     * example, with a height of 15, y=31 gives (31-1)/15 = 2.
     */
    protected int canvasYToRow(int y)
    {
        if(y <= 0)
            return -1;
        FontMetrics fontmetrics = getFontMetrics(getFont());
        int row = (y - _MARGIN_TOP) / fontmetrics.getHeight();
        if(row > _topTextRowIndex)
            row = _topTextRowIndex;
        return row;
    }

    /**
     * Walks forward from startRow, subtracting each row's length until the column fits within both
     * the row's length and its display length. Passing a known start position avoids re-walking
     * from row 0. For example, rows "ab\n" (3) and "cd" (2) with index 4 from (0,0) give column 4,
     * which exceeds 3, so the result is column 1 of row 1.
     */
    protected Point relativeIndexToRowAndColumn(int index, int startColumn, int startRow)
    {
        int row = startRow;
        int column;
        for(column = index + startColumn; row < _topTextRowIndex; row++)
        {
            TextRow textrow = _textRows[row];
            int length = textrow.getLength();
            if(column <= length && column <= textrow.getDisplayLength())
                break;
            column -= length;
        }

        return new Point(column, row);
    }

    protected Point columnAndRowToCanvasPixel(int column, int row)
    {
        FontMetrics fontmetrics = getFontMetrics(getFont());
        return new Point(_MARGIN_LEFT + _textRows[row].measureWidth(fontmetrics, 0, column), _MARGIN_TOP + row * fontmetrics.getHeight());
    }

    /**
     * A y below the last row snaps to the end of the last row, and a y above the text snaps to the
     * start of the first row.
     */
    protected Point canvasPixelToColumnAndRow(int x, int y)
    {
        int row = canvasYToRow(y);
        int column;
        if(row == _topTextRowIndex)
        {
            row--;
            column = _textRows[row].getLength();
        } else
        if(row == -1)
        {
            row = 0;
            column = 0;
        } else
        {
            FontMetrics fontmetrics = getFontMetrics(getFont());
            column = _textRows[row].pixelToIndex(fontmetrics, x - _MARGIN_LEFT);
        }
        return new Point(column, row);
    }

    /**
     * The inverse of relativeIndexToRowAndColumn: the lengths of all earlier rows plus the column.
     * Row 1, column 1 of "ab\n","cd" gives 3+1 = 4.
     */
    protected int columnAndRowToSelectionIndex(int column, int row)
    {
        int index = 0;
        for(int r = 0; r < row; r++)
            index += _textRows[r].getLength();

        return index + column;
    }

    protected final int canvasPixelToSelectionIndex(int x, int y)
    {
        Point point = canvasPixelToColumnAndRow(x, y);
        return columnAndRowToSelectionIndex(point.x, point.y);
    }

    protected void processMouseEvent(MouseEvent mouseevent)
    {
        Point innerOrigin = getInnerOrigin();
        Point canvasOrigin = getCanvasOrigin();
        // Converts from component coordinates to canvas coordinates, which the row and column
        // helpers expect.
        int x = mouseevent.getX() - innerOrigin.x - canvasOrigin.x;
        int y = mouseevent.getY() - innerOrigin.y - canvasOrigin.y;
        switch(mouseevent.getID())
        {
        case MouseEvent.MOUSE_CLICKED:
            int clickCount = mouseevent.getClickCount();
            if(clickCount > 1)
            {
                // A double click selects the word under the pointer. Three or more clicks select
                // the whole row, clamped into the valid row range.
                if(clickCount == 2)
                {
                    Point columnAndRow = canvasPixelToColumnAndRow(x, y);
                    selectWord(columnAndRow.x, columnAndRow.y);
                } else
                {
                    int row = canvasYToRow(y);
                    if(row < 0)
                        row = 0;
                    else
                    if(row >= _topTextRowIndex)
                        row = _topTextRowIndex - 1;
                    selectRow(row);
                }
            }
            break;

        case MouseEvent.MOUSE_PRESSED:
            // Only a first press inside the text's inner bounds moves the caret. Later presses of
            // a multi-click are left to MOUSE_CLICKED, so they do not collapse the selection made
            // there.
            if(getInnerBounds().contains(mouseevent.getX(), mouseevent.getY()) && mouseevent.getClickCount() == 1)
            {
                int index = canvasPixelToSelectionIndex(x, y);
                if(!mouseevent.isShiftDown())
                    setCaretPosition(index);
                else
                    growSelection(index);
                requestFocus();
            }
            break;
        }
        super.processMouseEvent(mouseevent);
    }

    protected void processMouseMotionEvent(MouseEvent mouseevent)
    {
        if(mouseevent.getID() == MouseEvent.MOUSE_DRAGGED)
        {
            Point innerOrigin = getInnerOrigin();
            Point canvasOrigin = getCanvasOrigin();
            growSelection(canvasPixelToSelectionIndex(mouseevent.getX() - innerOrigin.x - canvasOrigin.x, mouseevent.getY() - innerOrigin.y - canvasOrigin.y));
        }
        super.processMouseMotionEvent(mouseevent);
    }

    protected void selectWord(int column, int row)
    {
        Range range = _textRows[row].findWord(column);
        int rowStart = columnAndRowToSelectionIndex(0, row);
        // The word range is relative to the row, so the row's starting index is added to turn it
        // into absolute selection indices.
        select(rowStart + range.start, rowStart + range.end);
    }

    protected void selectRow(int row)
    {
        int rowStart = columnAndRowToSelectionIndex(0, row);
        select(rowStart, rowStart + _textRows[row].getLength());
    }

    /**
     * Splices the new text between the start row's prefix and the end row's suffix, then rewraps
     * only rows startPoint.y..endPoint.y. For example, with "ab\n","cd" and "X" replacing 1..4,
     * the result is "a"+"X"+"d" = "aXd" on rows 0..1. The length becomes 5+1-3 = 3.
     */
    protected synchronized Rectangle replaceRangeValue(String text, int start, int end)
    {
        text = replaceRangeValueHelper(text, start, end);
        Point startPoint = relativeIndexToRowAndColumn(start, 0, 0);
        // The end is located relative to the start position, so the row walk resumes where the
        // first lookup stopped.
        Point endPoint = start != end ? relativeIndexToRowAndColumn(end - start, startPoint.x, startPoint.y) : startPoint;
        String newText;
        if(_textRows != null)
        {
            char endRowText[] = _textRows[endPoint.y].getText();
            newText = new String(_textRows[startPoint.y].getText(), 0, startPoint.x) + text + new String(endRowText, endPoint.x, endRowText.length - endPoint.x);
        } else
        {
            // The first call comes from _init before any rows exist, so the whole text is wrapped
            // from scratch.
            newText = text;
        }
        _setTextLength(getTextLength() + text.length() - (end - start));
        return _wrapText(newText, startPoint.y, endPoint.y);
    }

    private void _setTextLength(int length)
    {
        _numChars = length;
    }

    /**
     * Moving up starts from the selection start and moving down from the selection end. The target
     * column is the one in the adjacent row at the same pixel x as the caret. The top row moving
     * up goes to index 0, and the last row moving down goes to the text length.
     */
    private void moveCursorYRelative(int direction, boolean extend)
    {
        int position = direction >= 0 ? getSelectionEnd() : getSelectionStart();
        Point point = relativeIndexToRowAndColumn(position, 0, 0);
        int row = point.y;
        int newPosition;
        if(direction < 0 && row == 0)
            newPosition = 0;
        else
        if(direction > 0 && row + 1 == _topTextRowIndex)
            newPosition = getTextLength();
        else
        {
            int column = point.x;
            TextRow currentRow = _textRows[row];
            TextRow targetRow = _textRows[row + direction];
            FontMetrics fontmetrics = getFontMetrics(getFont());
            int targetColumn = currentRow.measureWidth(fontmetrics, 0, column);
            targetColumn = targetRow.pixelToIndex(fontmetrics, targetColumn);
            if(direction == 1)
            {
                // Moving down skips the rest of the current row, then the target column. Moving up
                // goes back over the current column plus the target row's tail. For example, rows
                // "abc\n","de" with index 5 (row 1, column 1) and target column 1 give 5-(1+3) =
                // 1.
                int remaining = currentRow.getLength() - column;
                newPosition = position + targetColumn + remaining;
            } else
            {
                int remaining = targetRow.getLength() - targetColumn;
                newPosition = position - (column + remaining);
            }
        }
        if(extend)
            growSelection(newPosition);
        else
            setCaretPosition(newPosition);
    }

    public boolean isVScrollable()
    {
        return true;
    }

    public Adjustable getVAdjustable()
    {
        return _vAdjustable;
    }

    public void attachVAdjustable(Adjustable adjustable)
        throws ScrollableException
    {
        // Only one vertical adjustable may be attached at a time, and a second attach throws until
        // the first is detached.
        if(!isVScrollable() || _vAdjustable != null)
        {
            throw new ScrollableException();
        } else
        {
            _vAdjustable = adjustable;
            return;
        }
    }

    public void detachAdjustable(Adjustable adjustable)
        throws ScrollableException
    {
        // Horizontal and any other adjustables are left to the superclass.
        if(adjustable == _vAdjustable)
            _vAdjustable = null;
        else
            super.detachAdjustable(adjustable);
    }

    protected char translateKeyChar(char c)
    {
        // A carriage return is stored as a newline so that _wrapText starts a new row. A tab is
        // mapped to '\0' before the superclass sees it.
        if(c == '\r')
            return '\n';
        if(c == '\t')
            return '\0';
        else
            return super.translateKeyChar(c);
    }

    protected void processKeyEvent(KeyEvent keyevent)
    {
        // The superclass gets the event first, so any key it consumes is not handled again as
        // vertical movement.
        super.processKeyEvent(keyevent);
        // Only unconsumed KEY_PRESSED events for Up and Down are handled here. Other keys return
        // without being consumed.
        if(!keyevent.isConsumed() && keyevent.getID() == KeyEvent.KEY_PRESSED)
        {
            switch(keyevent.getKeyCode())
            {
            case KeyEvent.VK_UP:
                moveCursorYRelative(-1, keyevent.isShiftDown());
                break;

            case KeyEvent.VK_DOWN:
                moveCursorYRelative(1, keyevent.isShiftDown());
                break;

            default:
                return;
            }
            keyevent.consume();
        }
    }

    public String getDefaultName()
    {
        return getBaseClassName() + _sInstanceCounter++;
    }

    public Dimension getPreferredSize()
    {
        FontMetrics fontmetrics = getFontMetrics(getFont());
        // For example, charWidth('e')=7 and 20 columns give 1+140+1 = 142 pixels wide. The height
        // works the same way with the font height times the preferred row count.
        int width = _MARGIN_LEFT + fontmetrics.charWidth('e') * getColumns() + _MARGIN_RIGHT;
        int height = _MARGIN_TOP + fontmetrics.getHeight() * getRows() + _MARGIN_BOTTOM;
        return convertInnerToOuterSize(width, height);
    }

    /**
     * Returns null without a font. A collapsed selection gives a one-pixel caret rectangle. A
     * selection on one row is measured exactly. A selection across rows covers the full widget
     * width for every spanned row.
     */
    protected Rectangle getSelectionBounds(int start, int end)
    {
        Font font = getFont();
        if(font != null)
        {
            FontMetrics fontmetrics = getFontMetrics(font);
            int rowHeight = fontmetrics.getHeight();
            Point startPoint = relativeIndexToRowAndColumn(start, 0, 0);
            int top = _MARGIN_TOP + startPoint.y * rowHeight;
            if(start == end)
            {
                int left = _MARGIN_LEFT;
                if(startPoint.x != 0)
                    left += _textRows[startPoint.y].measureWidth(fontmetrics, 0, startPoint.x);
                return new Rectangle(left, top, 1, rowHeight);
            }
            Point endPoint = relativeIndexToRowAndColumn(end - start, startPoint.x, startPoint.y);
            if(startPoint.y == endPoint.y)
            {
                TextRow textrow = _textRows[startPoint.y];
                int left = _MARGIN_LEFT + textrow.measureWidth(fontmetrics, 0, startPoint.x);
                // measureWidth takes a start column and a count, so the width covers exactly the
                // selected characters.
                int width = textrow.measureWidth(fontmetrics, startPoint.x, endPoint.x - startPoint.x);
                return new Rectangle(left, top, width, rowHeight);
            } else
            {
                int left = _MARGIN_LEFT;
                int width = getSize().width;
                int height = (endPoint.y - startPoint.y + 1) * rowHeight;
                return new Rectangle(left, top, width, height);
            }
        } else
        {
            return null;
        }
    }

    protected void paintText(Graphics g, Rectangle rectangle, boolean drawSelection)
    {
        // Painting is limited to the part of the request that lies inside the current clip.
        rectangle = rectangle.intersection(g.getClipBounds());
        g.setColor(getBackground());
        g.fillRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
        Color color = getForeground();
        g.setColor(isEnabled() ? color : SystemColor.textInactiveText);
        FontMetrics fontmetrics = g.getFontMetrics();
        int rowHeight = fontmetrics.getHeight();
        int row = rectangle.y / rowHeight;
        // The last row rounds up so that a partly exposed row is still drawn, then it is capped at
        // the final row.
        int lastRow = (rectangle.y + rectangle.height + (rowHeight - 1)) / rowHeight;
        if(lastRow >= _topTextRowIndex)
            lastRow = _topTextRowIndex - 1;
        // The baseline sits ascent plus leading below the row's top. Each loop step moves it down
        // one row height.
        int baseline = _MARGIN_TOP + row * rowHeight + fontmetrics.getAscent() + fontmetrics.getLeading();
        for(int left = _MARGIN_LEFT; row <= lastRow; baseline += rowHeight)
        {
            _textRows[row].paintText(g, left, baseline);
            row++;
        }

        // The foreground color is restored because the text may have been drawn in the inactive
        // color.
        g.setColor(color);
        // The caret or selection is drawn only while focused. Inner rows of a multi-row selection
        // are highlighted up to their display length.
        if(drawSelection && isFocused())
        {
            int selectionStart = getSelectionStart();
            int selectionEnd = getSelectionEnd();
            Point startPoint = relativeIndexToRowAndColumn(selectionStart, 0, 0);
            if(selectionStart == selectionEnd)
            {
                _textRows[startPoint.y].paintInsertionPoint(g, _MARGIN_LEFT, _MARGIN_TOP + startPoint.y * rowHeight, startPoint.x, true);
            } else
            {
                Point endPoint = relativeIndexToRowAndColumn(selectionEnd - selectionStart, startPoint.x, startPoint.y);
                int top = _MARGIN_TOP + startPoint.y * rowHeight;
                for(int r = startPoint.y; r <= endPoint.y; r++)
                {
                    TextRow textrow = _textRows[r];
                    int from = r != startPoint.y ? 0 : startPoint.x;
                    int to = r != endPoint.y ? textrow.getDisplayLength() : endPoint.x;
                    textrow.paintSelectionRange(g, _MARGIN_LEFT, top, from, to, true);
                    top += rowHeight;
                }

            }
        }
    }

    protected Dimension calculateCanvasSize()
    {
        int width = 1002;
        // Negating the offset of the last scroll value gives rows*height plus the top margin, and
        // the bottom margin is then added. For example, 3 rows at height 15 give 45+1+1 = 47.
        int height = -getVOffsetOfValue(getVMaximum()) + _MARGIN_BOTTOM;
        return new Dimension(width, height);
    }

    protected Dimension layoutCanvas()
    {
        return calculateCanvasSize();
    }

    /**
     * Maps a scroll value, counted in rows, to the negative canvas offset that places that row at
     * the top.
     */
    protected int getVOffsetOfValue(int value)
    {
        return -value * getFontMetrics(getFont()).getHeight() - _MARGIN_TOP;
    }

    protected int getVMaximum()
    {
        return _topTextRowIndex;
    }

    /**
     * The inverse ignores the margin and truncates, so an offset of -31 at height 15 maps to row
     * 2.
     */
    protected int getVValueOfOffset(int offset)
    {
        return -offset / getFontMetrics(getFont()).getHeight();
    }

    /**
     * Scrolls by the caret's distance outside the visible area. A negative dx or dy, meaning left
     * of or above the view, is applied directly. A positive one is reduced by the view size.
     * Vertically, one row height is kept so the whole caret row fits. For example, a view 100 high
     * with height 15 and a caret at y=120 gives dy = 120-85 = 35.
     */
    protected void scrollSelectionIntoView(int index)
    {
        Font font = getFont();
        if(font != null)
        {
            Point point = relativeIndexToRowAndColumn(index, 0, 0);
            Point caretPixel = columnAndRowToCanvasPixel(point.x, point.y);
            Point canvasOrigin = getCanvasOrigin();
            Dimension dimension = getInnerSize();
            int dx = caretPixel.x + canvasOrigin.x;
            if(dx > 0)
            {
                dx -= dimension.width;
                if(dx < 0)
                    dx = 0;
            }
            int dy = caretPixel.y + canvasOrigin.y;
            if(dy > 0)
            {
                int rowHeight = getFontMetrics(font).getHeight();
                dy -= dimension.height - rowHeight;
                if(dy < 0)
                    dy = 0;
            }
            setCanvasOrigin(canvasOrigin.x - dx, canvasOrigin.y - dy);
        }
    }

    protected String paramString()
    {
        String s = super.paramString();
        return s + ", " + getRows() + " rows";
    }

    /**
     * Grows by _WRAP_ARRAY_INCREMENT only when size has reached the length, copying old entries.
     * Callers must use the returned array.
     */
    private int[] _assureIntArrayCapacity(int array[], int size)
    {
        if(size == array.length)
        {
            int grown[] = new int[array.length + _WRAP_ARRAY_INCREMENT];
            System.arraycopy(array, 0, grown, 0, array.length);
            array = grown;
        }
        return array;
    }

    // Splits the text at newlines into rows replacing firstRow..lastRow and returns the area to repaint.
    private synchronized Rectangle _wrapText(String s, int firstRow, int lastRow)
    {
        // 0 only on the very first wrap. It makes the replaced-row count come out as 0 when no
        // rows exist yet.
        int existing = _textRows == null ? 0 : 1;
        int length = s.length();
        int offset = 0;
        int count = 0;
        int lineEnds[] = new int[10];
        do
        {
            lineEnds = _assureIntArrayCapacity(lineEnds, count);
            // Each entry is the index just after a newline. When no further newline exists,
            // indexOf returns -1 and the entry becomes 0, which later means the end of the string.
            // For example, "ab\ncd" gives [3,0], i.e. the rows "ab\n" and "cd".
            int end = s.indexOf('\n', offset) + 1;
            lineEnds[count] = end;
            offset = end;
            count++;
        } while(offset > 0 && offset < length);
        // Text ending in a newline gets an extra empty row when the edit reaches the last row, so
        // the caret can sit after the final newline. For example, "ab\n" gives the rows "ab\n" and
        // "".
        if(length > 0 && offset == length && lastRow + 1 >= _topTextRowIndex)
        {
            lineEnds = _assureIntArrayCapacity(lineEnds, count);
            lineEnds[count] = 0;
            count++;
        }
        // New row count minus replaced row count. On the first wrap existing is 0, so delta equals
        // count.
        int delta = count - (lastRow - firstRow + existing);
        // The only in-place case is one existing row replaced by one row. Any other case rebuilds
        // the array, keeping rows before firstRow and shifting rows after lastRow by delta.
        if(lastRow != firstRow || count != 1 || existing != 1)
        {
            TextRow rows[] = new TextRow[_topTextRowIndex + delta];
            if(firstRow != 0)
                System.arraycopy(_textRows, 0, rows, 0, firstRow);
            if(lastRow != _topTextRowIndex)
                System.arraycopy(_textRows, lastRow + 1, rows, lastRow + 1 + delta, _topTextRowIndex - (lastRow + 1));
            int start = 0;
            for(int n = 0; n < count; n++)
            {
                int end = lineEnds[n];
                if(end == 0)
                    end = length;
                rows[firstRow + n] = new TextRow(s.substring(start, end), _textComposer);
                start = end;
            }

            _textRows = rows;
            _topTextRowIndex = _textRows.length;
        } else
        {
            _textRows[firstRow].setRowString(s);
        }
        Font font = getFont();
        if(font != null)
        {
            int rowHeight = getFontMetrics(font).getHeight();
            int changedRows;
            // When the row count changes, every row from firstRow down moves, and a shrink also
            // clears the rows that no longer exist. For example, 5 rows with rows 1..2 replaced by
            // one give delta -1, so 4-1+1 = 4 rows to repaint.
            if(delta != 0)
            {
                changedRows = _topTextRowIndex - firstRow;
                if(delta < 0)
                    changedRows -= delta;
            } else
            {
                changedRows = (lastRow - firstRow) + 1;
            }
            // The canvas size is recomputed from the new row count before the repaint area is
            // returned.
            Dimension dimension = calculateCanvasSize();
            setCanvasSize(dimension.width, dimension.height);
            return new Rectangle(_MARGIN_LEFT, _MARGIN_TOP + firstRow * rowHeight, getSize().width, changedRows * rowHeight);
        } else
        {
            return null;
        }
    }

    private void _init(String text, int rows)
    {
        // Builds the initial rows, which relies on _textComposer being set. Field initializers run
        // before this constructor body.
        replaceRangeValue(text, 0, 0);
        if(rows < 0)
            throw new IllegalArgumentException("rows must be >= 0");
        _rows = rows;
        // These masks let processMouseEvent, processMouseMotionEvent and processKeyEvent receive
        // events without listeners being registered.
        enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    /**
     * Passed to every TextRow that _wrapText creates, so all rows share one composer.
     */
    private TextComposer _textComposer = new TextAreaComposer();
}
