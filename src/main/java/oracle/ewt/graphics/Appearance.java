package oracle.ewt.graphics;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

/**
    An Appearance represents various visual characteristics that graphical elements
    use such as EWTUI Components. Visual characteristics such as Font, Background Color,
    etc. can be shared by instances of this class, so that the visual appearance of
    components can be tied to instances of this class, thus allowing all components
    that use a particular instance to change if the Appearance instance changes.
 */
public class Appearance implements Cloneable
{
    /**
     * Vertical and horizontal constants share the values 0 to 2, and the setters accept any int
     * without checking its range.
     */
    public static final int VERTICAL_JUSTIFY_TOP = 0;
    public static final int VERTICAL_JUSTIFY_MIDDLE = 1;
    public static final int VERTICAL_JUSTIFY_BOTTOM = 2;

    public static final int HORIZONTAL_JUSTIFY_LEFT = 0;
    public static final int HORIZONTAL_JUSTIFY_RIGHT = 1;
    public static final int HORIZONTAL_JUSTIFY_CENTER = 2;

    public Insets getInsets()
    {
        return _insets;
    }

    public void setInsets(Insets insets)
    {
        // The Insets is stored as given, not copied, so later changes to its fields show through
        // getInsets.
        _insets = insets;
    }

    public Font getFont()
    {
        return _font;
    }

    public void setFont(Font font)
    {
        _font = font;
    }

    public Color getForeground()
    {
        return _foreground;
    }

    public void setForeground(Color color)
    {
        _foreground = color;
    }

    public Color getBackground()
    {
        return _background;
    }

    public void setBackground(Color color)
    {
        _background = color;
    }

    /**
        @return the horizontal justify setting for this appearance.
     */
    public int getHorizontalJustify()
    {
        return _hjustify;
    }

    public void setHorizontalJustify(int value)
    {
        _hjustify = value;
    }

    /**
        @return the vertical justify setting for this appearance.
     */
    public int getVerticalJustify()
    {
        return _vjustify;
    }

    public void setVerticalJustify(int value)
    {
        _vjustify = value;
    }

    /**
        @return a Font used when Component is set to use the selection attributes.
     */
    public Font getSelectFont()
    {
        return _selectFont;
    }

    public void setSelectFont(Font font)
    {
        _selectFont = font;
    }

    /**
        @return a Color used when Component is set to use the selection attributes.
     */
    public Color getSelectForeground()
    {
        return _selectForeground;
    }

    public void setSelectForeground(Color color)
    {
        _selectForeground = color;
    }

    /**
        @return a Color used when Component is set to use the selection attributes.
     */
    public Color getSelectBackground()
    {
        return _selectBackground;
    }

    public void setSelectBackground(Color color)
    {
        _selectBackground = color;
    }

    /**
        Returns a shallow copy of this Appearance instance.
     */
    public Appearance copy()
    {
        // Fields are copied by reference, so the copy shares the same Insets object; changing that
        // Insets' fields affects both appearances.
        Appearance app = null;
        try
        {
            // The class implements Cloneable, so this clone succeeds; the catch exists only for
            // the checked exception, and null would be returned only if it were thrown.
            app = (Appearance)super.clone();
        }
        catch (CloneNotSupportedException e)
        {
        }

        return app;
    }

    /**
     * -1 matches none of the justify constants, so a new Appearance reports no justification until
     * a setter is called.
     */
    private int _hjustify = -1;
    private int _vjustify = -1;
    private Color _background;
    private Color _foreground;
    private Font _font;
    private Color _selectBackground;
    private Color _selectForeground;
    private Font _selectFont;
    private Insets _insets;
}
