/*
 * Runs the numeric, wrapping and array iterators over the range 1 to 12 or a three-element array,
 * collects their elements through take and compares them with expected lists. Each test turns the
 * direction around partway to show where the iterator resumes, and it covers start values set by
 * setValue or setIndex, running out, and wrapping.
 */
package oracle.ewt.iterator;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class IteratorTest
{
    /**
     * Stops after n elements or when hasMoreElements turns false, whichever comes first, so asking
     * for 20 from twelve values returns just the twelve.
     */
    private static List<Object> take(Iterator it, int n)
    {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < n && it.hasMoreElements(); i++)
            out.add(it.nextElement());
        return out;
    }

    /**
     * Boxes each value as an Integer, so the list equals the elements the numeric iterators
     * return.
     */
    private static List<Object> ints(int... values)
    {
        List<Object> out = new ArrayList<>();
        for (int v : values)
            out.add(v);
        return out;
    }

    @Test
    public void numericIteratorStepsBothWaysWithinItsRange()
    {
        NumericIterator it = new NumericIterator(new Range(1, 12));
        assertEquals(ints(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12), take(it, 20));
        assertFalse(it.hasMoreElements());
        it.setIteratingForward(false);
        // After the iterator ran out at 12, turning back yields 11 first, so the value last
        // returned is not repeated.
        assertEquals(ints(11, 10, 9), take(it, 3));

        NumericIterator back = new NumericIterator(new Range(1, 12));
        back.setValue(4);
        back.setIteratingForward(false);
        // Going backward from 4 only 4, 3, 2 and 1 remain, so the count is 4 although 10 is
        // passed.
        assertEquals(4, back.remainingElements(10));
        assertEquals(ints(4, 3, 2, 1), take(back, 10));
        try
        {
            back.nextElement();
            fail();
        }
        catch (NoSuchElementException e)
        {
        }
        // The failed nextElement leaves the value at the lower limit.
        assertEquals(1, back.getValue());
    }

    @Test
    public void wrappingIteratorWrapsAtBothLimits()
    {
        WrappingNumericIterator it = new WrappingNumericIterator(new Range(1, 12));
        it.setValue(11);
        // Forward from 11 the iterator passes 12 and wraps to 1.
        assertEquals(ints(11, 12, 1, 2), take(it, 4));
        it.setIteratingForward(false);
        assertEquals(ints(1, 12, 11), take(it, 3));

        WrappingNumericIterator back = new WrappingNumericIterator(new Range(1, 12));
        back.setIteratingForward(false);
        assertEquals(ints(1, 12, 11), take(back, 3));
        // After 1, 12, 11 backward, the expected 2 is 11 minus 21, that is -10, brought back into
        // 1 to 12 by adding 12.
        assertEquals(2, ((Integer)back.skip(21)).intValue());
    }

    @Test
    public void arrayIteratorWalksTheArray()
    {
        String[] months = { "Jan", "Feb", "Mar" };
        ArrayIterator it = new ArrayIterator(months, false);
        assertEquals(List.of("Jan", "Feb", "Mar"), take(it, 5));
        it.setIteratingForward(false);
        // As with the numeric iterator, turning back after "Mar" continues from "Feb" rather than
        // repeating "Mar".
        assertEquals(List.of("Feb", "Jan"), take(it, 5));

        ArrayIterator back = new ArrayIterator(months, false);
        // Index 2 is "Mar", and the backward walk includes it.
        back.setIndex(2);
        back.setIteratingForward(false);
        assertEquals(List.of("Mar", "Feb", "Jan"), take(back, 5));

        ArrayIterator wrap = new ArrayIterator(months, true);
        wrap.setIteratingForward(false);
        // Backward from the start, a wrapping iterator returns "Jan" and then wraps round to
        // "Mar".
        assertEquals(List.of("Jan", "Mar", "Feb", "Jan"), take(wrap, 4));
    }
}
