package oracle.ewt.scrolling;

import java.awt.Adjustable;
import java.awt.Dimension;
import java.awt.Point;

/**
 *  A component whose canvas can be larger than its view and scrolled by
 *  attached Adjustables (scroll bars).
 */
public interface Scrollable
{
    /**
     * Attaches the Adjustable that scrolls horizontally.  Throws if one is
     * already attached or the canvas does not scroll horizontally.
     */
    public void attachHAdjustable(Adjustable adjustable) throws ScrollableException;

    /**
     * Attaches the Adjustable that scrolls vertically.
     */
    public void attachVAdjustable(Adjustable adjustable) throws ScrollableException;

    /**
     * Detaches an attached Adjustable.  Throws if it is not attached.
     */
    public void detachAdjustable(Adjustable adjustable) throws ScrollableException;

    /**
     * The horizontal Adjustable moved to value; action tells how it moved.
     */
    public void handleHScroll(int value, int action) throws ScrollableException;

    /**
     * The vertical Adjustable moved to value; action tells how it moved.
     */
    public void handleVScroll(int value, int action) throws ScrollableException;

    public boolean isHScrollable();

    public boolean isVScrollable();

    /**
     * Moves the canvas so that its point x,y is at the top left of the view.
     */
    public void setCanvasOrigin(int x, int y) throws ScrollableException;

    /**
     * Returns a new Point with the canvas origin.
     */
    public Point getCanvasOrigin();

    public Dimension getCanvasSize();

    public Adjustable getHAdjustable();

    public Adjustable getVAdjustable();
}
