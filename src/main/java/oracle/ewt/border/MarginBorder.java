/*
 * Reserves fixed space on each side and paints nothing; it passes no next border, so it always
 * ends a chain.
 */
package oracle.ewt.border;

import java.awt.Graphics;
import java.awt.Insets;

/**
 *  An empty border: it only adds space on each side.
 */
public class MarginBorder extends Border
{
    public MarginBorder(int top, int left, int bottom, int right)
    {
        super(null);
        _insets = new Insets(top, left, bottom, right);
    }

    protected Insets getBorderInsets()
    {
        // Returns a clone so that a caller who changes the insets cannot alter the stored margins.
        return (Insets)_insets.clone();
    }

    protected void paintBorder(Graphics g, int left, int top, int width,
                               int height, BorderManager manager)
    {
    }

    private Insets _insets;
}
