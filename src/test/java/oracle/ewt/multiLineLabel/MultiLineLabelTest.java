/*
 * Checks that a MultiLineLabel using WordWrapper shows a long sentence at its preferred size over
 * several lines, with a width about four times its height, and that left, right and full
 * justification put the ink where expected. _inkEdges paints the label off-screen and scans each
 * line-height band for dark pixels, giving each line's leftmost and rightmost ink column, which
 * the test compares across the three alignments against the wrap width.
 */
package oracle.ewt.multiLineLabel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Test;

import oracle.ewt.testutil.Ui;
import oracle.ewt.textWrapper.WordWrapper;

public class MultiLineLabelTest
{
  private static final String TEXT =
    "The quick brown fox jumps over the lazy dog while the cat sleeps on a warm mat by the door";

  private Frame _frame;

  @After
  public void tearDown() throws Exception
  {
    Ui.dispose(_frame);
  }

  /** For each line of text, the leftmost and rightmost dark column painted in it. */
  private static int[][] _inkEdges(MultiLineLabel label) throws Exception
  {
    // Lines are counted as h / lineHeight; integer division drops any partial band at the bottom.
    int w = label.getWidth(), h = label.getHeight();
    BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Ui.run(() -> {
      Graphics g = image.getGraphics();
      g.setClip(0, 0, w, h);
      label.paint(g);
    });
    int lineHeight = label.getFontMetrics(label.getFont()).getHeight();
    int lines = h / lineHeight;
    int[][] edges = new int[lines][];
    for (int line = 0; line < lines; line++)
    {
      // Starting at w and -1 means a band with no ink reports {w, -1}.
      int left = w, right = -1;
      for (int y = line * lineHeight; y < (line + 1) * lineHeight; y++)
        for (int x = 0; x < w; x++)
          if ((image.getRGB(x, y) & 0xff) < 128)
          {
            left = Math.min(left, x);
            right = Math.max(right, x);
          }
      edges[line] = new int[] { left, right };
    }
    return edges;
  }

  @Test
  public void wrapsAlignsJustifiesAndKeepsItsAspectRatio() throws Exception
  {
    MultiLineLabel label = new MultiLineLabel(WordWrapper.getTextWrapper(), TEXT);
    Panel panel = new Panel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    panel.add(label);
    _frame = Ui.show(panel, 500, 300);

    // Shown at its preferred size, about four times as wide as high, over several lines.
    Dimension size = label.getSize();
    Dimension[] preferred = new Dimension[1];
    // The preferred size is read on the event thread, like the other reads of the label.
    Ui.run(() -> preferred[0] = label.getPreferredSize());
    assertEquals(preferred[0], size);
    double ratio = size.width / (double)size.height;
    // The bounds 2.5 and 6 bracket the intended ratio of about four.
    assertTrue("ratio " + ratio, ratio > 2.5 && ratio < 6);
    int[][] left = _inkEdges(label);
    assertTrue(left.length >= 3);
    int width = label.getWrapWidth();

    Ui.run(() -> label.setAlignment(MultiLineLabel.ALIGNMENT_RIGHT));
    int[][] right = _inkEdges(label);
    Ui.run(() -> { label.setAlignment(MultiLineLabel.ALIGNMENT_LEFT);
                   label.setFullJustification(true); });
    int[][] justified = _inkEdges(label);
    for (int line = 0; line < left.length; line++)
    {
      // Left-aligned lines start within one pixel of the left edge; right-aligned ones end within
      // three pixels of the wrap width.
      assertTrue(left[line][0] <= 1);
      assertTrue(right[line][1] >= width - 3);
      // Justified lines reach both sides; the last line of the paragraph stays left aligned.
      assertEquals(0, justified[line][0] - left[line][0]);
      if (line < left.length - 1)
        assertTrue(justified[line][1] >= width - 3);
      else
        assertEquals(left[line][1], justified[line][1]);
    }
  }
}
