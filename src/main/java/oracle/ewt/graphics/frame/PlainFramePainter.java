package oracle.ewt.graphics.frame;

import java.awt.Graphics;

import oracle.ewt.graphics.GraphicUtils;

/**
 * A flat frame in the foreground color.
 */
public final class PlainFramePainter extends FramePainter
{
  public void paint(Graphics g, int x, int y, int width, int height, int size)
  {
    GraphicUtils.drawPlainFrame(g, x, y, width, height, size);
  }

  public boolean prefersBackground()
  {
    return false;
  }

  /**
   * A factory for getting a PlainFramePainter.
   */
  public static FramePainter getFramePainter()
  {
    if (_sPainter == null)
    {
      _sPainter = new PlainFramePainter();
    }

    return _sPainter;
  }

  private static FramePainter _sPainter;
}
