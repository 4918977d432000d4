package oracle.ewt.graphics.frame;

import java.awt.Graphics;

import oracle.ewt.graphics.GraphicUtils;

/**
 * A frame that looks sunk into its surroundings.
 */
public final class LoweredFramePainter extends FramePainter
{
  public void paint(Graphics g, int x, int y, int width, int height, int size)
  {
    GraphicUtils.drawLoweredFrame(g, x, y, width, height, size);
  }

  /**
   * A factory for getting a LoweredFramePainter.
   */
  public static FramePainter getFramePainter()
  {
    if (_sPainter == null)
    {
      _sPainter = new LoweredFramePainter();
    }

    return _sPainter;
  }

  private static FramePainter _sPainter;
}
