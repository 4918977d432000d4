/*
 * Drives a spread table through its headers, grid, corner and scroll bar, and checks that the
 * grid, the headers and the table's listeners stay in step. table fills a data source with
 * labelled cells, and show puts the table in a frame. span, point, click and drag find a header
 * item's pixels by hit-testing with getItemAt, then press or drag at positions along the header.
 * Recorder registers for all eight table listener kinds and logs each event as "name column,row".
 * It can also cancel the events named in veto. take returns the log so far and clears it, so each
 * check sees only the events since the last take.
 */
package oracle.ewt.table;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.dataSource.ArrayTwoDDataSource;
import oracle.ewt.event.Cancelable;
import oracle.ewt.grid.Grid;
import oracle.ewt.grid.GridSelection;
import oracle.ewt.header.Header;
import oracle.ewt.testutil.Ui;

import org.junit.After;
import org.junit.Test;

public class SpreadTableTest
{
    private Frame _frame;

    @After
    public void tearDown() throws Exception
    {
        Ui.dispose(_frame);
    }

    /**
     * Shows the table in a frame width wide and 300 high, and stores the frame for tearDown.
     */
    SpreadTable show(int columns, int rows, int width) throws Exception
    {
        SpreadTable table = table(columns, rows);
        _frame = Ui.show(table, width, 300);
        return table;
    }

    static SpreadTable table(int columns, int rows)
    {
        ArrayTwoDDataSource ds = new ArrayTwoDDataSource(columns, rows);
        Object[] names = new Object[columns], numbers = new Object[rows];
        for (int c = 0; c < columns; c++)
        {
            // Columns are named from 'A' onwards and each cell holds its column letter and row;
            // for example, column 2, row 4 holds "C4". The row header shows "0" to rows - 1.
            names[c] = "" + (char)('A' + c);
            for (int r = 0; r < rows; r++)
                ds.setData(c, r, "" + names[c] + r);
        }
        for (int r = 0; r < rows; r++)
            numbers[r] = "" + r;
        return new SpreadTable(ds, new ArrayOneDDataSource(names), new ArrayOneDDataSource(numbers));
    }

    /** The first and last pixel of a header item along the header, at the header's middle. */
    static int[] span(Header h, int item)
    {
        boolean across = h.isHorizontal();
        // end is the header's length along its own direction.
        int first = -1, last = -1, end = across ? h.getWidth() : h.getHeight();
        // Hit-tests every pixel along the header's centre line. If the item is never hit, for
        // example because it is scrolled off, the result is {-1, -1}.
        for (int i = 0; i < end; i++)
            if (h.getItemAt(across ? i : h.getWidth() / 2, across ? h.getHeight() / 2 : i) == item)
            {
                if (first == -1)
                    first = i;
                last = i;
            }
        return new int[] {first, last};
    }

    static Point point(Header h, int along)
    {
        // Puts the along coordinate on the header's centre line across.
        return h.isHorizontal() ? new Point(along, h.getHeight() / 2) : new Point(h.getWidth() / 2, along);
    }

    static void click(Header h, int item) throws Exception
    {
        int[] s = span(h, item);
        // Clicks halfway between the item's first and last pixel.
        Point p = point(h, (s[0] + s[1]) / 2);
        Ui.click(h, p.x, p.y);
    }

    static void drag(Header h, int from, int to) throws Exception
    {
        Point p = point(h, from), q = point(h, to);
        Ui.drag(h, p.x, p.y, q.x, q.y);
    }

    /** Hears every table event as "name column,row" and vetoes the events named in veto. */
    static class Recorder implements TableCellSelectListener, TableRowSelectListener,
        TableColSelectListener, TableFocusListener, TableEditListener, TableScrollListener,
        TableResizeListener, TableMoveListener
    {
        final List<String> log = new ArrayList<>();
        /**
         * Names of the events to cancel; any of the listener methods can be named.
         */
        final List<String> veto = new ArrayList<>();

        private void hear(String name, TableEvent e)
        {
            // The event is logged before it is vetoed, so a cancelled event still shows in the
            // log. Column events carry row -1, as in "columnSelecting 2,-1".
            log.add(name + " " + e.getColumn() + "," + e.getRow());
            if (veto.contains(name))
                ((Cancelable)e).cancel();
        }

        String take()
        {
            // Joins the entries with "; " and clears the log; gives "" when nothing was heard.
            String s = String.join("; ", log);
            log.clear();
            return s;
        }

        public void cellSelecting(TableEvent e) { hear("cellSelecting", e); }
        public void cellSelected(TableEvent e) { hear("cellSelected", e); }
        public void cellDeselecting(TableEvent e) { hear("cellDeselecting", e); }
        public void cellDeselected(TableEvent e) { hear("cellDeselected", e); }
        public void rowSelecting(TableEvent e) { hear("rowSelecting", e); }
        public void rowSelected(TableEvent e) { hear("rowSelected", e); }
        public void rowDeselecting(TableEvent e) { hear("rowDeselecting", e); }
        public void rowDeselected(TableEvent e) { hear("rowDeselected", e); }
        public void columnSelecting(TableEvent e) { hear("columnSelecting", e); }
        public void columnSelected(TableEvent e) { hear("columnSelected", e); }
        public void columnDeselecting(TableEvent e) { hear("columnDeselecting", e); }
        public void columnDeselected(TableEvent e) { hear("columnDeselected", e); }
        public void focusCellChanging(TableEvent e) { hear("focusCellChanging", e); }
        public void focusCellChanged(TableEvent e) { hear("focusCellChanged", e); }
        public void cellEditing(TableEvent e) { hear("cellEditing", e); }
        public void cellEdited(TableEvent e) { hear("cellEdited", e); }
        public void columnScrolling(TableEvent e) { hear("columnScrolling", e); }
        public void columnScrolled(TableEvent e) { hear("columnScrolled", e); }
        public void rowScrolling(TableEvent e) { hear("rowScrolling", e); }
        public void rowScrolled(TableEvent e) { hear("rowScrolled", e); }
        public void columnResizing(TableEvent e) { hear("columnResizing", e); }
        public void columnResized(TableEvent e) { hear("columnResized", e); }
        public void rowResizing(TableEvent e) { hear("rowResizing", e); }
        public void rowResized(TableEvent e) { hear("rowResized", e); }
        public void columnMoving(TableEvent e) { hear("columnMoving", e); }
        public void columnMoved(TableEvent e) { hear("columnMoved", e); }
        public void rowMoving(TableEvent e) { hear("rowMoving", e); }
        public void rowMoved(TableEvent e) { hear("rowMoved", e); }

        /**
         * Returns this, so that a recorder can be created and registered in one expression.
         */
        Recorder on(SpreadTable t)
        {
            t.addCellSelectListener(this);
            t.addRowSelectListener(this);
            t.addColSelectListener(this);
            t.addFocusListener(this);
            t.addEditListener(this);
            t.addScrollListener(this);
            t.addResizeListener(this);
            t.addMoveListener(this);
            return this;
        }
    }

    // Header clicks, resize and move drags and the corner reach the grid; the table's
    // listeners hear each once and can cancel; headers and grid scroll together.
    @Test
    public void headersDriveTheGrid() throws Exception
    {
        // Eight columns in a frame 320 pixels wide, so not all of them fit and END must scroll.
        SpreadTable table = show(8, 6, 320);
        Grid grid = table.getGrid();
        GridSelection sel = grid.getGridSelection();
        Header columns = table.getColumnHeader(), rows = table.getRowHeader();
        Recorder rec = new Recorder().on(table);

        // Header items lie over their columns and rows.
        for (int c = 0; c < 3; c++)
            assertEquals(grid.getColumnWidth(c), columns.getItemSize(c));
        assertEquals(grid.getRowHeight(0), rows.getItemSize(0));

        click(columns, 2);
        assertTrue(sel.isColumnSelected(2));
        assertEquals(2, grid.getFocusCell().column);
        // Clicking a column header selects the column and moves the focus to its cell in row 0.
        assertEquals("columnSelecting 2,-1; columnSelected 2,-1; focusCellChanging 2,0; focusCellChanged 2,0",
                     rec.take());
        click(rows, 3);
        assertTrue(sel.isRowSelected(3));
        // Selecting row 3 clears the column header's selection of column 2.
        assertFalse(columns.getHeaderSelection().isItemSelected(2));
        rec.take();
        rec.veto.add("columnSelecting");
        click(columns, 1);
        // With columnSelecting vetoed, column 1 stays unselected and row 3 keeps its selection.
        assertFalse(sel.isColumnSelected(1));
        assertTrue(sel.isRowSelected(3));
        rec.veto.clear();
        rec.take();

        // Dragging a column's right edge resizes it in the grid too.
        int width = grid.getColumnWidth(0);
        int[] s = span(columns, 0);
        // Grabs one pixel inside the right edge and drops it at the left edge plus width + 30. For
        // example, a column spanning 0 to 63 (width 64) is dragged from 62 to 94, which gives
        // width 94.
        drag(columns, s[1] - 1, s[0] + width + 30);
        assertEquals(width + 30, grid.getColumnWidth(0));
        String log = rec.take();
        // Only the first and last events are checked, since the drag may log more in between.
        assertTrue(log, log.startsWith("columnResizing 0,-1;") && log.endsWith("; columnResized 0,-1"));

        // A clicked column dragged onto the first one moves there in the grid too.
        click(columns, 2);
        rec.take();
        // Drags from the middle of column 2 to two pixels inside column 0.
        drag(columns, (span(columns, 2)[0] + span(columns, 2)[1]) / 2, span(columns, 0)[0] + 2);
        assertEquals(0, grid.getColumnVisibleIndex(2));
        assertEquals(0, columns.getItemVisibleIndex(2));
        assertTrue(rec.take().startsWith("columnMoving 2,-1; columnMoved 2,-1"));

        // The corner selects all (with SingleSelection: column 0).
        Ui.click(table, 2, 2);
        assertTrue(sel.isColumnSelected(0));

        // A click in the grid selects the cell, heard once.
        Point p = grid.convertCanvasToOuter(grid.getColumnWidth(2) / 2, grid.getRowHeight(0) / 2);
        Ui.click(grid, p.x, p.y);
        assertTrue(sel.isCellSelected(2, 0));
        rec.take();

        // Moving the focus out of view scrolls grid and column header together.
        Ui.key(grid, KeyEvent.VK_END);
        int first = grid.getFirstColumnOnScreen();
        assertTrue(first > 0);
        assertEquals(first, columns.getFirstItemOnScreen());
        // Keeps only the scroll events; the focus and selection events from END are dropped.
        rec.log.removeIf(e -> !e.contains("Scroll"));
        assertEquals("columnScrolling " + first + ",-1; columnScrolled " + first + ",-1", rec.take());
    }

    // A cell event names its cell; a mouse listener on the table hears each press once; the
    // preferred size holds the headers.
    @Test
    public void cellEventsMouseListenersAndPreferredSize() throws Exception
    {
        SpreadTable table = show(3, 3, 300);
        java.awt.Dimension size = table.getPreferredSize(), grid0 = table.getGrid().getPreferredSize();
        // The preferred size covers the grid plus the row header and the column header, with one
        // pixel of slack.
        assertTrue(size.width >= grid0.width + table.getRowHeaderWidth() - 1);
        assertTrue(size.height >= grid0.height + table.getColumnHeaderHeight() - 1);
        List<String> heard = new ArrayList<>();
        // Overrides only cellSelected; the other events go to this recorder's own log, which is
        // never read.
        table.addCellSelectListener(new Recorder()
        {
            public void cellSelected(TableEvent e)
            {
                heard.add(e.getCell().column + "," + e.getCell().row);
            }
        });
        table.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mousePressed(java.awt.event.MouseEvent e)
            {
                heard.add("press");
            }
        });
        Grid grid = table.getGrid();
        // The middle of cell (1, 1): one past the first column's width plus half the second
        // column's width, and the same down the rows.
        Point p = grid.convertCanvasToOuter(grid.getColumnWidth(0) + 1 + grid.getColumnWidth(1) / 2,
                                            grid.getRowHeight(0) + 1 + grid.getRowHeight(1) / 2);
        Ui.click(grid, p.x, p.y);
        Ui.click(table, 2, 2);
        // The grid click is heard once as cell 1,1, and the corner click once as a press.
        assertEquals("[1,1, press]", heard.toString());
    }

    // In a scroll box with a hidden column: the bar counts visible columns, and moving the bar
    // moves grid and column header together.
    @Test
    public void scrollBarCountsVisibleColumns() throws Exception
    {
        SpreadTable table = table(8, 3);
        _frame = Ui.show(new oracle.ewt.scrolling.scrollBox.ScrollBox(table), 300, 300);
        Ui.run(() -> {
            // Hides column 1 and relayouts on the event thread before any keys are sent.
            table.setColumnVisible(1, false);
            table.validate();
        });
        for (int i = 0; i < 4; i++)
            Ui.key(table.getGrid(), KeyEvent.VK_RIGHT);
        assertEquals(3, table.getFirstColumnOnScreen());
        java.awt.Scrollbar bar = (java.awt.Scrollbar)table.getHAdjustable();
        // The visible columns left of column 3 are 0 and 2, so the bar's value is 2.
        assertEquals(2, bar.getValue());
        Ui.run(() -> {
            // Scrollbar.setValue fires no AdjustmentEvent of its own, so one is dispatched by
            // hand.
            bar.setValue(3);
            bar.dispatchEvent(new java.awt.event.AdjustmentEvent(bar, java.awt.event.AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                                                                 java.awt.event.AdjustmentEvent.TRACK, 3));
        });
        Ui.sync();
        // Value 3 counts past the visible columns 0, 2 and 3, so column 4 comes first, in both the
        // grid and the header.
        assertEquals(4, table.getFirstColumnOnScreen());
        assertEquals(4, table.getColumnHeader().getFirstItemOnScreen());
    }
}
