/*
 * A status-bar item that draws an image and acts as that image's ImageObserver. Its minimum size
 * follows the image's loaded dimensions. As loading reports dimensions or new pixels, imageUpdate
 * asks the owning bar to relayout or repaint this item.
 */
package oracle.ewt.statusBar;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.ImageObserver;

import oracle.ewt.graphics.frame.FramePainter;
import oracle.ewt.graphics.frame.LoweredFramePainter;

public class StatusBarImageItem extends StatusBarItem implements ImageObserver
{

    ////////////////////////////////////////////////////////////////
    // Construction
    ////////////////////////////////////////////////////////////////

    public StatusBarImageItem(Image image)
    {
        // Defaults: a lowered frame, width taken from the image, and not expanding.
        this(image, LoweredFramePainter.getFramePainter(),
            StatusBarItem.DEFAULT_SIZE, false);
    }

    public StatusBarImageItem(Image image, FramePainter framePainter,
        int minimumWidth, boolean expanding)
    {
        super(framePainter, minimumWidth, expanding);

        _image = image;
    }

    ////////////////////////////////////////////////////////////////
    // Public Methods
    ////////////////////////////////////////////////////////////////

    public Image getImage()
    {
        return(_image);
    }

    ////////////////////////////////////////////////////////////////
    // Overrides
    ////////////////////////////////////////////////////////////////

    public int getMinimumHeight()
    {
        // Requires a non-null image.
        int height = _image.getHeight(this);

        // Note: StatusBarItem.DEFAULT_SIZE and ImageObserver indication
        // for "height unknown" are both -1
        if (height == -1)
        {
            height = StatusBarItem.DEFAULT_SIZE;
        }

        return(height);
    }

    public int getMinimumWidth()
    {
        // Returning DEFAULT_SIZE for an unknown width keeps StatusBarItem.getMinimumSize from
        // caching it, so the width is asked again on the next call. Once a real width is returned,
        // it is cached.
        int width = _image.getWidth(this);

        // Note: StatusBarItem.DEFAULT_SIZE and ImageObserver indication
        // for "width unknown" are both -1
        if (width == -1)
        {
            width = StatusBarItem.DEFAULT_SIZE;
        }

        return(width);
    }

    public void paint(Graphics g)
    {
        Point origin = getLocation();
        // Draws at the item's location in bar coordinates, since the bar passes its own graphics
        // clipped to the item's bounds.
        g.drawImage(_image, origin.x, origin.y, this);
    }

    public void setImage(Image image)
    {
        _image = image;
        // The repaint takes effect only while the item is visible and in a bar; the minimum size
        // is not recomputed.
        repaint();
    }

    public boolean imageUpdate(Image     image,
                               int       infoflags,
                               int       x,
                               int       y,
                               int       width,
                               int       height)
    {
        boolean result;

        // Newly known dimensions can change the item's size, so the bar is asked for a full
        // relayout.
        if ((infoflags & ImageObserver.WIDTH) != 0 ||
            (infoflags & ImageObserver.HEIGHT) != 0)
        {
            invalidateParent(true);
        }

        if ((infoflags & (ImageObserver.FRAMEBITS |
            ImageObserver.ALLBITS)) != 0)
        {
            repaint();
        }

        // Under the ImageObserver contract, returning false means no further updates are wanted,
        // which happens once loading completes or aborts.
        if ((infoflags & (ImageObserver.ALLBITS |
            ImageObserver.ABORT)) != 0)
        {
            result = false;
        }
        else
        {
            result = true;
        }

        return(result);
    }

    ////////////////////////////////////////////////////////////////
    // Private Fields
    ////////////////////////////////////////////////////////////////

    private Image _image;
}
