/*
 * A canvas that lays out a row of StatusBarItem objects from left to right, each framed, with
 * expanding items sharing any spare width. Items live in a growable array whose first _nitems
 * slots hold them in order, with later slots null. Adding and removing keep that packing and set
 * each item's parent back-reference, which items use to ask the bar for relayout or repaint.
 * layoutCanvas assigns visible items their sizes and positions, and paintCanvas draws each one
 * clipped to its bounds and then draws its frame.
 */
package oracle.ewt.statusBar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import oracle.ewt.EwtCanvas;
import oracle.ewt.graphics.frame.FramePainter;

public class StatusBar extends EwtCanvas
{

    ////////////////////////////////////////////////////////////////
    // Construction
    ////////////////////////////////////////////////////////////////

    public StatusBar()
    {
        this(4);
    }

    public StatusBar(int initialCapacity)
    {
        // A capacity of 0 is allowed because growth uses max(n*2,1); a negative capacity throws
        // NegativeArraySizeException.
        _items = new StatusBarItem[initialCapacity];
    }

    public final void addItem(StatusBarItem item)
    {
        addItem(item, null);
    }

    public final void addItem(StatusBarItem item, int index)
    {
        StatusBarItem itemBefore = null;

        // -1, or an index at or past the count, appends. Any other negative index reaches getItem
        // and throws ArrayIndexOutOfBoundsException.
        if ((index != -1) && (index < _nitems))
        {
            itemBefore = getItem(index);
        }

        addItem(item, itemBefore);
    }

    public void addItem(StatusBarItem item, StatusBarItem itemBefore)
    {
        // The item leaves its previous bar first, which may be this one. This happens before the
        // index is looked up, since removal shifts positions.
        if (item.getParent() != null)
        {
            item.getParent().removeItem(item);
        }

        int index = -1;
        if (itemBefore != null)
        {
            // Throws IndexOutOfBoundsException if itemBefore is not in this bar.
            index = getItemIndex(itemBefore);
        }

        item.setParent(this);

        if (_nitems == _items.length)
        {
            // Capacity doubles when full, so 4 becomes 8 and 0 becomes 1.
            StatusBarItem[] temp = new StatusBarItem[Math.max(_nitems * 2, 1)];
            System.arraycopy(_items, 0, temp, 0, _nitems);
            _items = temp;
        }

        if (index == -1)
        {
            _items[_nitems] = item;
        }
        else
        {
            // Shifts the tail right by one slot. Example: with 3 items, inserting at 1 moves slots
            // 1 and 2 into 2 and 3.
            System.arraycopy(_items, index, _items, index + 1, _nitems - index);
            _items[index] = item;
        }

        _nitems++;

        // A hidden item takes no space in layout, so the canvas is left valid.
        if (item.isVisible())
        {
            invalidateCanvas();
        }
    }

    public int getItemCount()
    {
        return(_nitems);
    }

    public StatusBarItem getItem(int index)
    {
        return(_items[index]);
    }

    public int getItemIndex(StatusBarItem item)
    {
        for (int i=0; i < _nitems; i++)
        {
            if (item == _items[i])
            {
                return(i);
            }
        }

        // An absent item throws rather than returning -1.
        throw new IndexOutOfBoundsException();
    }

    public synchronized StatusBarItem[] getItems()
    {
        // Returns a copy of the filled slots, so changing it does not change the bar.
        StatusBarItem[] items = new StatusBarItem[_nitems];

        System.arraycopy(_items, 0, items, 0, _nitems);

        return(items);
    }

    public StatusBarItem getItemAt(int x, int y)
    {
        for (int i=0; i < _nitems; i++)
        {
            // Hidden items never match, since contains returns false for them.
            if (_items[i].contains(x, y))
            {
                return(_items[i]);
            }
        }

        return(null);
    }

    public synchronized void removeItem(StatusBarItem item)
    {
        item.setParent(null);
        int index = getItemIndex(item);
        _items[index] = null;
        _nitems--;
        if (index < _nitems)
        {
            // Closes the gap. Example: with 4 items, removing index 1 leaves _nitems 3 and moves
            // slots 2 and 3 into 1 and 2; slot 3 is then cleared.
            System.arraycopy(_items, index + 1, _items, index, _nitems - index);
        }
        _items[_nitems] = null;

        if (item.isVisible())
        {
            invalidateCanvas();
        }
    }

    public synchronized void removeAll()
    {
        for (int i = 0; i < _nitems; i++)
        {
            _items[i].setParent(null);
            _items[i] = null;
        }

        _nitems = 0;
        invalidateCanvas();
    }

    ////////////////////////////////////////////////////////////////
    // Overrides
    ////////////////////////////////////////////////////////////////

    public void reshape(int x, int y, int width, int height)
    {
        super.reshape(x, y, width, height);

        // A resize invalidates with false, while item changes invalidate through invalidateParent
        // with true.
        invalidateCanvas(false);
    }


    ////////////////////////////////////////////////////////////////
    // Protecteds
    ////////////////////////////////////////////////////////////////

    protected Dimension layoutCanvas()
    {
        Dimension canvasSize = getCanvasSize();

        int itemOrigin = 0;
        int centerY = canvasSize.height / 2;

        int sizedItemWidth = 0;
        int sizedItemHeight = 0;
        int expandingItemCount = 0;
        int extraItemWidth = 0;

        for (int i=0; i < _nitems; i++)
        {
            StatusBarItem item = _items[i];

            if (item.isVisible())
            {
                Dimension size = item.getMinimumSize();

                sizedItemWidth += size.width;
                if (size.height > sizedItemHeight)
                {
                    sizedItemHeight = size.height;
                }

                if (item.isExpanding())
                {
                    expandingItemCount++;
                }
            }
        }

        // Offsets and spacing are counted for every item, hidden or not. Example: 3 items with
        // minimum widths 50, 0 and 30 give 80+3*2+2*2=90.
        int flatItemWidth = sizedItemWidth + (_nitems * _ITEMOFFSET +
                                              (_nitems - 1) * _ITEMSPACING);
        if (canvasSize.width > flatItemWidth)
        {
            // Integer division leaves any remainder unused at the right. Example: 61 spare pixels
            // across 2 expanding items gives 30 each, with 1 pixel left.
            if (expandingItemCount > 0)
                extraItemWidth = (canvasSize.width - flatItemWidth) /
                                 expandingItemCount;
        }

        for (int i=0; i < _nitems; i++)
        {
            StatusBarItem item  = _items[i];

            if (item.isVisible())
            {
                Dimension size = item.getMinimumSize();

                if (item.isExpanding())
                {
                    size.width += extraItemWidth;
                }

                item.setSize(size.width, size.height);
                // x is shifted by the frame width to leave room for the frame, and y centers the
                // item vertically. The origin then advances by the width plus 4.
                item.setLocation(itemOrigin + _ITEMFRAMEWIDTH, centerY - size.height / 2);

                itemOrigin += size.width + _ITEMOFFSET + _ITEMSPACING;
            }
        }

        // The returned height includes the frame above and below.
        sizedItemHeight += 2 * _ITEMFRAMEWIDTH;
        return new Dimension(flatItemWidth, sizedItemHeight);

    }

    protected void paintCanvas(Graphics graphics, Rectangle bounds)
    {
        // Validating first keeps item bounds current before they are read.
        validate();

        for (int i=0; i < _nitems; i++)
        {
            StatusBarItem item  = _items[i];
            Rectangle     boundsItem = item.getBounds();

            // A hidden item keeps the bounds of its last layout, so it is skipped.
            if (!item.isVisible())
            {
                continue;
            }

            // Items lie left to right, so once one starts past the damaged rectangle's right edge,
            // none after it can overlap.
            if (boundsItem.x > bounds.x + bounds.width)
            {
                break;
            }
            else if (boundsItem.x + boundsItem.width > bounds.x)
            {
                // Each item paints into its own copy of the graphics clipped to its bounds. The
                // frame is then drawn on the unclipped graphics because it extends one frame width
                // outside those bounds.
                Graphics g = graphics.create();
                g.clipRect(boundsItem.x, boundsItem.y, boundsItem.width, boundsItem.height);
                item.paint(g);
                g.dispose();

                _paintItemFrame(graphics, item);
            }
        }
    }

    public Dimension getMinimumInnerSize()
    {
        return(getPreferredSize());
    }

    /**
     * Unlike layoutCanvas, this counts hidden items too. The height falls back to the font height
     * when every item reports zero height or there are no items.
     */
    public Dimension getPreferredSize()
    {
        int width  = 0;
        int height = 0;

        for (int i=0; i < _nitems; i++)
        {
            Dimension size = _items[i].getMinimumSize();

            width += size.width;
            if (size.height > height)
            {
                height = size.height;
            }
        }

        width += _nitems * _ITEMOFFSET + (_nitems - 1) * _ITEMSPACING;

        if (height == 0)
        {
            Font font = getFont();
            if (font != null)
            {
                FontMetrics fontMetrics = getFontMetrics(font);
                if (fontMetrics != null)
                {
                    height = fontMetrics.getHeight();
                }
            }
        }

        height += 2 * _ITEMFRAMEWIDTH;

        return(convertInnerToOuterSize(width, height));
    }


    ////////////////////////////////////////////////////////////////
    // Privates
    ////////////////////////////////////////////////////////////////

    private void _paintItemFrame(Graphics graphics, StatusBarItem item)
    {
        FramePainter painter = item.getFramePainter();

        if (painter != null)
        {
            Dimension size  = item.getSize();
            Point     point = item.getLocation();
            Color     save  = graphics.getColor();
            // The painter decides whether it draws in the background or the foreground color; the
            // saved color is restored afterwards.
            graphics.setColor(painter.prefersBackground() ? getBackground()
                                                          : getForeground());
            // The frame rectangle is the item's bounds grown by the frame width on every side.
            painter.paint(graphics, point.x - _ITEMFRAMEWIDTH,
                point.y - _ITEMFRAMEWIDTH,
                size.width + 2 * _ITEMFRAMEWIDTH,
                size.height + 2 * _ITEMFRAMEWIDTH, _ITEMFRAMEWIDTH);
            graphics.setColor(save);
        }
    }


    ////////////////////////////////////////////////////////////////
    // Private Data
    ////////////////////////////////////////////////////////////////

    private int           _nitems;
    private StatusBarItem[] _items;

    ////////////////////////////////////////////////////////////////
    // Constants
    ////////////////////////////////////////////////////////////////

    private static final int _ITEMFRAMEWIDTH = 1;
    /**
     * The frame width on both sides of an item.
     */
    private static final int _ITEMOFFSET = 2 * _ITEMFRAMEWIDTH;
    private static final int _ITEMSPACING = 2;
}
