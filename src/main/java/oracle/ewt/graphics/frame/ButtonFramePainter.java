package oracle.ewt.graphics.frame;

import java.awt.Color;
import java.awt.Graphics;

import oracle.ewt.graphics.ColorUtils;

/**
 * A <code>FramePainter</code> implementation that provides a 
 * default frame for button-like items such as push-buttons
 * and toggle-buttons.
 *
 * @see oracle.ewt.graphics.frame.FramePainter
 */
public final class ButtonFramePainter extends FramePainter
{
  /**
   * Override of base method to draw the frame.
   *
   * @param g		The Graphics object to paint with
   * @param x		The left column
   * @param y		The top row
   * @param width	The width in pixels
   * @param height	The height in pixels
   * @param size	Ignored: the frame is always two pixels thick.
   */
  public void paint(
    Graphics	g,
    int		x,
    int		y,
    int		width,
    int		height,
    int		size
    )
  {
    _drawButtonFrame(g, x, y, width, height, size, false);
  }

  /**
   * A factory for getting a ButtonFramePainter.
   */
  public static FramePainter getFramePainter()
  {
    // One shared painter is created on first request and returned to every caller.
    if (_sPainter == null)
    {
      _sPainter = new ButtonFramePainter();
    }
    
    return _sPainter;
  }

  /**
   * Convenience method for the painter class and other
   * classes which need similar functionality.
   * When <code>armed</code> is set the light and dark edges are swapped.
   */
  static void _drawButtonFrame(
    Graphics	g,
    int		x,
    int		y,
    int		width,
    int		height,
    int		size,
    boolean     armed
    )
  {
    // Extents are the last pixel inside the frame, not one past it: x 10 and width 5 give xExtent
    // 14.
    int xExtent = x + (width - 1);
    int yExtent = y + (height - 1);
    Color oldColor = g.getColor();
    // The outer bottom and right edges are drawn first and at full length, so they own the
    // bottom-right corner pixel.
    g.setColor(armed ? ColorUtils.lighterShadeColor(oldColor) : Color.black);
    g.drawLine(x, yExtent, xExtent, yExtent);
    g.drawLine(xExtent, y, xExtent, yExtent);

    // Decrement extents
    xExtent--;
    yExtent--;

    g.setColor(armed ? Color.black : ColorUtils.lighterShadeColor(oldColor));
    // The top and left edges stop one pixel short, so they leave the outer corner pixels as drawn
    // above.
    g.drawLine(x, y, xExtent, y);
    g.drawLine(x, y, x, yExtent);

    // Increment start points
    x++;
    y++;

    // The inner ring is inset one pixel on every side, so the whole frame takes two pixels on each
    // side.
    g.setColor(armed ? ColorUtils.darkerShadeColor(oldColor) : oldColor);
    g.drawLine(x, y, xExtent, y);
    g.drawLine(x, y, x, yExtent);

    g.setColor(armed ? oldColor : ColorUtils.darkerShadeColor(oldColor));
    g.drawLine(x, yExtent, xExtent, yExtent);
    g.drawLine(xExtent, y, xExtent, yExtent);

    g.setColor(oldColor);
  }

  private static FramePainter	_sPainter;

  private ButtonFramePainter()
  {}
}
