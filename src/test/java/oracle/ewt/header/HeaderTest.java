package oracle.ewt.header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.graphics.Appearance;
import oracle.ewt.graphics.separator.PlainSeparatorPainter;
import oracle.ewt.graphics.separator.Separator;
import oracle.ewt.testutil.Ui;

public class HeaderTest
{
    private Frame _frame;
    private Header _header;
    private ArrayOneDDataSource _ds;
    private final List<String> _events = new ArrayList<>();
    private final List<Integer> _veto = new ArrayList<>();

    @After
    public void tearDown() throws Exception
    {
        Ui.dispose(_frame);
    }

    /** Hears every header event as "id:item" and vetoes the ids in _veto. */
    private class Recorder implements HeaderSelectListener, HeaderResizeListener,
                                      HeaderMoveListener, HeaderScrollListener
    {
        void hear(HeaderEvent e)
        {
            _events.add(e.getID() + ":" + e.getHeaderItem());
            if (_veto.contains(e.getID()))
                ((HeaderValidateEvent)e).cancel();
        }

        public void itemSelecting(HeaderEvent e) { hear(e); }
        public void itemSelected(HeaderEvent e) { hear(e); }
        public void itemDeselecting(HeaderEvent e) { hear(e); }
        public void itemDeselected(HeaderEvent e) { hear(e); }
        public void itemResizing(HeaderEvent e) { hear(e); }
        public void itemResized(HeaderEvent e) { hear(e); }
        public void itemMoving(HeaderEvent e) { hear(e); }
        public void itemMoved(HeaderEvent e) { hear(e); }
        public void itemScrolling(HeaderEvent e) { hear(e); }
        public void itemScrolled(HeaderEvent e) { hear(e); }
    }

    /** Eight items of 60 pixels (61 with the separator) in a header 320 pixels wide. */
    private void showHeader() throws Exception
    {
        _ds = new ArrayOneDDataSource(new Object[] {"Zero", "One", "Two", "Three",
                                                    "Four", "Five", "Six", "Seven"});
        _header = new Header(_ds);
        _header.setDefaultItemSize(60);
        Recorder r = new Recorder();
        _header.addSelectListener(r);
        _header.addResizeListener(r);
        _header.addMoveListener(r);
        _header.addScrollListener(r);
        _frame = Ui.show(_header, 320, 40);
    }

    /** Outer x of the middle of item i, as the header is scrolled now. */
    private int mid(int i)
    {
        return _header.convertCanvasToOuter(0, 0).x + 61 * _header.getItemVisibleIndex(i) + 30;
    }

    private void mouse(int id, int x, int modifiers) throws Exception
    {
        MouseEvent e = new MouseEvent(_header, id, System.currentTimeMillis(), modifiers,
                                      x, 20, 1, false, MouseEvent.BUTTON1);
        Ui.run(() -> _header.dispatchEvent(e));
    }

    /** Pixels of the text colour in the strip of on-screen item i, painted as the header paints. */
    private int textPixels(int i) throws Exception
    {
        BufferedImage img = new BufferedImage(_header.getWidth(), _header.getHeight(),
                                              BufferedImage.TYPE_INT_RGB);
        Ui.run(() -> {
            Graphics g = img.getGraphics();
            g.setClip(0, 0, img.getWidth(), img.getHeight());
            _header.paint(g);
            g.dispose();
        });
        int fg = _header.getAppearance().getForeground().getRGB(), n = 0;
        for (int x = mid(i) - 28; x < mid(i) + 28; x++)
            for (int y = 3; y < img.getHeight() - 3; y++)
                if (img.getRGB(x, y) == fg)
                    n++;
        return n;
    }

    /** Labelled items follow the data source; click selects (vetoable); edge drag resizes; drag moves; moving to the edge scrolls. */
    @Test
    public void headerOverDataSource() throws Exception
    {
        showHeader();
        assertEquals(8, _header.getItemCount());
        for (int i = 0; i < 5; i++)
            assertTrue(textPixels(i) > 0);

        // A click selects; a vetoed selecting leaves the selection as it was.
        Ui.click(_header, mid(2), 20);
        assertEquals(List.of("2001:2", "2002:2"), _events);
        _veto.add(2001);
        Ui.click(_header, mid(3), 20);
        assertTrue(_header.getHeaderSelection().isItemSelected(2));
        assertFalse(_header.getHeaderSelection().isItemSelected(3));
        _veto.clear();

        // The data source grows, changes and shrinks; items, labels and selection follow.
        Ui.run(() -> _ds.addItems(0, new Object[] {"New"}));
        assertEquals(9, _header.getItemCount());
        assertTrue(_header.getHeaderSelection().isItemSelected(3));
        // The last item can be invalidated too.
        Ui.run(() -> { _ds.setData(1, ""); _ds.setData(8, "Last"); });
        assertEquals(0, textPixels(1));
        Ui.run(() -> _ds.removeItems(0, 2));
        assertEquals(7, _header.getItemCount());
        assertTrue(_header.getHeaderSelection().isItemSelected(1));
        assertEquals(7 * 61, _header.getPreferredSize().width - 1);

        // Dragging the last pixels of item 0 resizes it to the pointer.
        _events.clear();
        Ui.drag(_header, mid(0) + 28, 20, mid(0) + 58, 20);
        assertEquals(88, _header.getItemSize(0));
        assertTrue(_events.containsAll(List.of("2005:0", "2006:0")));
        Ui.run(() -> _header.setItemSize(0, 60));

        // A second press on the item last clicked starts a move: item 1 goes to slot 3.
        Ui.click(_header, mid(1), 20);
        _events.clear();
        Ui.drag(_header, mid(1), 20, mid(3), 20);
        assertEquals(3, _header.getItemVisibleIndex(1));
        assertTrue(_events.containsAll(List.of("2007:1", "2008:1")));

        // Holding a moved item at the right edge scrolls the items after it into view.
        Ui.click(_header, mid(0), 20);
        _events.clear();
        mouse(MouseEvent.MOUSE_PRESSED, mid(0), InputEvent.BUTTON1_DOWN_MASK);
        mouse(MouseEvent.MOUSE_DRAGGED, 315, InputEvent.BUTTON1_DOWN_MASK);
        for (int i = 0; i < 200 && !_header.isItemOnScreen(6); i++)
            Ui.sync();
        assertTrue(_header.isItemOnScreen(6));
        int first = _header.getFirstItemOnScreen();
        mouse(MouseEvent.MOUSE_RELEASED, 315, 0);
        Ui.sync();
        assertEquals(List.of("2007:0", "2009:" + first, "2010:" + first, "2008:0"), _events);
        assertEquals(6, _header.getItemVisibleIndex(0));
    }

    /** A vetoed moving leaves the item where it was, and no moved is posted. */
    @Test
    public void vetoedMoveDoesNotMove() throws Exception
    {
        showHeader();
        _veto.add(2007);
        Ui.click(_header, mid(1), 20);
        _events.clear();
        Ui.drag(_header, mid(1), 20, mid(3), 20);
        assertEquals(1, _header.getItemVisibleIndex(1));
        assertFalse(_events.contains("2008:1"));
    }

    /** Auto-scroll still works once items have been reordered (slots and indices differ). */
    @Test
    public void scrollsAfterItemsWereReordered() throws Exception
    {
        showHeader();
        Ui.run(() -> _header.setItemVisibleIndex(5, 7));
        Ui.click(_header, mid(0), 20);
        mouse(MouseEvent.MOUSE_PRESSED, mid(0), InputEvent.BUTTON1_DOWN_MASK);
        mouse(MouseEvent.MOUSE_DRAGGED, 315, InputEvent.BUTTON1_DOWN_MASK);
        for (int i = 0; i < 100 && !_header.isItemOnScreen(5); i++)
            Ui.sync();
        assertTrue(_header.isItemOnScreen(5));
        mouse(MouseEvent.MOUSE_RELEASED, 315, 0);
    }

    /** The input handler hears the click on the item clicked. */
    @Test
    public void inputHandlerHearsClicks() throws Exception
    {
        List<Integer> clicked = new ArrayList<>();
        showHeader();
        _header.setItemInputHandler(new HeaderItemInputHandler() {
            public void mouseClicked(MouseEvent e, Header h, int item) { clicked.add(item); }
        });
        Ui.click(_header, mid(2), 20);
        assertEquals(List.of(2), clicked);
        assertTrue(_header.getHeaderSelection().isItemSelected(2));
    }

    /** Per-item painters and the selection stay with their items when the data source grows or shrinks. */
    @Test
    public void paintersAndSelectionFollowDataSourceChanges() throws Exception
    {
        showHeader();
        HeaderItemPainter p = new HeaderItemPainter() {
            public void paint(Graphics g, int x, int y, int w, int h, Object data,
                              Appearance a, boolean selected, boolean drawRaised) {}
        };
        Ui.run(() -> {
            _header.setItemPainter(2, p);
            _ds.addItems(0, new Object[] {"A", "B"});
            _ds.addItems(10, new Object[] {"End"});
        });
        assertSame(p, _header.getItemPainter(4));
        assertSame(_header.getDefaultItemPainter(), _header.getItemPainter(10));
        Ui.run(() -> _ds.removeItems(0, 3));
        assertSame(p, _header.getItemPainter(1));
        assertEquals(0, textPixels(1));

        // Removing the selected last item deselects it, without painting the item now gone.
        Ui.run(() -> _header.getHeaderSelection().setItemSelected(7, true));
        _events.clear();
        Ui.run(() -> _ds.removeItems(5, 3));
        assertEquals(List.of("2004:7"), _events);
        assertEquals(null, _header.getHeaderSelection().getSelectedItems());
    }

    /** An item's own appearance shows on the screen at once. */
    @Test
    public void itemAppearanceRepaintsTheItem() throws Exception
    {
        showHeader();
        Robot robot = new Robot();
        Point p = _header.getLocationOnScreen();
        Color bg = _header.getAppearance().getBackground();
        for (int i = 0; i < 100 && !bg.equals(robot.getPixelColor(p.x + mid(1) - 25, p.y + 5)); i++)
            Thread.sleep(20);
        Appearance red = _header.getAppearance();
        red.setBackground(Color.red);
        Ui.run(() -> _header.setItemAppearance(1, red));
        Toolkit.getDefaultToolkit().sync();
        assertEquals(Color.red, robot.getPixelColor(p.x + mid(1) - 25, p.y + 5));
    }

    /** Setting the default size, the separator or its visibility after showing lays the items out again. */
    @Test
    public void settersLayOutAgain() throws Exception
    {
        showHeader();
        Ui.run(() -> { _header.setDefaultItemSize(30); _header.validate(); });
        assertEquals(8 * 31, _header.getCanvasSize().width);
        Ui.run(() -> { _header.setSeparator(new Separator(PlainSeparatorPainter.getSeparatorPainter(),
                                                          Color.black, 3));
                       _header.validate(); });
        assertEquals(8 * 33, _header.getCanvasSize().width);
        Ui.run(() -> { _header.setSeparatorsVisible(false); _header.validate(); });
        assertEquals(8 * 30, _header.getCanvasSize().width);
        assertEquals(7, _header.getItemAt(_header.convertCanvasToOuter(7 * 30, 0).x, 20));
    }
}
