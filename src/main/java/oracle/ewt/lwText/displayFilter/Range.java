package oracle.ewt.lwText.displayFilter;

/**
 * A range of character indexes in a line: start is the first index, end the one past the last.
 */
public class Range
{
    public Range(int start, int end)
    {
        this.start = start;
        this.end = end;
    }

    public int start;
    public int end;
}
