/*
 * Tests an Alert dialog by showing it over an owner frame, running its blocking runAlert call on a
 * second thread and driving it with clicks and keys. _start launches runAlert on that thread and
 * polls until the alert shows; _finish joins the thread and returns the button it recorded.
 * _collect walks the component tree, which _button and the first test search by type or label.
 * setUp shows the owner frame before each test, and tearDown disposes of the alert, if one was
 * built, before the frame.
 */
package oracle.ewt.alert;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import oracle.ewt.button.EwtButton;
import oracle.ewt.button.TextContent;
import oracle.ewt.imageCanvas.ImageCanvas;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.testutil.Ui;

public class AlertTest
{
    private Frame _frame;
    private Alert _alert;

    @Before
    public void setUp() throws Exception
    {
        _frame = Ui.show(new Label("owner"), 200, 100);
    }

    @After
    public void tearDown() throws Exception
    {
        if (_alert != null)
            Ui.run(_alert::dispose);
        Ui.dispose(_frame);
    }

    /** Runs the alert on its own thread, as a program's worker would, and waits until it shows. */
    private Thread _start(AtomicInteger result) throws Exception
    {
        // runAlert returns only when the alert closes, so it must run off the test thread; the
        // result holder starts at -1, so a value that was never set stays visible.
        Thread t = new Thread(() -> result.set(_alert.runAlert()));
        t.start();
        // Polls at most 250 times at 20 ms, about five seconds, before the assertion below fails.
        for (int i = 0; i < 250 && !_alert.isShowing(); i++)
            Thread.sleep(20);
        assertTrue("alert shows", _alert.isShowing());
        Ui.sync();
        return t;
    }

    private int _finish(Thread t, AtomicInteger result) throws Exception
    {
        // Waits at most five seconds; if the thread is still alive the alert never closed and the
        // test fails instead of reading a stale result.
        t.join(5000);
        assertFalse("alert closed", t.isAlive());
        return result.get();
    }

    private static void _collect(Container c, List<Component> out)
    {
        // Depth first: each child is added before its own descendants, so nested panels are
        // searched too.
        for (Component child : c.getComponents())
        {
            out.add(child);
            if (child instanceof Container)
                _collect((Container)child, out);
        }
    }

    /**
     * Returns the first EwtButton whose TextContent text equals label, or null; the cast assumes
     * every EwtButton in the alert holds a TextContent.
     */
    private EwtButton _button(String label)
    {
        List<Component> all = new ArrayList<>();
        _collect(_alert, all);
        for (Component c : all)
            if (c instanceof EwtButton &&
                label.equals(((TextContent)((EwtButton)c).getContent()).getText()))
                return (EwtButton)c;
        return null;
    }

    @Test
    public void runAlertShowsIconMessageAndButtonsAndReturnsTheButtonPressed() throws Exception
    {
        Ui.run(() -> _alert = new Alert(_frame, "Save the changes?", Alert.TYPE_CAUTION,
                                        Alert.BUTTON_YES | Alert.BUTTON_NO |
                                        Alert.BUTTON_CANCEL | Alert.BUTTON_HELP));
        assertNotNull(_alert.getIcon());
        AtomicInteger result = new AtomicInteger(-1);
        Thread t = _start(result);

        List<Component> all = new ArrayList<>();
        _collect(_alert, all);
        MultiLineLabel message = null;
        ImageCanvas icon = null;
        // If either type occurs twice the last one wins; if none is found the dereference below
        // fails the test.
        for (Component c : all)
            if (c instanceof MultiLineLabel)
                message = (MultiLineLabel)c;
            else if (c instanceof ImageCanvas)
                icon = (ImageCanvas)c;
        assertEquals("Save the changes?", message.getText());
        // The first show is packed to fit the 32 by 32 icon.
        assertEquals(32, icon.getWidth());
        assertTrue(icon.getHeight() >= 32);
        for (String label : new String[] { "Yes", "No", "Cancel", "Help" })
            assertTrue(label, _button(label).isShowing());

        EwtButton no = _button("No");
        // Clicks the centre of the No button, which must make runAlert return BUTTON_NO.
        Ui.click(no, no.getWidth() / 2, no.getHeight() / 2);
        assertEquals(Alert.BUTTON_NO, _finish(t, result));
    }

    @Test
    public void enterEscapeAndHelpKeys() throws Exception
    {
        Ui.run(() -> _alert = new Alert(_frame, "Remove it?", Alert.TYPE_STOP,
                                        Alert.BUTTON_YES | Alert.BUTTON_CANCEL | Alert.BUTTON_HELP));
        AtomicInteger helps = new AtomicInteger();
        _alert.addHelpListener(e -> helps.incrementAndGet());
        AtomicInteger result = new AtomicInteger(-1);

        Thread t = _start(result);
        // The default component is the Yes button here; the test checks that Enter on it answers
        // BUTTON_YES.
        Component yes = _alert.getDefaultComponent();
        Ui.key(yes, KeyEvent.VK_F1);
        assertEquals(1, helps.get());
        assertTrue(_alert.isShowing());
        // Enter on the focused Help button asks for help and leaves the alert open.
        Ui.key(_alert.getHelpComponent(), KeyEvent.VK_ENTER);
        assertEquals(2, helps.get());
        assertTrue(_alert.isShowing());
        Ui.key(yes, KeyEvent.VK_ESCAPE);
        assertEquals(Alert.BUTTON_CANCEL, _finish(t, result));

        // The same alert is run a second time, reusing the result holder.
        t = _start(result);
        Ui.key(yes, KeyEvent.VK_ENTER);
        assertEquals(Alert.BUTTON_YES, _finish(t, result));

        // Without Yes or Cancel there is no default button.
        Ui.run(() -> _alert = new Alert(_frame, "Go on?", Alert.TYPE_STOP, Alert.BUTTON_NO | Alert.BUTTON_HELP));
        assertEquals(Alert.BUTTON_USER, _alert.getDefaultButton());
    }
}
