/*
 * Drives a ToolBar shown in a real Frame through the Ui helpers: clicks on items, hovering,
 * placement of a wrapped AWT component, growth when an item's icon changes size, and painted
 * colours. Item locations are in canvas coordinates; at adds 5 pixels and converts the result to
 * the bar's outer coordinates, where click and move send their events. look paints a single item
 * onto a 100 by 40 image so its pixels can be compared between states. Each test keeps its Frame
 * in _frame so tearDown can dispose it.
 */
package oracle.ewt.toolBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;

import oracle.ewt.testutil.Ui;

public class ToolBarTest
{
    /**
     * Stays null if a test fails before showing anything; Ui.dispose skips null.
     */
    private Frame _frame;

    @After
    public void tearDown() throws Exception
    {
        Ui.dispose(_frame);
    }

    /** Clicks fire to the item's and the bar's listeners, the check toggles, hovering is told. */
    @Test
    public void clicksToggleCycleAndHover() throws Exception
    {
        // Three separate icon objects, so assertSame can tell which one the multi-icon button
        // currently shows.
        Image[] icons = { icon(), icon(), icon() };
        ToolBar bar = new ToolBar();
        ToolBarButton button = new ToolBarButton(1, icons[0]);
        ToolBarCheck check = new ToolBarCheck(2, icons[1]);
        ToolBarMultiIconButton multi = new ToolBarMultiIconButton(3, icons);
        Button wrapped = new Button("x");
        bar.addItem(button);
        bar.addItem(check);
        bar.addItem(multi);
        // A plain AWT Button goes in with add rather than addItem; the bar wraps it as an item
        // that findComponent returns later.
        bar.add(wrapped);

        List<String> heard = new CopyOnWriteArrayList<>();
        button.addToolBarActionListener(e -> heard.add("button " + e.getItem().getID()));
        // The bar's listener records the event ID as well as the item ID; clicks are expected to
        // carry ID 2000.
        bar.addToolBarActionListener(e -> heard.add("bar " + e.getID() + " " + e.getItem().getID()));
        bar.addToolBarMouseListener(new ToolBarMouseListener() {
            public void toolBarItemMouseEntered(ToolBarEvent e) { heard.add("enter " + e.getItem().getID()); }
            public void toolBarItemMouseExited(ToolBarEvent e) { heard.add("exit " + e.getItem().getID()); }
        });
        _frame = Ui.show(bar, 300, 80);

        click(bar, button);
        // The item's own listener is expected to hear the click before the bar's listener.
        assertEquals(List.of("button 1", "bar 2000 1"), heard);

        heard.clear();
        // Pixels of the check item while it is still released.
        int[] up = look(check);
        click(bar, check);
        assertTrue(check.getState());
        // The checked state paints differently, and the second click must restore exactly the
        // released pixels.
        assertFalse(Arrays.equals(up, look(check)));
        click(bar, check);
        assertTrue(Arrays.equals(up, look(check)));
        assertFalse(check.getState());
        // One click moves the multi-icon button from icon 0 to icon 1.
        click(bar, multi);
        assertEquals(1, multi.getIconIndex());
        assertSame(icons[1], multi.getIcon());
        // The check reports once per click, twice in all, and the multi-icon button once.
        assertEquals(List.of("bar 2000 2", "bar 2000 2", "bar 2000 3"), heard);

        // The wrapped component follows the buttons, each 16 + 2 * 2 wide.
        Point w = bar.convertOuterToCanvas(wrapped.getX(), wrapped.getY());
        assertEquals(60, w.x);
        // A point one pixel inside the wrapped Button's bounds must map to the same item that
        // findComponent returns for it.
        assertSame(bar.findComponent(wrapped), bar.getItemAt(wrapped.getX() + 1, wrapped.getY() + 1));

        heard.clear();
        move(bar, button);
        move(bar, check);
        // Moving from the button to the check reports leaving the button between the two entries;
        // the check gets no exit because the pointer stays on it.
        assertEquals(List.of("enter 1", "exit 1", "enter 2"), heard);
    }

    /** A bar along the top of a Frame, made with no slots, takes items and grows when one grows. */
    @Test
    public void barGrowsWithItsItems() throws Exception
    {
        ToolBar bar = new ToolBar(0);
        ToolBarMultiIconButton multi = new ToolBarMultiIconButton(new Image[] { icon(), new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB) });
        bar.addItem(multi);
        Panel p = new Panel(new BorderLayout());
        p.add(bar, BorderLayout.NORTH);
        _frame = Ui.show(p, 300, 100);
        // 20 is the 16 pixel icon plus 2 pixels on each side; after the click the 32 pixel icon
        // gives 32 + 4 = 36.
        assertEquals(20, bar.getHeight());
        click(bar, multi);
        assertEquals(36, bar.getHeight());
    }

    /** Around a transparent icon, a released button's face is the bar's background. */
    @Test
    public void releasedButtonFaceIsTheBarBackground() throws Exception
    {
        ToolBar bar = new ToolBar();
        // A new ARGB image is fully transparent, so the button face shows through the icon.
        ToolBarButton button = new ToolBarButton(1, new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
        bar.addItem(button);
        bar.setBackground(Color.yellow);
        Panel p = new Panel(new BorderLayout());
        p.add(bar, BorderLayout.NORTH);
        _frame = Ui.show(p, 300, 80);
        Point at = button.getLocation();
        // look returns rows of 100 pixels, so this index reads the pixel 10 across and 10 down
        // from the button's location, inside its icon.
        assertEquals(Color.yellow.getRGB(), look(button)[(at.y + 10) * 100 + at.x + 10]);
    }

    private static Point at(ToolBar bar, ToolBarItem item)
    {
        Point p = ((ToolBarBaseItem)item).getLocation();
        // The 5 pixel offset puts the point inside the item rather than on its edge.
        return bar.convertCanvasToOuter(p.x + 5, p.y + 5);
    }

    private static void click(ToolBar bar, ToolBarItem item) throws Exception
    {
        Point p = at(bar, item);
        Ui.click(bar, p.x, p.y);
    }

    private static void move(ToolBar bar, ToolBarItem item) throws Exception
    {
        Point p = at(bar, item);
        MouseEvent e = new MouseEvent(bar, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, p.x, p.y, 0, false);
        // Ui.run waits until the move has been dispatched, so the listener calls are logged before
        // the caller checks them.
        Ui.run(() -> bar.dispatchEvent(e));
    }

    /** The item's pixels as it paints itself on the bar. */
    private static int[] look(ToolBarItem item) throws Exception
    {
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        // Painting runs on the event thread; getRGB then returns the pixels row by row, 100 per
        // row.
        Ui.run(() -> item.paint(img.getGraphics()));
        return img.getRGB(0, 0, 100, 40, null, 0, 100);
    }

    private static Image icon()
    {
        return new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
    }
}
