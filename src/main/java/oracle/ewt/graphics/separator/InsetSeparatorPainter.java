package oracle.ewt.graphics.separator;

import java.awt.Graphics;

import oracle.ewt.graphics.GraphicUtils;

/**
 *  A separator line that looks cut into its surroundings.
 */
public final class InsetSeparatorPainter extends SeparatorPainter
{
    public void paint(Graphics g, int x1, int y1, int x2, int y2, int size)
    {
        GraphicUtils.drawInsetSeparator(g, x1, y1, x2, y2, size);
    }

    /**
     * Returns the shared InsetSeparatorPainter.
     */
    public static SeparatorPainter getSeparatorPainter()
    {
        if (_sPainter == null)
            _sPainter = new InsetSeparatorPainter();
        return _sPainter;
    }

    private static SeparatorPainter _sPainter;
}
