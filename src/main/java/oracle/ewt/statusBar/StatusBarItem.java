/*
 * Base class for status-bar entries: a plain object, not an AWT component, that holds the bounds,
 * visibility, frame painter, minimum width and expanding flag that StatusBar uses to size, place
 * and paint it. Subclasses supply getMinimumWidth, getMinimumHeight and paint. Changes that affect
 * layout or appearance are forwarded to the owning bar through invalidateParent and repaint. Both
 * do nothing until setParent has given the item a parent.
 */
package oracle.ewt.statusBar;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import oracle.ewt.EwtCanvas;
import oracle.ewt.graphics.frame.FramePainter;

public class StatusBarItem
{

    ////////////////////////////////////////////////////////////////
    // Public Constants
    ////////////////////////////////////////////////////////////////

    public static final int DEFAULT_SIZE = -1;


    ////////////////////////////////////////////////////////////////
    // Construction
    ////////////////////////////////////////////////////////////////

    public StatusBarItem()
    {
        // Defaults: no frame, width computed by getMinimumWidth, and expanding.
        this(null, StatusBarItem.DEFAULT_SIZE, true);
    }

    public StatusBarItem(FramePainter framepainter, int minwidth, boolean expanding)
    {
        _framepainter = framepainter;
        _minwidth     = minwidth;
        _expanding    = expanding;
        _visible      = true;
    }

    ////////////////////////////////////////////////////////////////
    // Public Accessors
    ////////////////////////////////////////////////////////////////

    public Rectangle getBounds()
    {
        // Returns a new Rectangle each time, so changing it does not move the item.
        return new Rectangle(_x, _y, _width, _height);
    }

    public boolean isExpanding()
    {
        return(_expanding);
    }

    public FramePainter getFramePainter()
    {
        return(_framepainter);
    }

    public StatusBar getParent()
    {
        return(_parent);
    }

    public void setVisible(boolean visible)
    {
        if (_visible != visible)
        {
            _visible = visible;

            // A relayout is needed because hidden items take no space.
            invalidateParent(true);
        }
    }


    ////////////////////////////////////////////////////////////////
    // Public Methods
    ////////////////////////////////////////////////////////////////

    public boolean contains(int x, int y)
    {
        if (!isVisible())
        {
            return(false);
        }

        synchronized(this)
        {
            Point     origin = getLocation();
            Dimension size   = getSize();

            // The right and bottom edges are excluded. Example: origin x 10 and width 5 accept x
            // from 10 to 14.
            return(x >= origin.x && x < origin.x + size.width &&
                   y >= origin.y && y < origin.y + size.height);
        }
    }

    public boolean isVisible()
    {
        return(_visible);
    }

    public Point getLocation()
    {
        return new Point(_x, _y);
    }

    public int getMinimumWidth()
    {
        return(0);
    }

    public int getMinimumHeight()
    {
        return(0);
    }

    public final Dimension getMinimumSize()
    {
        // DEFAULT_SIZE marks the width as not yet known. The first value getMinimumWidth returns
        // is cached, unless it is itself -1, in which case it is asked again next time. The height
        // is never cached.
        if (_minwidth == StatusBarItem.DEFAULT_SIZE)
        {
            _minwidth = getMinimumWidth();
        }

        return new Dimension(_minwidth, getMinimumHeight());
    }

    public void setLocation(int x, int y)
    {
        _x = x;
        _y = y;
    }

    public void paint(Graphics graphics)
    {
    }

    public void setSize(int width, int height)
    {
        _width  = width;
        _height = height;
    }

    public void setMinimumWidth(int width)
    {
        // Passing DEFAULT_SIZE makes the next getMinimumSize ask getMinimumWidth again.
        _minwidth = width;

        if (isVisible())
        {
            invalidateParent(true);
        }
    }

    public void setParent(StatusBar parent)
    {
        // Only stores the reference; StatusBar.addItem and removeItem call this to keep it in
        // step.
        _parent = parent;
    }

    public Dimension getSize()
    {
        return(new Dimension(_width, _height));
    }

    ////////////////////////////////////////////////////////////////
    // Protected Methods
    ////////////////////////////////////////////////////////////////

    protected void invalidateParent(boolean relayout)
    {
        EwtCanvas parent = getParent();

        // A detached item has no bar to invalidate, so nothing happens.
        if (parent != null)
        {
            parent.invalidateCanvas(relayout);
        }
    }

    protected void repaint()
    {
        if (_parent != null && isVisible())
        {
            // Repaints the rectangle of the item's last layout, in bar coordinates.
            _parent.repaintCanvas(_x, _y, _width, _height);
        }
    }

    ////////////////////////////////////////////////////////////////
    // Private Data
    ////////////////////////////////////////////////////////////////

    private StatusBar     _parent;
    private FramePainter _framepainter;
    private int          _x;
    private int          _y;
    private int          _width;
    private int          _height;
    private int          _minwidth;
    private boolean      _expanding;
    private boolean      _visible;
}
