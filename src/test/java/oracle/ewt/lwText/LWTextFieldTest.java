package oracle.ewt.lwText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.util.ArrayList;
import java.util.List;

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
    _frame = Ui.show(field, 300, 80);
    Ui.click(field, 5, 5);
    for (int i = 0; i < 100 && !field.isFocusOwner(); i++)
      Ui.sync();
    assertTrue(field.isFocusOwner());
  }

  private static int _charX(LWTextField f, int index)
  {
    return f.getInnerOrigin().x + 1 +
           f.getFontMetrics(f.getFont()).stringWidth(f.getText().substring(0, index));
  }

  @Test
  public void typingEditingSelectingAndClipboard() throws Exception
  {
    LWTextField field = new LWTextField();
    List<String> actions = new ArrayList<>();
    int[] textEvents = new int[1];
    field.addActionListener(e -> actions.add(e.getActionCommand()));
    field.addTextListener(e -> textEvents[0]++);
    _showAndFocus(field);

    Ui.type(field, "hello world");
    assertEquals("hello world", field.getText());
    assertEquals(11, textEvents[0]);

    Ui.key(field, KeyEvent.VK_BACK_SPACE, '\b', 0);
    Ui.key(field, KeyEvent.VK_HOME);
    Ui.key(field, KeyEvent.VK_DELETE, (char)127, 0);
    assertEquals("ello worl", field.getText());
    Ui.key(field, KeyEvent.VK_RIGHT);
    Ui.type(field, "X");
    assertEquals("eXllo worl", field.getText());
    Ui.key(field, KeyEvent.VK_END);
    Ui.key(field, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED, InputEvent.SHIFT_DOWN_MASK);
    Ui.key(field, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED, InputEvent.SHIFT_DOWN_MASK);
    assertEquals("rl", field.getSelectedText());
    assertEquals(14, textEvents[0]);

    // A drag from the start of "llo" to its end selects it.
    Ui.drag(field, _charX(field, 2) + 1, 8, _charX(field, 5) - 1, 8);
    assertEquals("llo", field.getSelectedText());
    // A double click on the first word selects it, also at column 0.
    Ui.click(field, _charX(field, 0) + 1, 8, 2, 0);
    assertEquals("eXllo", field.getSelectedText());

    // Cut, then paste at the end, through the clipboard.
    Ui.key(field, KeyEvent.VK_X, KeyEvent.CHAR_UNDEFINED, InputEvent.CTRL_DOWN_MASK);
    assertEquals(" worl", field.getText());
    assertEquals("eXllo", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    Ui.key(field, KeyEvent.VK_END);
    Ui.key(field, KeyEvent.VK_V, KeyEvent.CHAR_UNDEFINED, InputEvent.CTRL_DOWN_MASK);
    assertEquals(" worleXllo", field.getText());
    Ui.key(field, KeyEvent.VK_HOME);
    Ui.key(field, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED, InputEvent.SHIFT_DOWN_MASK);
    Ui.key(field, KeyEvent.VK_C, KeyEvent.CHAR_UNDEFINED, InputEvent.CTRL_DOWN_MASK);
    assertEquals(" ", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

    // The character limit: typing past it is refused, and text that fits is kept whole.
    field.setMaximumChars(10);
    Ui.key(field, KeyEvent.VK_END);
    Ui.type(field, "Z");
    assertEquals(" worleXllo", field.getText());
    field.setText("abcdefghijkl");
    assertEquals("abcdefghij", field.getText());

    Ui.key(field, KeyEvent.VK_ENTER, '\n', 0);
    assertEquals(1, actions.size());
    assertEquals("", actions.get(0));
  }
}
