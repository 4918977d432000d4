package oracle.ewt.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import oracle.ewt.testutil.Ui;

public class EwtButtonTest
{
    private Frame _frame;

    @After
    public void tearDown() throws Exception
    {
        Ui.dispose(_frame);
    }

    /** Text and image buttons fire on click, Enter and Space; disabled ones grey out and stay silent. */
    @Test
    public void textAndImageButtonsFireAndGreyOutWhenDisabled() throws Exception
    {
        BufferedImage red = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics rg = red.getGraphics();
        rg.setColor(Color.red);
        rg.fillRect(0, 0, 16, 16);
        rg.dispose();

        EwtButton text = new EwtButton("OK");
        EwtButton image = new EwtButton(red);
        List<Object> fired = new ArrayList<>();
        text.addActionListener(e -> fired.add(e.getSource()));
        image.addActionListener(e -> fired.add(e.getSource()));

        Panel p = new Panel(new FlowLayout());
        p.add(text);
        p.add(image);
        _frame = Ui.show(p, 300, 120);

        Ui.click(text, 5, 5);
        Ui.click(image, 5, 5);
        focus(image);
        Ui.key(image, KeyEvent.VK_ENTER);
        Ui.key(image, KeyEvent.VK_SPACE);
        assertEquals(List.of(text, image, image, image), fired);

        // A push by the program fires also on a button that is not shown.
        EwtButton hidden = new EwtButton("Hidden");
        hidden.addActionListener(e -> fired.add(e.getSource()));
        hidden.simulatePush();
        assertEquals(hidden, fired.remove(fired.size() - 1));

        // A press released outside the button does not fire.
        Ui.drag(text, 5, 5, 500, 5);
        assertEquals(4, fired.size());

        Color fg = text.getForeground();
        assertTrue(has(text, fg.getRGB()));
        assertTrue(has(image, 0xffff0000));

        Ui.run(() -> { text.setEnabled(false); image.setEnabled(false); });
        Ui.click(text, 5, 5);
        Ui.click(image, 5, 5);
        Ui.key(image, KeyEvent.VK_ENTER);
        assertEquals(4, fired.size());

        // Disabled text is shaded, not drawn in the foreground colour; the image goes pale.
        assertFalse(has(text, fg.getRGB()));
        assertTrue(has(text, 0xffffffff));
        for (int i = 0; i < 100 && !has(image, 0xffff7f7f); i++)
            Ui.sync();
        assertTrue(has(image, 0xffff7f7f));
        assertFalse(has(image, 0xffff0000));
    }

    static void focus(Component c) throws Exception
    {
        Ui.run(c::requestFocus);
        for (int i = 0; i < 100 && !c.isFocusOwner(); i++)
            Ui.sync();
        assertTrue(c.isFocusOwner());
    }

    /** Paints the button as it paints itself and looks for a pixel of that colour inside border and focus ring. */
    static boolean has(Component c, int rgb) throws Exception
    {
        BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Ui.run(() -> {
            Graphics g = img.getGraphics();
            c.paint(g);
            g.dispose();
        });
        for (int y = 4; y < img.getHeight() - 4; y++)
            for (int x = 4; x < img.getWidth() - 4; x++)
                if (img.getRGB(x, y) == rgb)
                    return true;
        return false;
    }
}
