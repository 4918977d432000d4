package oracle.ewt;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;

import oracle.ewt.border.Border;
import oracle.ewt.border.BorderManager;
import oracle.ewt.scrolling.Scrollable;
import oracle.ewt.scrolling.ScrollableException;

/**
 * Panel with an optional Border and a canvas that scrolls inside the border's inner area.
 * Subclasses draw through paintCanvas, size the canvas through layoutCanvas, and turn on scrolling
 * by overriding isHScrollable or isVScrollable.
 */
public abstract class LWComponent extends Panel
  implements BorderManager,
             Scrollable
{

  /**
   * isHScrollable and isVScrollable are called here, before any subclass field is set. Their
   * answers must not depend on subclass state and must stay the same for the object's life,
   * because _canvasRect is allocated only when one of them returns true now.
   */
  public LWComponent()
  {
    // If we support _either_ scroll bar,
    // then we need a canvas rect.

    if (isHScrollable() ||
        isVScrollable())
      _canvasRect = new Rectangle();
  }

  // ----- BorderManager interface -------------------------------------

  public void setBorder(Border border)
  {
    // The test is by identity, so setting the current border again sends no notifications and
    // causes no relayout.
    if (_border != border)
    {
      // The old border is released before the new one is attached, so a border is never managed by
      // two owners through this component.
      if (_border != null)
        _border.unmanageNotify();

      _border = border;

      if (border != null)
        border.manageNotify(this);

      // The inner size will change, so...
      borderResizeNotify();
    }
  }

  public Border getBorder()
  {
    return _border;
  }

  /**
   * Adds the border insets to an inner size. For example, inner 100x50 with insets top 2, left 3,
   * bottom 4, right 5 gives 108x56.
   */
  public final Dimension convertInnerToOuterSize(
    int innerW,
    int innerH
    )
  {
    Dimension size = new Dimension (innerW, innerH);
    Border border = getBorder();

    if (border != null)
    {
      Insets insets = border.getInsets();

      size.width += insets.left +
                    insets.right;

      size.height += insets.top +
                     insets.bottom;
    }

    return size;
  }

  public final Dimension getInnerSize()
  {
    // AWT's getSize returns a fresh Dimension, so changing it in place does not resize the
    // component.
    Dimension size = getSize();
    Border border = getBorder();

    if (border != null)
    {
      Insets insets = border.getInsets();

      // For example, a 10x10 component with insets of 4 on every side has a 2x2 inner size. Insets
      // of 6 would give -2, which is clamped to 0.
      size.width -= insets.left +
                    insets.right;

      size.height -= insets.top +
                     insets.bottom;

      // Never return a negative inner size.
      if (size.width < 0)
        size.width = 0;
      
      if (size.height < 0)
        size.height = 0;
    }

    return size;
  }

  public final Point getInnerOrigin()
  {
    Point origin = new Point(0, 0);
    Border border = getBorder();

    if (border != null)
    {
      Insets insets = border.getInsets();

      origin.x += insets.left;
      origin.y += insets.top;
    }

    return origin;
  }

  /**
   * Given in component coordinates: the origin is the border's top-left inset.
   */
  public final Rectangle getInnerBounds()
  {
    Point innerOrigin = getInnerOrigin();
    Dimension innerSize = getInnerSize();

    return new Rectangle(innerOrigin.x,
                         innerOrigin.y,
                         innerSize.width,
                         innerSize.height);
  }

  public Color getBorderBackground() // notification property
  {
    return getBackground();
  }

  public Color getBorderForeground() // notification property
  {
    return getForeground();
  }

  public void borderRepaintNotify() // notification method
  {
    repaint();
  }

  public void borderResizeNotify() // notification method
  {
    invalidate();
    repaint();
  }

  // ----- Scrollable interface ----------------------------------------

  /**
  * Attaches a horizontal adjustable to this component.
  * Not supported by default; always throws ScrollableException.
  * Subclasses should override this method.
  */

  public void attachHAdjustable(Adjustable h)
    throws ScrollableException
  {
    throw new ScrollableException();
  }

  /**
  * Attaches a vertical adjustable to this component.
  * Not supported by default; always throws ScrollableException.
  * Subclasses should override this method.
  */

  public void attachVAdjustable(Adjustable v)
    throws ScrollableException
  {
    throw new ScrollableException();
  }

  /**
  * Detaches the specified Adjustable from this component.
  * Not supported by default; always throws ScrollableException.
  * Subclasses should override this method.
  */

  public void detachAdjustable(Adjustable adj)
    throws ScrollableException
  {
    throw new ScrollableException();
  }

  /**
  * Returns a Rectangle describing the size and origin of the canvas.
  * In a direction that is not scrollable, the origin is 0 and the
  * extent is that of the inner bounds.
  */

  public final Rectangle getCanvasBounds()
  {
    // The inner bounds' origin is the border offset, but canvas bounds are relative to the inner
    // area, so x and y start at 0.
    Rectangle bounds = getInnerBounds();
    bounds.x = 0;
    bounds.y = 0;

    if (isHScrollable())
    {
      bounds.x = _canvasRect.x;
      bounds.width = _canvasRect.width;
    }

    if (isVScrollable())
    {
      bounds.y = _canvasRect.y;
      bounds.height = _canvasRect.height;
    }

    return bounds;
  }

  /**
  * Returns the origin of the canvas relative to the inner area.
  * A coordinate is always 0 in a direction that is not scrollable.
  */

  public final Point getCanvasOrigin()
  {
    Point origin = new Point (0, 0);

    if (isHScrollable())
      origin.x = _canvasRect.x;

    if (isVScrollable())
      origin.y = _canvasRect.y;

    return origin;
  }

  /**
  * Returns the dimensions of this component's canvas rectangle.
  * In a direction that is not scrollable, the size is that of the
  * inner area. The origin may be obtained by calling getCanvasOrigin()
  */

  public final Dimension getCanvasSize()
  {
    Dimension size = getInnerSize();

    if (isHScrollable())
      size.width = _canvasRect.width;

    if (isVScrollable())
      size.height = _canvasRect.height;

    return size;
  }

  /**
  * Returns the affiliated horizontal Adjustable.
  * The default implementation returns null.
  */

  public Adjustable getHAdjustable() // Scrollable interface
  {
    return null;
  }

  /**
  * Returns the affiliated vertical Adjustable.
  * The default implementation returns null.
  */

  public Adjustable getVAdjustable() // Scrollable interface
  {
    return null;
  }

  /**
   * Only the value v is used. With the default mapping, v = 30 moves the canvas origin to x = -30.
   */
  public void handleHScroll( // Scrollable interface
    int v, int action
    ) throws ScrollableException
  {
    if (!isHScrollable())
      throw new ScrollableException();

    _shiftCanvasX(getHOffsetOfValue(v));
  }

  public void handleVScroll( // Scrollable interface
    int v, int action
    ) throws ScrollableException
  {
    if (!isVScrollable())
      throw new ScrollableException();

    _shiftCanvasY(getVOffsetOfValue(v));
  }

  public boolean isHScrollable()
  {
    // Not horizontally scrollable by default.
    return false;
  }

  public boolean isVScrollable()
  {
    // Not vertically scrollable by default.
    return false;
  }

  /**
   * X is applied before Y is checked. A Y change on a non-scrollable axis throws only after any X
   * change has already happened. Passing the current coordinate on a non-scrollable axis, which is
   * always 0, is accepted.
   */
  public void setCanvasOrigin(
    int orgX, int orgY
    ) throws ScrollableException
  {
    Point o = getCanvasOrigin();

    if (orgX != o.x)
    {
      if (isHScrollable())
      {
        _shiftCanvasX(orgX);

        // The Adjustable is updated after the canvas has moved, and the offset is converted
        // through getHValueOfOffset.
        Adjustable h = getHAdjustable();
        if (h != null)
          h.setValue(getHValueOfOffset(orgX));
      }
      else
        throw new ScrollableException();
    }


    if (orgY != o.y)
    {
      if (isVScrollable())
      {
        _shiftCanvasY(orgY);

        Adjustable v = getVAdjustable();
        if (v != null)
          v.setValue(getVValueOfOffset(orgY));
      }
      else
        throw new ScrollableException();
    }
  }

  // ----- Layout and painting -----------------------------------------

  public final synchronized void layout()
  {
    // Children are laid out first. setCanvasSize then reconfigures the adjustables, which may
    // shift and repaint the canvas.
    super.layout();
    // Size the canvas to what layoutCanvas() computes.
    Dimension idealSize = layoutCanvas();
    setCanvasSize(idealSize.width, idealSize.height);
  }

  /**
   * Component.update would first fill the area with the background colour. Skipping it avoids that
   * extra clear.
   */
  public void update( // Component overriding
    Graphics g
    )
  {
    // This means the background must explicitly be painted in every paint().
    paint(g);
  }

  /**
   * The border must be painted before makeInnerGraphics translates and clips g. Otherwise it would
   * be drawn shifted and mostly clipped away.
   */
  public void paint( // Component overriding
    Graphics g
    )
  {
    // Paint the border.
    _paintBorder(g);

    // Translate graphics to the inside of the border,
    // and our inner graphics canvas clip size.
    makeInnerGraphics(g);

    // Paint our canvas, clipping the inner rect with the real clip.
    paintCanvas(g, g.getClipBounds());
  }

  // ----- Canvas support ----------------------------------------------

  protected int getHMaximum()
  {
    Dimension size = getCanvasSize();
    return size.width;
  }

  /**
   * This must stay the inverse of getHOffsetOfValue. setCanvasOrigin and _configureHAdjustable use
   * this direction, while handleHScroll uses the other. Offset -40 corresponds to value 40.
   */
  protected int getHValueOfOffset(
    int o
    )
  {
    // By default the adjustable value is the negated canvas offset.
    return -o;
  }

  /**
   * Override this together with getHValueOfOffset.
   */
  protected int getHOffsetOfValue(
    int v
    )
  {
    // By default the canvas offset is the negated adjustable value.
    return -v;
  }

  protected int getVMaximum()
  {
    Dimension size = getCanvasSize();
    return size.height;
  }

  protected int getVOffsetOfValue(
    int v
    )
  {
    // By default the canvas offset is the negated adjustable value.
    return -v;
  }

  protected int getVValueOfOffset(
    int o
    )
  {
    // By default the adjustable value is the negated canvas offset.
    return -o;
  }

  /**
   * A subclass that scrolls should return its full content size here. The default 0x0 makes the
   * maximum fall back to the visible amount.
   */
  protected Dimension layoutCanvas()
  {
    // Returns the size the canvas should have after layout.
    return new Dimension(0, 0);
  }

  /**
   * Only scrollable axes are stored. The other dimension is ignored, and getCanvasSize reports the
   * inner size for it.
   */
  protected void setCanvasSize(
    int cw, int ch
    )
  {
    if (isHScrollable())
    {
      _canvasRect.width = cw;
      _configureHAdjustable();
    }

    if (isVScrollable())
    {
      _canvasRect.height = ch;
      _configureVAdjustable();
    }
  }

  /**
   * g is already translated to the canvas origin and clipped to the inner area, and re is that
   * clip in canvas coordinates.
   */
  protected abstract void paintCanvas(Graphics g, Rectangle re);

  protected final void makeInnerGraphics(Graphics g)
  {
    if (g != null)
    {
      Rectangle innerBounds = getInnerBounds();
      Point     canvasOrg   = getCanvasOrigin();
      int       tx, ty;

      // For example, a left inset of 2 and a canvas origin x of -30 translate by -28. The clip
      // then starts at canvas x 30, which is the first visible column.
      tx = innerBounds.x + canvasOrg.x;
      ty = innerBounds.y + canvasOrg.y;

      // Put the origin at the origin of the canvas.
      g.translate(tx, ty);

      // Clip to the inner area; after the translation its
      // upper left lies at minus the canvas origin.

      tx = -canvasOrg.x;
      ty = -canvasOrg.y;

      g.clipRect(tx, ty, innerBounds.width, innerBounds.height);
    }
  }

  /**
   * getGraphics returns null when the component is not displayable. makeInnerGraphics passes null
   * through, so callers must check for it.
   */
  protected final Graphics getCanvasGraphics()
  {
    Graphics g = getGraphics();
    makeInnerGraphics(g);
    return g;
  }

  protected String paramString()
  {
    String p = super.paramString();
    Border border = getBorder();

    return border != null ?
             p + ", " + border.toString() : p;
  }

  // ----- Private helpers ---------------------------------------------

  // Paints the border, if any,
  // using the specified graphics, translated to the origin.

  private void _paintBorder(Graphics g)
  {
    Border border = getBorder();

    if (border != null)
    {
      Dimension size = getSize();
      // The border covers the whole component starting at 0,0. The inner area is whatever its
      // insets leave.
      border.paint(
        g, 0, 0, size.width, size.height, this
        );
    }
  }

  // Moves the canvas origin along X to the specified offset.

  private void _shiftCanvasX( // private
    int x
    )
  {
    // Nothing is painted when the offset is unchanged.
    Point origin = getCanvasOrigin();
    if (x == origin.x)
      return;

    _canvasRect.x = x;

    // The canvas is painted at once instead of queuing repaint(). This is skipped when no graphics
    // are available.
    Graphics g = getCanvasGraphics();
    if (g != null)
    {
      paintCanvas(g, g.getClipBounds());
      g.dispose();
    }
  }

  // Moves the canvas origin along Y to the specified offset.

  private void _shiftCanvasY( // private
    int y
    )
  {
    Point origin = getCanvasOrigin();
    if (y == origin.y)
      return;

    _canvasRect.y = y;

    Graphics g = getCanvasGraphics();
    if (g != null)
    {
      paintCanvas(g, g.getClipBounds());
      g.dispose();
    }
  }

  // Configures the specified Adjustable using the specified value,
  // maximum and visible amount.

  private void _configureAdjustable( // private
    Adjustable a,
    int        value,
    int        maximum,
    int        visible
    )
  {
    // Configure the scroll bar.
    a.setMinimum(0);
    a.setMaximum(maximum);
    a.setVisibleAmount(visible);
    // Adjustables such as java.awt.Scrollbar clamp the value to the current range, so setting it
    // before the new maximum and visible amount would clamp it against the old range.
    a.setValue(value); // set this AFTER visible & max.
    // Paging keeps one unit of overlap. A visible amount of 10 gives a block increment of 9, and
    // the increment is never below 1.
    a.setBlockIncrement(visible > 1 ? visible - 1 : 1);
  }

  // Configures the horizontal Adjustable.

  private void _configureHAdjustable() // private
  {
    Adjustable a = getHAdjustable();
    if (a == null)
      return;

    int hMaximum = getHMaximum();
    // The visible amount is computed from the maximum before it is raised below.
    int hVisible = _getColumnsPerPage(hMaximum);

    // The maximum is never less than the visible amount.
    if (hMaximum < hVisible)
      hMaximum = hVisible;

    // Determine the scroll bar's value.
    int scrollBarValue;

    Rectangle cRect = getCanvasBounds();
    Dimension innerSize = getInnerSize();

    // For example, inner width 200, canvas width 300 and x = -150 leave the right end at 150. The
    // canvas then moves to -100 and the value becomes 100. A canvas narrower than the area gives a
    // positive delta, which is clamped to origin 0.
    if (cRect.x < 0 && // is at x-offset &&
        cRect.x + cRect.width < innerSize.width)
    { // is scrolled past the right end
      // Shift the canvas back so that its right end meets the
      // right edge of the inner area, but never past origin 0.

      int hDelta = innerSize.width -
                   cRect.width;
      if (hDelta > 0)
        hDelta = 0;

      _shiftCanvasX(hDelta);

      scrollBarValue = getHValueOfOffset(hDelta);
    }
    else
    { // leave the value as is
      // When the canvas was not shifted, the scroll bar keeps its current value.
      scrollBarValue = a.getValue();
    }

    _configureAdjustable(
      a, scrollBarValue, hMaximum, hVisible
      );
  }

  // Configures the vertical Adjustable.

  private void _configureVAdjustable() // private
  {
    Adjustable a = getVAdjustable();
    if (a == null)
      return;

    int vMaximum = getVMaximum();
    int vVisible = _getRowsPerPage(vMaximum);

    // The maximum is never less than the visible amount.
    if (vMaximum < vVisible)
      vMaximum = vVisible;

    // Determine the scroll bar's value.
    int scrollBarValue;

    Rectangle cRect = getCanvasBounds();
    Dimension innerSize = getInnerSize();

    if (cRect.y < 0 && // is at y-offset &&
        cRect.y + cRect.height < innerSize.height)
    { // is scrolled past the bottom end
      // Shift the canvas back so that its bottom end meets the
      // bottom edge of the inner area, but never past origin 0.

      int vDelta = innerSize.height -
                   cRect.height;
      if (vDelta > 0)
        vDelta = 0;

      _shiftCanvasY(vDelta);

      scrollBarValue = getVValueOfOffset(vDelta);
    }
    else
    { // leave the value as is
      scrollBarValue = a.getValue();
    }

    _configureAdjustable(
      a, scrollBarValue, vMaximum, vVisible
      );
  }

  // Determines the number of columns per page.
  //
  // Integer division rounds down, keeping the visible amount
  // conservative; a result of 0 is replaced by 1.

  private int _getColumnsPerPage(int maximum) // private
  {
    Dimension canvasSize = getCanvasSize();
    int columnsPerPage = 0;

    // The inner width is scaled into units of the maximum. Inner 200, maximum 600 and canvas 600
    // give 200. A zero canvas width leaves 0, which becomes 1 below.
    if (canvasSize.width != 0)
      columnsPerPage = getInnerSize().width *
                       maximum / canvasSize.width;

    if (columnsPerPage == 0)
      columnsPerPage = 1;

    return columnsPerPage;
  }

  // Determines the number of rows per page.
  //
  // Integer division rounds down, keeping the visible amount
  // conservative; a result of 0 is replaced by 1.

  private int _getRowsPerPage(int maximum) // private
  {
    Dimension canvasSize = getCanvasSize();
    int rowCount = 0;

    if (canvasSize.height != 0)
      rowCount = getInnerSize().height * maximum /
                 canvasSize.height;

    if (rowCount == 0)
      rowCount = 1;

    return rowCount;
  }

  // ----- Private data ------------------------------------------------

  // Canvas dimensions and origin.
  // Only instantiated if the component is scrollable.

  private Rectangle _canvasRect; // private
  /**
   * Null means no border and zero insets.
   */
  private Border    _border; // private
}
