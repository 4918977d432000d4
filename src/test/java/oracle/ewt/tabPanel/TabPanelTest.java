/*
 * Checks that a tab panel shows the page of the selected tab, that a listener can veto a change,
 * and that pages can be removed and added again. A page appears later, on a timer, so _shown polls
 * for its visibility. During each test, uncaught exceptions from the event thread or the timer go
 * into _errors. Each test ends by asserting that the list is empty. tearDown restores the previous
 * handler.
 */
package oracle.ewt.tabPanel;

import static org.junit.Assert.*;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import oracle.ewt.event.Cancelable;
import oracle.ewt.tabBar.TabBar;
import oracle.ewt.testutil.Ui;

public class TabPanelTest
{
    private Frame _frame;
    /**
     * Filled by the default handler set in setUp.
     */
    private final List<Throwable> _errors = new ArrayList<>();
    /**
     * Saved in setUp and restored in tearDown, so other tests keep the handler they had.
     */
    private Thread.UncaughtExceptionHandler _oldHandler;

    @Before
    public void setUp()
    {
        // Faults on the event thread or the page timer would otherwise only be printed.
        _oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> _errors.add(e));
    }

    @After
    public void tearDown() throws Exception
    {
        Ui.dispose(_frame);
        Thread.setDefaultUncaughtExceptionHandler(_oldHandler);
    }

    private static Panel _page(String text)
    {
        Panel p = new Panel();
        p.add(new Label(text));
        return p;
    }

    /** Waits, boundedly, for the page timer to show the panel. */
    private static boolean _shown(Panel p) throws Exception
    {
        // Polls for up to 100 times 20 ms, about two seconds, then syncs. The result is the final
        // visibility, so it is false if the timer never showed the page.
        for (int i = 0; i < 100 && !p.isVisible(); i++)
            Thread.sleep(20);
        Ui.sync();
        return p.isVisible();
    }

    @Test
    public void clickingATabShowsItsPageUnlessAListenerVetoes() throws Exception
    {
        TabPanel tp = new TabPanel();
        tp.setFont(new Font("Dialog", Font.PLAIN, 12));
        Panel one = _page("first"), two = _page("second"), three = _page("third");
        tp.addPage("One", one);
        TabPanelPage pTwo = tp.addPage("Two", two);
        TabPanelPage pThree = tp.addPage("Three", three);
        List<String> log = new ArrayList<>();
        tp.addTabPanelListener(new TabPanelListener() {
            public void tabPanelSelectionChanging(TabPanelEvent e)
            {
                log.add("changing " + e.getPage().getLabel());
                if (e.getPage() == pThree)
                    ((Cancelable)e).cancel();
            }
            public void tabPanelSelectionChanged(TabPanelEvent e)
            {
                log.add("changed " + e.getPage().getLabel());
            }
        });
        _frame = Ui.show(tp, 400, 300);
        // The first page added is selected from the start and is shown by the timer.
        assertTrue(_shown(one));

        TabBar bar = tp.getTabBar();
        // The bar is entered before the click, as in the tab bar test.
        Ui.run(() -> bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_ENTERED,
                                       System.currentTimeMillis(), 0, 1, 1, 0, false)));
        Rectangle r = pTwo.getTabBarItem().getOuterBounds();
        Ui.click(bar, r.x + r.width / 2, r.y + r.height / 2);
        assertSame(pTwo, tp.getSelectedPage());
        assertTrue(_shown(two));
        assertFalse(one.isVisible());

        r = pThree.getTabBarItem().getOuterBounds();
        Ui.click(bar, r.x + r.width / 2, r.y + r.height / 2);
        // The listener cancels the change to Three, so Two stays selected.
        assertSame(pTwo, tp.getSelectedPage());
        assertTrue(pTwo.isSelected());
        // Only the first click completes a change; the vetoed click logs just its "changing"
        // event.
        assertEquals(List.of("changing Two", "changed Two", "changing Three"), log);
        assertEquals(List.of(), _errors);
    }

    @Test
    public void pagesCanBeRemovedAndAddedAgain() throws Exception
    {
        TabPanel tp = new TabPanel();
        tp.setFont(new Font("Dialog", Font.PLAIN, 12));
        Panel one = _page("first"), two = _page("second");
        TabPanelPage pOne = tp.addPage("One", one);
        TabPanelPage pTwo = tp.addPage("Two", two);
        TabPanelPage pThree = tp.addPage("Three", _page("third"));
        List<String> log = new ArrayList<>();
        tp.addTabPanelListener(new TabPanelListener() {
            public void tabPanelSelectionChanging(TabPanelEvent e)
            {
                log.add("changing " + e.getPage().getLabel());
            }
            public void tabPanelSelectionChanged(TabPanelEvent e)
            {
                log.add("changed " + e.getPage().getLabel());
            }
        });
        _frame = Ui.show(tp, 400, 300);

        // Removing the selected first page moves the selection to Two and logs changing and
        // changed for it.
        Ui.run(() -> tp.removePage(pOne));
        assertSame(pTwo, tp.getSelectedPage());
        Ui.run(() -> pThree.setSelected(true));
        assertEquals(List.of("changing Two", "changed Two", "changing Three", "changed Three"), log);

        // Removed before the page timer fires; no page about to go is selected on the way.
        log.clear();
        // Removing every page fires no events and leaves no selection.
        Ui.run(() -> tp.removeAllPages());
        assertNull(tp.getSelectedPage());
        assertEquals(List.of(), log);
        // Leaves time for any pending timer to fire after the pages are gone; an exception it
        // throws would be caught in _errors.
        Thread.sleep(300);
        Ui.sync();

        Ui.run(() -> {
            // The removed page objects are added again; the first one becomes selected and its
            // panel is shown.
            tp.addPage(pOne);
            tp.addPage(pTwo);
        });
        assertSame(pOne, tp.getSelectedPage());
        assertTrue(_shown(one));
        assertEquals(List.of(), _errors);
    }
}
