package oracle.ewt.graphics;

import java.awt.Color;

/**
 *  Color arithmetic for the bevels, shadows and disabled text of the
 *  controls.
 */
public class ColorUtils
{
    private ColorUtils() {}

    /**
     * Returns the highlight of a bevel drawn on the given color: two thirds
     * of the way to white, so light gray gives near white.
     */
    public static Color lighterShadeColor(Color c)
    {
        return new Color(_lighten(c.getRed(), 170), _lighten(c.getGreen(), 170),
                         _lighten(c.getBlue(), 170));
    }

    /**
     * Returns the shadow of a bevel drawn on the given color: two thirds of
     * it, so light gray (192) gives gray (128).
     */
    public static Color darkerShadeColor(Color c)
    {
        return new Color(c.getRed() * 2 / 3, c.getGreen() * 2 / 3,
                         c.getBlue() * 2 / 3);
    }

    /**
     * Moves each component of the color toward white by amount out of 255:
     * black shaded by 102 is (102,102,102).
     */
    public static Color shadeColor(Color c, int amount)
    {
        return new Color(_lighten(c.getRed(), amount), _lighten(c.getGreen(), amount),
                         _lighten(c.getBlue(), amount));
    }

    private static int _lighten(int value, int amount)
    {
        return value + (255 - value) * amount / 255;
    }
}
