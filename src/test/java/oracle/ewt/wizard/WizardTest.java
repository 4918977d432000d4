/*
 * Puts a Wizard inside a WizardDialog and drives its buttons with real clicks, checking
 * validation, moving between pages, the results of finish and cancel, and the listener events.
 * runDialog blocks until the dialog closes, so _start runs it on its own thread and polls until
 * the dialog shows, and _join then waits for that thread to end. The Wizard's button fields are
 * read directly. tearDown disposes the dialog before its owner Frame.
 */
package oracle.ewt.wizard;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import oracle.ewt.button.EwtButton;
import oracle.ewt.button.TextContent;
import oracle.ewt.testutil.Ui;

public class WizardTest
{
    private Frame _frame;
    /**
     * Created on the event thread inside the test; tearDown disposes it only if it was created.
     */
    private WizardDialog _dialog;

    @After
    public void tearDown() throws Exception
    {
        if (_dialog != null)
            Ui.run(_dialog::dispose);
        Ui.dispose(_frame);
    }

    private static Panel _panel(String text)
    {
        Panel p = new Panel();
        p.add(new Label(text));
        return p;
    }

    private static String _text(EwtButton b)
    {
        return ((TextContent)b.getContent()).getText();
    }

    private static void _push(EwtButton b) throws Exception
    {
        // Clicks the centre of the button in its own coordinates.
        Ui.click(b, b.getWidth() / 2, b.getHeight() / 2);
    }

    /** Runs the dialog on its own thread and waits until it shows. */
    private Thread _start(boolean[] result) throws Exception
    {
        // runDialog's result goes into the array so the test thread can read it after the join.
        Thread t = new Thread(() -> result[0] = _dialog.runDialog());
        t.start();
        // Waits at most 250 × 20 ms, about five seconds, for the dialog to appear.
        for (int i = 0; i < 250 && !_dialog.isShowing(); i++)
            Thread.sleep(20);
        assertTrue("dialog shows", _dialog.isShowing());
        // Lets pending layout and painting finish before any button is clicked.
        Ui.sync();
        return t;
    }

    private static void _join(Thread t) throws Exception
    {
        // A thread still alive after five seconds means the dialog did not close.
        t.join(5000);
        assertFalse("dialog closed", t.isAlive());
    }

    @Test
    public void nextValidatesPreviousGoesBackFinishAndCancelEndTheDialog() throws Exception
    {
        _frame = Ui.show(new Label("owner"), 200, 100);
        Wizard wizard = new Wizard();
        WizardPage first = wizard.addPage(new WizardPage(_panel("first"), "First"));
        WizardPage second = wizard.addPage(new WizardPage(_panel("second"), "Second"));
        boolean[] refuse = { true };
        // While refuse is true, the first page's validation is cancelled, which should keep Next
        // from leaving that page.
        first.addWizardValidateListener(e -> { if (refuse[0]) e.cancel(); });
        List<String> log = new ArrayList<>();
        wizard.addWizardListener(new WizardAdapter() {
            public void wizardSelectionChanged(WizardEvent e)
            {
                // The source is added only when the event does not come from the wizard itself.
                log.add("changed " + wizard.getSelectedPage().getLabel()
                        + (e.getSource() == wizard ? "" : " from " + e.getSource()));
            }
            public void wizardFinished(WizardEvent e) { log.add("finished"); }
            public void wizardCanceled(WizardEvent e) { log.add("canceled"); }
        });
        Ui.run(() -> _dialog = new WizardDialog(wizard, _frame));
        boolean[] result = { false };

        Thread t = _start(result);
        assertEquals("Next >", _text(wizard._next));
        assertEquals("< Previous", _text(wizard._previous));
        assertEquals("Finish", _text(wizard._finish));
        assertEquals("Cancel", _text(wizard._cancel));
        assertFalse(wizard._finish.isEnabled());

        _push(wizard._next);
        assertSame(first, wizard.getSelectedPage());
        refuse[0] = false;
        _push(wizard._next);
        assertSame(second, wizard.getSelectedPage());
        refuse[0] = true;
        // refuse only affects the first page's listener, so going back from the second page is not
        // stopped.
        _push(wizard._previous);
        assertSame(first, wizard.getSelectedPage());
        refuse[0] = false;
        _push(wizard._next);
        // Finish was disabled on the first page and is enabled once the last page is showing.
        assertTrue(wizard._finish.isEnabled());
        _push(wizard._finish);
        _join(t);
        assertTrue(result[0]);

        // The same dialog runs a second time; cancelling it makes runDialog return false.
        t = _start(result);
        _push(wizard._cancel);
        _join(t);
        assertFalse(result[0]);
        // The refused Next logs nothing, each completed move logs one change, and no entry has a "
        // from" part.
        assertEquals(List.of("changed Second", "changed First", "changed Second",
                             "finished", "canceled"), log);
    }

    @Test
    public void pagesCanBeAddedAfterAllWereRemoved() throws Exception
    {
        Wizard wizard = new Wizard();
        WizardPage a = wizard.addPage(new WizardPage(_panel("a"), "A"));
        WizardPage b = wizard.addPage(new WizardPage(_panel("b"), "B"));
        _frame = Ui.show(wizard, 400, 300);
        // The second page is selected before any listener is added, so this change is not logged.
        Ui.run(() -> wizard.selectPage(b));
        List<String> log = new ArrayList<>();
        a.addWizardValidateListener(e -> log.add("validate A"));
        b.addWizardValidateListener(e -> log.add("validate B"));
        wizard.addWizardListener(new WizardAdapter() {
            public void wizardSelectionChanged(WizardEvent e)
            {
                log.add("changed " + wizard.getSelectedPage().getLabel());
            }
        });

        // No page about to go is validated or selected on the way.
        Ui.run(() -> wizard.removeAllPages());
        assertEquals(List.of(), log);
        WizardPage[] c = new WizardPage[1];
        Ui.run(() -> c[0] = wizard.addPage(new WizardPage(_panel("c"), "C")));
        // After the wizard was emptied, the added page becomes selected by itself, reported by a
        // single change event.
        assertSame(c[0], wizard.getSelectedPage());
        assertEquals(List.of("changed C"), log);
    }
}
