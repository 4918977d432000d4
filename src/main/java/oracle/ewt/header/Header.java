/*
 * Shows the items of a one-dimensional data source as a scrollable row or column of header cells,
 * and turns mouse input into selecting, resizing and reordering those cells. A GeometryManager
 * holds each item's size, pixel position, visibility and visual order. The painting, hit-testing
 * and scrolling methods ask it to map between data-source indexes, visual positions and pixels.
 * Data-source notifications keep the geometry, the selection and the optional per-item painter and
 * appearance arrays aligned with the item count. A press, drag and release sequence drives a small
 * state machine that ends in a resize or a move. Header events go synchronously through
 * processEvent, so a validate event's cancellation can be read as soon as it returns.
 */
package oracle.ewt.header;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import oracle.ewt.EwtCanvas;
import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.dataSource.OneDDataSourceEvent;
import oracle.ewt.dataSource.OneDDataSourceListener;
import oracle.ewt.event.ListenerManager;
import oracle.ewt.graphics.Appearance;
import oracle.ewt.graphics.separator.PlainSeparatorPainter;
import oracle.ewt.graphics.separator.Separator;
import oracle.ewt.graphics.separator.SeparatorPainter;
import oracle.ewt.grid.CanvasSeparatorBorder;
import oracle.ewt.grid.GeometryManager;

public class Header extends EwtCanvas implements OneDDataSourceListener
{
    /**
     * Mouse-interaction mode: _RESIZE after an uncancelled resize press, _MOVE after an
     * uncancelled move press, otherwise _NONE; the release handler and event 2008 return it to
     * _NONE.
     */
    private char _state;
    private static final char _NONE = 0;
    private static final char _RESIZE = 1;
    private static final char _MOVE = 2;

    /**
     * Default painter, created lazily by getDefaultItemPainter and used for every item without its
     * own entry in _itemPainters.
     */
    private HeaderItemPainter _itemPainter;
    private HeaderItemInputHandler _inputHandler;
    /**
     * Per-item painters indexed by data-source index, null until the first setItemPainter;
     * itemsAdded and itemsRemoved grow and shrink it so its length keeps matching the item count,
     * and null slots fall back to the default painter.
     */
    private HeaderItemPainter[] _itemPainters;
    private OneDDataSource _ds;
    private GeometryManager _gm;
    /**
     * Header-wide appearance, built on first use by _getAppearance.
     */
    private Appearance _appearanceObject;
    /**
     * Per-item appearances with the same indexing and lifecycle as _itemPainters; null entries
     * fall back to the header appearance.
     */
    private Appearance[] _itemAppearances;
    
    /**
     * _mouseItem is the data-source index pressed in the current gesture, or -1 between gestures;
     * _moveItem is the item under the pointer, kept for enter and exit reports to the input
     * handler.
     */
    private int _mouseItem = -1, _moveItem = -1;
    private int _lastMouseItem = -1;  // this is the last item the mouse went down on
    private int _anchorItem = -1;  // start item for shift-click range selection


    ///////////////////////////////////////////////////////////////
    // Public constructor and event methods
    ///////////////////////////////////////////////////////////////

    public Header(OneDDataSource oneDDataSource)
    {
        // Delegates with isHorizontal set to true, so the one-argument constructor builds a
        // horizontal header.
        this(oneDDataSource, true);
    }

    /**
     * The scroll range on the header's own axis is the number of visible items, and zero on the
     * other axis, so only one scroll direction is ever active.
     */
    protected int getHMaximum()
    {
        return isHorizontal() ? _gm.getVisibleItemCount() : 0;
    }

    /**
     * Maps a canvas-origin offset to a scroll value. The origin is zero or negative once scrolled,
     * so -offset is the distance scrolled in pixels; for example, offset -120 looks up the item
     * covering pixel 120 and returns its visual-order index.
     */
    protected int getHValueOfOffset(int offset)
    {
        return isHorizontal() 
            ? _gm.convertDSIndexToVIndex(_gm.getItemAt(-offset))
            : 0;
    }

    /**
     * Inverse direction: the scroll value counts visible items only, so it is first turned into a
     * visual-order position that also counts hidden items, then into a data-source index, whose
     * pixel position is negated to give the canvas origin.
     */
    protected int getHOffsetOfValue(int value)
    {
        if (!isHorizontal())
            return 0;
        int index = _convertVisibleIndexToIndex(value);
        index = _gm.convertVIndexToDSIndex(index);
        return -_gm.getItemPosition(index);
    }

    /**
     * Vertical counterparts of the three methods above; each returns 0 when the header is
     * horizontal.
     */
    protected int getVMaximum()
    {
        return !isHorizontal() ? _gm.getVisibleItemCount() : 0;
    }

    protected int getVValueOfOffset(int offset)
    {
        return !isHorizontal()
            ? _gm.convertDSIndexToVIndex(_gm.getItemAt(-offset))
            : 0;
    }

    protected int getVOffsetOfValue(int value)
    {
        if (isHorizontal())
            return 0;
        int index = _convertVisibleIndexToIndex(value);
        index = _gm.convertVIndexToDSIndex(index);
        return -_gm.getItemPosition(index);
    }

    /**
     * Registers as a data-source listener and sizes the geometry manager to the current item
     * count. Resizing, moving, selection drawing, raised drawing and separators all start enabled,
     * and the separator is a 1-pixel black plain separator.
     */
    public Header(OneDDataSource dataSource, boolean isHorizontal)
    {
        _isHorizontal = isHorizontal;
        _ds = dataSource;
        _ds.addDataSourceListener(this);
        _gm = new GeometryManager(_ds.getItemCount());
        _canResize = true;
        _canMove = true;
        _drawSelected = true;
        _drawRaised = true;
        _separatorsVisible = true;

        SeparatorPainter separatorPainter =
            PlainSeparatorPainter.getSeparatorPainter();

        _separator =
            new Separator(separatorPainter,
                          Color.black,
                          1);

        // The cross-axis border uses the same separator painter; only its last argument differs by
        // orientation.
        if (isHorizontal)
        {
            _otherBorder = new CanvasSeparatorBorder(1, separatorPainter, 
                                                     2);
        }
        else
        {
            _otherBorder = new CanvasSeparatorBorder(1, separatorPainter, 
                                                     0);
        }

        setBorder(_otherBorder);
        // enableEvents makes AWT route key, mouse and motion events to processEvent and the
        // processMouse methods even when no listeners are registered.
        enableEvents(AWTEvent.KEY_EVENT_MASK |
                     AWTEvent.MOUSE_EVENT_MASK | 
                     AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    /**
     * Shifts state for items inserted at startIndex: the selection first, then the geometry, then
     * the per-item arrays, then layout. The canvas is repainted only when the insertion point is
     * on screen.
     */
    public void itemsAdded(OneDDataSourceEvent e)
    {
        int startIndex = e.getStartIndex();
        int itemCount = e.getItemCount();

        HeaderSelection headerSelection = getHeaderSelection();
        headerSelection.itemsAdded(startIndex, itemCount);

        _gm.itemsAdded(startIndex, itemCount);

        // Resize the appearances array, if there is one
        if (_itemAppearances != null)
        {
            // New items get null slots, so they fall back to the header's appearance. For example,
            // length 5, start 2, count 3: slots 0-1 are kept, old 2-4 move to 5-7, and the new
            // slots 2-4 are null.
            Appearance[] itemAppearances = _itemAppearances;
            int length = itemAppearances.length;
            Appearance[] newItemAppearances =
                new Appearance[length + itemCount];

            if (startIndex != 0)
                System.arraycopy(itemAppearances, 0,
                                 newItemAppearances, 0,
                                 startIndex);

            if (startIndex != length)
            {
                System.arraycopy(itemAppearances,
                                 startIndex,
                                 newItemAppearances,
                                 startIndex + itemCount,
                                 length - startIndex);
            }

            _itemAppearances = newItemAppearances;
        }

        // The painters array, if there is one, makes room the same way.
        if (_itemPainters != null)
        {
            int length = _itemPainters.length;
            HeaderItemPainter[] painters = new HeaderItemPainter[length + itemCount];

            // When startIndex is 0 or equals the length, one of these copies has length zero,
            // which System.arraycopy accepts, so no guards are needed.
            System.arraycopy(_itemPainters, 0, painters, 0, startIndex);
            System.arraycopy(_itemPainters, startIndex, painters, startIndex + itemCount,
                             length - startIndex);
            _itemPainters = painters;
        }

        // Layout runs before the on-screen test so that item positions already include the new
        // items.
        Dimension size = layoutCanvas();
        setCanvasSize(size.width, size.height);
        int lastIndexChanged = startIndex;

        // startIndex equal to the item count is not a valid item index, so the test uses the item
        // before it.
        if (lastIndexChanged == getItemCount())
            lastIndexChanged--;

        if (isItemOnScreen(lastIndexChanged))
            repaintCanvas();
    }

    /**
     * The repaint decision comes first, because getFirstItemOnScreen and getOnScreenItemCount must
     * still see the geometry from before the removal.
     */
    public void itemsRemoved(OneDDataSourceEvent e)
    {
        // Recalculate
        int startIndex = e.getStartIndex();
        int itemCount = e.getItemCount();

        int firstItem = getFirstItemOnScreen();
        int lastItem = firstItem + getOnScreenItemCount();
        boolean repaintCanvas = false;

        // Repaint when the removed range starts within the on-screen span, or starts before it; in
        // the second case the test below holds whenever itemCount is positive, since later items
        // shift back. A removal starting after the span leaves the on-screen items where they are.
        if ((startIndex >= firstItem) && (startIndex <= lastItem))
            repaintCanvas = true;
        else if (startIndex < firstItem)
        {
            if (startIndex + itemCount > startIndex)
                repaintCanvas = true;
        }

        HeaderSelection headerSelection = getHeaderSelection();

        headerSelection.itemsRemoved(startIndex, itemCount);
        _gm.itemsRemoved(startIndex, itemCount);

        // Resize the appearances array, if there is one
        if (_itemAppearances != null)
        {
            // Example: length 8, start 2, count 3 gives length 5; slots 0-1 are kept and old slots
            // 5-7 move to 2-4. The second copy is skipped when the removed range reaches the end.
            Appearance[] itemAppearances = _itemAppearances;
            int length = itemAppearances.length;
            Appearance[] newItemAppearances =
                new Appearance[length - itemCount];

            if (startIndex != 0)
                System.arraycopy(itemAppearances, 0,
                                 newItemAppearances, 0,
                                 startIndex);

            if (length - itemCount != startIndex)
                System.arraycopy(itemAppearances,
                                 startIndex + itemCount,
                                 newItemAppearances,
                                 startIndex,
                                 length - (startIndex + itemCount));

            _itemAppearances = newItemAppearances;
        }

        // The painters array, if there is one, shrinks the same way.
        if (_itemPainters != null)
        {
            int length = _itemPainters.length;
            HeaderItemPainter[] painters = new HeaderItemPainter[length - itemCount];

            System.arraycopy(_itemPainters, 0, painters, 0, startIndex);
            System.arraycopy(_itemPainters, startIndex + itemCount, painters, startIndex,
                             length - (startIndex + itemCount));
            _itemPainters = painters;
        }

        // Layout again, so the canvas shrinks to the remaining items.
        Dimension size = layoutCanvas();
        setCanvasSize(size.width, size.height);

        if (repaintCanvas)
            repaintCanvas();
    }


    /**
     * Repaints the span of items startIndex through startIndex+count-1 along the axis, and the
     * full inner depth across it. The along-axis extent passed is the far edge of the last item
     * measured from the canvas start, not from x, so the region always reaches that edge. Example:
     * items at 100 and 150, each 50 wide, give x 100 and w 200.
     */
    public void invalidateItems(OneDDataSourceEvent e)
    {
        int startIndex = e.getStartIndex();
        int endIndex = startIndex + e.getItemCount() - 1;
        int x, y, w, h;
        Dimension dim = getInnerSize();

        if (isHorizontal())
        {
            x = _gm.getItemPosition(startIndex);
            y = 0;
            w = _gm.getItemPosition(endIndex) + _gm.getItemSize(endIndex);
            h = dim.height;
        }
        else
        {
            x = 0;
            y = _gm.getItemPosition(startIndex);
            w = dim.width;
            h = _gm.getItemPosition(endIndex) + _gm.getItemSize(endIndex);
        }

        repaintCanvas(x, y, w, h);
    }

    /**
     * Each listener manager is created on the first add; removing from a kind that never had a
     * listener is a no-op. The methods synchronize on the header, so two threads adding at once
     * create only one manager.
     */
    public synchronized void addSelectListener(HeaderSelectListener l)
    {
        if (_selectListeners == null)
            _selectListeners = new ListenerManager();

        _selectListeners.addListener(l);
    }

    public synchronized void removeSelectListener(HeaderSelectListener l)
    {
        if (_selectListeners != null)
            _selectListeners.removeListener(l);
    }

    public synchronized void addResizeListener(HeaderResizeListener l)
    {
        if (_resizeListeners == null)
            _resizeListeners = new ListenerManager();

        _resizeListeners.addListener(l);
    }

    public synchronized void removeResizeListener(HeaderResizeListener l)
    {
        if (_resizeListeners != null)
            _resizeListeners.removeListener(l);
    }

    public synchronized void addMoveListener(HeaderMoveListener l)
    {
        if (_moveListeners == null)
            _moveListeners = new ListenerManager();

        _moveListeners.addListener(l);
    }

    public synchronized void removeMoveListener(HeaderMoveListener l)
    {
        if (_moveListeners != null)
            _moveListeners.removeListener(l);
    }

    public synchronized void addScrollListener(HeaderScrollListener l)
    {
        if (_scrollListeners == null)
            _scrollListeners = new ListenerManager();

        _scrollListeners.addListener(l);
    }

    public synchronized void removeScrollListener(HeaderScrollListener l)
    {
        if (_scrollListeners != null)
            _scrollListeners.removeListener(l);
    }

    /**
     * Used by the move release to commit a drag; a call with the item's current visual position
     * does no work.
     */
    public synchronized void setItemVisibleIndex(int dataSourceIndex, 
                                                 int visibleIndex)
    {
        if (getItemVisibleIndex(dataSourceIndex) != visibleIndex)
        {
            _gm.setItemVisibleIndex(dataSourceIndex, visibleIndex);
            invalidateCanvas();
        }
    }

    /**
     * Maps a data-source index to its visual-order position; visual positions run over all items,
     * hidden ones included.
     */
    public int getItemVisibleIndex(int dataSourceIndex)
    {
        return _gm.convertDSIndexToVIndex(dataSourceIndex);
    }

    ///////////////////////////////////////////////////////////////
    // Public properties
    ///////////////////////////////////////////////////////////////

    public int getItemCount()
    {
        return _ds.getItemCount();
    }

    /**
     * Only a real change repaints. A disabled header ignores press, release, click and drag, but
     * hover tracking still runs.
     */
    public void setEnabled(boolean state)
    {
        if (isEnabled() != state)
        {
            _enabled = state;
            repaintCanvas();
        }
    }

    public boolean isEnabled()
    {
        return _enabled;
    }

    public boolean isHorizontal()
    {
        return _isHorizontal;
    }

    /**
     * Invalidates rather than only repainting, because layoutCanvas gives separators zero size
     * when hidden, so item positions change.
     */
    public void setSeparatorsVisible(boolean visible)
    {
        if (getSeparatorsVisible() != visible)
        {
            _separatorsVisible = visible;
            invalidateCanvas();
        }
    }

    public boolean getSeparatorsVisible()
    {
        return _separatorsVisible;
    }

    /**
     * Also invalidates, because layoutCanvas reads the separator's size for the gap between items;
     * there is no equality check, so every call invalidates.
     */
    public void setSeparator(Separator separator)
    {
        _separator = separator;

        invalidateCanvas();
    }

    public Separator getSeparator()
    {
        return _separator;
    }

    public boolean getDrawSelected()
    {
        return _drawSelected;
    }

    /**
     * When off, selected items are drawn as unselected; the selection itself is unchanged.
     */
    public void setDrawSelected(boolean drawSelected)
    {
        if (getDrawSelected() != drawSelected)
        {
            _drawSelected = drawSelected;
            repaintCanvas();
        }
    }

    public boolean getDrawRaised()
    {
        return _drawRaised;
    }

    /**
     * Passed to every item painter and to paintExtraCanvas, which draws the raised bevel only when
     * it is set.
     */
    public void setDrawRaised(boolean newValue)
    {
        if (newValue != getDrawRaised())
        {
            _drawRaised = newValue;
            repaintCanvas();
        }
    }

    /**
     * Detaches the previous selection before attaching the new one; newValue must not be null,
     * since setParent is called on it.
     */
    public void setHeaderSelection(HeaderSelection newValue)
    {
        if (_headerSelection != null)
            _headerSelection.setParent(null);

        _headerSelection = newValue;
        _headerSelection.setParent(this);
    }

    /**
     * With no selection set, a SingleItemSelection is created and attached on first request, so
     * callers never receive null.
     */
    public HeaderSelection getHeaderSelection()
    {
        if (_headerSelection == null)
        {
            _headerSelection = new SingleItemSelection();
            _headerSelection.setParent(this);
        }

        return _headerSelection;
    }

    /**
     * Counts visible items, in visual order from the first on-screen one, whose start lies at or
     * before the far edge of the viewport, clamped to the canvas length. Example: origin x -120,
     * inner width 200, canvas width 400 and 50-pixel items from 0 give end 320; the items starting
     * at 100, 150, 200, 250 and 300 count, so the result is 5.
     */
    public int getOnScreenItemCount()
    {
        Point origin = getCanvasOrigin();
        Dimension canvasSize = getCanvasSize();
        Dimension size = getInnerSize();
        int first = getFirstItemOnScreen();
        int itemCount = getItemCount();
        int count = 0;

        // The canvas origin is zero or negative once scrolled, so negating it gives the scrolled
        // distance in canvas pixels.
        origin.x = -origin.x;
        origin.y = -origin.y;

        int end;

        if (isHorizontal())
        {
            end = origin.x + size.width;

            if (end > canvasSize.width)
                end = canvasSize.width;
        }
        else
        {
            end = origin.y + size.height;

            if (end > canvasSize.height)
                end = canvasSize.height;
        }

        // Starts at the first item's visual position and skips hidden items; the early break
        // treats positions as increasing with visual order.
        for (int i = _gm.convertDSIndexToVIndex(first);
             i < itemCount;
             i++)
        {
            int index = _gm.convertVIndexToDSIndex(i);

            if (!_gm.isItemVisible(index))
                continue;

            int itemStart = _gm.getItemPosition(index);

            if (itemStart > end)
                break;

            count++;
        }

        return count;
    }

    /**
     * Scrolls so the given data-source item starts at the viewport's leading edge, keeping the
     * cross-axis origin; an index out of range or for a hidden item throws
     * IllegalArgumentException.
     */
    public void setFirstItemOnScreen(int firstItem)
    {
        if ((firstItem < 0) ||
            (firstItem >= getItemCount()) ||
            !_gm.isItemVisible(firstItem))
            throw new IllegalArgumentException();

        Point origin = getCanvasOrigin();
        int offset = -_gm.getItemPosition(firstItem);

        if (isHorizontal())
            setCanvasOrigin(offset, origin.y);
        else
            setCanvasOrigin(origin.x, offset);
    }

    /**
     * Returns the data-source index of the item at the viewport's leading pixel, as found by the
     * geometry manager.
     */
    public int getFirstItemOnScreen()
    {
        Point origin = getCanvasOrigin();

        if (isHorizontal())
            return _gm.getItemAt(-origin.x);
        else
            return _gm.getItemAt(-origin.y);
    }

    public boolean getCanResizeItems()
    {
        return _canResize;
    }

    /**
     * Read at press time by isResizing and by setResizeCursor, so turning it off mid-drag does not
     * stop a resize already under way.
     */
    public void setCanResizeItems(boolean newValue)
    {
        _canResize = newValue;
    }

    public boolean getCanMoveItems()
    {
        return _canMove;
    }

    /**
     * Read at press time by isMoving and by setMoveCursor, so turning it off mid-drag does not
     * stop a move already under way.
     */
    public void setCanMoveItems(boolean newValue)
    {
        _canMove = newValue;
    }

    public boolean isHScrollable()
    {
        return isHorizontal();
    }

    public boolean isVScrollable()
    {
        return !isHorizontal();
    }

    /**
     * A null value is replaced on the next get by the NullInputHandler instance, so event code can
     * always call the handler.
     */
    public void setItemInputHandler(HeaderItemInputHandler newValue)
    {
        _inputHandler = newValue;
    }

    public HeaderItemInputHandler getItemInputHandler()
    {
        if (_inputHandler == null)
            _inputHandler =
                NullInputHandler.getHeaderItemInputHandler();

        return _inputHandler;
    }

    public HeaderItemPainter getDefaultItemPainter()
    {
        if (_itemPainter == null)
        {
            _itemPainter = TextHeaderItemPainter.getHeaderItemPainter();
        }

        return _itemPainter;
    }

    /**
     * Compares against getDefaultItemPainter, which creates the text painter first, so passing the
     * current default does nothing. Passing null clears the field, and the next get creates the
     * text painter again.
     */
    public void setDefaultItemPainter(HeaderItemPainter painter)
    {
        if (painter != getDefaultItemPainter())
        {
            _itemPainter = painter;
            repaintCanvas();
        }
    }

    /**
     * Allocates the per-item array on first use at the current item count; from then on itemsAdded
     * and itemsRemoved keep it aligned. index must be a valid data-source index or the array
     * access throws, and only that item is repainted.
     */
    public void setItemPainter(int index, HeaderItemPainter painter)
    {
        if (_itemPainters == null)
        {
            _itemPainters = new HeaderItemPainter[getItemCount()];
        }

        _itemPainters[index] = painter;
        repaintItem(index);
    }

    /**
     * Falls back to the default painter when there is no array or no entry for index.
     */
    public HeaderItemPainter getItemPainter(int index)
    {
        if ((_itemPainters == null) || (_itemPainters[index] == null))
            return getDefaultItemPainter();

        return _itemPainters[index];
    }

    /**
     * Stores appearance.copy() rather than the argument, then repaints the whole canvas; a null
     * argument throws.
     */
    public void setAppearance(Appearance appearance)
    {
        _appearanceObject = appearance.copy();
        repaintCanvas();
    }

    /**
     * Builds the default header appearance first if none was set, and returns copy() of it.
     */
    public Appearance getAppearance()
    {
        return _getAppearance().copy();
    }

    public Appearance getItemAppearance(int index)
    {
        return _getItemAppearance(index).copy();
    }

    /**
     * Same lazy allocation and alignment as setItemPainter; stores copy() of the argument and
     * repaints just that item.
     */
    public void setItemAppearance(int index, Appearance appearance)
    {
        if (_itemAppearances == null)
        {
            _itemAppearances = new Appearance[getItemCount()];
        }

        _itemAppearances[index] = appearance.copy();
        repaintItem(index);
    }

    /**
     * Only a real change updates the geometry and invalidates the canvas.
     */
    public void setItemSize(int index, int size)
    {
        if (getItemSize(index) != size)
        {
            _gm.setItemSize(index, size);
            invalidateCanvas();
        }
    }

    public int getItemSize(int index)
    {
        return _gm.getItemSize(index);
    }

    /**
     * Hiding an item also deselects it, so this path never leaves a hidden item selected.
     */
    public void setItemVisible(int index, boolean visible)
    {
        if (isItemVisible(index) != visible)
        {
            _gm.setItemVisible(index, visible);
            invalidateCanvas();

            if (!visible)
                getHeaderSelection().setItemSelected(index, false);
        }
    }

    public boolean isItemVisible(int index)
    {
        return _gm.isItemVisible(index);
    }

    /**
     * True only when the item's starting pixel lies inside the viewport, so an item scrolled
     * partly past the leading edge counts as off screen. Example: origin x -120 and inner width
     * 200 make an item starting at 100 off screen and one starting at 319 on screen.
     */
    public boolean isItemOnScreen(int index)
    {
        Point origin = getCanvasOrigin();
        Dimension size = getInnerSize();
        int itemPosition = _gm.getItemPosition(index);

        origin.x = -origin.x;
        origin.y = -origin.y;

        if (isHorizontal())
        {
            if ((itemPosition >= origin.x) &&
                (itemPosition < origin.x + size.width))
            {
                return true;
            }
        }
        else
        {
            if ((itemPosition >= origin.y) &&
                (itemPosition < origin.y + size.height))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * x and y are in the component's outer coordinates; they are converted to canvas coordinates,
     * and only the coordinate along the header's axis is used.
     */
    public int getItemAt(int x, int y)
    {
        Point point = convertOuterToCanvas(x, y);
        int pos = isHorizontal() ? point.x : point.y;
        return _gm.getItemAt(pos);
    }

    public void setDefaultItemSize(int newValue)
    {
        _gm.setDefaultItemSize(newValue);
        invalidateCanvas();
    }

    public int getDefaultItemSize()
    {
        return _gm.getDefaultItemSize();
    }

    /**
     * Runs once a peer exists, so font metrics are available. The default item size is set only
     * while it is still 0, so a size chosen earlier is kept: horizontal items get the width of
     * "eeeee", vertical ones the font height plus 4.
     */
    public void addNotify()
    {
        super.addNotify();

        FontMetrics metrics = getFontMetrics(getFont());

        if (getDefaultItemSize() != 0)
            return;

        if (isHorizontal())
            setDefaultItemSize(metrics.stringWidth("eeeee"));
        else
            setDefaultItemSize(metrics.getHeight() + 4);
    }

    /**
     * Cancels any scheduled auto-scroll for this header before the peer goes away.
     */
    public void removeNotify()
    {
        // Get rid of any pending auto-scrolls.
        AutoScroller.getAutoScroller().cancel(this);
        SelectionAutoScroller.getSelectionAutoScroller().cancel(this);

        super.removeNotify();
    }

    /**
     * Paints one item at once into the canvas graphics instead of waiting for a full repaint; it
     * does nothing before the header is added or for a hidden item. The cell is clipped to the
     * item and inset by one pixel across the axis, as in the painting loops, and the old clip is
     * restored before the Graphics is disposed.
     */
    public void repaintItem(int index)
    {
        if (!isAdded() || !isItemVisible(index))
            return;

        Graphics g = getCanvasGraphics();
        HeaderItemPainter painter = getItemPainter(index);
        Dimension size = getInnerSize();
        int position = _gm.getItemPosition(index);
        int itemSize = _gm.getItemSize(index);
        // The item is drawn as selected only when it is selected and selection drawing is on.
        boolean selected = getHeaderSelection().isItemSelected(index) &
                           getDrawSelected();
        boolean drawRaised = getDrawRaised();
        Appearance appearance = _getItemAppearance(index);
        Object data = _ds.getData(index);
        Shape oldClip = g.getClip();

        if (isHorizontal())
        {
            g.setClip(position, 0, itemSize, size.height);
            painter.paint(g, position, 1, itemSize, size.height-2,
                          data,
                          appearance,
                          selected,
                          drawRaised);
        }
        else
        {
            g.setClip(0, position, size.width, itemSize);
            painter.paint(g, 1, position, size.width-2, itemSize,
                          data,
                          appearance,
                          selected,
                          drawRaised);
        }

        g.setClip(oldClip);
        g.dispose();
    }

    public boolean isFocusTraversable()
    {
        return false;
    }

    /**
     * Preferred length along the axis is the geometry manager's total item size, with 0 across it,
     * both widened by convertInnerToOuterSize; getMinimumSize returns the same, so the header
     * never asks to be shorter than its items.
     */
    public Dimension getPreferredSize()
    {
        Dimension ret;

        validate();

        if (isHorizontal())
            ret = convertInnerToOuterSize(_gm.getTotalItemSize(), 0);
        else
            ret = convertInnerToOuterSize(0, _gm.getTotalItemSize());

        return ret;
    }

    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }


    ///////////////////////////////////////////////////////////////
    // Public event methods
    ///////////////////////////////////////////////////////////////

    protected void processEvent(AWTEvent e)
    {
        // HeaderEvents are routed by id to one of four listener groups: 2001-2004 selection,
        // 2005-2006 resize, 2007-2008 move, 2009-2010 scroll. Other HeaderEvent ids are dropped,
        // and all other events take the normal AWT path.
        if (e instanceof HeaderEvent)
        {
            switch (e.getID())
            {
                case 2001:
                case 2002:
                case 2003:
                case 2004:
                    processSelectEvent((HeaderEvent)e);
                    break;

                case 2005:
                case 2006:
                    processResizeEvent((HeaderEvent)e);
                    break;

                case 2007:
                case 2008:
                    processMoveEvent((HeaderEvent)e);
                    break;

                case 2009:
                case 2010:
                    processScrollEvent((HeaderEvent)e);
                    break;
            }
        }
        else
            super.processEvent(e);
    }

    /**
     * Calls every select listener for one id: 2001 itemSelecting, 2002 itemSelected, 2003
     * itemDeselecting, 2004 itemDeselected. Nothing happens when no select listener was ever
     * added.
     */
    protected void processSelectEvent(HeaderEvent e)
    {
        int id = e.getID();

        if (_selectListeners == null)
            return;

        Enumeration listeners = _selectListeners.getListeners();

        switch (id)
        {
            case 2001:

                while (listeners.hasMoreElements())
                    ((HeaderSelectListener)listeners.nextElement()).
                        itemSelecting(e);

                break;

            case 2002:

                while (listeners.hasMoreElements())
                    ((HeaderSelectListener)listeners.nextElement()).
                        itemSelected(e);

                break;

            case 2003:

                while (listeners.hasMoreElements())
                    ((HeaderSelectListener)listeners.nextElement()).
                        itemDeselecting(e);

                break;

            case 2004:

                while (listeners.hasMoreElements())
                    ((HeaderSelectListener)listeners.nextElement()).
                        itemDeselected(e);

                break;
        }
    }

    /**
     * Calls every resize listener: 2005 itemResizing, 2006 itemResized; nothing happens without
     * listeners.
     */
    protected void processResizeEvent(HeaderEvent e)
    {
        if (_resizeListeners == null)
            return;

        Enumeration listeners = _resizeListeners.getListeners();

        switch (e.getID())
        {
            case 2005:
                while (listeners.hasMoreElements())
                    ((HeaderResizeListener)listeners.nextElement()).
                        itemResizing(e);

                break;
            case 2006:
                while (listeners.hasMoreElements())
                    ((HeaderResizeListener)listeners.nextElement()).
                        itemResized(e);

                break;
        }
    }

    /**
     * Calls every move listener: 2007 itemMoving, 2008 itemMoved.
     */
    protected void processMoveEvent(HeaderEvent e)
    {
        int id = e.getID();

        // Event 2008 ends the move state, before listeners run and whether or not any are
        // registered. The press enters it only when 2007 was not vetoed.
        if (id == 2008)
        {
            _state = _NONE;
            resetCursor();
        }

        if (_moveListeners == null)
            return;

        Enumeration listeners = _moveListeners.getListeners();

        switch (e.getID())
        {
            case 2007:
                while (listeners.hasMoreElements())
                    ((HeaderMoveListener)listeners.nextElement()).
                        itemMoving(e);

                break;
            case 2008:
                while (listeners.hasMoreElements())
                    ((HeaderMoveListener)listeners.nextElement()).
                        itemMoved(e);

                break;
        }
    }

    /**
     * Calls every scroll listener: 2009 itemScrolling, 2010 itemScrolled; nothing happens without
     * listeners.
     */
    protected void processScrollEvent(HeaderEvent e)
    {
        if (_scrollListeners == null)
            return;

        Enumeration listeners = _scrollListeners.getListeners();

        switch (e.getID())
        {
            case 2009:
                while (listeners.hasMoreElements())
                    ((HeaderScrollListener)listeners.nextElement()).
                        itemScrolling(e);

                break;
            case 2010:
                while (listeners.hasMoreElements())
                    ((HeaderScrollListener)listeners.nextElement()).
                        itemScrolled(e);

                break;
        }
    }

    /**
     * The header acts first and super.processMouseEvent runs last, so mouse listeners registered
     * on the component see each event after the header has handled it.
     */
    protected void processMouseEvent(MouseEvent e)
    {
        switch (e.getID())
        {
            case MouseEvent.MOUSE_PRESSED:
                _handleMousePressed(e);
                break;

            case MouseEvent.MOUSE_RELEASED:
                // Stop any running auto-scrollers first.

                AutoScroller.getAutoScroller().cancel();
                SelectionAutoScroller.getSelectionAutoScroller().cancel();
                _handleMouseReleased(e);
                break;

            case MouseEvent.MOUSE_CLICKED:
                _handleMouseClicked(e);
                break;

            case MouseEvent.MOUSE_ENTERED:
                _handleMouseEntered(e);
                break;

            case MouseEvent.MOUSE_EXITED:
                _handleMouseExited(e);
                break;

            default:
                break;
        }

        super.processMouseEvent(e);
    }

    /**
     * Same order as processMouseEvent: header handling first, then the normal AWT dispatch.
     */
    protected void processMouseMotionEvent(MouseEvent e)
    {
        switch (e.getID())
        {
            case MouseEvent.MOUSE_MOVED:
                _handleMouseMoved(e);
                break;

            case MouseEvent.MOUSE_DRAGGED:
                _handleMouseDragged(e);
                break;

            default:
                break;
        }

        super.processMouseMotionEvent(e);
    }


    ///////////////////////////////////////////////////////////////
    // Protected methods
    ///////////////////////////////////////////////////////////////

    protected Dimension layoutCanvas()
    {
        // Gives the geometry manager the gap between items (0 when separators are hidden, else the
        // separator's size) and lays it out. The returned extent is doLayout's total length along
        // the axis and the current inner size across it, and the cross-axis border is told that
        // cross size.
        Dimension ret;

        int sep;
        
        if (!getSeparatorsVisible())
            sep = 0;
        else
            sep = getSeparator().getSize();

        _gm.setSeparatorSize(sep);

        ret = new Dimension();

        if (isHorizontal())
        {
            ret.width = _gm.doLayout();
            ret.height = getInnerSize().height;
            _otherBorder.setCanvasSize(ret.height);
        }
        else
        {
            ret.width = getInnerSize().width;
            ret.height = _gm.doLayout();
            _otherBorder.setCanvasSize(ret.width);
        }

        return ret;
    }

    /**
     * Fills the area past the last item with the header background and draws the raised bevel,
     * inset by one pixel across the axis, when enabled. Black lines on the two long edges continue
     * the item strip's outline.
     */
    protected void paintExtraCanvas(Graphics g, int x, int y, int w, int h)
    {
        g.setColor(getAppearance().getBackground());
        g.fillRect(x, y, w, h);
        g.setColor(Color.black);

        if (isHorizontal())
        {
            if (getDrawRaised())
            {
              HeaderItemPainter.drawRaised(g, x, y + 1, w, h - 2);
            }
            
            int x2 = x + w;
            int y3 = y + h - 1;
            
            g.drawLine(x, 0, x2, 0);
            g.drawLine(x, y3, x2, y3);
        }
        else
        {
            if (getDrawRaised())
            {
                HeaderItemPainter.drawRaised(g, x + 1, y, w - 2, h);
            }
            
            int y2 = y + h;
            int x3 = x + w - 1;
            
            g.drawLine(0, y, 0, y2);
            g.drawLine(x3, y, x3, y2);
        }
    }


    /**
     * With no items the whole inner area is painted as empty header; otherwise the orientation
     * picks the painting loop.
     */
    protected void paintCanvas(Graphics g, Rectangle clipBox)
    {
        // Paint background if we have no item.

        if (getItemCount() == 0)
        {
            Dimension size = getInnerSize();
            paintExtraCanvas(g, 0, 0, size.width, size.height);
            return;
        }

        if (isHorizontal())
            _paintHorizontalHeader(g, clipBox);
        else
            _paintVerticalHeader(g, clipBox);
    }

    /*
     * Set the cursor if both 1. we can move items, and 2. we are not
     * currently resizing an item.
     */
    protected void setMoveCursor()
    {
        if (!getCanMoveItems() || (_state == _RESIZE))
            return;

        Cursor cursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);

        if (getCursor() != cursor)
            setCursor(cursor);
    }

    /*
     * Set the resize cursor if items can be resized and we are not
     * currently moving an item.
     */
    protected void setResizeCursor()
    {
        if (!getCanResizeItems() || (_state == _MOVE))
            return;

        Cursor cursor;

        if (isHorizontal())
            cursor = Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
        else
            cursor = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);

        if (getCursor() != cursor)
            setCursor(cursor);
    }

    /*
     * This resets the cursor if it is not part of a resize or move
     * operation.
     */
    protected void resetCursor()
    {
        if ((_state == _RESIZE) || (_state == _MOVE))
            return;

        Cursor cursor = Cursor.getDefaultCursor();

        if (getCursor() != cursor)
            setCursor(cursor);
    }

    /**
     * Scrolls only when the item's start is off screen. If the item lies before the first
     * on-screen item it becomes the first; otherwise the loop walks back from it in visual order,
     * subtracting visible item sizes from the viewport length, and the item after the one that
     * overflows becomes first. Example: viewport 100, 40-pixel items, target at visual 5: 60, then
     * 20, then -20 at visual 3, so visual 4 becomes first.
     */
    protected void scrollItemIntoView(int item)
    {
        if (isItemOnScreen(item))
            return;

        int newFirstItem = -1;
        int vItem = _gm.convertDSIndexToVIndex(item);
        // getFirstItemOnScreen returns a data-source index, so it is turned into a visual position
        // before the comparisons.
        int firstVItem = getFirstItemOnScreen();

        firstVItem = _gm.convertDSIndexToVIndex(firstVItem);

        int lastVItem = firstVItem + getOnScreenItemCount() - 1;

        if (lastVItem >= getItemCount())
            lastVItem = getItemCount() - 1;

        if (vItem < firstVItem)
            newFirstItem = item;
        else if (vItem >= lastVItem)
        {
            Dimension size = getInnerSize();
            int width = (isHorizontal() ? size.width : size.height);
            int i;

            for (i = vItem; i >= 0; i--)
            {
                int index = _gm.convertVIndexToDSIndex(i);

                if (_gm.isItemVisible(index))
                {
                    width -= _gm.getItemSize(index);

                    if (width < 0)
                    {
                        i++;
                        break;
                    }
                }
            }

            if (i < 0)
                i = 0;

            newFirstItem = _gm.convertVIndexToDSIndex(i);
        }

        if (newFirstItem == -1)
            return;

        // A scroll listener can cancel through the 2009 validate event; only an uncancelled scroll
        // changes the origin and is followed by 2010.
        if (postValidateEvent(2009, newFirstItem))
            return;

        setFirstItemOnScreen(newFirstItem);
        postEvent(2010, newFirstItem);
    }

    /**
     * Returns the data-source index of the nearest visible item before item in visual order, or
     * -1. An item at or past the item count is used directly as a visual position, so
     * getPreviousVisibleItem(getItemCount()) gives the last visible item.
     */
    protected int getPreviousVisibleItem(int item)
    {
        int vItem = item;

        if (vItem < getItemCount())
            vItem = _gm.convertDSIndexToVIndex(vItem);

        int index = vItem - 1;

        if (index < 0)
            return -1;

        for (int i = index; i >= 0; i--)
        {
            int ret = _gm.convertVIndexToDSIndex(i);

            if (_gm.isItemVisible(ret))
                return ret;
        }

        return -1;
    }

    /**
     * Returns the data-source index of the next visible item after item in visual order, or -1. A
     * negative item is used as a visual position, so -1 starts the search at visual position 0 and
     * returns the first visible item.
     */
    public int getNextVisibleItem(int item)
    {
        int vItem;

        if (item >= 0)
            vItem = _gm.convertDSIndexToVIndex(item);
        else
            vItem = item;

        int itemCount = getItemCount();

        for (int i = vItem + 1; i < itemCount; i++)
        {
            int ret = _gm.convertVIndexToDSIndex(i);

            if (_gm.isItemVisible(ret))
                return ret;
        }

        return -1;
    }

    /**
     * Does nothing outside a press gesture, since _mouseItem is -1 then.
     */
    final void growItemSelection(int targetItem)
    {
        if (_mouseItem == -1)
            return;

        // Extend the selection from the pressed item to the target item.

        getHeaderSelection().selectItemRange(_mouseItem, targetItem);
    }

    /**
     * Builds a HeaderEvent and hands it straight to processEvent on the calling thread, so every
     * listener has run when this returns.
     */
    final void postEvent(int id, int item)
    {
        processEvent(new HeaderEvent(this, id, item));
    }

    /**
     * Same synchronous delivery with a HeaderValidateEvent; returns true when a listener cancelled
     * it, and callers then skip the action.
     */
    final boolean postValidateEvent(int id, int item)
    {
        HeaderValidateEvent e =
            new HeaderValidateEvent(this, id, item);

        processEvent(e);

        return e.isCancelled();
    }



    ///////////////////////////////////////////////////////////////
    // Private event methods
    ///////////////////////////////////////////////////////////////

    private void _handleMousePressed(MouseEvent e)
    {
        // Ignored when disabled, empty or on the border. A press on empty canvas past the last
        // item stops below with _mouseItem at -1, so drag and release then do nothing
        // item-specific.
        if (!isEnabled() || (getItemCount() == 0))
            return;

        if (!getInnerBounds().contains(e.getX(), e.getY()))
        {
            return;
        }

        Point pt = convertOuterToCanvas(e.getX(), e.getY());

        int pos = isHorizontal() ? pt.x : pt.y;

        _mouseItem = _gm.getItemAt(pos);

        if (_mouseItem == -1)
            return;

        // When we are resizing a column,this is where we detect that. What
        // we do to detect a resize operation is see if the cursor is
        // within 4 pixels of the right edge of the item.

        if (isResizing(_mouseItem, pos))
        {
            // If the application does not want this item resized at the
            // moment, it can simply cancel the event.  This will leave
            // isResizing == false, which leads to business as usual.

            if (!postValidateEvent(2005, _mouseItem))
                {
                    _state = _RESIZE;
                    setResizeCursor();

                }
        }

        // A resize, when allowed, wins over a move; a move starts only on the item the previous
        // release ended on (see isMoving).
        if (_state != _RESIZE)
        {
            if (isMoving(_mouseItem))
            {
              if (!postValidateEvent(2007, _mouseItem))
                    {
                        _state = _MOVE;
                        setMoveCursor();
                    }
            }
        }

        HeaderSelection headerSelection = getHeaderSelection();

        // Shift selects from the anchor to the pressed item and keeps the anchor. Without Shift,
        // Control toggles the pressed item, and the anchor moves to the pressed item in every
        // case. A plain press changes no selection here; a plain drag selects ranges in
        // _handleMouseDragged.
        if (e.isShiftDown())
        {
            headerSelection.selectItemRange(_mouseItem, _anchorItem);
        }
        else
        {
            if (e.isControlDown())
            {
                if (!headerSelection.isItemSelected(_mouseItem))
                {
                    headerSelection.addItemToSelection(_mouseItem);
                }
                else
                {
                    headerSelection.removeItemFromSelection(_mouseItem);
                }
            }

            _anchorItem = _mouseItem;
        }

        // Even if the user can't move the element, the user input handler
        // may want to know what mouse events occur over it.

        HeaderItemInputHandler inputHandler = getItemInputHandler();

        // The input handler sees every press on an item, whether or not a resize or move started.
        inputHandler.mousePressed(e, this, _mouseItem);
    }


    /**
     * Ends the gesture: erases any feedback line, commits a resize or move, reports the release
     * and returns to _NONE.
     */
    private void _handleMouseReleased(MouseEvent e)
    {
        if (!isEnabled() || (getItemCount() == 0))
            return;

        // Removes the last redraw item in case we were just resizing the
        // column.

        _drawFeedback();
        // Clearing the position after the erase makes later _drawFeedback calls no-ops until a
        // drag sets a new one.
        _feedbackPos = -1;

        Point pt = convertOuterToCanvas(e.getX(), e.getY());
        int pos = isHorizontal() ? pt.x : pt.y;

        // If you're resizing the column, you resize the column in the release.

        if (_state == _RESIZE)
        {
            // The new size is the distance from the item's start to the release point, with 2 used
            // when released before the start. Example: an item at 100 released at 180 gets 80;
            // released at 90 it gets 2.
            int itemPos = _gm.getItemPosition(_mouseItem);
            int newSize;

            if (pos < itemPos)
                newSize = 2;
            else
                newSize = pos - itemPos;

            _gm.setItemSize(_mouseItem, newSize);
            invalidateCanvas();

            // Fire an event to notify an item is resized
            postEvent(2006, _mouseItem);
        }
        else if (_state == _MOVE)
        {
            int vItem;
            int dsItem = _gm.getItemAt(pos);

            // Dropping past the items: a negative position moves the item to visual 0, anything
            // else to the last visual position.
            if (dsItem == -1)
            {
                if (pos < 0)
                    vItem = 0;
                else
                    vItem = getItemCount()-1;
            }
            else
            {
                //External index doesnt change when index changes in item order.
                //need to get internal index.
                vItem = _gm.convertDSIndexToVIndex(dsItem);
            }

            // setItemVisibleIndex invalidates the canvas, and 2008 then reaches processMoveEvent,
            // which clears the move state.
            setItemVisibleIndex(_mouseItem, vItem);
            postEvent(2008, _mouseItem);
        }

        // Remembered for isMoving, so the next press on this same item may start a move.
        _lastMouseItem = _mouseItem;

        HeaderItemInputHandler inputHandler = getItemInputHandler();

        if (_mouseItem != -1)
        {
            inputHandler.mouseReleased(e, this, _mouseItem);
            _mouseItem = -1;
        }

        // This only resets it if it should have been reset here.

        _state = _NONE;
        // The state is cleared just before this because resetCursor leaves the cursor alone while
        // resizing or moving.
        resetCursor();
    }


    private void _handleMouseClicked(MouseEvent e)
    {
        if (!isEnabled() || (getItemCount() == 0))
        {
            return;
        }

        // The release has already cleared _mouseItem, so the item is looked up at the click.
        int mouseItem = getItemAt(e.getX(), e.getY());

        if (mouseItem != -1)
        {
            HeaderItemInputHandler inputHandler = getItemInputHandler();

            inputHandler.mouseClicked(e, this, mouseItem);
        }
    }


    /**
     * Hover tracking runs whether or not the header is enabled. A change of item reports an exit
     * for the old one before an enter for the new one, and every move is reported for the hovered
     * item. Within 4 pixels of the hovered item's trailing edge the resize cursor is asked for,
     * and setResizeCursor itself checks that resizing is allowed.
     */
    private void _handleMouseMoved(MouseEvent e)
    {
        if (getItemCount() == 0)
        {
            return;
        }

        Point pt = convertOuterToCanvas(e.getX(), e.getY());
        int pos = isHorizontal() ? pt.x : pt.y;
        int mouseItem = _gm.getItemAt(pos);
        HeaderItemInputHandler inputHandler = getItemInputHandler();

        if (mouseItem != _moveItem)
        {
            if (_moveItem != -1)
                inputHandler.mouseExited(e, this, _moveItem);

            if (mouseItem != -1)
                inputHandler.mouseEntered(e, this, mouseItem);

            _moveItem = mouseItem;
        }

        if (_moveItem != -1)
        {
            inputHandler.mouseMoved(e, this, _moveItem);
        }

        if (pointInResize(_moveItem, pos))
        {
            setResizeCursor();
        }
        else
        {
            resetCursor();
        }
    }


    private void _handleMouseDragged(MouseEvent e)
    {
        // Acts only during a gesture that began on an item.
        if (!isEnabled() || (getItemCount() == 0) || (_mouseItem == -1))
            return;

        // First, update the hovered item and the cursor.

        _handleMouseMoved(e);

        // Get the item that we're over.
        int item = getItemAt(e.getX(), e.getY());

        // While resizing, draw the feedback line at the mouse position.

        if (_state == _RESIZE)
        {
            // Erase, move, redraw: the XOR line is drawn at the old position to remove it, then at
            // the new one.
            _drawFeedback();
            _feedbackPos = isHorizontal() ? e.getX() : e.getY();
            _drawFeedback();
        }
        else if (_state == _MOVE)
        {
            int pos;

            // Move feedback sits on the boundary where the item would land: the start of the
            // target item, or its last pixel when the target is after the pressed item in visual
            // order, or the end of the last visible item when the pointer is past all items.
            if (item != -1)
            {
                pos = _gm.getItemPosition(item);

                // If we're moving the item from before the position we
                // intially clicked at, we draw the line before the
                // position, otherwise, we draw it after it.

                if (_gm.convertDSIndexToVIndex(item) >
                    _gm.convertDSIndexToVIndex(_mouseItem))
                {
                    pos += _gm.getItemSize(item)-1;
                }
            }
            else
            {
                int index = getPreviousVisibleItem(getItemCount());

                pos = _gm.getItemPosition(index) +
                    _gm.getItemSize(index);

            }

            // Item positions are canvas coordinates while _drawFeedback draws in inner
            // coordinates, so the zero or negative canvas origin is added. Example: a boundary at
            // 250 with origin -120 draws at 130.
            pos += isHorizontal() ? getCanvasOrigin().x : getCanvasOrigin().y;

            // Redrawn only on change, since drawing twice at one spot would just erase the line.
            if (_feedbackPos != pos)
            {
                _drawFeedback();
                _feedbackPos = pos;
                _drawFeedback();
            }

            // If the mouse goes near the edge of the header while we're
            // moving data, we auto-scroll.

            AutoScroller autoScroller = AutoScroller.getAutoScroller();
            _checkScroller(autoScroller, e);
        }

        // Notify client item input handler about mouse dragging.
        HeaderItemInputHandler inputHandler = getItemInputHandler();

        inputHandler.mouseDragged(e, this, _mouseItem);

        // If we are not moving or resizing, we're still selecting items.

        if ((_state == _NONE) && (item != -1))
        {
            // Modifier drags leave the selection made at press time as it is.
            if (e.isControlDown() || e.isShiftDown())
                return;

            HeaderSelection headerSelection = getHeaderSelection();
            headerSelection.selectItemRange(_mouseItem, item);

            int[] selectedItems = headerSelection.getSelectedItems();

            // Selection auto-scroll starts only once the drag covers more than one selected item.
            if ((selectedItems != null) && (selectedItems.length > 1))
            {
                SelectionAutoScroller autoScroller =
                    SelectionAutoScroller.getSelectionAutoScroller();

                _checkScroller(autoScroller, e);
            }
        }
    }

    /**
     * Schedules auto-scroll when the pointer is within half an average item size of either end of
     * the viewport, and cancels it otherwise. Example: 400 pixels over 8 items gives 400/8/2 = 25;
     * in a 300-pixel viewport, 20 schedules with true and 290 with false. The drag handler reaches
     * this only with at least one item, so the count is never zero here.
     */
    private void _checkScroller(AutoScroller autoScroller, MouseEvent e)
    {
        int pos;
        int length;

        if (isHorizontal())
        {
            pos = e.getX();
            length = getInnerSize().width;
        }
        else
        {
            pos = e.getY();
            length = getInnerSize().height;
        }

        int tolerance = _gm.getTotalItemSize() / getItemCount() / 2;

        if (pos < tolerance)
        {
            autoScroller.schedule(this, true);
        }
        else if (pos > length - tolerance)
        {
            autoScroller.schedule(this, false);
        }
        else
        {
            autoScroller.cancel();
        }
    }


    /**
     * A move can start only when moving is enabled and the pressed item is the one the previous
     * release ended on, so a first press on an item cannot start a move but a second press on the
     * same item can.
     */
    private boolean isMoving(int item)
    {
        if (!getCanMoveItems())
            return false;

        if (item != _lastMouseItem)
            return false;

        return true;
    }


    /**
     * Records the item under the pointer on entry and reports it to the input handler when there
     * is one.
     */
    private void _handleMouseEntered(MouseEvent e)
    {
        _moveItem = getItemAt(e.getX(), e.getY());

        if (_moveItem != -1)
        {
            HeaderItemInputHandler inputHandler = getItemInputHandler();

            inputHandler.mouseEntered(e, this, _moveItem);
        }
    }


    /**
     * Resets the cursor (a no-op mid-resize or mid-move) and reports an exit for the last hovered
     * item; _moveItem itself is kept until the next entry or move.
     */
    private void _handleMouseExited(MouseEvent e)
    {
        resetCursor();

        if (_moveItem != -1)
        {
            HeaderItemInputHandler inputHandler = getItemInputHandler();

            inputHandler.mouseExited(e, this, _moveItem);
        }
    }


    ///////////////////////////////////////////////////////////////
    // Private methods
    ///////////////////////////////////////////////////////////////

    private int _convertVisibleIndexToIndex(int visibleIndex)
    {
        // Turns a count of visible items into a visual-order position that includes hidden ones;
        // when nothing is hidden the two match. Otherwise it walks visual positions, counting
        // visible items up to the visibleIndex-th one. Example: five items with visual position 1
        // hidden and visibleIndex 2: positions 0, 2 and 3 are counted, so 3 is returned.
        int visibleItemCount = _gm.getVisibleItemCount();
        int totalItemCount = getItemCount();

        if (visibleItemCount == totalItemCount)
            return visibleIndex;

        int visi = -1;
        int index = 0;

        while (visi < visibleIndex)
        {
            int realIndex = _gm.convertVIndexToDSIndex(index);

            if (_gm.isItemVisible(realIndex))
                visi++;

            index++;
        }

        return index-1;
    }

    /**
     * Fixed at construction; it picks the axis for layout, painting, hit-testing and scrolling.
     */
    private boolean _isHorizontal;
    private boolean _separatorsVisible;
    private Separator _separator;
    /**
     * Border across the axis; layoutCanvas keeps its canvas size in step with the cross size.
     */
    private CanvasSeparatorBorder _otherBorder;
    private boolean _drawSelected;
    private boolean _drawRaised;
    private boolean _canMove, _canResize;
    private HeaderSelection _headerSelection;

    /**
     * Created lazily by the add methods; null means no listener of that kind was ever added.
     */
    private ListenerManager _selectListeners;
    private ListenerManager _resizeListeners;
    private ListenerManager _moveListeners;
    private ListenerManager _scrollListeners;

    /**
     * Position of the XOR feedback line in inner coordinates, or -1 when none is drawn.
     */
    private int _feedbackPos = -1;


    ///////////////////////////////////////////////////////////////
    // Private resize/move methods
    ///////////////////////////////////////////////////////////////

    private boolean isResizing(int item, int pos)
    {
        // Resize detection at press time needs resizing enabled and the point in the resize zone.
        if (!getCanResizeItems())
            return false;
        else
            return pointInResize(item, pos);
    }


    /**
     * True when pos is in the last 4 pixels of the item or beyond; callers pass the item found
     * under pos, which keeps pos inside it. Example: an item at 100 of size 50 has its zone from
     * 146 on.
     */
    private boolean pointInResize(int item, int pos)
    {
        if (item == -1)
            return false;

        if (pos < _gm.getItemPosition(item) + _gm.getItemSize(item)-4)
            return false;

        return true;
    }


    /**
     * Draws in the inner graphics, which it disposes, and does nothing while _feedbackPos is -1.
     */
    private void _drawFeedback()
    {
        if (_feedbackPos == -1)
            return;

        Graphics g = getInnerGraphics();
        Dimension size = getInnerSize();
        Appearance appearance = _getAppearance();

        // Feedback lines are drawn in XOR mode, so drawing the same line twice erases it. Callers
        // therefore call this once to erase the old line, change _feedbackPos, then call it again
        // to draw the new one. The line is two pixels wide.
        g.setXORMode(appearance.getBackground());

        if (isHorizontal())
        {
            g.drawLine(_feedbackPos, 0, _feedbackPos, size.height);
            g.drawLine(_feedbackPos + 1, 0, _feedbackPos + 1, size.height);
        }
        else
        {
            g.drawLine(0, _feedbackPos, size.width, _feedbackPos);
            g.drawLine(0, _feedbackPos + 1, size.width, _feedbackPos + 1);
        }

        g.setPaintMode();
        g.dispose();
    }

    /**
     * Paints only the items that meet the clip, in visual order: the first from the clip's top
     * (nothing is painted if no item is there), the last from its bottom, or the last visible item
     * when the clip runs past the end. Each item is clipped to its cell, painted one pixel in from
     * each side, and followed by its separator; then come the area past the canvas and the
     * outline.
     */
    private void _paintVerticalHeader(Graphics g, Rectangle clipBox)
    {
        int firstItem = _gm.getItemAt(clipBox.y);

        if (firstItem == -1)
            return;

        firstItem = _gm.convertDSIndexToVIndex(firstItem);

        int lastItem = _gm.getItemAt(clipBox.y + clipBox.height);

        if (lastItem == -1)
            lastItem = getPreviousVisibleItem(getItemCount());

        lastItem = _gm.convertDSIndexToVIndex(lastItem);

        Separator separator = getSeparator();
        int separatorSize = separator.getThickness();
        int sep = separatorSize / 2;
        Dimension size = getInnerSize();
        Appearance appearance;
        HeaderItemPainter painter;
        int vPos, ePos, eSize;
        boolean selected;
        Object data;
        boolean drawRaised = getDrawRaised();
        Shape oldClip = g.getClip();    // can be null

        for (int i = firstItem; i <= lastItem; i++)
        {
            int index = _gm.convertVIndexToDSIndex(i);

            if (!_gm.isItemVisible(index))
                continue;

            appearance = _getItemAppearance(index);
            painter = getItemPainter(index);
            vPos = _gm.getItemPosition(index);
            eSize = _gm.getItemSize(index);
            selected = getHeaderSelection().isItemSelected(index) & 
                       getDrawSelected();
            data = _ds.getData(index);
            g.setClip(0, vPos, size.width, eSize);
            painter.paint(g, 1, vPos, size.width-2, eSize,
                          data,
                          appearance,
                          selected,
                          drawRaised);

            if (getSeparatorsVisible())
            {
                // The separator line sits half its thickness into the gap. Example: thickness 2
                // after an item at 20 of size 20 clips to 40-41 and draws at 41.
                ePos = vPos + eSize + sep;
                g.setClip(0, vPos + eSize, size.width, separatorSize);
                separator.paint(g, 0, ePos, size.width, ePos);
            }
        }

        Dimension canvasSize = getCanvasSize();
        ePos = canvasSize.height;

        // Without separators a single black line closes the last item, and the extra area starts
        // one pixel later.
        if (!getSeparatorsVisible())
        {
            g.setClip(0, ePos-1, size.width, size.height-ePos+1);
            g.setColor(Color.black);
            g.drawLine(0, ePos, size.width, ePos);
            ePos++;
        }

        g.setClip(0, ePos, size.width, size.height-ePos);

        if (ePos < size.height)
            paintExtraCanvas(g, 0, ePos, size.width, size.height-ePos);

        // The outline runs down both long sides for the total item size.
        int x2 = canvasSize.width-1;
        int y2 = _gm.getTotalItemSize();

        // Draw left line
        g.setClip(0, 0, x2 + 1, y2);
        g.setColor(Color.black);
        g.drawLine(0, 0, 0, y2);

        // Draw right line
        g.drawLine(x2, 0, x2, y2);

        // getClip can return null when no clip was set; only a real clip is restored.
        if (oldClip != null)
        {
            g.setClip(oldClip);
        }
    }

    /**
     * Horizontal mirror of _paintVerticalHeader, with x and y swapped throughout.
     */
    private void _paintHorizontalHeader(Graphics g, Rectangle clipBox)
    {
        int firstItem = _gm.getItemAt(clipBox.x);

        if (firstItem == -1)
            return;

        firstItem = _gm.convertDSIndexToVIndex(firstItem);

        int lastItem = _gm.getItemAt(clipBox.x + clipBox.width);

        if (lastItem == -1)
            lastItem = getPreviousVisibleItem(getItemCount());

        lastItem = _gm.convertDSIndexToVIndex(lastItem);

        Separator separator = getSeparator();
        int separatorSize = separator.getThickness();
        int sep = separatorSize / 2;
        Dimension size = getInnerSize();
        Appearance appearance;
        HeaderItemPainter painter;
        int hPos, ePos, eSize;
        boolean selected;
        Object data;
        boolean drawRaised = getDrawRaised();
        Shape oldClip = g.getClip();    // can be null

        for (int i = firstItem; i <= lastItem; i++)
        {
            int index = _gm.convertVIndexToDSIndex(i);

            if (!_gm.isItemVisible(index))
                continue;

            appearance = _getItemAppearance(index);
            painter = getItemPainter(index);
            hPos = _gm.getItemPosition(index);
            eSize = _gm.getItemSize(index);
            selected = getHeaderSelection().isItemSelected(index) &
                       getDrawSelected();
            data = _ds.getData(index);
            g.setClip(hPos, 0, eSize, size.height);
            painter.paint(g, hPos, 1, eSize, size.height-2,
                          data,
                          appearance,
                          selected,
                          drawRaised);

            if (getSeparatorsVisible())
            {
                ePos = hPos + eSize + sep;
                g.setClip(hPos + eSize, 0, separatorSize, size.height);
                separator.paint(g, ePos, 0, ePos, size.height);
            }
        }

        Dimension canvasSize = getCanvasSize();
        ePos = canvasSize.width;

        if (!getSeparatorsVisible())
        {
            g.setClip(ePos-1, 0, size.width-ePos+1, size.height);
            g.setColor(Color.black);
            g.drawLine(ePos, 0, ePos, size.height);
            ePos++;
        }

        g.setClip(ePos, 0, size.width-ePos, size.height);

        if (ePos < size.width)
            paintExtraCanvas(g, ePos, 0, size.width-ePos, size.height);

        int x2 = _gm.getTotalItemSize();
        int y2 = canvasSize.height-1;

        // Top line
        g.setClip(0, 0, x2, y2 + 1);
        g.setColor(Color.black);
        g.drawLine(0, 0, x2, 0);

        // Bottom line
        g.drawLine(0, y2, x2, y2);

        if (oldClip != null)
        {
            g.setClip(oldClip);
        }
    }

    /**
     * Before the header is added, fixed black on light gray is used; after, the component's own
     * foreground and background. Both cases use the component font for normal and selected text,
     * the system highlight colours for selection, bottom and centre justification, and 2-pixel
     * left and right insets.
     */
    private Appearance _createAppearance()
    {
        Appearance appearance = new Appearance();

        if (!isAdded())
        {
            appearance.setForeground(Color.black);
            appearance.setBackground(Color.lightGray);
            appearance.setFont(getFont());
            appearance.setSelectFont(getFont());
        }
        else
        {
            appearance.setForeground(getForeground());
            appearance.setBackground(getBackground());
            appearance.setFont(getFont());
            appearance.setSelectFont(getFont());
        }

        appearance.setSelectForeground(SystemColor.textHighlightText);
        appearance.setSelectBackground(SystemColor.textHighlight);
        appearance.setVerticalJustify(Appearance.VERTICAL_JUSTIFY_BOTTOM);
        appearance.setHorizontalJustify(Appearance.HORIZONTAL_JUSTIFY_CENTER);

        appearance.setInsets(new Insets(0,2,0,2));

        return appearance;
    }

    private Appearance _getAppearance()
    {
        // The appearance is created lazily, on first request.

        if (_appearanceObject == null)
            _appearanceObject = _createAppearance();

        return _appearanceObject;
    }

    /**
     * Returns the stored object itself; the public getItemAppearance is the one that applies
     * copy().
     */
    private Appearance _getItemAppearance(int index)
    {
        if ((_itemAppearances == null) || (_itemAppearances[index] == null))
            return _getAppearance();

        return _itemAppearances[index];
    }

    /**
     * isEnabled returns this field, so enabling is tracked here rather than by the AWT component's
     * own flag.
     */
    private boolean _enabled = true;
}
