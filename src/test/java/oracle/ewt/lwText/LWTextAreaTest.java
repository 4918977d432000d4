package oracle.ewt.lwText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.image.BufferedImage;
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

  /** Shows the area and clicks into it, so that it holds the keyboard focus. */
  private void _showAndFocus(LWTextArea area, Component shown) throws Exception
  {
    _frame = Ui.show(shown, 300, 120);
    Ui.click(area, 5, 5);
    for (int i = 0; i < 100 && !area.isFocusOwner(); i++)
      Ui.sync();
    assertTrue(area.isFocusOwner());
  }

  private static BufferedImage _paint(LWTextArea area) throws Exception
  {
    BufferedImage image = new BufferedImage(area.getWidth(), area.getHeight(), BufferedImage.TYPE_INT_RGB);
    Ui.run(() -> {
      Graphics g = image.getGraphics();
      g.setClip(0, 0, area.getWidth(), area.getHeight());
      area.paint(g);
    });
    return image;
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
    _showAndFocus(area, new ScrollBox(area, ScrollBox.DISPLAY_NEVER, ScrollBox.DISPLAY_ALWAYS));

    Ui.type(area, "ab");
    Ui.key(area, KeyEvent.VK_ENTER, '\n', 0);
    Ui.type(area, "cd");
    assertEquals("ab\ncd", area.getText());

    // A tab reaches the next stop of four spaces; a click past its middle lands before "b".
    FontMetrics fm = area.getFontMetrics(area.getFont());
    int stop = 4 * fm.charWidth(' ');
    Ui.run(() -> area.setText("a\tb\nxyz"));
    _clickText(area, stop - (stop - fm.charWidth('a')) / 4, 0);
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

  @Test
  public void selectionAndCaretAtTheStartOfARowThatBeginsWithATab() throws Exception
  {
    LWTextArea area = new LWTextArea("\tab\n\tcd", 3, 20);
    _showAndFocus(area, area);
    FontMetrics fm = area.getFontMetrics(area.getFont());

    // A triple click selects the first row, its tab too.
    Ui.click(area, 40, area.getInnerOrigin().y + 1 + fm.getHeight() / 2, 3, 0);
    assertEquals("\tab\n", area.getSelectedText());
    BufferedImage image = _paint(area);
    assertEquals(SystemColor.textHighlight.getRGB(),
                 image.getRGB(area.getInnerOrigin().x + 2, area.getInnerOrigin().y + 4));

    // The caret before the tab of the second row is drawn at the left margin.
    Ui.run(() -> area.setCaretPosition(4));
    image = _paint(area);
    int y = area.getInnerOrigin().y + 1 + fm.getHeight() + fm.getHeight() / 2;
    assertEquals(area.getForeground().getRGB(), image.getRGB(area.getInnerOrigin().x + 1, y));

    // Selected letters right after a tab are highlighted to their own width.
    Ui.run(() -> area.select(1, 3));
    image = _paint(area);
    int end = area.getInnerOrigin().x + 1 + 4 * fm.charWidth(' ') + fm.stringWidth("ab");
    y = area.getInnerOrigin().y + 4;
    assertEquals(SystemColor.textHighlight.getRGB(), image.getRGB(end - 2, y));
    assertNotEquals(SystemColor.textHighlight.getRGB(), image.getRGB(end + 2, y));
  }
}
