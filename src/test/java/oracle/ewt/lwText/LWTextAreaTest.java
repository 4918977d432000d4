package oracle.ewt.lwText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.KeyEvent;

import org.junit.After;
import org.junit.Test;

import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.testutil.Ui;

public class LWTextAreaTest
{
  private Frame _frame;

  @After
  public void tearDown() throws Exception
  {
    Ui.dispose(_frame);
  }

  /** Clicks at the given pixel of the area's text, measured from the inner origin. */
  private static void _clickText(LWTextArea area, int x, int row) throws Exception
  {
    FontMetrics fm = area.getFontMetrics(area.getFont());
    Ui.click(area, area.getInnerOrigin().x + 1 + x,
             area.getInnerOrigin().y + 1 + row * fm.getHeight() + fm.getHeight() / 2);
  }

  @Test
  public void rowsTabsClicksAndScrolling() throws Exception
  {
    LWTextArea area = new LWTextArea("", 3, 20);
    ScrollBox box = new ScrollBox(area, ScrollBox.DISPLAY_NEVER, ScrollBox.DISPLAY_ALWAYS);
    _frame = Ui.show(box, 300, 120);
    Ui.click(area, 5, 5);
    for (int i = 0; i < 100 && !area.isFocusOwner(); i++)
      Ui.sync();
    assertTrue(area.isFocusOwner());

    Ui.type(area, "ab");
    Ui.key(area, KeyEvent.VK_ENTER, '\n', 0);
    Ui.type(area, "cd");
    assertEquals("ab\ncd", area.getText());

    // A tab reaches the next stop of four spaces; a click just past the stop lands before "b".
    FontMetrics fm = area.getFontMetrics(area.getFont());
    int stop = 4 * fm.charWidth(' ');
    area.setText("a\tb\nxyz");
    _clickText(area, stop + 1, 0);
    assertEquals(2, area.getCaretPosition());
    _clickText(area, fm.stringWidth("xy") + 1, 1);
    assertEquals(6, area.getCaretPosition());

    // After the tab is deleted, a click past the end of the first row stays in that row.
    Ui.run(() -> area.setCaretPosition(2));
    Ui.key(area, KeyEvent.VK_BACK_SPACE, '\b', 0);
    assertEquals("ab\nxyz", area.getText());
    _clickText(area, 200, 0);
    assertEquals(2, area.getCaretPosition());

    // Typing below the last visible row scrolls the area, and the bar follows.
    Ui.key(area, KeyEvent.VK_END);
    for (int i = 0; i < 8; i++)
      Ui.key(area, KeyEvent.VK_ENTER, '\n', 0);
    assertTrue(area.getCanvasOrigin().y < 0);
    assertTrue(area.getVAdjustable().getValue() > 0);
  }
}
