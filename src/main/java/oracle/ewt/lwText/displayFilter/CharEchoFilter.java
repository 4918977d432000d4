/*
 * Displays a value as a string of one repeated replacement character, such as a password field
 * shows.
 */
package oracle.ewt.lwText.displayFilter;

public class CharEchoFilter extends IdentityDisplayFilter
{
    public CharEchoFilter()
    {
        this((char)0);
    }

    public CharEchoFilter(char c)
    {
        setReplacementChar(c);
    }

    public String convertString(String valueString)
    {
        // The output has the same length as the input, so the inherited one-to-one index mapping
        // still lines up.
        char[] chars = new char[valueString.length()];
        char replacement = getReplacementChar();
        for (int i = 0; i < chars.length; i++)
            chars[i] = replacement;
        return new String(chars);
    }


    public void setReplacementChar(char character)
    {
        _replacementChar = character;
    }

    public char getReplacementChar()
    {
        return _replacementChar;
    }

    private char _replacementChar;
}
