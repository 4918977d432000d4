/*
 * Checks SpinButton arrows, which report type 1 for up and 2 for down, and a ScrollSpinButton
 * whose value steps between 0 and its maximum of 2. The arrows are the button's first two
 * children, up then down, and their enabled state must follow the value. listen installs a slow
 * accelerator and records spin types; spin clicks an arrow and checks the new value.
 */
package oracle.ewt.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.AdjustmentEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;

import oracle.ewt.testutil.Ui;

public class SpinButtonTest
{
    private Frame _frame;

    @After
    public void tearDown() throws Exception
    {
        Ui.dispose(_frame);
    }

    /** The arrows spin up and down; a ScrollSpinButton steps its value within its range. */
    @Test
    public void arrowsSpinAndScrollSpinButtonStepsWithinRange() throws Exception
    {
        SpinButton plain = new SpinButton();
        List<Integer> plainTypes = listen(plain);
        _frame = Ui.show(plain, 100, 80);
        // The test relies on child 0 being the up arrow and child 1 the down arrow.
        Component up = plain.getComponent(0), down = plain.getComponent(1);
        Ui.click(up, 3, 3);
        assertEquals(1, (int)plainTypes.get(0));
        plainTypes.clear();
        Ui.click(down, 3, 3);
        assertEquals(2, (int)plainTypes.get(0));
        // The first frame is disposed before _frame is reused, so tearDown closes only the second.
        Ui.dispose(_frame);

        ScrollSpinButton ssb = new ScrollSpinButton();
        ssb.setMaximum(2);
        List<Integer> types = listen(ssb);
        List<String> adjustments = new CopyOnWriteArrayList<>();
        ssb.addAdjustmentListener(e -> adjustments.add(e.getAdjustmentType() + ":" + e.getValue()));
        _frame = Ui.show(ssb, 100, 80);
        up = ssb.getComponent(0);
        down = ssb.getComponent(1);
        // At the start the value is the minimum.
        assertFalse(down.isEnabled());

        spin(up, ssb, 1);
        spin(up, ssb, 2);
        assertFalse(ssb.isIncrementEnabled());
        assertFalse(up.isEnabled());
        assertTrue(down.isEnabled());
        // A click on the disabled up arrow at the maximum leaves the value at 2 and adds no
        // adjustment.
        Ui.click(up, 3, 3);
        assertEquals(2, ssb.getValue());

        // A value set by code moves the arrows too.
        Ui.run(() -> ssb.setValue(0));
        assertTrue(up.isEnabled());
        assertFalse(down.isEnabled());
        // Values set by code add no adjustment events, so the list below holds only the four
        // clicks.
        Ui.run(() -> ssb.setValue(2));
        spin(down, ssb, 1);
        assertTrue(up.isEnabled());
        spin(down, ssb, 0);
        assertFalse(down.isEnabled());

        // Each adjustment is logged as type, colon, value, so the steps read 1, 2 going up and 1,
        // 0 going down.
        String inc = AdjustmentEvent.UNIT_INCREMENT + ":", dec = AdjustmentEvent.UNIT_DECREMENT + ":";
        assertEquals(List.of(inc + 1, inc + 2, dec + 1, dec + 0), adjustments);
        // The spin listeners of a ScrollSpinButton hear each step too.
        assertEquals(List.of(1, 1, 2, 2), types);
    }

    private static List<Integer> listen(SpinButton sb)
    {
        List<Integer> types = new CopyOnWriteArrayList<>();
        // A long interval keeps a click to one pulse.
        sb.setAccelerator(new SpinAccelerator() {
            public void reset() {}
            public void advance() {}
            public int getInterval() { return 5000; }
            public int getIncrement() { return 1; }
        });
        sb.addSpinButtonListener(e -> types.add(e.getType()));
        return types;
    }

    private static void spin(Component arrow, ScrollSpinButton ssb, int expected) throws Exception
    {
        Ui.click(arrow, 3, 3);
        assertEquals(expected, ssb.getValue());
    }
}
