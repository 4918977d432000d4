/*
 * Draws a flat separator line through the shared drawing utilities; returning false from
 * prefersBackground makes its owner supply the foreground color.
 */
package oracle.ewt.graphics.separator;

import java.awt.Graphics;

import oracle.ewt.graphics.GraphicUtils;

/**
 *  A flat separator line.
 */
public final class PlainSeparatorPainter extends SeparatorPainter
{
    public void paint(Graphics g, int x1, int y1, int x2, int y2, int size)
    {
        GraphicUtils.drawPlainSeparator(g, x1, y1, x2, y2, size);
    }

    public boolean prefersBackground()
    {
        return false;
    }

    /**
     * Returns the shared PlainSeparatorPainter.
     */
    public static SeparatorPainter getSeparatorPainter()
    {
        // The one shared instance is created on the first call, and later calls return it.
        if (_sPainter == null)
            _sPainter = new PlainSeparatorPainter();
        return _sPainter;
    }

    private static SeparatorPainter _sPainter;
}
