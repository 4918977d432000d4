package oracle.ewt.testutil;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Test helper: shows components in a real Frame and sends them the mouse and
 * key events that AWT would send for a user's clicks and keystrokes.
 */
public final class Ui
{
    private Ui() {}

    /** Shows the component alone in a new Frame of the given size. */
    public static Frame show(Component c, int width, int height) throws Exception
    {
        Frame[] frame = new Frame[1];
        EventQueue.invokeAndWait(() -> {
            frame[0] = new Frame("test");
            frame[0].add(c);
            frame[0].setSize(width, height);
            frame[0].setVisible(true);
        });
        sync();
        return frame[0];
    }

    /** Waits until the event queue has run everything posted so far. */
    public static void sync() throws Exception
    {
        for (int i = 0; i < 3; i++)
        {
            Thread.sleep(20);
            EventQueue.invokeAndWait(() -> {});
        }
    }

    /** Runs r on the event thread and waits for it. */
    public static void run(Runnable r) throws Exception
    {
        EventQueue.invokeAndWait(r);
    }

    public static void dispose(Frame f) throws Exception
    {
        if (f != null)
            EventQueue.invokeAndWait(f::dispose);
    }

    /** Press, release and click at x,y with the given click count and modifiers. */
    public static void click(Component c, int x, int y, int count, int modifiers) throws Exception
    {
        int down = modifiers | InputEvent.BUTTON1_DOWN_MASK;
        post(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now(), down, x, y, count, false, MouseEvent.BUTTON1));
        post(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now(), modifiers, x, y, count, false, MouseEvent.BUTTON1));
        post(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, now(), modifiers, x, y, count, false, MouseEvent.BUTTON1));
        sync();
    }

    public static void click(Component c, int x, int y) throws Exception
    {
        click(c, x, y, 1, 0);
    }

    /** A press at x1,y1, drags through to x2,y2 and a release there. */
    public static void drag(Component c, int x1, int y1, int x2, int y2) throws Exception
    {
        post(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now(), InputEvent.BUTTON1_DOWN_MASK, x1, y1, 1, false, MouseEvent.BUTTON1));
        for (int i = 1; i <= 4; i++)
            post(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, now(), InputEvent.BUTTON1_DOWN_MASK,
                                x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4, 0, false, MouseEvent.NOBUTTON));
        post(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now(), 0, x2, y2, 1, false, MouseEvent.BUTTON1));
        sync();
    }

    /** Presses and releases a key, with its typed character when it has one. */
    public static void key(Component c, int keyCode, char ch, int modifiers) throws Exception
    {
        post(new KeyEvent(c, KeyEvent.KEY_PRESSED, now(), modifiers, keyCode, ch));
        if (ch != KeyEvent.CHAR_UNDEFINED)
            post(new KeyEvent(c, KeyEvent.KEY_TYPED, now(), modifiers, KeyEvent.VK_UNDEFINED, ch));
        post(new KeyEvent(c, KeyEvent.KEY_RELEASED, now(), modifiers, keyCode, ch));
        sync();
    }

    public static void key(Component c, int keyCode) throws Exception
    {
        key(c, keyCode, KeyEvent.CHAR_UNDEFINED, 0);
    }

    /** Types each character of the text. */
    public static void type(Component c, String text) throws Exception
    {
        for (char ch : text.toCharArray())
            key(c, KeyEvent.getExtendedKeyCodeForChar(ch), ch, 0);
    }

    private static void post(java.awt.AWTEvent e) throws Exception
    {
        EventQueue.invokeAndWait(() -> ((Component)e.getSource()).dispatchEvent(e));
    }

    private static long now()
    {
        return System.currentTimeMillis();
    }
}
