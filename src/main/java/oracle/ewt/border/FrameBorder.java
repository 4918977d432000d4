/*
 * Draws a border of equal thickness on all four sides by handing the rectangle to a FramePainter,
 * with the color taken from the manager; an optional next border is passed on to the base class.
 */
package oracle.ewt.border;

import java.awt.Graphics;
import java.awt.Insets;

import oracle.ewt.graphics.frame.FramePainter;

/**
 *  A border of the same thickness on all four sides, drawn by a
 *  FramePainter in the manager's background or foreground color.
 */
public class FrameBorder extends Border
{
    public FrameBorder(int thickness, FramePainter painter)
    {
        this(thickness, painter, null);
    }

    public FrameBorder(int thickness, FramePainter painter, Border next)
    {
        super(next);
        _thickness = thickness;
        _painter = painter;
    }

    protected Insets getBorderInsets()
    {
        return new Insets(_thickness, _thickness, _thickness, _thickness);
    }

    protected void paintBorder(Graphics g, int left, int top, int width,
                               int height, BorderManager manager)
    {
        // Shaded painters such as the lowered one get the background to derive bevels from, while
        // flat ones such as the plain painter get the foreground.
        g.setColor(_painter.prefersBackground() ? manager.getBorderBackground()
                                                : manager.getBorderForeground());
        _painter.paint(g, left, top, width, height, _thickness);
    }

    private int          _thickness;
    private FramePainter _painter;
}
