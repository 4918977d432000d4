package oracle.ewt.border;

import java.awt.Color;

/**
 *  BorderManager is implemented by a container that owns and paints a
 *  Border.  The border asks it for colors, and tells it when it must be
 *  repainted or when its insets have changed.
 */
public interface BorderManager
{
    /**
     * Returns the color from which a border shades its bevels.
     */
    public Color getBorderBackground();

    /**
     * Returns the color for flat border lines.
     */
    public Color getBorderForeground();

    /**
     * Called by a border whose appearance changed.
     */
    public void borderRepaintNotify();

    /**
     * Called by a border whose insets changed, so the manager lays out again.
     */
    public void borderResizeNotify();
}
