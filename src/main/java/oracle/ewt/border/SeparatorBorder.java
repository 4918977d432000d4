package oracle.ewt.border;

import java.awt.Graphics;
import java.awt.Insets;

import oracle.ewt.graphics.separator.SeparatorPainter;

/**
 *  A border that draws one separator line along one side: 0 top,
 *  1 bottom, 2 left or 3 right.
 */
public class SeparatorBorder extends Border
{
    public SeparatorBorder(int thickness, SeparatorPainter painter, int side,
                           Border next)
    {
        super(next);
        _thickness = thickness;
        _painter = painter;
        _side = side;
    }

    /**
     * Returns the side along which the line is drawn.
     */
    public int getOrientation()
    {
        return _side;
    }

    protected Insets getBorderInsets()
    {
        Insets insets = new Insets(0, 0, 0, 0);
        switch (_side)
        {
            case 0:  insets.top = _thickness;    break;
            case 1:  insets.bottom = _thickness; break;
            case 2:  insets.left = _thickness;   break;
            default: insets.right = _thickness;  break;
        }
        return insets;
    }

    protected void paintBorder(Graphics g, int left, int top, int width,
                               int height, BorderManager manager)
    {
        g.setColor(_painter.prefersBackground() ? manager.getBorderBackground()
                                                : manager.getBorderForeground());

        // The painters centre a thick line on its position, so the position is half the
        // thickness into the inset: a 2 pixel line along top 0 is drawn at y 1 and fills 0 to 1.
        int mid = _thickness / 2;
        int right = left + width - 1;
        int bottom = top + height - 1;
        int far = _thickness - 1 - mid;
        switch (_side)
        {
            case 0:  _painter.paint(g, left, top + mid, right, top + mid, _thickness); break;
            case 1:  _painter.paint(g, left, bottom - far, right, bottom - far, _thickness); break;
            case 2:  _painter.paint(g, left + mid, top, left + mid, bottom, _thickness); break;
            default: _painter.paint(g, right - far, top, right - far, bottom, _thickness); break;
        }
    }

    private int              _thickness;
    private SeparatorPainter _painter;
    private int              _side;
}
