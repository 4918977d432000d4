package oracle.ewt.graphics.frame;

import java.awt.Graphics;

/**
 *  Draws a frame of a given thickness inside a rectangle, in the current
 *  color of the Graphics or in shades of it.
 */
public abstract class FramePainter
{
    /**
     * Paints the frame inside x,y,width,height, size pixels thick.
     */
    public abstract void paint(Graphics g, int x, int y, int width, int height,
                               int size);

    /**
     * Returns true when the frame is shaded from the background color,
     * false when it is drawn in the foreground color.
     */
    public boolean prefersBackground()
    {
        return true;
    }
}
