/*
 * Checks the one and two dimensional data sources: their contents after adds, removes and sets,
 * and the event each listener gets with its ID, start and count. Log is both a list and a listener
 * of either kind, turning each event into a line, so two logs can be compared for equality.
 */
package oracle.ewt.dataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DataSourceTest
{
    /** The sources hold their data and tell each listener of every change with its range. */
    @Test
    public void sourcesHoldDataAndTellEachListener()
    {
        Log a = new Log(), b = new Log();
        ArrayOneDDataSource array = new ArrayOneDDataSource(new Object[] { "a", "b", "c" });
        array.addDataSourceListener(a);
        array.addDataSourceListener(b);
        // Traced: a, b, c becomes a, x, y, b, c; removing two from 0 leaves y, b, c; setting index
        // 2 gives y, b, z.
        array.addItems(1, new Object[] { "x", "y" });
        array.removeItems(0, 2);
        array.setData(2, "z");
        assertEquals(List.of("y", "b", "z"), List.of(array.getData(0), array.getData(1), array.getData(2)));
        assertEquals(3, array.getItemCount());
        assertEquals(List.of("added 2001 1 2", "removed 2002 0 2", "invalid 2003 2 1"), a);
        assertEquals(a, b);

        a.clear();
        NullOneDDataSource none = new NullOneDDataSource(4);
        none.addDataSourceListener(a);
        // Four null items plus two at the end make 6; removing three from index 1 leaves 3.
        none.addItems(4, 2);
        none.removeItems(1, 3);
        assertEquals(3, none.getItemCount());
        assertNull(none.getData(0));
        assertEquals(List.of("added 2001 4 2", "removed 2002 1 3"), a);

        a.clear();
        b.clear();
        ArrayTwoDDataSource grid = new ArrayTwoDDataSource(2, 2);
        grid.addDataSourceListener(a);
        grid.addDataSourceListener(b);
        // getData takes column then row: d starts at column 1, row 1.
        grid.setData(1, 1, "d");
        grid.addRows(0, 1);
        grid.addColumns(1, 2);
        // One row added at 0 moves d to row 2, and two columns added at 1 move it to column 3.
        assertEquals("d", grid.getData(3, 2));
        grid.removeRows(0, 2);
        // Removing rows 0 and 1 and columns 0 to 2 leaves one of each, with d at 0, 0.
        grid.removeColumns(0, 3);
        assertEquals(List.of(1, 1), List.of(grid.getColumnCount(), grid.getRowCount()));
        assertEquals("d", grid.getData(0, 0));
        assertEquals(List.of("cells 2007 1 1 1 1", "rowsAdded 2004 0 0 0 1", "columnsAdded 2001 1 2 0 0",
                             "rowsRemoved 2005 0 0 0 2", "columnsRemoved 2002 0 3 0 0"), a);
        assertEquals(a, b);
    }

    @SuppressWarnings("serial")
    private static class Log extends ArrayList<String> implements OneDDataSourceListener, TwoDDataSourceListener
    {
        public void itemsAdded(OneDDataSourceEvent e) { one("added", e); }
        public void itemsRemoved(OneDDataSourceEvent e) { one("removed", e); }
        public void invalidateItems(OneDDataSourceEvent e) { one("invalid", e); }
        public void rowsAdded(TwoDDataSourceEvent e) { two("rowsAdded", e); }
        public void rowsRemoved(TwoDDataSourceEvent e) { two("rowsRemoved", e); }
        public void invalidateRows(TwoDDataSourceEvent e) { two("rowsInvalid", e); }
        public void columnsAdded(TwoDDataSourceEvent e) { two("columnsAdded", e); }
        public void columnsRemoved(TwoDDataSourceEvent e) { two("columnsRemoved", e); }
        public void invalidateColumns(TwoDDataSourceEvent e) { two("columnsInvalid", e); }
        public void invalidateCells(TwoDDataSourceEvent e) { two("cells", e); }

        private void one(String what, OneDDataSourceEvent e)
        {
            add(what + " " + e.getID() + " " + e.getStartIndex() + " " + e.getItemCount());
        }

        /**
         * Each line holds the ID, then the column start and count, then the row start and count.
         */
        private void two(String what, TwoDDataSourceEvent e)
        {
            add(what + " " + e.getID() + " " + e.getColumnStartIndex() + " " + e.getColumnCount()
                + " " + e.getRowStartIndex() + " " + e.getRowCount());
        }
    }
}
