/*
 * A read-only text field used as a spin-box buddy, showing each value as its toString text.
 */
package oracle.ewt.spinBox;

import java.awt.TextField;

public class BuddyTextField extends TextField implements SpinBuddy
{

    ////////////////////////////////////////////////////////////////
    // Construction
    ////////////////////////////////////////////////////////////////

    public BuddyTextField()
    {
        // Every constructor makes the field non-editable, so its text changes only through
        // setValue.
        setEditable(false);
    }

    public BuddyTextField(String text)
    {
        super(text);

        setEditable(false);
    }

    public BuddyTextField(String text, int columns)
    {
        super(text, columns);

        setEditable(false);
    }

    ////////////////////////////////////////////////////////////////
    // public methods
    ////////////////////////////////////////////////////////////////

    public void setValue(Object value)
    {
        // A null value throws NullPointerException.
        setText(value.toString());
    }
}
