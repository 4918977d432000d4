/*
 * Drives LWTextField and LWPasswordField in a shown frame with clicks and keys sent through the Ui
 * helper: typing, editing keys, shift selection, drag and double-click selection, cut, copy and
 * paste through the system clipboard, read-only mode, the character limit, the action on Enter,
 * echo painting, and the life of the caret-blink thread. A click must give the field the focus
 * before any key is sent, and tearDown disposes the frame each test leaves.
 */
package oracle.ewt.lwText;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;

import oracle.ewt.testutil.Ui;

public class LWTextFieldTest
{
  private Frame _frame;

  @After
  public void tearDown() throws Exception
  {
    Ui.dispose(_frame);
  }

  /** Shows the field and clicks into it, so that it holds the keyboard focus. */
  private void _showAndFocus(LWTextField field) throws Exception
  {
    _showAndFocus(field, field);
  }

  /**
   * The separate component lets the field be shown inside a panel with others while it still takes
   * the focus click.
   */
  private void _showAndFocus(LWTextField field, Component shown) throws Exception
  {
    _frame = Ui.show(shown, 300, 80);
    Ui.click(field, 5, 5);
    // Focus changes arrive through the event queue, so this polls up to 100 sync rounds before
    // asserting.
    for (int i = 0; i < 100 && !field.isFocusOwner(); i++)
      Ui.sync();
    assertTrue(field.isFocusOwner());
  }

  private static int[] _pixels(Component c)
  {
    // Painting straight into a buffer lets two components be compared pixel by pixel; the result
    // is one row-major array whose scan width is the component's width.
    BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
    c.paint(image.getGraphics());
    return image.getRGB(0, 0, c.getWidth(), c.getHeight(), null, 0, c.getWidth());
  }

  private static int _charX(LWTextField f, int index)
  {
    // The x of the left edge of character index: inner origin plus one pixel, plus the width of
    // the text before it.
    return f.getInnerOrigin().x + 1 +
           f.getFontMetrics(f.getFont()).stringWidth(f.getText().substring(0, index));
  }

  @Test
  public void typingEditingSelectingAndClipboard() throws Exception
  {
    LWTextField field = new LWTextField();
    List<String> actions = new ArrayList<>();
    // A one-element array lets the listener lambda increment the count.
    int[] textEvents = new int[1];
    field.addActionListener(e -> actions.add(e.getActionCommand()));
    field.addTextListener(e -> textEvents[0]++);
    _showAndFocus(field);

    Ui.type(field, "hello world");
    assertEquals("hello world", field.getText());
    // Each typed character posts one text event, eleven for "hello world".
    assertEquals(11, textEvents[0]);

    Ui.key(field, KeyEvent.VK_BACK_SPACE, '\b', 0);
    Ui.key(field, KeyEvent.VK_HOME);
    // The X toolkit follows a Delete press with a typed DEL character.
    Ui.key(field, KeyEvent.VK_DELETE, (char)127, 0);
    // Backspace removed the final "d"; Home then Delete removed the "h".
    assertEquals("ello worl", field.getText());
    Ui.key(field, KeyEvent.VK_RIGHT);
    Ui.type(field, "X");
    assertEquals("eXllo worl", field.getText());
    Ui.key(field, KeyEvent.VK_END);
    Ui.key(field, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED, InputEvent.SHIFT_DOWN_MASK);
    Ui.key(field, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED, InputEvent.SHIFT_DOWN_MASK);
    assertEquals("rl", field.getSelectedText());
    // 14 is the 11 typed characters plus backspace, delete and "X"; the shift selections post no
    // text event.
    assertEquals(14, textEvents[0]);

    // A drag from the start of "llo" to its end selects it.
    Ui.drag(field, _charX(field, 2) + 1, 8, _charX(field, 5) - 1, 8);
    // The one-pixel insets keep press and release just inside the boundaries before index 2 and
    // before index 5.
    assertEquals("llo", field.getSelectedText());
    // A double click on the first word selects it, also at column 0.
    Ui.click(field, _charX(field, 0) + 1, 8, 2, 0);
    // The click count of 2 makes this a double click, with no modifiers.
    assertEquals("eXllo", field.getSelectedText());

    // Cut, then paste at the end, through the clipboard.
    Ui.key(field, KeyEvent.VK_X, KeyEvent.CHAR_UNDEFINED, InputEvent.CTRL_DOWN_MASK);
    assertEquals(" worl", field.getText());
    assertEquals("eXllo", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    Ui.key(field, KeyEvent.VK_END);
    Ui.key(field, KeyEvent.VK_V, KeyEvent.CHAR_UNDEFINED, InputEvent.CTRL_DOWN_MASK);
    assertEquals(" worleXllo", field.getText());
    // 16 is the previous 14 plus one event for the cut and one for the paste.
    assertEquals(16, textEvents[0]);
    Ui.key(field, KeyEvent.VK_HOME);
    Ui.key(field, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED, InputEvent.SHIFT_DOWN_MASK);
    Ui.key(field, KeyEvent.VK_C, KeyEvent.CHAR_UNDEFINED, InputEvent.CTRL_DOWN_MASK);
    assertEquals(" ", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    // A read-only field copies on cut and keeps its text.
    Ui.run(() -> field.setEditable(false));
    // Home and one shift-right selected " "; this second shift-right extends the selection to "
    // w", which cut only copies.
    Ui.key(field, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED, InputEvent.SHIFT_DOWN_MASK);
    Ui.key(field, KeyEvent.VK_X, KeyEvent.CHAR_UNDEFINED, InputEvent.CTRL_DOWN_MASK);
    assertEquals(" w", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    assertEquals(" worleXllo", field.getText());
    Ui.run(() -> field.setEditable(true));

    // The character limit: typing past it is refused, and text that fits is kept whole.
    Ui.run(() -> field.setMaximumChars(10));
    Ui.key(field, KeyEvent.VK_END);
    Ui.type(field, "Z");
    // The text already holds ten characters, so the typed "Z" is refused.
    assertEquals(" worleXllo", field.getText());
    Ui.run(() -> field.setText("abcdefghijkl"));
    // A twelve-character setText keeps only the first ten characters.
    assertEquals("abcdefghij", field.getText());

    Ui.key(field, KeyEvent.VK_ENTER, '\n', 0);
    assertEquals(1, actions.size());
    // The field has no action command set, and the event carries an empty string.
    assertEquals("", actions.get(0));
  }

  @Test
  public void passwordFieldShowsEchoCharacters() throws Exception
  {
    LWPasswordField password = new LWPasswordField();
    LWTextField other = new LWTextField();
    LWTextField stars = new LWTextField("******");
    Panel panel = new Panel(new GridLayout(3, 1));
    panel.add(password);
    panel.add(other);
    panel.add(stars);
    _showAndFocus(password, panel);

    Ui.type(password, "secret");
    assertEquals("secret", password.getText());
    // With the focus elsewhere, the field looks like one that holds six stars.
    Ui.click(other, 5, 5);
    int[][] seen = new int[2][];
    // Both snapshots are painted on the event thread, after the click has moved the focus to the
    // other field.
    Ui.run(() -> { seen[0] = _pixels(password); seen[1] = _pixels(stars); });
    assertArrayEquals(seen[1], seen[0]);
  }

  /** A field that counts the caret blinks, which erase and redraw the caret by turns. */
  private static class BlinkingField extends LWTextField
  {
    /**
     * Volatile, because the blinks happen off the test thread while the test reads the count.
     */
    volatile int blinks;

    protected void eraseSelection()
    {
      blinks++;
      super.eraseSelection();
    }
  }

  private static boolean _waitFor(java.util.function.BooleanSupplier condition) throws Exception
  {
    // Polls up to 100 times at 50 ms, about five seconds, and returns the final check so the
    // caller can assert it.
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
      Thread.sleep(50);
    return condition.getAsBoolean();
  }

  private static Set<Thread> _idlerThreads()
  {
    // A snapshot of the live threads named "CursorIdler" at the moment of the call.
    return Thread.getAllStackTraces().keySet().stream()
                 .filter(t -> t.getName().equals("CursorIdler")).collect(Collectors.toSet());
  }

  @Test
  public void caretBlinksUntilTheLastFieldIsRemoved() throws Exception
  {
    // Idler threads already running are removed later, so only those started for these fields are
    // watched.
    Set<Thread> before = _idlerThreads();
    BlinkingField focused = new BlinkingField();
    LWTextField removed = new LWTextField();
    Panel panel = new Panel(new GridLayout(2, 1));
    panel.add(focused);
    panel.add(removed);
    _showAndFocus(focused, panel);
    Ui.type(focused, "x");
    Set<Thread> blinking = _idlerThreads();
    blinking.removeAll(before);

    // Removing the other field leaves the focused caret blinking.
    Ui.run(() -> panel.remove(removed));
    int blinks = focused.blinks;
    // Waiting for at least two more erase calls shows the timer kept running after the removal.
    assertTrue(_waitFor(() -> focused.blinks > blinks + 1));

    // Once no field is shown, the blink timer stops.
    Ui.dispose(_frame);
    // Every idler thread started during the test must have ended once the frame is disposed.
    assertTrue(_waitFor(() -> blinking.stream().noneMatch(Thread::isAlive)));
  }
}
