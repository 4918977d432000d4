package oracle.ewt.graphics;

import java.awt.Color;
import java.awt.Graphics;

/**
    A set of methods that help you draw complex frames.
    <p>
    The frame drawing methods allow you to specify a border width to use when drawing
    frames.
 */
public class GraphicUtils
{
    /**
        Draws a line with a set width, where line limited to vertical or horizontal.

        @param g the graphics context to use for drawing the line, must be non-null
        @param x1 the x location where the line starts
        @param y1 the y location where the line starts
        @param x2 the x location where the line ends
        @param y2 the y location where the line ends
        @param size the size (in pixels) or the line
     */
    public static void drawLine(Graphics g, int x1, int y1, int x2, int y2, int size)
    {
        // Only vertical or horizontal lines are drawn; a diagonal request draws nothing.
        if ((x1 != x2) && (y1 != y2))
            return;
        // Sizes 0 and 1 both give a one-pixel line.
        if (size == 0 || size == 1)
        {
            g.drawLine(x1,y1,x2,y2);
            return;
        }

        int x, y, width, height;
        if (x1 == x2)
        {
            // Thick lines become a filled rectangle centred on the line, and an even size puts the
            // extra pixel before it. At x1 = 10, size 4 fills columns 8 to 11 and size 3 fills 9
            // to 11.
            x = x1 - (size / 2);
            width = size;
            if (y1 < y2)
            {
                y = y1;
                // Adding 1 includes both end points.
                height = y2 - y1 + 1;
            }
            else
            {
                y = y2;
                height = y1 - y2 + 1;
            }
        }
        else
        {
            y = y1 - (size / 2);
            height = size;
            if (x1 < x2)
            {
                x = x1;
                width = x2 - x1 + 1;
            }
            else
            {
                x = x2;
                width = x1 - x2 + 1;
            }
        }
        g.fillRect(x, y, width, height);
    }

    /**
        Draws a rectangle with a set frame width.

        @param g the graphics context to use for drawing the line, must be non-null
        @param x the x location for left edge of the rect
        @param y the y location for top edge of the rect
        @param width the width of the frame
        @param height the height of the frame
        @param size the size (in pixels) or the border of the frame
     */
    public static void drawRect(Graphics g, int x, int y, int width, int height, int size)
    {
        // The one-pixel outline covers width + 1 by height + 1 pixels.
        if (size == 0 || size == 1)
        {
            g.drawRect(x, y, width, height);
            return;
        }

        int offset = size / 2;
        int left = x - offset;
        // Horizontal edges extend by half the size on each side so they cover the corners, and the
        // vertical edges run between them. With x = 10, width = 20, size = 4, top and bottom fill
        // columns 8 to 31, and the sides fill 8 to 11 and 28 to 31.
        int right = left + width + size - 1;
        drawLine(g, left, y, right, y, size);
        drawLine(g, left, y + height, right, y + height, size);
        int top = y + offset;
        int bottom = y + height - offset - 1;
        drawLine(g, x, top, x, bottom, size);
        drawLine(g, x + width, top, x + width, bottom, size);
    }

    /**
        Draw a flat woven border.

        @param g the graphics object used for drawing
        @param x the x coordinate of the region having the border drawn around
        @param y the y coordinate
        @param width the width of the region having the border drawn around
        @param height the height
        @param size the size (in pixels) or the border of the frame
     */
    public static void drawPlainFrame(Graphics g, int x, int y, int width, int height,
                                      int size)
    {
        int offset = size / 2;
        // Shifting in by half the size and shrinking by the full size keeps a thick border inside
        // the region: x = 0, width = 20, size = 4 paints columns 0 to 19.
        drawRect(g, x + offset, y + offset, width - size, height - size, size);
    }

    /**
        Draw an in-set woven border.

        @param g the graphics object used for drawing
        @param x the x coordinate of the region having the border drawn around
        @param y the y coordinate
        @param width the width of the region having the border drawn around
        @param height the height
        @param size the size (in pixels) or the border of the frame
     */
    public static void drawInsetFrame(Graphics g, int x, int y, int width, int height,
                                      int size)
    {
        // The frame methods leave g set to the last shade they drew; only the separator and
        // disabled-string methods restore the original color.
        Color color = g.getColor();
        Color highlight = ColorUtils.lighterShadeColor(color);
        Color shadow = ColorUtils.darkerShadeColor(color);
        // Shadow on the top and left with highlight on the bottom and right makes the area look
        // sunken; drawOutsetFrame passes the two in the other order.
        _drawInsetOutsetFrame(g, x, y, width, height, size, shadow, highlight);

    }

    /**
        Draw an out-set woven border.

        @param g the graphics object used for drawing
        @param x the x coordinate of the region having the border drawn around
        @param y the y coordinate
        @param width the width of the region having the border drawn around
        @param height the height
        @param size the size (in pixels) or the border of the frame
     */
    public static void drawOutsetFrame(Graphics g, int x, int y, int width, int height,
                                       int size)
    {
        Color color = g.getColor();
        Color highlight = ColorUtils.lighterShadeColor(color);
        Color shadow = ColorUtils.darkerShadeColor(color);
        _drawInsetOutsetFrame(g, x, y, width, height, size, highlight, shadow);
    }

    /**
        Draw a raised border.

        @param g the graphics object used for drawing
        @param x the x coordinate of the region having the border drawn around
        @param y the y coordinate
        @param width the width of the region having the border drawn around
        @param height the height
        @param size the size (in pixels) or the border of the frame
     */
    public static void drawRaisedFrame(Graphics g, int x, int y, int width, int height,
                                       int size)
    {
        Color color = g.getColor();
        Color highlight = ColorUtils.lighterShadeColor(color);
        Color shadow = ColorUtils.darkerShadeColor(color);
        _drawRaisedLoweredFrame(g, x, y, width, height, size, highlight, shadow);
    }

    /**
        Draw a lower border.

        @param g the graphics object used for drawing
        @param x the x coordinate of the region having the border drawn around
        @param y the y coordinate
        @param width the width of the region having the border drawn around
        @param height the height
        @param size the size (in pixels) or the border of the frame
     */
    public static void drawLoweredFrame(Graphics g, int x, int y, int width, int height,
                                        int size)
    {
        Color color = g.getColor();
        Color highlight = ColorUtils.lighterShadeColor(color);
        Color shadow = ColorUtils.darkerShadeColor(color);
        _drawRaisedLoweredFrame(g, x, y, width, height, size, shadow, highlight);
    }

    /**
        Draw a flat woven separator.

        @param g the graphics object used for drawing
        @param x1 the x coordinate for the beginning of the separator
        @param y1 the y coordinate for the beginning of the separator
        @param x2 the x coordinate for the end of the separator
        @param y2 the y coordinate for the end of the separator
        @param size the size of the separator (in pixels)
     */
    public static void drawPlainSeparator(Graphics g, int x1, int y1, int x2, int y2,
                                          int size)
    {
        if ((x1 != x2) && (y1 != y2))
             return;
        drawLine(g, x1, y1, x2, y2, size);
    }

    /**
        Draw an inset woven separator.

       @param g the graphics object used for drawing
        @param x1 the x coordinate for the beginning of the separator
        @param y1 the y coordinate for the beginning of the separator
        @param x2 the x coordinate for the end of the separator
        @param y2 the y coordinate for the end of the separator
        @param size the size of the separator (in pixels)
     */
    public static void drawInsetSeparator(Graphics g, int x1, int y1, int x2, int y2,
                                          int size)
    {
        if ((x1 != x2) && (y1 != y2))
             return;
        Color color = g.getColor();
        Color highlight = ColorUtils.lighterShadeColor(color);
        Color shadow = ColorUtils.darkerShadeColor(color);
        _drawInsetOutsetSeparator(g, x1, y1, x2, y2, size, shadow, highlight);
        // Restores the caller's color, which _drawInsetOutsetSeparator changed.
        g.setColor(color);
    }

    /**
        Draw an outset woven separator.

       @param g the graphics object used for drawing
        @param x1 the x coordinate for the beginning of the separator
        @param y1 the y coordinate for the beginning of the separator
        @param x2 the x coordinate for the end of the separator
        @param y2 the y coordinate for the end of the separator
        @param size the size of the separator (in pixels)
     */
    public static void drawOutsetSeparator(Graphics g, int x1, int y1, int x2, int y2,
                                           int size)
    {
        if ((x1 != x2) && (y1 != y2))
             return;
        Color color = g.getColor();
        Color highlight = ColorUtils.lighterShadeColor(color);
        Color shadow = ColorUtils.darkerShadeColor(color);
        _drawInsetOutsetSeparator(g, x1, y1, x2, y2, size, highlight, shadow);
        g.setColor(color);
    }

    /**
        Draws a rectangular focus indicator.

        @param g the graphics object used for drawing
        @param x the x coordinate representing the minimum corner of the rectangular area
        @param y the y coordinate representing the minimum corner of the rectangular area
        @param width the width of the rectangular area
        @param height the height of the rectangular area
     */
    public static void drawFocusRect(Graphics g, int x, int y, int width, int height)
    {
        g.drawRect(x, y, width, height);
    }

     /**
        Draws a string using a grayed out effect.

        @param g the graphics object used for drawing
        @param text the string to paint, must not be null
        @param x the x location to start painting the string
        @param y the y location to start painting the string
     */
    public static void drawDisabledString(Graphics g, String text, int x, int y)
    {
        Color color = g.getColor();
        Color restore = color;
        g.setColor(Color.white);
        // The white copy goes one pixel down and right first, so the shaded text drawn next covers
        // it and the white shows only as an edge.
        g.drawString(text, x + 1, y + 1);

        color = ColorUtils.shadeColor(color, 102);
        g.setColor(color);
        g.drawString(text, x, y);
        g.setColor(restore);
    }

    private static void _drawInsetOutsetFrame(Graphics g, int x, int y, int width, int height,
                                     int borderSize, Color drawColor1, Color drawColor2)
    {
        // Size 1 draws only drawColor1. Size 2 draws an outer rectangle in drawColor1, then one
        // shifted by a pixel in drawColor2 over it.
        if (borderSize == 1)
        {
            g.setColor(drawColor1);
            g.drawRect(x, y, width - 1, height - 1);
        }
        else if (borderSize == 2)
        {
            g.setColor(drawColor1);
            g.drawRect(x, y, width - 2, height - 2);
            g.setColor(drawColor2);
            g.drawRect(x + 1, y + 1, width - 2, height - 2);
        }
        else
        {
            // Larger borders are split into two bands with swapped colors: an outer band of size /
            // 2 rounded up and an inner band of size / 2 rounded down. Size 5 gives an outer band
            // of 3 at (x, y) and an inner band of 2 at (x + 3, y + 3), width - 6 wide.
            int border1 = borderSize / 2;
            int border2 = (borderSize % 2 == 0) ? 0 : 1;
            _drawRaisedLoweredFrame(g, x, y, width, height,
                                    border1 + border2, drawColor1, drawColor2);
            _drawRaisedLoweredFrame(g, x + border1 + border2, y + border1 + border2,
                             width - borderSize - border2, height - borderSize - border2,
                             border1, drawColor2, drawColor1);
        }
    }

    private static void _drawRaisedLoweredFrame(Graphics g, int x, int y, int width, int height,
                                           int borderSize, Color drawColor1, Color drawColor2)
    {
        // Band depth is capped at half the width or height so opposite bands never cross; the top
        // and bottom bands use the height cap, the left and right bands the width cap.
        int innerSizeW = Math.min(borderSize, width / 2);
        int innerSizeH = Math.min(borderSize, height / 2);

        int[] xs = new int[5];
        int[] ys = new int[5];

        // draw top border
        g.setColor(drawColor1);
        // Each band is a trapezoid whose slanted ends form mitred corners, and the fifth point
        // repeats the first. Bottom and right are painted after top and left, so drawColor2 wins
        // where the bands meet.
        xs[0] = x;
        xs[1] = x + width;
        xs[2] = xs[1] - innerSizeH;
        xs[3] = x + innerSizeH;
        xs[4] = x;
        ys[0] = y;
        ys[1] = y;
        ys[2] = y + innerSizeH;
        ys[3] = ys[2];
        ys[4] = y;
        g.fillPolygon(xs, ys, 5);

        // draw left border
        xs[0] = x;
        xs[1] = x;
        xs[2] = x + innerSizeW;
        xs[3] = xs[2];
        xs[4] = x;
        ys[0] = y;
        ys[1] = y + height;
        ys[2] = ys[1] - innerSizeW;
        ys[3] = y + innerSizeW;
        ys[4] = y;
        g.fillPolygon(xs, ys, 5);

        // draw bottom border
        g.setColor(drawColor2);
        xs[0] = x;
        xs[1] = x + width;
        xs[2] = xs[1] - innerSizeH;
        xs[3] = x + innerSizeH;
        xs[4] = x;
        ys[0] = y + height;
        ys[1] = ys[0];
        ys[2] = ys[0] - innerSizeH;
        ys[3] = ys[2];
        ys[4] = ys[0];
        g.fillPolygon(xs, ys, 5);

        // draw right border
        xs[0] = x + width;
        xs[1] = xs[0];
        xs[2] = xs[0] - innerSizeW;
        xs[3] = xs[2];
        xs[4] = xs[0];
        ys[0] = y;
        ys[1] = y + height;
        ys[2] = ys[1] - innerSizeW;
        ys[3] = y + innerSizeW;
        ys[4] = y;
        g.fillPolygon(xs, ys, 5);
    }

    private static void _drawInsetOutsetSeparator(Graphics g, int x1, int y1, int x2, int y2,
                                           int width, Color topLeftColor, Color bottomRightColor)
    {
        // The first color is a one-pixel line width / 2 before the position, and the rest goes to
        // a band of width - 1 in the second color. Width 4 at x1 = 10 puts the line at 8 and the
        // band at 9 to 11; width 3 puts the line at 9 and the band at 10 to 11.
        int borderPixels = width / 2;
        g.setColor(topLeftColor);
        if (x1 == x2)
            g.drawLine(x1 - borderPixels, y1, x1 - borderPixels, y2);
        else
            g.drawLine(x1, y1 - borderPixels, x2, y2 - borderPixels);
        if (width > 1)
        {
            g.setColor(bottomRightColor);
            int offset = width % 2 == 0 ? 0 : 1;
            if (x1 == x2)
                drawLine(g, x1 + offset, y1, x1 + offset, y2, width - 1);
            else
                drawLine(g, x1, y1 + offset, x2, y1 + offset, width - 1);
        }
    }
}
