/*
 * Checks that a PulsingButton runs its Runnable on press and again at each delay while the mouse
 * is held, and that its listeners hear ID 2000 when pulsing starts and 2001 when it ends. press
 * sends a made-up mouse event straight to the button on the UI thread and waits for it to be
 * handled.
 */
package oracle.ewt.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;

import oracle.ewt.testutil.Ui;

public class PulsingButtonTest
{
    private Frame _frame;

    @After
    public void tearDown() throws Exception
    {
        Ui.dispose(_frame);
    }

    /** The runnable runs on press and at each delay while held; listeners hear start and end. */
    @Test
    public void runsWhileHeldAndTellsStartAndEnd() throws Exception
    {
        AtomicInteger runs = new AtomicInteger();
        PulsingButton b = new PulsingButton(new TextContent("+"), runs::incrementAndGet);
        // A 20 ms delay lets several pulses happen well within the wait below.
        b.setDelay(20);
        List<Integer> heard = new CopyOnWriteArrayList<>();
        b.addPulsingButtonListener(new PulsingButtonListener() {
            public void pulseStartPulsing(PulsingButtonEvent e) { heard.add(e.getID()); }
            public void pulseEndPulsing(PulsingButtonEvent e) { heard.add(e.getID()); }
        });
        _frame = Ui.show(b, 100, 80);

        press(b, MouseEvent.MOUSE_PRESSED);
        assertEquals(List.of(2000), heard);
        assertTrue(runs.get() >= 1);
        // Waits at most 200 times 10 ms for four runs.
        for (int i = 0; i < 200 && runs.get() < 4; i++)
            Thread.sleep(10);
        assertTrue(runs.get() >= 4);

        press(b, MouseEvent.MOUSE_RELEASED);
        assertEquals(List.of(2000, 2001), heard);
        // After the release the count must stay still for 100 ms, showing the repeating has
        // stopped.
        int after = runs.get();
        Thread.sleep(100);
        assertEquals(after, runs.get());
    }

    static void press(Component c, int id) throws Exception
    {
        // Only the press carries the button 1 down mask; the release carries none.
        int mods = id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0;
        MouseEvent e = new MouseEvent(c, id, System.currentTimeMillis(), mods, 5, 5, 1, false, MouseEvent.BUTTON1);
        Ui.run(() -> c.dispatchEvent(e));
        Ui.sync();
    }
}
