/*
 * Tests utility code: binary search and sorted insert over the filled prefix of an array,
 * quicksort of a prefix, finding the Frame that holds a component, and string filters that expand
 * tabs. NUMBERS orders boxed Integers for the Search and Sort calls.
 */
package oracle.ewt.util;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Panel;

import org.junit.Test;

import oracle.ewt.util.stringFilter.IdentityStringFilter;
import oracle.ewt.util.stringFilter.StringFilter;
import oracle.ewt.util.stringFilter.TabFilter;

public class UtilTest
{
    private static final Comparator NUMBERS = (a, b) -> ((Integer)a).compareTo((Integer)b);

    @Test
    public void searchFindsAndInsertsInOrder()
    {
        // Only the first three slots count; the two nulls leave room for inserts.
        Object[] data = { 2, 4, 6, null, null };
        assertEquals(1, Search.bSearch(4, data, 3, NUMBERS));
        assertEquals(Search.ITEM_NOT_FOUND, Search.bSearch(5, data, 3, NUMBERS));
        assertEquals(Search.ITEM_NOT_FOUND, Search.bSearch(7, data, 3, NUMBERS));

        // 5 goes in at index 2 and 6 moves into the first free slot, so the next call passes a
        // count of 4.
        assertEquals(2, Search.bSearchAndInsert(5, data, 3, NUMBERS));
        assertEquals(4, Search.bSearchAndInsert(7, data, 4, NUMBERS));
        assertArrayEquals(new Object[] { 2, 4, 5, 6, 7 }, data);
        // Inserting 2, which is already present, returns its index and adds no duplicate.
        assertEquals(0, Search.bSearchAndInsert(2, data, 5, NUMBERS));
        assertArrayEquals(new Object[] { 2, 4, 5, 6, 7 }, data);
    }

    @Test
    public void sortOrdersOnlyTheFirstCountEntries()
    {
        Object[] data = { 9, 3, 7, 1, 0, -5 };
        // Only 9, 3, 7 and 1 are sorted; 0 and -5 lie past the count and keep their places.
        Sort.qSort(data, 4, NUMBERS);
        assertArrayEquals(new Object[] { 1, 3, 7, 9, 0, -5 }, data);
    }

    @Test
    public void parentFrameFindsTheFrameOfANestedComponent()
    {
        Frame frame = new Frame();
        Panel outer = new Panel();
        Panel inner = new Panel();
        frame.add(outer);
        outer.add(inner);
        assertSame(frame, WindowUtils.parentFrame(inner));
        // A Frame counts as its own parent frame, and a Panel with no parent gives null.
        assertSame(frame, WindowUtils.parentFrame(frame));
        assertNull(WindowUtils.parentFrame(new Panel()));
        frame.dispose();
    }

    @Test
    public void tabFilterTurnsTabsIntoSpaces()
    {
        // Each tab becomes four spaces here, whatever its column; convertTabsToSpaces with 2 gives
        // two spaces.
        assertEquals("a    b    c", new TabFilter().convertString("a\tb\tc"));
        assertEquals("  x", TabFilter.convertTabsToSpaces("\tx", 2));
        assertEquals("no tabs", new TabFilter(3).convertString("no tabs"));

        StringFilter upper = s -> s.toUpperCase();
        // A TabFilter built on another filter applies that filter as well, here upper-casing the
        // text.
        assertEquals("A    B", new TabFilter(upper).convertString("a\tb"));
        assertEquals("a\tb", IdentityStringFilter.getStringFilter().convertString("a\tb"));
    }
}
