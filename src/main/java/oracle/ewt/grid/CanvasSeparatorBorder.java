/*
 * Paints a separator border that stops where the canvas ends, so it never extends past a
 * caller-set size. Callers should set the size through setCanvasSize before painting. paintBorder
 * trims the border along one axis and passes the result to SeparatorBorder.
 */
package oracle.ewt.grid;

import java.awt.Graphics;

import oracle.ewt.border.Border;
import oracle.ewt.border.BorderManager;
import oracle.ewt.border.SeparatorBorder;
import oracle.ewt.graphics.separator.SeparatorPainter;

/**
 * Helper class used by Grid and Header to paint the separators
 * only as far as the underlying canvas is visible.
 * 
 */

public class CanvasSeparatorBorder extends SeparatorBorder
{
  public CanvasSeparatorBorder(
    int		thickness,
    SeparatorPainter	painter,
    int		side
    )
  { 
    super(thickness, painter, side, null); 
  }

  public CanvasSeparatorBorder(
    int		thickness,
    SeparatorPainter	painter,
    int		side,
    Border border
    )
  { 
    super(thickness, painter, side, border); 
  }

  public final int getCanvasSize()
  {
    return _canvasSize;
  }

  public final void setCanvasSize(
    int canvasSize)
  {
    _canvasSize = canvasSize;
  }

  protected void paintBorder(
    Graphics		g,
    int                 x,
    int                 y,
    int                 width,
    int                 height,
    BorderManager       borderManager)
  {
    int		orientation = getOrientation();

    // orientations 2 and 3 are clipped vertically, all others horizontally
    if (orientation == 2 || orientation == 3)
    {
      if (y > _canvasSize)
        return;
      // The trimmed extent includes the canvas edge itself: with y=10, height=50 and size 40,
      // height becomes 31.
      if (y + height > _canvasSize)
        height = _canvasSize - y + 1;
    }
    else
    {
      if (x > _canvasSize)
      {
        return;
      }
      if (x + width > _canvasSize)
        width = _canvasSize - x + 1;
    }
    super.paintBorder(g, x, y, width, height, borderManager);
  }

  /**
   * Starts at 0 until setCanvasSize is called, so any border starting beyond 0 is skipped
   * entirely.
   */
  private int _canvasSize;

}
