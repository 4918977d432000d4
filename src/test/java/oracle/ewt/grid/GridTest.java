package oracle.ewt.grid;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import oracle.ewt.dataSource.ArrayTwoDDataSource;
import oracle.ewt.graphics.Appearance;
import oracle.ewt.event.Cancelable;
import oracle.ewt.testutil.Ui;

import org.junit.After;
import org.junit.Test;

public class GridTest
{
    private Frame _frame;

    @After
    public void tearDown() throws Exception
    {
        Ui.dispose(_frame);
    }

    /** A source whose cell (c,r) holds "c,r". */
    static ArrayTwoDDataSource source(int columns, int rows)
    {
        ArrayTwoDDataSource ds = new ArrayTwoDDataSource(columns, rows);
        for (int c = 0; c < columns; c++)
            for (int r = 0; r < rows; r++)
                ds.setData(c, r, c + "," + r);
        return ds;
    }

    Grid show(Grid g) throws Exception
    {
        _frame = Ui.show(g, 420, 300);
        return g;
    }

    /** The centre of a cell, in the grid's own coordinates, following display order. */
    static Point at(Grid g, int column, int row)
    {
        int sep = g.getVerticalSeparatorsVisible() ? g.getVerticalSeparator().getSize() : 0;
        int x = 0;
        for (int c = 0; c < g.getColumnCount(); c++)
            if (g.isColumnVisible(c) && g.getColumnVisibleIndex(c) < g.getColumnVisibleIndex(column))
                x += g.getColumnWidth(c) + sep;
        sep = g.getHorizontalSeparatorsVisible() ? g.getHorizontalSeparator().getSize() : 0;
        int y = 0;
        for (int r = 0; r < g.getRowCount(); r++)
            if (g.isRowVisible(r) && g.getRowVisibleIndex(r) < g.getRowVisibleIndex(row))
                y += g.getRowHeight(r) + sep;
        return g.convertCanvasToOuter(x + g.getColumnWidth(column) / 2, y + g.getRowHeight(row) / 2);
    }

    static void click(Grid g, int column, int row, int modifiers) throws Exception
    {
        Point p = at(g, column, row);
        Ui.click(g, p.x, p.y, 1, modifiers);
    }

    static BufferedImage snap(java.awt.Component c) throws Exception
    {
        BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        Ui.run(() -> {
            java.awt.Graphics gr = img.getGraphics();
            gr.setClip(0, 0, c.getWidth(), c.getHeight());
            c.paint(gr);
        });
        return img;
    }

    /** Counts the pixels of a colour within the centre band of a cell. */
    static int count(BufferedImage img, Grid g, int column, int row, Color color)
    {
        Point p = at(g, column, row);
        int w = g.getColumnWidth(column) / 2 - 1, h = g.getRowHeight(row) / 2 - 1, n = 0;
        for (int x = p.x - w; x <= p.x + w; x++)
            for (int y = p.y - h; y <= p.y + h; y++)
                if (img.getRGB(x, y) == color.getRGB())
                    n++;
        return n;
    }

    static boolean isFocus(Grid g, int column, int row)
    {
        Cell f = g.getFocusCell();
        return f != null && f.column == column && f.row == row;
    }

    /** Hears every grid event as "name column,row" and vetoes the events named in veto. */
    static class Recorder implements GridCellSelectListener, GridRowSelectListener, GridColSelectListener,
                                     GridFocusListener, GridEditListener, GridScrollListener
    {
        final List<String> log = new ArrayList<>();
        final List<String> veto = new ArrayList<>();

        private void hear(String name, GridEvent e)
        {
            log.add(name + " " + e.getColumn() + "," + e.getRow());
            if (veto.contains(name))
                ((Cancelable)e).cancel();
        }

        String take()
        {
            String s = String.join("; ", log);
            log.clear();
            return s;
        }

        public void cellSelecting(GridEvent e) { hear("cellSelecting", e); }
        public void cellSelected(GridEvent e) { hear("cellSelected", e); }
        public void cellDeselecting(GridEvent e) { hear("cellDeselecting", e); }
        public void cellDeselected(GridEvent e) { hear("cellDeselected", e); }
        public void rowSelecting(GridEvent e) { hear("rowSelecting", e); }
        public void rowSelected(GridEvent e) { hear("rowSelected", e); }
        public void rowDeselecting(GridEvent e) { hear("rowDeselecting", e); }
        public void rowDeselected(GridEvent e) { hear("rowDeselected", e); }
        public void columnSelecting(GridEvent e) { hear("columnSelecting", e); }
        public void columnSelected(GridEvent e) { hear("columnSelected", e); }
        public void columnDeselecting(GridEvent e) { hear("columnDeselecting", e); }
        public void columnDeselected(GridEvent e) { hear("columnDeselected", e); }
        public void focusCellChanging(GridEvent e) { hear("focusCellChanging", e); }
        public void focusCellChanged(GridEvent e) { hear("focusCellChanged", e); }
        public void cellEditing(GridEvent e) { hear("cellEditing", e); }
        public void cellEdited(GridEvent e) { hear("cellEdited", e); }
        public void columnScrolling(GridEvent e) { hear("columnScrolling", e); }
        public void columnScrolled(GridEvent e) { hear("columnScrolled", e); }
        public void rowScrolling(GridEvent e) { hear("rowScrolling", e); }
        public void rowScrolled(GridEvent e) { hear("rowScrolled", e); }

        Recorder on(Grid g)
        {
            g.addCellSelectListener(this);
            g.addRowSelectListener(this);
            g.addColSelectListener(this);
            g.addFocusListener(this);
            g.addEditListener(this);
            g.addScrollListener(this);
            return this;
        }
    }

    // Painting, click, arrow keys, selection modes, select listeners and vetoes.
    @Test
    public void paintsClicksNavigatesAndSelects() throws Exception
    {
        ArrayTwoDDataSource ds = source(4, 5);
        ds.setData(3, 4, null);
        Grid g = show(new Grid(ds));
        Recorder rec = new Recorder().on(g);

        BufferedImage img = snap(g);
        for (int c = 0; c < 4; c++)
            for (int r = 0; r < 5; r++)
                assertEquals("text in " + c + "," + r, c == 3 && r == 4,
                             count(img, g, c, r, g.getForeground()) == 0);

        click(g, 1, 2, 0);
        assertTrue(isFocus(g, 1, 2));
        assertTrue(g.getGridSelection().isCellSelected(1, 2));
        assertEquals("focusCellChanging 1,2; focusCellChanged 1,2; cellSelecting 1,2; cellSelected 1,2",
                     rec.take());
        // The selected cell is painted in the select colours.
        assertTrue(count(snap(g), g, 1, 2, java.awt.SystemColor.textHighlight) > 0);

        Ui.key(g, KeyEvent.VK_RIGHT);
        Ui.key(g, KeyEvent.VK_DOWN);
        assertTrue(isFocus(g, 2, 3));
        assertTrue(g.getGridSelection().isCellSelected(2, 3));
        assertFalse(g.getGridSelection().isCellSelected(1, 2));

        // Vetoed deselect and select leave the selection as it was.
        rec.veto.add("cellSelecting");
        rec.veto.add("cellDeselecting");
        click(g, 0, 0, 0);
        assertTrue(g.getGridSelection().isCellSelected(2, 3));
        assertFalse(g.getGridSelection().isCellSelected(0, 0));
        rec.veto.clear();

        // One row at a time: Shift moves the row, the old one is deselected.
        g.setGridSelection(new SingleRowSelection());
        click(g, 1, 1, 0);
        rec.take();
        Ui.key(g, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED, InputEvent.SHIFT_DOWN_MASK);
        assertTrue(g.getGridSelection().isRowSelected(2));
        assertFalse(g.getGridSelection().isRowSelected(1));
        assertEquals("rowSelecting -1,2; rowDeselecting -1,1; rowDeselected -1,1; rowSelected -1,2; "
                     + "focusCellChanging 1,2; focusCellChanged 1,2", rec.take());
        // A vetoed deselect keeps the row and stops the new one.
        rec.veto.add("rowDeselecting");
        Ui.key(g, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED, InputEvent.SHIFT_DOWN_MASK);
        assertTrue(g.getGridSelection().isRowSelected(2));
        assertFalse(g.getGridSelection().isRowSelected(3));
        assertEquals("rowSelecting -1,3; rowDeselecting -1,2; focusCellChanging 1,3; focusCellChanged 1,3",
                     rec.take());
        rec.veto.clear();

        MultipleSelection multi = new MultipleSelection();
        g.setGridSelection(multi);
        click(g, 0, 0, 0);
        click(g, 1, 2, InputEvent.SHIFT_DOWN_MASK);
        assertEquals(6, g.getGridSelection().getSelectedCells().length);
        Ui.key(g, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED, InputEvent.SHIFT_DOWN_MASK);
        assertEquals(9, g.getGridSelection().getSelectedCells().length);
        click(g, 3, 4, InputEvent.CTRL_DOWN_MASK);
        assertEquals(10, g.getGridSelection().getSelectedCells().length);
        click(g, 0, 0, InputEvent.CTRL_DOWN_MASK);
        assertFalse(g.getGridSelection().isCellSelected(0, 0));
        assertEquals(9, g.getGridSelection().getSelectedCells().length);
    }

    // Text, choice and check columns edited by click and keys; Enter commits, Escape
    // cancels; edit listeners hear it and can veto it.
    @Test
    public void editsTextChoiceAndCheckCells() throws Exception
    {
        ArrayTwoDDataSource ds = source(3, 3);
        ds.setData(1, 0, "red");
        ds.setData(2, 0, null);
        ds.setData(2, 1, Boolean.FALSE);
        ds.setData(2, 2, Boolean.TRUE);
        Grid g = new Grid(ds);
        g.setColumnCellInputHandler(0, TextFieldInputHandler.getCellInputHandler());
        ChoiceInputHandler choices = new ChoiceInputHandler();
        choices.setChoiceItems(new String[] {"red", "green", "blue"});
        g.setColumnCellInputHandler(1, choices);
        g.setColumnCellPainter(2, new CheckCellPainter());
        g.setColumnCellInputHandler(2, BooleanInputHandler.getCellInputHandler());
        show(g);
        Recorder rec = new Recorder().on(g);

        // Typing on the focus cell opens the text field with the typed key; Enter writes it back.
        Ui.type(g, "x");
        assertTrue(g.isEditing());
        java.awt.TextField field = (java.awt.TextField)g.getComponent(0);
        assertTrue(field.isVisible());
        assertEquals("x", field.getText());
        Ui.type(field, "yz");
        Ui.key(field, KeyEvent.VK_ENTER, '\n', 0);
        assertFalse(g.isEditing());
        assertEquals("xyz", ds.getData(0, 0));
        assertTrue(isFocus(g, 0, 1));
        assertTrue(rec.take().startsWith("cellEditing 0,0; cellEdited 0,0; "));

        // Escape throws the typed text away.
        Ui.type(g, "q");
        Ui.key(g.getComponent(0), KeyEvent.VK_ESCAPE, (char)27, 0);
        assertFalse(g.isEditing());
        assertEquals("0,1", ds.getData(0, 1));

        // A vetoed edit opens no editor.
        rec.veto.add("cellEditing");
        Ui.type(g, "w");
        assertFalse(g.isEditing());
        rec.veto.clear();

        // A click on a choice cell opens the drop-down on the cell's value; the chosen item is
        // written back.
        click(g, 1, 0, 0);
        java.awt.Choice choice = (java.awt.Choice)g.getComponent(0);
        assertEquals(3, choice.getItemCount());
        assertEquals("red", choice.getSelectedItem());
        Ui.run(() -> choice.select("blue"));
        Ui.key(choice, KeyEvent.VK_ENTER, '\n', 0);
        assertEquals("blue", ds.getData(1, 0));

        // A click on a check cell toggles it (empty counts as false); Space toggles it back.
        click(g, 2, 0, 0);
        assertEquals(Boolean.TRUE, ds.getData(2, 0));
        Ui.type(g, " ");
        assertEquals(Boolean.FALSE, ds.getData(2, 0));
        rec.take();
        rec.veto.add("cellEditing");
        Ui.type(g, " ");
        assertEquals(Boolean.FALSE, ds.getData(2, 0));
        assertEquals("cellEditing 2,0", rec.take());
        rec.veto.clear();

        // Hiding the column or the row of the cell being edited cancels the edit.
        click(g, 0, 2, 0);
        Ui.type(g, "Typed");
        Ui.run(() -> g.setColumnVisible(0, false));
        assertFalse(g.isEditing());
        Ui.run(() -> g.setColumnVisible(0, true));
        click(g, 0, 2, 0);
        Ui.type(g, "Typed");
        Ui.run(() -> g.setRowVisible(2, false));
        assertFalse(g.isEditing());
        // The next click, on a choice cell with no focus cell, moves the focus and commits nothing.
        click(g, 1, 1, 0);
        assertTrue(isFocus(g, 1, 1));
        assertEquals("0,2", ds.getData(0, 2));
        assertEquals("xyz", ds.getData(0, 0));
    }

    static Appearance colour(Appearance a, Color background)
    {
        a.setBackground(background);
        return a;
    }

    // Both appearance managers colour what is set; managers and selections are replaced
    // on a live grid.
    @Test
    public void appearanceManagersColourCellsRowsAndColumns() throws Exception
    {
        Grid g = show(new Grid(source(4, 4)));
        SingleAppearanceManager single = (SingleAppearanceManager)g.getAppearanceManager();
        single.setAppearance(colour(single.getAppearance(), Color.yellow));
        BufferedImage img = snap(g);
        assertTrue(count(img, g, 0, 0, Color.yellow) > 0);
        assertTrue(count(img, g, 3, 3, Color.yellow) > 0);

        ComplexAppearanceManager complex = new ComplexAppearanceManager();
        g.setAppearanceManager(complex);
        Appearance base = complex.getAppearance();
        complex.setColumnAppearance(1, colour(base, Color.green));
        complex.setRowAppearance(2, colour(base, Color.blue));
        complex.setCellAppearance(3, 3, colour(base, Color.red));
        img = snap(g);
        assertTrue(count(img, g, 1, 0, Color.green) > 0);
        assertTrue(count(img, g, 1, 2, Color.green) > 0);   // the column wins over the row
        assertTrue(count(img, g, 0, 2, Color.blue) > 0);
        assertTrue(count(img, g, 3, 3, Color.red) > 0);
        assertEquals(0, count(img, g, 0, 0, Color.yellow) + count(img, g, 0, 0, Color.green)
                        + count(img, g, 0, 0, Color.blue) + count(img, g, 0, 0, Color.red));

        // Replacing the complex manager and a multiple selection on the live grid.
        g.setAppearanceManager(new SingleAppearanceManager());
        assertEquals(0, count(snap(g), g, 3, 3, Color.red));
        g.setGridSelection(new MultipleSelection());
        g.getGridSelection().selectAll();
        g.setGridSelection(new SingleSelection());
        click(g, 2, 1, 0);
        assertTrue(g.getGridSelection().isCellSelected(2, 1));
        assertTrue(count(snap(g), g, 2, 1, java.awt.SystemColor.textHighlight) > 0);
    }

    static void assertFocusAndSelection(Grid g, int column, int row)
    {
        assertTrue("focus " + column + "," + row, isFocus(g, column, row));
        Cell[] cells = g.getGridSelection().getSelectedCells();
        assertEquals(1, cells.length);
        assertEquals(column + "," + row, cells[0].column + "," + cells[0].row);
    }

    // The grid follows rows and columns added and removed; columns are hidden, resized and
    // reordered.
    @Test
    public void followsSourceAndGeometryChanges() throws Exception
    {
        ArrayTwoDDataSource ds = source(4, 6);
        Grid g = show(new Grid(ds));
        GridSelection sel = new MultipleSelection();
        g.setGridSelection(sel);
        click(g, 2, 3, 0);

        Ui.run(() -> ds.addRows(0, 2));
        assertFocusAndSelection(g, 2, 5);
        Ui.run(() -> ds.removeRows(0, 3));
        assertFocusAndSelection(g, 2, 2);
        Ui.run(() -> ds.addColumns(1, 1));
        assertFocusAndSelection(g, 3, 2);
        Ui.run(() -> ds.removeColumns(0, 2));
        assertFocusAndSelection(g, 1, 2);
        // The anchor followed too: Shift extends from the clicked cell.
        Ui.key(g, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED, InputEvent.SHIFT_DOWN_MASK);
        assertTrue(sel.isCellSelected(1, 2) && sel.isCellSelected(1, 3));
        assertEquals(2, sel.getSelectedCells().length);
        Ui.key(g, KeyEvent.VK_DOWN);
        assertFocusAndSelection(g, 1, 4);
        assertEquals("2,5", ds.getData(1, 4));

        // Hide the middle column: the keys and the clicks skip it.
        Ui.key(g, KeyEvent.VK_LEFT);
        g.setColumnVisible(1, false);
        Ui.key(g, KeyEvent.VK_RIGHT);
        assertFocusAndSelection(g, 2, 4);
        g.setColumnWidth(0, 90);
        g.setColumnVisibleIndex(2, 0);
        Ui.sync();
        click(g, 0, 1, 0);
        assertFocusAndSelection(g, 0, 1);
        Ui.key(g, KeyEvent.VK_LEFT);
        assertFocusAndSelection(g, 2, 1);
        assertEquals(2, g.getFirstColumnOnScreen());
    }

    /** Whether a line of pixels across the cells holds only the colour. */
    static boolean plain(BufferedImage img, Grid g, boolean across, Color color)
    {
        Point first = at(g, 0, 0), last = at(g, g.getColumnCount() - 1, g.getRowCount() - 1);
        for (int i = across ? first.x : first.y; i <= (across ? last.x : last.y); i++)
            if (img.getRGB(across ? i : first.x, across ? first.y : i) != color.getRGB())
                return false;
        return true;
    }

    // Hiding the lines between rows (or columns) closes the gaps they took, and the other lines
    // stay drawn.
    @Test
    public void hiddenSeparatorsLeaveNoGaps() throws Exception
    {
        Grid g = show(new Grid(new ArrayTwoDDataSource(4, 6)));
        SingleAppearanceManager single = (SingleAppearanceManager)g.getAppearanceManager();
        single.setAppearance(colour(single.getAppearance(), Color.yellow));
        assertFalse(plain(snap(g), g, false, Color.yellow));

        g.setHorizontalSeparatorsVisible(false);
        BufferedImage img = snap(g);
        assertTrue(plain(img, g, false, Color.yellow));
        assertFalse(plain(img, g, true, Color.yellow));

        g.setHorizontalSeparatorsVisible(true);
        g.setVerticalSeparatorsVisible(false);
        img = snap(g);
        assertTrue(plain(img, g, true, Color.yellow));
        assertFalse(plain(img, g, false, Color.yellow));
    }

    // Tab moves along the row in the grid and, after committing, from the text field.
    @Test
    public void tabMovesInGridAndEditor() throws Exception
    {
        ArrayTwoDDataSource ds = source(3, 2);
        Grid g = new Grid(ds);
        g.setColumnCellInputHandler(1, TextFieldInputHandler.getCellInputHandler());
        show(g);
        Ui.key(g, KeyEvent.VK_TAB, '\t', 0);
        assertFocusAndSelection(g, 1, 0);
        Ui.type(g, "t");
        Ui.key(g.getComponent(0), KeyEvent.VK_TAB, '\t', 0);
        assertEquals("t", ds.getData(1, 0));
        assertFocusAndSelection(g, 2, 0);
        Ui.key(g, KeyEvent.VK_TAB, '\t', 0);
        assertFocusAndSelection(g, 0, 1);
        Ui.key(g, KeyEvent.VK_TAB, '\t', InputEvent.SHIFT_DOWN_MASK);
        assertFocusAndSelection(g, 2, 0);
    }

    // A handler may keep the focus on its cell, asked with the cell's row and column; removing a
    // selected row or column reports that row or column only.
    @Test
    public void focusValidationAndRemovalEvents() throws Exception
    {
        ArrayTwoDDataSource ds = source(4, 4);
        Grid g = new Grid(ds);
        g.setColumnCellInputHandler(2, new CellInputHandler()
        {
            public boolean validateFocus(Grid grid, int row, int column)
            {
                return !(row == 0 && column == 2);
            }
        });
        show(g);
        Recorder rec = new Recorder().on(g);
        click(g, 2, 1, 0);
        click(g, 1, 1, 0);
        assertTrue(isFocus(g, 1, 1));
        click(g, 2, 0, 0);
        click(g, 1, 1, 0);
        assertTrue(isFocus(g, 2, 0));

        GridSelection sel = g.getGridSelection();
        Ui.run(() -> sel.setColumnSelected(2, true));
        rec.take();
        Ui.run(() -> ds.removeColumns(2, 1));
        assertEquals("columnDeselecting 2,-1; columnDeselected 2,-1", rec.take());
        Ui.run(() -> sel.setRowSelected(3, true));
        rec.take();
        Ui.run(() -> ds.removeRows(3, 1));
        assertEquals("rowDeselecting -1,3; rowDeselected -1,3", rec.take());
        assertNull(sel.getSelectedCells());
    }

    // With a hidden column the scroll bar counts visible columns both ways, so a scroll to the
    // bar's own value stays put.
    @Test
    public void scrollValueCountsVisibleColumns() throws Exception
    {
        Grid g = new Grid(source(8, 3));
        _frame = Ui.show(new oracle.ewt.scrolling.scrollBox.ScrollBox(g), 200, 150);
        java.awt.Scrollbar bar = (java.awt.Scrollbar)g.getHAdjustable();
        g.setColumnVisible(1, false);
        Ui.run(() -> g.setFirstColumnOnScreen(3));
        assertEquals(2, bar.getValue());
        Ui.run(() -> g.handleHScroll(bar.getValue(), bar.getVisibleAmount()));
        assertEquals(3, g.getFirstColumnOnScreen());
    }
}
