package oracle.ewt.graphics.separator;

import java.awt.Color;
import java.awt.Graphics;

/**
 *  A separator line between items: a painter, a color and a thickness.
 */
public class Separator
{
    public Separator(SeparatorPainter painter, Color color, int thickness)
    {
        _painter = painter;
        _color = color;
        _thickness = thickness;
    }

    /**
     * Returns the pixels to leave between two items for the line.
     */
    public int getSize()
    {
        return _thickness;
    }

    /**
     * Returns the width of the drawn line.
     */
    public int getThickness()
    {
        return _thickness;
    }

    /**
     * Paints the line from x1,y1 to x2,y2 in the separator's color.
     */
    public void paint(Graphics g, int x1, int y1, int x2, int y2)
    {
        Color saved = g.getColor();
        g.setColor(_color);
        _painter.paint(g, x1, y1, x2, y2, _thickness);
        g.setColor(saved);
    }

    private SeparatorPainter _painter;
    private Color            _color;
    private int              _thickness;
}
