/*
 * Drives two spin boxes through real arrow clicks. One steps the numbers 1 to 3 in a text field
 * buddy, and the other steps two images in an image buddy. The test checks the value each buddy
 * shows, the values the listeners hear, and that each arrow disables at its end of the sequence.
 * Each test stores its shown frame in a field so that tearDown can dispose it.
 */
package oracle.ewt.spinBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;

import oracle.ewt.iterator.ArrayIterator;
import oracle.ewt.iterator.NumericIterator;
import oracle.ewt.iterator.Range;
import oracle.ewt.testutil.Ui;

public class SpinBoxTest
{
    /**
     * Set from Ui.show in each test and disposed in tearDown.
     */
    private Frame _frame;

    @After
    public void tearDown() throws Exception
    {
        Ui.dispose(_frame);
    }

    /** The arrows step text and image buddies, listeners hear each value, the ends disable. */
    @Test
    public void arrowsStepBuddiesAndDisableAtTheEnds() throws Exception
    {
        BuddyTextField field = new BuddyTextField("", 4);
        // The field starts at the range's first value, "1", so the decrement arrow starts
        // disabled.
        SpinBox numbers = new SpinBox(field, new NumericIterator(new Range(1, 3)));
        Image[] images = { image(), image() };
        BuddyImage buddyImage = new BuddyImage();
        SpinBox pictures = new SpinBox(buddyImage, new ArrayIterator(images, false));
        // A thread-safe list, since the listeners and the assertions may run on different threads.
        List<Object> values = new CopyOnWriteArrayList<>();
        numbers.addSpinBoxListener(e -> values.add(e.getValue()));
        pictures.addSpinBoxListener(e -> values.add(e.getValue()));
        Panel p = new Panel(new FlowLayout());
        p.add(numbers);
        p.add(pictures);
        _frame = Ui.show(p, 300, 100);

        Component up = arrow(numbers, 0), down = arrow(numbers, 1);
        assertEquals("1", field.getText());
        assertFalse(down.isEnabled());
        // Two increments step 1 to 2 to 3; the third click hits a disabled arrow and adds nothing,
        // so the decrement gives 2 and the heard values are 2, 3, 2.
        Ui.click(up, 3, 3);
        Ui.click(up, 3, 3);
        assertEquals("3", field.getText());
        assertFalse(up.isEnabled());
        Ui.click(up, 3, 3);
        Ui.click(down, 3, 3);
        assertEquals("2", field.getText());
        assertTrue(up.isEnabled() && down.isEnabled());
        assertEquals(List.of(2, 3, 2), values);

        values.clear();
        up = arrow(pictures, 0);
        down = arrow(pictures, 1);
        assertFalse(down.isEnabled());
        Ui.click(up, 3, 3);
        assertSame(images[1], pictures.getValue());
        assertFalse(up.isEnabled());
        assertTrue(down.isEnabled());
        Ui.click(down, 3, 3);
        assertEquals(List.of(images[1], images[0]), values);
        // The buddy takes the width of the shown 16-by-16 image.
        assertEquals(16, buddyImage.getWidth());
    }

    private static Component arrow(SpinBox box, int which)
    {
        // The spin button is added first, its increment arrow before its decrement arrow.
        return ((Container)box.getComponent(0)).getComponent(which);
    }

    /**
     * A blank 16-by-16 image; the spin box compares images by identity, so their content does not
     * matter.
     */
    private static Image image()
    {
        return new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
    }
}
