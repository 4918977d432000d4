package oracle.ewt.graphics.frame;

import java.awt.Graphics;

/**
 * The frame of a pressed button: the light and dark edges of the
 * button frame swapped.
 */
public final class ArmedButtonFramePainter extends FramePainter
{
  public void paint(Graphics g, int x, int y, int width, int height, int size)
  {
    ButtonFramePainter._drawButtonFrame(g, x, y, width, height, size, true);
  }

  /**
   * A factory for getting an ArmedButtonFramePainter.
   */
  public static FramePainter getFramePainter()
  {
    if (_sPainter == null)
    {
      _sPainter = new ArmedButtonFramePainter();
    }

    return _sPainter;
  }

  private static FramePainter _sPainter;
}
