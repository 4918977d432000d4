/*
 * Shows an ImageCanvas holding a 40 by 30 red image, checks that the canvas is laid out at the
 * image's size, then paints it off-screen and checks two opposite corner pixels.
 */
package oracle.ewt.imageCanvas;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Test;

import oracle.ewt.testutil.Ui;

public class ImageCanvasTest
{
  private Frame _frame;

  @After
  public void tearDown() throws Exception
  {
    Ui.dispose(_frame);
  }

  @Test
  public void showsTheImageAtItsPreferredSize() throws Exception
  {
    BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
    Graphics ig = image.getGraphics();
    ig.setColor(Color.red);
    ig.fillRect(0, 0, 40, 30);
    ImageCanvas canvas = new ImageCanvas(image);
    // A left FlowLayout with no gaps gives the canvas its preferred size at the panel's origin, so
    // the size check tests the preferred size.
    Panel panel = new Panel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    panel.add(canvas);
    _frame = Ui.show(panel, 200, 100);

    assertEquals(new Dimension(40, 30), canvas.getSize());
    BufferedImage shown = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
    Ui.run(() -> {
      Graphics g = shown.getGraphics();
      // The clip covers the whole 40 by 30 buffer, so paint is asked to draw the full canvas.
      g.setClip(0, 0, 40, 30);
      canvas.paint(g);
    });
    assertEquals(Color.red.getRGB(), shown.getRGB(0, 0));
    assertEquals(Color.red.getRGB(), shown.getRGB(39, 29));
  }
}
