/*
 * Drives an HTree through mouse clicks, key presses and direct calls, and checks its expansion,
 * selection, activation, in-place renaming, layout and painting. Each test builds and shows a tree
 * and keeps the frame in _frame so tearDown can dispose it. listen hooks one listener of every
 * HTree kind onto the shared _events list, and events() drains that list, so each assertion sees
 * only the ids raised since the previous drain. at turns an item into outer coordinates on its
 * label or its button, and click passes them to Ui.click.
 */
package oracle.ewt.hTree;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Image;
import java.awt.Point;
import java.awt.Robot;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import oracle.ewt.testutil.Ui;

public class HTreeTest
{
    /**
     * Set by each test that shows a tree; tearDown disposes it after every test.
     */
    private Frame _frame;
    private HTree _tree;
    /**
     * Shared by all listeners in the order they fire; the mouse and key listeners added later
     * append here too.
     */
    private final List<Integer> _events = new ArrayList<>();
    /**
     * Last item named by an activate event; stays null until a double click activates something.
     */
    private HTreeItem _activated;

    @After
    public void tearDown() throws Exception
    {
        Ui.dispose(_frame);
    }

    // Builds a tree of the given labels, '.' marking one level of depth, and shows it.
    private HTreeItem[] show(int width, int height, String... labels) throws Exception
    {
        _tree = new HTree();
        _tree.setButtonStyle(HTree.SHOW_BUTTONS | HTree.SHOW_ROOTBUTTONS);
        _tree.setLineStyle(HTree.SHOW_LINES | HTree.SHOW_ROOTLINES);
        HTreeItem[] items = new HTreeItem[labels.length];
        for (int i = 0; i < labels.length; i++)
        {
            // The label's dots are read up to its last dot, so "..A2a" gives depth 2 and the label
            // "A2a", and "A" gives -1 + 1 = 0.
            int depth = labels[i].lastIndexOf('.') + 1;
            items[i] = new HTreeItem(labels[i].substring(depth), null);
            // The parent is the nearest earlier item of smaller depth: for "..A2a" the scan steps
            // back to ".A2"; for a depth-0 label nothing qualifies and it stays null.
            HTreeItem parent = null;
            for (int j = i - 1; j >= 0 && parent == null; j--)
                if (items[j].getDepth() < depth)
                    parent = items[j];
            // A null parent adds the item as a root.
            _tree.addItem(parent, items[i]);
        }
        _frame = Ui.show(_tree, width, height);
        return items;
    }

    private void listen()
    {
        _tree.addExpansionListener(new HTreeExpansionListener() {
            public void hTreeItemExpanding(HTreeEvent e) { _events.add(e.getID()); }
            public void hTreeItemExpanded(HTreeEvent e) { _events.add(e.getID()); }
            public void hTreeItemCollapsing(HTreeEvent e) { _events.add(e.getID()); }
            public void hTreeItemCollapsed(HTreeEvent e) { _events.add(e.getID()); }
        });
        _tree.addSelectionListener(new HTreeSelectionListener() {
            public void hTreeSelectionChanging(HTreeEvent e) { _events.add(e.getID()); }
            public void hTreeSelectionChanged(HTreeEvent e) { _events.add(e.getID()); }
        });
        _tree.addActivateListener(e -> { _events.add(e.getID()); _activated = e.getItem(); });
        _tree.addEditListener(new HTreeEditListener() {
            public void hTreeItemEditing(HTreeEvent e) { _events.add(e.getID()); }
            public void hTreeItemEdited(HTreeEvent e) { _events.add(e.getID()); }
            public void hTreeItemEditCancelled(HTreeEvent e) { _events.add(e.getID()); }
        });
    }

    // Outer coordinates of a point inside the item's label (dx >= 0) or its button column (dx < 0).
    private Point at(HTreeItem item, int dx)
    {
        // The canvas can be scrolled, so canvas points are converted to outer ones before
        // clicking; a negative dx aims half an indent left of the item, at its button, and y is
        // always the item's vertical middle.
        Point p = item.getLocation();
        return _tree.convertCanvasToOuter(p.x + (dx < 0 ? -_tree.getIndentWidth() / 2 : dx),
                                          p.y + item.getSize().height / 2);
    }

    private void click(HTreeItem item, int dx, int count, int modifiers) throws Exception
    {
        Point p = at(item, dx);
        Ui.click(_tree, p.x, p.y, count, modifiers);
    }

    private List<Integer> events()
    {
        // Copying before clearing hands the caller a stable list while the shared one starts empty
        // for the next step.
        List<Integer> copy = new ArrayList<>(_events);
        _events.clear();
        return copy;
    }

    // The focus owner once focus has settled: the edit field while editing, else the tree.
    private Component focusOwner() throws Exception
    {
        KeyboardFocusManager m = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        // Polls up to 100 syncs until the owner is a TextField while an item is being edited, or
        // the tree otherwise; if it never settles the last owner is returned and the caller's
        // assertion fails on it.
        for (int i = 0; i < 100 && !(_tree.getEditItem() != null ? m.getFocusOwner() instanceof TextField
                                                                 : m.getFocusOwner() == _tree); i++)
            Ui.sync();
        return m.getFocusOwner();
    }

    @Test
    public void treeExpandsSelectsActivatesRenamesAndReveals() throws Exception
    {
        // A has children A1 and A2, A2 has A2a, and B and C are roots; only the three roots show
        // while A is collapsed.
        HTreeItem[] it = show(300, 300, "A", ".A1", ".A2", "..A2a", "B", "C");
        listen();
        assertEquals(3, _tree.getVisibleItemCount());

        // The button expands and collapses; the listeners hear both.
        click(it[0], -1, 1, 0);
        assertTrue(it[0].isExpanded());
        // Expanding A adds A1 and A2 but not A2a, because A2 is still collapsed: 3 + 2 = 5.
        assertEquals(5, _tree.getVisibleItemCount());
        assertEquals(Arrays.asList(2005, 2006, 2000, 2001), events());
        click(it[0], -1, 1, 0);
        assertFalse(it[0].isExpanded());
        assertEquals(Arrays.asList(2005, 2006, 2002, 2003), events());

        // A click selects; Right and Left expand and collapse the focused item.
        click(it[0], 2, 1, 0);
        assertArrayEquals(new HTreeItem[] { it[0] }, _tree.getSelectedItems());
        Ui.key(_tree, KeyEvent.VK_RIGHT);
        assertTrue(it[0].isExpanded());
        Ui.key(_tree, KeyEvent.VK_LEFT);
        assertFalse(it[0].isExpanded());
        events();

        // Multiple mode: Shift-click a range, Ctrl-click toggles, Shift+Up extends from the anchor.
        _tree.setMultipleMode(true);
        // The plain click on B sets the anchor that the Shift-click then extends from.
        click(it[4], 2, 1, 0);
        click(it[0], 2, 1, InputEvent.SHIFT_DOWN_MASK);
        // The range follows display order, and A's children are hidden, so only A and B fall
        // between the two clicks.
        assertArrayEquals(new HTreeItem[] { it[0], it[4] }, _tree.getSelectedItems());
        click(it[5], 2, 1, InputEvent.CTRL_DOWN_MASK);
        assertArrayEquals(new HTreeItem[] { it[0], it[4], it[5] }, _tree.getSelectedItems());
        // A plain click on C replaces the selection and moves the anchor to C, so Shift+Up extends
        // to B only.
        click(it[5], 2, 1, 0);
        Ui.key(_tree, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED, InputEvent.SHIFT_DOWN_MASK);
        assertArrayEquals(new HTreeItem[] { it[4], it[5] }, _tree.getSelectedItems());
        events();

        // A double click activates; the event names the item.
        click(it[4], 2, 2, 0);
        assertTrue(events().contains(2004));
        assertSame(it[4], _activated);

        // Rename in place: a click on the selected label opens a field that takes focus.
        _tree.setEditable(true);
        // B is already selected by the double click, so this click on its label starts the edit.
        click(it[4], 2, 1, 0);
        assertEquals(it[4], _tree.getEditItem());
        Component field = focusOwner();
        assertTrue(field instanceof TextField);
        Ui.type(field, "Z");
        Ui.key(field, KeyEvent.VK_ENTER, '\n', 0);
        assertEquals("Z", it[4].getLabel());
        assertNull(_tree.getEditItem());
        assertSame(_tree, focusOwner());
        click(it[4], 2, 1, 0);
        // Escape cancels, so the label stays as committed by the earlier Enter.
        Ui.key(focusOwner(), KeyEvent.VK_ESCAPE);
        assertEquals("Z", it[4].getLabel());
        assertEquals(Arrays.asList(2007, 2008, 2007, 2009), events());

        // Mouse and key listeners added to the tree hear its events.
        _tree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) { _events.add(e.getID()); }
        });
        _tree.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) { _events.add(e.getID()); }
        });
        click(it[0], 2, 1, 0);
        Ui.key(_tree, KeyEvent.VK_DOWN);
        // Each user listener's id is expected before the two ids the tree raises for that same
        // press.
        assertEquals(Arrays.asList(MouseEvent.MOUSE_PRESSED, 2005, 2006, KeyEvent.KEY_PRESSED, 2005, 2006), events());

        // Revealing an item below a collapsed parent expands the parent and scrolls the item in.
        HTreeItem[] far = new HTreeItem[1];
        // The thirty children are added and revealed in one task, so far[0] ends as the last one
        // added, "C29", well below the view.
        Ui.run(() -> {
            for (int i = 0; i < 30; i++)
                _tree.addItem(it[5], far[0] = new HTreeItem("C" + i, null));
            _tree.makeVisible(far[0]);
        });
        Ui.sync();
        assertTrue(it[5].isExpanded());
        // A negative canvas origin shows the view scrolled down to reach the item.
        assertTrue(_tree.getCanvasOrigin().y < 0);
        Point p = at(far[0], 2);
        assertTrue(_tree.getInnerBounds().contains(p));
        click(far[0], 2, 1, 0);
        assertArrayEquals(new HTreeItem[] { far[0] }, _tree.getSelectedItems());
    }

    @Test
    public void arrowsWorkWithNothingFocusedAndNoAnchor() throws Exception
    {
        HTreeItem[] it = show(200, 150, "A", "B", "C");
        // With nothing focused or selected, Up selects nothing.
        Ui.key(_tree, KeyEvent.VK_UP);
        assertEquals(0, _tree.getSelectedItemCount());
        _tree.setMultipleMode(true);
        // With no anchor, two Shift+Down presses still select from the first item: A, then A and
        // B.
        Ui.key(_tree, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED, InputEvent.SHIFT_DOWN_MASK);
        Ui.key(_tree, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED, InputEvent.SHIFT_DOWN_MASK);
        assertArrayEquals(new HTreeItem[] { it[0], it[1] }, _tree.getSelectedItems());
    }

    @Test
    public void newFontRemeasuresNestedItems() throws Exception
    {
        HTreeItem[] it = show(300, 200, "A", ".A1", "..A1a");
        // Both parents are expanded so that A1a is laid out and has a size.
        Ui.run(() -> { it[0].setExpanded(true); it[1].setExpanded(true); });
        int height = it[2].getSize().height;
        // A new font lays the tree out again at the frame's next validate.
        Ui.run(() -> { _tree.setFont(_tree.getFont().deriveFont(40f)); _frame.validate(); });
        assertTrue(it[2].getSize().height > height);
        // After the new layout A1a sits directly below A1 with no gap or overlap.
        assertEquals(it[1].getLocation().y + it[1].getSize().height, it[2].getLocation().y);
    }

    private static Image square(Color color)
    {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 8, 8);
        return image;
    }

    /** A new state icon of the same width shows at once on an item taller than the icon. */
    @Test
    public void newStateIconShowsWhole() throws Exception
    {
        HTree tree = new HTree();
        tree.setFont(new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 30));
        HTreeExtendedItem item = new HTreeExtendedItem("A", null);
        item.setStateIcon(square(Color.red));
        tree.addItem(null, item);
        _frame = Ui.show(tree, 200, 150);
        Robot robot = new Robot();
        Point p = tree.getLocationOnScreen();
        // The point is column 4 and row 7 of the 8-pixel icon, whose top is taken as centred in
        // the item's height.
        Point bottom = tree.convertCanvasToOuter(item.getLocation().x + 4,
                                                 item.getLocation().y + (item.getSize().height - 8) / 2 + 7);
        // Waits up to 100 × 20 ms for the first icon to reach the screen before swapping it.
        for (int i = 0; i < 100 && !Color.red.equals(robot.getPixelColor(p.x + bottom.x, p.y + bottom.y)); i++)
            Thread.sleep(20);
        // An item taller than twice the icon puts the centred icon well away from the item's top.
        assertTrue(item.getSize().height > 16);
        Ui.run(() -> item.setStateIcon(square(Color.blue)));
        Ui.sync();
        // Flushes native drawing so the screen pixel read next is current.
        Toolkit.getDefaultToolkit().sync();
        assertEquals(Color.blue, robot.getPixelColor(p.x + bottom.x, p.y + bottom.y));
    }

    @Test
    public void itemsSelectedBeforeTheTreeIsShownAreAllKept() throws Exception
    {
        HTree tree = new HTree();
        HTreeItem[] it = { new HTreeItem("A", null), new HTreeItem("B", null), new HTreeItem("C", null) };
        for (HTreeItem item : it)
            tree.addItem(null, item);
        tree.setSelectedItems(new HTreeItem[] { it[2], it[0] }, 2, false);
        assertEquals(2, tree.getSelectedItemCount());
        _frame = Ui.show(tree, 200, 150);
        // Once shown, both items are still selected and come back in tree order, A before C.
        assertArrayEquals(new HTreeItem[] { it[0], it[2] }, tree.getSelectedItems());
        Ui.run(() -> it[2].setSelected(false));
        assertArrayEquals(new HTreeItem[] { it[0] }, tree.getSelectedItems());
    }
}
