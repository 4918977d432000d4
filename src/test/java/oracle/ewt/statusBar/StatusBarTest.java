/*
 * Shows a status bar holding a text item and an image item, paints it into an offscreen image, and
 * checks the result pixel by pixel. The first test checks that the items sit side by side, each in
 * a lowered frame, and that longer text widens its item and pushes the image right. The second
 * test checks that a hidden item leaves no pixels behind, and that items can be added again after
 * removeAll. A solid red image makes the image item's pixels easy to recognise.
 */
package oracle.ewt.statusBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Test;

import oracle.ewt.testutil.Ui;

public class StatusBarTest
{
  private Frame _frame;

  @After
  public void tearDown() throws Exception
  {
    Ui.dispose(_frame);
  }

  /**
   * Solid red over its whole 20-by-12 area, so every pixel inside the image item's bounds should
   * be red.
   */
  private static BufferedImage _redImage()
  {
    BufferedImage image = new BufferedImage(20, 12, BufferedImage.TYPE_INT_RGB);
    Graphics g = image.getGraphics();
    g.setColor(Color.red);
    g.fillRect(0, 0, 20, 12);
    return image;
  }

  /**
   * Paints the bar on the event thread into an image of the bar's own size, with the clip covering
   * the whole bar.
   */
  private static BufferedImage _paint(StatusBar bar) throws Exception
  {
    BufferedImage shown = new BufferedImage(bar.getWidth(), bar.getHeight(), BufferedImage.TYPE_INT_RGB);
    Ui.run(() -> {
      Graphics g = shown.getGraphics();
      g.setClip(0, 0, bar.getWidth(), bar.getHeight());
      bar.paint(g);
    });
    return shown;
  }

  /** Whether every pixel of the rectangle has the colour. */
  private static boolean _filled(BufferedImage image, Rectangle r, Color color)
  {
    // Stops at the first pixel whose RGB differs; an empty rectangle passes.
    for (int x = r.x; x < r.x + r.width; x++)
      for (int y = r.y; y < r.y + r.height; y++)
        if (image.getRGB(x, y) != color.getRGB())
          return false;
    return true;
  }

  @Test
  public void itemsSideBySideInLoweredFrames() throws Exception
  {
    StatusBar bar = new StatusBar();
    StatusBarTextItem text = new StatusBarTextItem("Ready");
    StatusBarImageItem image = new StatusBarImageItem(_redImage());
    bar.addItem(text);
    bar.addItem(image);
    Frame frame = new Frame();
    Ui.run(() -> frame.add(bar, BorderLayout.SOUTH));
    _frame = frame;
    Ui.run(() -> { frame.setSize(300, 100); frame.setVisible(true); });
    Ui.sync();

    Rectangle t = text.getBounds(), i = image.getBounds();
    // The text starts at least one pixel in, leaving room for its frame, and ends strictly before
    // the image starts.
    assertTrue(t.x >= 1 && t.x + t.width < i.x);
    BufferedImage shown = _paint(bar);
    assertTrue(_filled(shown, i, Color.red));
    // The lowered frame: a shadow line above the item and a highlight line below it.
    Color back = bar.getBackground();
    // Reads the pixels one above and one below the image item's bounds, at five pixels in from its
    // left edge.
    int above = shown.getRGB(i.x + 5, i.y - 1), below = shown.getRGB(i.x + 5, i.y + i.height);
    // Only the blue channel, the low 8 bits, is compared: the shadow is darker than the background
    // and the highlight is lighter.
    assertTrue((above & 0xff) < back.getBlue() && (below & 0xff) > back.getBlue());

    // New text widens the item and pushes the image to the right.
    int width = t.width;
    Ui.run(() -> text.setText("Ready to go, all files saved"));
    // The relayout after setText is waited for by syncing up to 100 times, until the item has
    // grown by more than 40 pixels.
    for (int n = 0; n < 100 && text.getBounds().width <= width + 40; n++)
      Ui.sync();
    assertTrue(text.getBounds().width > width + 40);
    // The image sits exactly 4 pixels past the text item's right edge.
    assertEquals(text.getBounds().x + text.getBounds().width + 4, image.getBounds().x);
  }

  @Test
  public void hiddenItemsAreNotPaintedAndItemsCanBeAddedAgainAfterRemoveAll() throws Exception
  {
    StatusBar bar = new StatusBar();
    StatusBarTextItem text = new StatusBarTextItem("Saving all the files");
    StatusBarImageItem image = new StatusBarImageItem(_redImage());
    bar.addItem(text);
    bar.addItem(image);
    _frame = Ui.show(bar, 300, 60);

    // The image moves to the left; nothing of the hidden text shows beside it.
    Ui.run(() -> text.setVisible(false));
    Ui.sync();
    BufferedImage shown = _paint(bar);
    Rectangle i = image.getBounds();
    assertTrue(_filled(shown, i, Color.red));
    // Starts one pixel past the image's right edge so that the frame line is skipped; everything
    // from there to the bar's end must match the colour of the top-right pixel.
    int right = i.x + i.width + 1;
    assertTrue(_filled(shown, new Rectangle(right, 0, bar.getWidth() - right, bar.getHeight()),
                       new Color(shown.getRGB(bar.getWidth() - 1, 0))));

    // Clears the bar and re-adds both items in reverse order on the event thread; the removed
    // image must take the bar as its parent again.
    Ui.run(() -> { bar.removeAll(); bar.addItem(image); bar.addItem(text); });
    assertEquals(2, bar.getItemCount());
    assertEquals(bar, image.getParent());
  }
}
