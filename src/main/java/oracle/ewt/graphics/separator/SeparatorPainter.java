package oracle.ewt.graphics.separator;

import java.awt.Graphics;

/**
 *  Draws a horizontal or vertical separator line of a given thickness in
 *  the current color of the Graphics or in shades of it.
 */
public abstract class SeparatorPainter
{
    /**
     * Paints a line from x1,y1 to x2,y2, size pixels thick and centred on
     * it.  Either the x or the y coordinates must be equal.
     */
    public abstract void paint(Graphics g, int x1, int y1, int x2, int y2, int size);

    /**
     * Returns true when the line is shaded from the background color,
     * false when it is drawn in the foreground color.
     */
    public boolean prefersBackground()
    {
        return true;
    }
}
