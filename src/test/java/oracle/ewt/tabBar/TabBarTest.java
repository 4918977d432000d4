/*
 * Checks the tab bar's selection rules through real clicks and arrow keys, including listener
 * vetoes. It also checks what the selection does when tabs are hidden or removed, paints both tab
 * styles into an offscreen image, and reads the scroll value of a bar inside a scroll box.
 * Recorder logs each "changing" and "changed" event, and it cancels the changing event for the
 * label held in veto. _showBar builds and shows a bar and stores its frame for tearDown. _item
 * looks up a tab by its label.
 */
package oracle.ewt.tabBar;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import oracle.ewt.event.Cancelable;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.testutil.Ui;

public class TabBarTest
{
    private Frame _frame;

    @After
    public void tearDown() throws Exception
    {
        Ui.dispose(_frame);
    }

    /** Logs the selection events and vetoes the tab named in veto. */
    static class Recorder implements TabBarListener
    {
        /**
         * Holds "changing X" or "changed X" entries in the order the bar fires them.
         */
        final List<String> log = new ArrayList<>();
        /**
         * When null, nothing is vetoed, since no label equals null.
         */
        String veto;

        public void tabBarSelectionChanging(TabBarEvent e)
        {
            log.add("changing " + e.getItem().getLabel());
            // The changing event is cast to Cancelable; cancelling it keeps the current selection.
            if (e.getItem().getLabel().equals(veto))
                ((Cancelable)e).cancel();
        }

        public void tabBarSelectionChanged(TabBarEvent e)
        {
            log.add("changed " + e.getItem().getLabel());
        }

        public void tabBarLayoutChanged(TabBarEvent e)
        {
        }
    }

    /**
     * A null style uses the bar's default style. The fixed font keeps the tab sizes the same from
     * run to run. Each call replaces _frame.
     */
    private TabBar _showBar(TabStyle style, Recorder rec, String... labels) throws Exception
    {
        TabBar bar = (style == null) ? new TabBar() : new TabBar(style);
        bar.setFont(new Font("Dialog", Font.PLAIN, 12));
        for (String l : labels)
            bar.addItem(l);
        bar.addTabBarListener(rec);
        Panel p = new Panel(new BorderLayout());
        p.add(bar, BorderLayout.NORTH);
        _frame = Ui.show(p, 400, 120);
        return bar;
    }

    /**
     * Returns the first tab with the label, or null when none matches; the search covers hidden
     * tabs too.
     */
    private static TabBarItem _item(TabBar bar, String label)
    {
        for (int i = 0; i < bar.getItemCount(); i++)
            if (bar.getItem(i).getLabel().equals(label))
                return bar.getItem(i);
        return null;
    }

    @Test
    public void clickAndArrowKeysSelectAndAListenerCanVeto() throws Exception
    {
        Recorder rec = new Recorder();
        TabBar bar = _showBar(null, rec, "Alpha", "Beta", "Gamma");
        assertEquals("Alpha", bar.getSelectedItem().getLabel());

        Rectangle b = _item(bar, "Beta").getOuterBounds();
        // A MOUSE_ENTERED at (1,1) is sent before the click, so the bar sees the pointer enter
        // first, as it would with a real mouse.
        Ui.run(() -> bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_ENTERED,
                                       System.currentTimeMillis(), 0, 1, 1, 0, false)));
        Ui.click(bar, b.x + b.width / 2, b.y + b.height / 2);
        assertEquals("Beta", bar.getSelectedItem().getLabel());

        Ui.key(bar, KeyEvent.VK_RIGHT);
        assertEquals("Gamma", bar.getSelectedItem().getLabel());

        // Right wraps to Alpha, which the listener refuses: Gamma stays.
        rec.veto = "Alpha";
        Ui.key(bar, KeyEvent.VK_RIGHT);
        assertEquals("Gamma", bar.getSelectedItem().getLabel());
        assertFalse(_item(bar, "Alpha").isSelected());

        Ui.key(bar, KeyEvent.VK_LEFT);
        assertEquals("Beta", bar.getSelectedItem().getLabel());
        // Each change logs "changing" and then "changed". The vetoed Alpha logs only "changing".
        assertEquals(List.of("changing Beta", "changed Beta", "changing Gamma", "changed Gamma",
                             "changing Alpha", "changing Beta", "changed Beta"), rec.log);
    }

    /** Counts the pixels of colour c inside r. */
    private static int _count(BufferedImage img, Rectangle r, Color c)
    {
        int n = 0;
        // Both bounds are clamped to the image, so a rectangle that reaches past the bar is
        // counted only where it overlaps.
        for (int x = Math.max(r.x, 0); x < Math.min(r.x + r.width, img.getWidth()); x++)
            for (int y = Math.max(r.y, 0); y < Math.min(r.y + r.height, img.getHeight()); y++)
                if (img.getRGB(x, y) == c.getRGB())
                    n++;
        return n;
    }

    @Test
    public void bothStylesPaintTheirTabs() throws Exception
    {
        // Each style gets its own bar and frame, and the frame is disposed at the end of its pass.
        for (TabStyle style : new TabStyle[] { SquareTabStyle.getTabStyle(),
                                               Chamfered2DTabStyle.getTabStyle() })
        {
            TabBar bar = _showBar(style, new Recorder(), "One", "Two");
            bar.setItemBackground(Color.green);
            bar.setSelectedBackground(Color.red);
            BufferedImage img = new BufferedImage(bar.getWidth(), bar.getHeight(),
                                                  BufferedImage.TYPE_INT_RGB);
            Ui.run(() -> {
                java.awt.Graphics g = img.getGraphics();
                g.setClip(0, 0, img.getWidth(), img.getHeight());
                bar.paint(g);
                g.dispose();
            });
            Rectangle one = _item(bar, "One").getOuterBounds();
            Rectangle two = _item(bar, "Two").getOuterBounds();
            // The selected tab must be more than a third red by area, and the other tab more than
            // a third green. Its black outline must have more pixels than the tab's height; for
            // example, a tab 20 pixels high needs over 20 black pixels.
            assertTrue(style + " selected fill", _count(img, one, Color.red) > one.width * one.height / 3);
            assertTrue(style + " item fill", _count(img, two, Color.green) > two.width * two.height / 3);
            assertTrue(style + " outline", _count(img, two, Color.black) > two.height);
            Ui.dispose(_frame);
        }
    }

    @Test
    public void hidingAndRemovingTabsMoveTheSelectionToARemainingTab() throws Exception
    {
        Recorder rec = new Recorder();
        TabBar bar = _showBar(null, rec, "A", "B", "C", "D");
        // Kept in a variable because _item can no longer find C once C is removed.
        TabBarItem c = _item(bar, "C");

        // Hiding the selected A moves the selection on to B, and removing B moves it to C.
        Ui.run(() -> _item(bar, "A").setVisible(false));
        assertEquals("B", bar.getSelectedItem().getLabel());
        Ui.run(() -> bar.removeItem(_item(bar, "B")));
        assertEquals("C", bar.getSelectedItem().getLabel());

        // The only other tab refuses: the removed tab must not stay selected.
        rec.veto = "D";
        Ui.run(() -> bar.removeItem(c));
        assertFalse(c.isSelected());
        // With D vetoed, the bar is left with no selection rather than keeping the removed C.
        assertNull(bar.getSelectedItem());
        Ui.sync();

        // Removing all tabs selects none of them on the way.
        rec.veto = null;
        Ui.run(() -> {
            // A is still in the bar while hidden; selecting D again means removal starts from a
            // selected tab.
            bar.addItem("E", _item(bar, "A"));
            _item(bar, "D").setSelected(true);
        });
        rec.log.clear();
        Ui.run(() -> bar.removeAllItems());
        assertEquals(List.of(), rec.log);
        assertNull(bar.getSelectedItem());
        // The arrow keys on a bar with no tabs do nothing.
        Ui.key(bar, KeyEvent.VK_RIGHT);
        Ui.key(bar, KeyEvent.VK_LEFT);
        Ui.run(() -> bar.addItem("F"));
        // The first tab added to an empty bar becomes the selection.
        assertEquals("F", bar.getSelectedItem().getLabel());
    }

    /** In a scroll box, the bar's value counts the visible tabs left of the one scrolled to. */
    @Test
    public void scrollValueIsTheVisibleTabAtTheOffset() throws Exception
    {
        TabBar bar = new TabBar();
        for (String l : new String[] { "Alpha", "Beta", "Gamma", "Delta", "Epsilon", "Zeta" })
            bar.addItem(l);
        // The horizontal bar is always shown and the vertical one never.
        ScrollBox box = new ScrollBox(bar, ScrollBox.DISPLAY_ALWAYS, ScrollBox.DISPLAY_NEVER);
        _frame = Ui.show(box, 100, 100);
        // Alpha is hidden on the event thread and the box is revalidated, so Delta's bounds
        // reflect the new layout.
        Ui.run(() -> { _item(bar, "Alpha").setVisible(false); box.validate(); });
        int delta = _item(bar, "Delta").getBounds().x;
        Ui.run(() -> bar.setCanvasOrigin(-delta, 0));
        assertEquals(-delta, bar.getCanvasOrigin().x);
        // With Alpha hidden, the visible tabs to the left of Delta are Beta and Gamma, so the
        // value is 2.
        assertEquals(2, bar.getHAdjustable().getValue());
    }
}
