package oracle.ewt;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;

import oracle.ewt.border.Border;
import oracle.ewt.border.BorderManager;
import oracle.ewt.scrolling.Scrollable;
import oracle.ewt.scrolling.ScrollableException;

/**
* A panel with an optional border. May be scrollable.
**/
public class EwtPanel extends Panel implements BorderManager, Scrollable
{
  //
  // Constructor
  //

  public EwtPanel()
  {
    // isHScrollable and isVScrollable are overridable and run here before any subclass constructor
    // body, so an override must return a fixed answer that does not read subclass fields.
    // _canvasrect exists only if one of them returns true at this point, and every later use of it
    // is guarded by the same calls.
    if ( isHScrollable() || isVScrollable() )
    {
      _canvasrect = new Rectangle();
    }
  }


  //
  // Geometry
  //

  /**
   * Converts a point relative to the canvas to the {@link
   * #getInnerBounds inner coordinate system}.
   */
  public final Point convertCanvasToInner(int x, int y)
  {
    Point origin = getCanvasOrigin();
    return new Point(x+origin.x, y+origin.y);
  }

  /**
   * Converts a point relative to the canvas to the {@link
   * #getBounds outer coordinate system}.
   */
  public final Point convertCanvasToOuter(int x, int y)
  {
    // Outer = canvas + canvas origin + inner origin. With insets left 2, top 3 and canvas origin
    // (-40,-10), canvas point (50,20) maps to (12,13).
    Point origin1 = getCanvasOrigin();
    Point origin2 = getInnerOrigin();
    return new Point(x+origin1.x+origin2.x,
		     y+origin1.y+origin2.y);
  }

  /**
   * Converts a point relative to the inner panel to the
   * {@link #getCanvasBounds canvas coordinate system}.
   */
  public final Point convertInnerToCanvas(int x, int y)
  {
    Point origin = getCanvasOrigin();
    return new Point(x-origin.x, y-origin.y);
  }

  /**
   * Converts a point relative to the inner panel to the
   * {@link #getBounds outer coordinate system}.
   */
  public final Point convertInnerToOuter(int x, int y)
  {
    Point origin = getInnerOrigin();
    return new Point(x+origin.x, y+origin.y);
  }

  /**
   * Returns the dimension of the EWT panel, given a dimension that represents the
   * dimension of the inner panel.
   */
  public final Dimension convertInnerToOuterSize(int width, int height)
  {
    Dimension size = new Dimension(width, height);

    if( _border != null )
    {
      Insets insets = _border.getInsets();
      size.width  += insets.left + insets.right;
      size.height += insets.top  + insets.bottom;
    }
    return size;
  }

  /**
   * Converts a point relative to the panel to the
   * {@link #getCanvasBounds canvas coordinate system}.
   */
  public final Point convertOuterToCanvas(int x, int y)
  {
    Point origin1 = getCanvasOrigin();
    Point origin2 = getInnerOrigin();
    return new Point(x-origin1.x-origin2.x,
		     y-origin1.y-origin2.y);
  }

  /**
   * Converts a point relative to the panel to the
   * {@link #getInnerBounds inner coordinate system}.
   */
  public final Point convertOuterToInner(int x, int y)
  {
    Point origin = getInnerOrigin();
    return new Point(x-origin.x, y-origin.y);
  }

  /**
   * Returns the border associated with this panel, or <CODE>null</CODE> if no
   * border has been specified yet.
   */
  public final Border getBorder()
  {
    return _border;
  }

  /**
   * Returns the <EM>inner</EM> rectangle of the EWT panel.  On return,
   * the <CODE>x</CODE> and <CODE>y</CODE> fields of the rectangle will contain the
   * location of the inner rectangle <EM>relative to this panel</EM>.
   *
   * @see #getCanvasBounds
   * @see #getBounds
   **/
  public final Rectangle getInnerBounds()
  {
    // getBounds is in parent coordinates, so x and y are always overwritten. Insets larger than
    // the panel give a negative width or height.
    Rectangle bounds = getBounds();

    if( _border != null )
    {
      Insets insets = _border.getInsets();
      bounds.x = insets.left;
      bounds.y = insets.top;
      bounds.width -= (insets.left + insets.right);
      bounds.height -= (insets.top + insets.bottom);
    }
    else
    {
      bounds.x = 0;
      bounds.y = 0;
    }
    return bounds;
  }

  /**
   * Returns the location of the inner rectangle of this panel
   * <EM>relative to this panel</EM>.
   **/
  public final Point getInnerOrigin()
  {
    final Point origin = new Point(0, 0);

    if( _border != null )
    {
      Insets insets = _border.getInsets();
      origin.x = insets.left;
      origin.y = insets.top;
    }
    return origin;
  }

  /**
   * Returns the size of the inner rectangle of this panel.
   **/
  public final Dimension getInnerSize()
  {
    final Dimension size = getSize();

    if( _border != null )
    {
      Insets insets = _border.getInsets();
      size.width -= (insets.left + insets.right);
      size.height -= (insets.top + insets.bottom);
    }
    return size;
  }


  /**
   * Invokes {@link #invalidateCanvas(boolean)} to repaint the canvas.
   * Equivalent to <CODE>invalidateCanvas(true)</CODE>.
   **/
  public final void invalidateCanvas()
  {
    invalidateCanvas(true);
  }

  /**
   * When using <EM>hscrollable</EM> and/or <EM>vscrollable</EM>
   * features, this method may be used to invalidate the current view
   * of the <EM>canvas</EM> area of the EWT panel.  If <CODE>repaintNeeded</CODE>
   * is <CODE>false</CODE>, a canvas repaint will <EM>not</EM> be requested
   * following a call to this method.
   *
   * <P>
   *
   * An <EM>invalid</EM> canvas is laid out again during the next
   * panel layout.
   **/
  public void invalidateCanvas(boolean repaintNeeded)
  {
    // The tree lock is taken before this monitor. Any path holding both should take them in this
    // order.
    synchronized( getTreeLock() )
    {
      synchronized( this )
      {
	_canvasValid = false;
	invalidate();
	if( repaintNeeded )
	{
	  repaintCanvas();
	}
      }
    }
  }

  /**
   * Indicates whether this panel is double-buffered.
   **/
  public final boolean isDoubleBuffered()
  {
    return _doubleBuffered;
  }

  /**
   * Causes the entire canvas area within this panel to be repainted.
   **/
  public final void repaintCanvas()
  {
    Rectangle bounds = getInnerBounds();
    repaint(bounds.x, bounds.y, bounds.width, bounds.height);
  }

  /**
   * Causes the given canvas area within this panel to be repainted.
   **/
  public void repaintCanvas(int x, int y, int width, int height)
  {
    Point    location;
    Rectangle bounds;

    location = convertCanvasToOuter(x, y);
    // The rectangle is given in canvas coordinates; it is clipped to the inner area before the
    // repaint request.
    bounds = new Rectangle(location.x, location.y,
			   width, height).intersection(getInnerBounds());
    repaint(bounds.x, bounds.y, bounds.width, bounds.height);
  }

  /**
   * Sets the border of the EWT panel.
   **/
  public void setBorder(Border border)
  {
    // The old border is told it is released before the new one is attached. The inner size
    // changes, so the canvas is re-laid out and the whole panel repainted.
    if( _border != null )
    {
      _border.unmanageNotify();
      _border = null;
    }
    if( border != null )
    {
      _border = border;
      border.manageNotify(this);
    }
    invalidateCanvas(false);
    repaint();
  }

  /**
   * Sets whether this panel is double-buffered.  The default is
   * <STRONG>false</STRONG>.
   **/
  public final void setDoubleBuffered(boolean doubleBuffered)
  {
     _doubleBuffered = doubleBuffered;
  }


  //
  // Scrolling
  //

  /**
   * Attaches the given <CODE>Adjustable</CODE> instance as the
   * <EM>horizontal adjustable</EM> for this <CODE>Scrollable</CODE>.
   * The <CODE>Adjustable</CODE> will be updated appropriately during
   * the panel's <CODE>layout</CODE> process, but it may also be
   * updated if the <EM>canvas size</EM> changes for any reason.
   *
   * @exception ScrollableException Thrown if no horizontal
   *            adjustable is allowed for this panel.
   */
  public void attachHAdjustable(Adjustable adj) throws ScrollableException
  {
    // Only one horizontal adjustable may be attached. A second attach throws until the first is
    // detached.
    if( isHScrollable() && _hadjustable == null )
    {
      _hadjustable = adj;
    }
    else
    {
      throw(new ScrollableException());
    }
  }

  /**
   * Attaches the given <CODE>Adjustable</CODE> instance as the
   * <EM>vertical adjustable</EM> for this <CODE>Scrollable</CODE>.
   * The <CODE>Adjustable</CODE> will be updated appropriately during
   * the panel's <CODE>layout</CODE> process, but it may also be
   * updated if the <EM>canvas size</EM> changes for any reason.
   *
   * @exception ScrollableException Thrown if no vertical
   *            adjustable is allowed for this panel.
   */
  public void attachVAdjustable(Adjustable adj) throws ScrollableException
  {
    if( isVScrollable() && _vadjustable == null )
    {
      _vadjustable = adj;
    }
    else
    {
      throw(new ScrollableException());
    }
  }

  /**
   * Detaches the given <CODE>Adjustable</CODE> instance from this
   * <CODE>Scrollable</CODE>.  If the <CODE>Adjustable</CODE> is not
   * recognized, a <CODE>ScrollableException</CODE> is thrown.
   **/
  public void detachAdjustable(Adjustable adj) throws ScrollableException
  {
    // Matching is by identity against the horizontal adjustable first, then the vertical one.
    if( _hadjustable == adj )
    {
      _hadjustable = null;
    }
    else
    if( _vadjustable == adj )
    {
      _vadjustable = null;
    }
    else
    {
      throw(new ScrollableException());
    }
  }

  /**
   * Returns a rectangle representing the extent of the <EM>canvas
   * area</EM> in relation to <EM>this panel</EM>.
   **/
  public final Rectangle getCanvasBounds()
  {
    // On an axis that does not scroll, the canvas keeps the inner extent at offset 0.
    Rectangle r = getInnerBounds();

    r.x = 0;
    r.y = 0;
    if( isHScrollable() )
    {
      r.x      = _canvasrect.x;
      r.width  = _canvasrect.width;
    }
    if( isVScrollable() )
    {
      r.y      = _canvasrect.y;
      r.height = _canvasrect.height;
    }
    return r;
  }

  /**
   * Returns the position of the <EM>canvas</EM> area of this panel
   * <EM>relative to the inner area</EM> of the panel.
   **/
  public final Point getCanvasOrigin()
  {
    final Point origin = new Point(0, 0);

    if( isHScrollable() )
    {
      origin.x = _canvasrect.x;
    }
    if( isVScrollable() )
    {
      origin.y = _canvasrect.y;
    }
    return origin;
  }

  /**
   * Returns the size of the <EM>canvas</EM> area of this panel.
   **/
  public final Dimension getCanvasSize()
  {
    Dimension d = getInnerSize();

    if( isHScrollable() )
    {
      d.width = _canvasrect.width;
    }
    if( isVScrollable() )
    {
      d.height = _canvasrect.height;
    }
    return d;
  }

  /**
   * Returns the horizontal <CODE>Adjustable</CODE> passed to {@link
   * #attachHAdjustable}, or <CODE>null</CODE> if no
   * <CODE>Adjustable</CODE> has been passed.
   **/
  public final Adjustable getHAdjustable()
  {
    return _hadjustable;
  }

  /**
   * Returns the vertical <CODE>Adjustable</CODE> passed to
   * {@link #attachVAdjustable}, or <CODE>null</CODE> if no
   * <CODE>Adjustable</CODE> has been passed.
   **/
  public final Adjustable getVAdjustable()
  {
    return _vadjustable;
  }

  /**
   * Scrolls the <EM>canvas</EM> area of this panel in response to a
   * change in the horizontal <CODE>Adjustable</CODE>.
   *
   * @see #handleVScroll
   *
   * @exception ScrollableException Thrown if no horizontal scroll
   *            is allowed for this panel.
   */
  public void handleHScroll(int value, int action) throws ScrollableException
  {
     if( ! isHScrollable() )
     {
       throw(new ScrollableException());
     }
     // The adjustable value is converted to a canvas offset before shifting.
     _shiftCanvasX(getHOffsetOfValue(value));
  }

  /**
   * Scrolls the <EM>canvas</EM> area of this panel in response to a
   * change in the vertical <CODE>Adjustable</CODE>.
   *
   * @see #handleHScroll
   *
   * @exception ScrollableException Thrown if no vertical scroll
   *            is allowed for this panel.
   */
  public void handleVScroll(int value, int action) throws ScrollableException
  {
    if( ! isVScrollable() )
    {
      throw(new ScrollableException());
    }
    _shiftCanvasY(getVOffsetOfValue(value));
  }

  /**
   * Indicates whether horizontal scrolling is allowed for this panel.
   * By default, this method returns <STRONG>false</STRONG>.
   **/
  public boolean isHScrollable()
  {
    return false;
  }

  /**
   * Indicates whether vertical scrolling is allowed for this panel.
   * By default, this method returns <STRONG>false</STRONG>.
   **/
  public boolean isVScrollable()
  {
    return false;
  }

  /**
   * Sets the origin of the <EM>canvas</EM> for this panel.  If horizontal
   * and/or vertical scrolling is not allowed for this panel, a
   * <CODE>ScrollableException</CODE> is thrown.
   *
   * @see java.awt.Component
   * @see Scrollable
   *
   * @exception ScrollableException Thrown if scrolling is not allowed
   *            for this panel.
   */
  public void setCanvasOrigin(int x, int y) throws ScrollableException
  {
    Point origin = getCanvasOrigin();

    // Each axis is checked only when it changes, so an unchanged value on a non-scrollable axis
    // does not throw. If x is applied and y then throws, the x shift stays.
    if( x != origin.x )
    {
      if( ! isHScrollable() )
      {
	throw(new ScrollableException());
      }
      _shiftCanvasX(x);
      if( _hadjustable != null )
      {
	// The adjustable is updated after the shift. handleHScroll skips this step because its value
	// already comes from the adjustable.
	_hadjustable.setValue(getHValueOfOffset(x));
      }
    }
    if( y != origin.y )
    {
      if( ! isVScrollable() )
      {
	throw(new ScrollableException());
      }
      _shiftCanvasY(y);
      if( _vadjustable != null )
      {
	_vadjustable.setValue(getVValueOfOffset(y));
      }
    }
  }


  //
  // Implementation of the BorderManager interface
  //

  public Color getBorderBackground()
  {
    return getBackground();
  }

  public Color getBorderForeground()
  {
    return getForeground();
  }

  public void borderRepaintNotify()
  {
    repaint();
  }

  public void borderResizeNotify()
  {
    // A border size change alters the inner area, so the canvas size must be recomputed.
    invalidateCanvas(false);
    repaint();
  }


  //
  // Overriding of java.awt.Panel methods
  //

  public void addNotify()
  {
    super.addNotify();

    _added = true;
    _resetDamage();
  }

  /**
   * AWT layout reads insets through this method, so children are placed inside the border.
   */
  public final Insets insets()
  {
    if( _border == null )
    {
      return new Insets(0,0,0,0);
    }
    return _border.getInsets();
  }

  /**
   * An invalid canvas is re-measured; setCanvasSize also reconfigures the adjustables. Otherwise
   * they are refreshed anyway, because the inner size may have changed.
   */
  public final synchronized void layout()
  {
    super.layout();

    if( ! isCanvasValid() )
    {
      Dimension size = layoutCanvas();

      setCanvasSize(size.width, size.height);
      _canvasValid = true;
    }
    else
    {
      _configureHAdjustable();
      _configureVAdjustable();
    }
  }

  public final void paint(Graphics g)
  {
    Rectangle clip = g.getClipBounds();

    _lastPaintTime = System.currentTimeMillis();
    // The paint time is stored before painting, so requests arriving during the paint are no
    // longer suppressed.
    paint(g, clip, needsClearDamage());
  }

  public void removeNotify()
  {
    // The offscreen image is released before the peer goes away; clearing _added stops further
    // repaint requests.
    if( _offscreenbuffer != null )
    {
      _offscreenbuffer.flush();
      _offscreenbuffer = null;
    }
    _added = false;
    super.removeNotify();
  }

  public final void repaint(long tm, int x, int y, int width, int height)
  {
    // Nothing is requested before addNotify or after removeNotify. Damage is recorded only for
    // requests that were passed on.
    if( isAdded() && ! _isFullyDamaged(x, y, width, height) )
    {
      super.repaint(tm, x, y, width, height);
      _damage(x, y, width, height);
    }
  }

  public final void update(Graphics g)
  {
    Rectangle bounds = getBounds();

    bounds.x = 0;
    bounds.y = 0;
    // A full update clears damage bookkeeping before painting. getBounds is relative to the
    // parent, so x and y are zeroed.
    _resetDamage();
    paint(g, bounds, needsClearDamage());
  }


  //
  // Scrollable hooks
  //

  /**
   * Returns the horizontal adjustable <EM>maximum</EM> value.
   **/
  protected int getHMaximum()
  {
    return getCanvasSize().width;
  }

  /**
   * Returns the horizontal adjustable <EM>value</EM> corresponding
   * the given <EM>canvas x offset</EM>.
   *
   * @see #getHOffsetOfValue
   **/
  protected int getHValueOfOffset(int offset)
  {
    // An adjustable value is the negated canvas offset, so origin x -40 means value 40. An
    // override must stay the inverse of getHOffsetOfValue.
    return -offset;
  }

  /**
   * Returns the <EM>canvas x offset</EM> corresponding the given
   * horizontal adjustable <EM>value</EM>.
   *
   * @see #getHValueOfOffset
   **/
  protected int getHOffsetOfValue(int offset)
  {
    return -offset;
  }

  /**
   * Returns the vertical adjustable <EM>maximum</EM> value.
   **/
  protected int getVMaximum()
  {
    return getCanvasSize().height;
  }

  /**
   * Returns the <EM>canvas y offset</EM> corresponding the given
   * vertical adjustable <EM>value</EM>.
   *
   * @see #getVValueOfOffset
   **/
  protected int getVOffsetOfValue(int offset)
  {
    return -offset;
  }

  /**
   * Returns the vertical adjustable <EM>value</EM> corresponding
   * the given <EM>canvas y offset</EM>.
   *
   * @see #getVOffsetOfValue
   **/
  protected int getVValueOfOffset(int offset)
  {
    return -offset;
  }


  //
  // Protected helpers
  //

  /**
   * Returns a graphics object clipped to the inner bounds and translated
   * to the canvas coordinate system, or <CODE>null</CODE> if none is
   * available.
   **/
  protected final Graphics getCanvasGraphics()
  {
    // The returned graphics comes from getGraphics and should be disposed by the caller.
    Graphics graphics = getGraphics();
    Rectangle bounds;
    Point     origin;
    Point     offset;

    if (graphics != null)
    {
      // First clip to the inner bounds.
      bounds = getInnerBounds();
      graphics.clipRect(bounds.x, bounds.y, bounds.width, bounds.height);

      // Then translate to the canvas.
      origin = getCanvasOrigin();
      offset = convertInnerToOuter(origin.x, origin.y);
      graphics.translate(offset.x, offset.y);
    }
    return graphics;
  }

  /**
   * Returns a graphics object with normal panel coordinates, clipped to
   * the inner bounds, or <CODE>null</CODE> if none is available.
   **/
  protected final Graphics getInnerGraphics()
  {
    Graphics     graphics = getGraphics();
    Rectangle bounds;

    if (graphics != null)
    {
      // First clip to the inner bounds.
      bounds = getInnerBounds();
      graphics.clipRect(bounds.x, bounds.y, bounds.width, bounds.height);
    }
    return graphics;
  }

  /**
   * Indicates whether this panel is part of a container and therefore can be
   * repainted.  An EWT panel will not be repainted unless it is added to a
   * container.
   **/
  protected final boolean isAdded()
  {
    return _added;
  }

  /**
   * Indicates whether the canvas size is currently up-to-date.
   *
   * @see #invalidateCanvas
   **/
  protected final boolean isCanvasValid()
  {
    return _canvasValid;
  }

  /**
   * Indicates whether this panel is damaged (in need of a repaint).
   **/
  protected final boolean isDamaged()
  {
    return _damaged;
  }

  /**
   * Returns <STRONG>true</STRONG> by default.
   * Indicates whether damaged areas of this panel should be cleared
   * before allowing the panel to paint.  If this method is overridden
   * to return <STRONG>false</STRONG>, it will be your responsibility
   * to ensure that the entire canvas is redrawn in your implementation
   * of the {@link #paintCanvas paintCanvas} method.
   **/
  protected boolean needsClearDamage()
  {
    return true;
  }

  /**
   * Updates and paints this portion of this panel.
   *
   * @param destGraphics The graphics object where this panel should be drawn.
   *                     When double-buffered, the panel is drawn into an
   *                     offscreen buffer which is then copied to this
   *                     graphics object.
   * @param damagedRect  The rectangular area that needs painting (measured in
   *                     this panel's coordinate system).
   * @param needsClear   If <STRONG>true</STRONG>, contents in the given
   *                     <CODE>damagedRect</CODE> will be cleared before
   *                     painting.
   **/
  protected final void paint(Graphics destGraphics,
			     Rectangle damagedRect,
			     boolean   needsClear)
  {
    Graphics graphics;
    Image    offscreenBuffer = null;
    Rectangle damaged;    // The subset of damagedRect within the clipping area
    Point     origin;
    Point     offset;

    // validate runs layout first, so the canvas size and origin are current before painting.
    validate();

    synchronized( this )
    {
      // Get the intersection of the damaged rectangle and the clipping
      // bounds.  Since some of the drawing changes the <EM>x</EM> and
      // <EM>y</EM> values of the damaged rectangle, allocate new storage.
      {
	Rectangle clipBounds;
  
	clipBounds = destGraphics.getClipBounds();
	damaged = damagedRect.intersection(clipBounds);
      }

      // Obtain a reference to the destination graphics object.  This
      // will point either to the graphics object that was passed in or
      // to the offscreen buffer object.
      if (isDoubleBuffered())
      {
	// The buffer has the panel's size, so panel coordinates apply to it unchanged.
	offscreenBuffer = _getOffscreenBuffer();
	graphics = offscreenBuffer.getGraphics();
      }
      else
      {
	graphics = destGraphics;
      }

      // If the panel should be cleared, draw the background fill color.
      if( (needsClear) || (! _insideCanvasBounds(damaged)) )
      {
	graphics.setColor(getBackground());
	graphics.fillRect(damaged.x, damaged.y, damaged.width, damaged.height);
	graphics.setColor(getForeground());
      }

      // Paint the border if the damaged area reaches outside the inner bounds.
      _paintBorder(graphics, damaged);

      //
      // From this point forward, the inner region becomes the current
      // clipping area and the <EM>x</EM> and <EM>y</EM> values of the
      // damaged rectangle become offset correctly for the <CODE>paintCanvas</CODE>
      // call.
      //

      // The whole repainted area, border included, is what the buffer copies to the screen.
      Rectangle painted = damaged;

      // Trim the painting area to the inner bounds.
      damaged = damaged.intersection(getInnerBounds());

      // Clip to the inner bounds.
      graphics.clipRect(damaged.x, damaged.y, damaged.width, damaged.height);

      // Translate the panel's coordinate system to that of the canvas.
      origin = getCanvasOrigin();
      // The translation is inner origin plus canvas origin. With a border inset of left 2, top 3
      // and a canvas origin of (-40,0), it is (-38,3), so canvas point (40,0) lands at panel point
      // (2,3).
      offset = convertInnerToOuter(origin.x, origin.y);
      graphics.translate(offset.x, offset.y);

      // Make the damaged rectangle relative to the translate object.
      damaged.x -= offset.x;
      damaged.y -= offset.y;

      // Allow the canvas to paint.
      paintCanvas(graphics, damaged);

      // Return the translate object to its original origin and, if necessary,
      // flush the offscreen buffer.
      graphics.translate(-offset.x, -offset.y);
      if (offscreenBuffer != null)
      {
	// The whole buffer is drawn at 0,0, so the destination is clipped back to the repainted area
	// in panel coordinates. Only that region is copied.
	destGraphics.clipRect(painted.x, painted.y, painted.width, painted.height);
	destGraphics.drawImage(offscreenBuffer, 0, 0, this);
	// Only the buffer's own graphics is disposed; destGraphics belongs to the caller.
	graphics.dispose();
      }
    }
  }

  /**
   * Returns the size of the entire panel canvas area.  The canvas cannot be
   * scrolled beyond this area.
   **/
  protected Dimension layoutCanvas()
  {
    return new Dimension(0,0);
  }

  /**
   * Overrides should paint the canvas area in response to a repaint
   * event.
   *
   * @param graphics Graphics object for painting the canvas.
   * @param damaged  Area of the canvas that should be repainted.
   *
   * @see #repaintCanvas
   **/
  protected void paintCanvas(Graphics graphics, Rectangle damaged)
  {
  }

  /**
   * Subclasses should invoke this method to set the overall size of the scrollable
   * canvas area.
   **/
  protected void setCanvasSize(int width, int height)
  {
    if( isHScrollable() )
    {
      _canvasrect.width = width;
      _configureHAdjustable();
    }
    if( isVScrollable() )
    {
      _canvasrect.height = height;
      _configureVAdjustable();
    }
  }


  //
  // Private methods
  //

  private void _configureHAdjustable()
  {
    int value;
    int maximum;
    int visibleAmount;

    if( _hadjustable == null )
    {
      return;
    }

    value = _hadjustable.getValue();
    maximum = getHMaximum();
    visibleAmount = _getColumnsPerPage(maximum);
    // The maximum is never below the visible amount.
    if( maximum < visibleAmount )
    {
      maximum = visibleAmount;
    }

    {
      Rectangle canvasBounds;
      Dimension innerSize;

      canvasBounds = getCanvasBounds();
      innerSize = getInnerSize();
      // When the canvas is scrolled and its right edge ends left of the inner right edge, it is
      // pulled back. With inner width 200 and canvas width 300 at x -150, the edge is at 150, so
      // the offset becomes -100 and the value 100. A canvas narrower than the view gives a
      // positive offset, which is capped to 0.
      if( canvasBounds.x < 0 && canvasBounds.x + canvasBounds.width < innerSize.width  )
      {
	int offset = innerSize.width - canvasBounds.width;

	if( offset > 0 )
	{
	  offset = 0;
	}
	_shiftCanvasX(offset);
	value = getHValueOfOffset(offset);
      }
    }

    _hadjustable.setMinimum(0);
    _hadjustable.setMaximum(maximum);
    _hadjustable.setVisibleAmount(visibleAmount);
    _hadjustable.setValue(value);
    // A page step is one less than the visible amount, but at least 1.
    _hadjustable.setBlockIncrement(visibleAmount > 1 ? visibleAmount-1 : 1);
  }

  private void _configureVAdjustable()
  {
    int value;
    int maximum;
    int visibleAmount;

    if( _vadjustable == null )
    {
      return;
    }

    value = _vadjustable.getValue();
    maximum = getVMaximum();
    visibleAmount = _getRowsPerPage(maximum);
    if( maximum < visibleAmount )
    {
      maximum = visibleAmount;
    }

    {
      Rectangle canvasBounds;
      Dimension innerSize;

      canvasBounds = getCanvasBounds();
      innerSize = getInnerSize();
      // This mirrors the horizontal clamp for height.
      if( canvasBounds.y < 0 && canvasBounds.y + canvasBounds.height < innerSize.height )
      {
	int offset = innerSize.height - canvasBounds.height;

	if( offset > 0 )
	{
	  offset = 0;
	}
	_shiftCanvasY(offset);
	value = getVValueOfOffset(offset);
      }
    }

    _vadjustable.setMinimum(0);
    _vadjustable.setMaximum(maximum);
    _vadjustable.setVisibleAmount(visibleAmount);
    _vadjustable.setValue(value);
    _vadjustable.setBlockIncrement(visibleAmount > 1 ? visibleAmount-1 : 1);
  }

  private void _damage(int x, int y, int width, int height)
  {
    Rectangle bounds = getInnerBounds();

    // Only a request covering the whole inner area starts the full-damage window. With inner
    // bounds (2,3,200,150), a request (0,0,210,160) counts but (2,3,199,150) does not.
    if( x <= bounds.x
	&&
	x+width >= bounds.x+bounds.width
	&&
	y <= bounds.y
	&&
	y+height >= bounds.y+bounds.height )
    {
      _fullDamageTime = System.currentTimeMillis();
    }

    _damaged = true;
  }

  private Image _getOffscreenBuffer()
  {
    Dimension size = getSize();

    // The buffer is recreated whenever the panel size changes; the old image is flushed first.
    if( _offscreenbuffer == null || _offscreenbuffer.getWidth(this) != size.width || _offscreenbuffer.getHeight(this) != size.height )
    {
      if( _offscreenbuffer != null )
      {
	_offscreenbuffer.flush();
      }
      _offscreenbuffer = createImage(size.width, size.height);
    }
    return _offscreenbuffer;
  }

  private int _getColumnsPerPage(int maximum)
  {
    Dimension innerSize = getInnerSize();
    Dimension canvasize = getCanvasSize();
    int columns = 0;

    if( canvasize.width != 0 )
    {
      // With maximum 600, inner width 200 and canvas width 300, a page is 400. With the default
      // getHMaximum, this equals the inner width. A zero canvas width or a zero result gives 1.
      columns = maximum * innerSize.width / canvasize.width;
    }
    if( columns == 0 )
    {
      columns = 1;
    }
    return columns;
  }

  private int _getRowsPerPage(int maximum)
  {
    Dimension innerSize = getInnerSize();
    Dimension canvasize = getCanvasSize();
    int rows = 0;

    if( canvasize.height != 0 )
    {
      // Rows per page work as columns per page do, using heights; the result is at least 1.
      rows = maximum * innerSize.height / canvasize.height;
    }
    if( rows == 0 )
    {
      rows = 1;
    }
    return rows;
  }

  private boolean _insideCanvasBounds(Rectangle rect)
  {
    Dimension canvasize = getCanvasSize();
    Point     canvasorg = getCanvasOrigin();
    Point offset = convertInnerToOuter(canvasorg.x, canvasorg.y);

    // The rectangle is in panel coordinates and is compared with the canvas area placed at inner
    // origin plus canvas origin.
    if( rect.x >= offset.x
	&& rect.y >= offset.y
	&& rect.x + rect.width <= offset.x + canvasize.width
	&& rect.y + rect.height <= offset.y + canvasize.height )
    {
      return true;
    }
    return false;
  }

  private boolean _isFullyDamaged(int x, int y, int width, int height)
  {
    Rectangle bounds = getInnerBounds();

    // A repaint request that lies wholly inside the inner bounds is dropped while a full inner
    // repaint, requested less than 1000 ms ago, has not been painted yet. paint(Graphics) updates
    // _lastPaintTime, which ends the suppression.
    if( _fullDamageTime != 0
	&& _lastPaintTime <= _fullDamageTime
	&& x >= bounds.x
	&& x <= bounds.x+bounds.width
	&& y >= bounds.y
	&& y <= bounds.y+bounds.height
	&& x+width <= bounds.x+bounds.width
	&& y+height <= bounds.y+bounds.height )
    {
      long elapsed = System.currentTimeMillis() - _fullDamageTime;
      if( elapsed < 1000 )
      {
	return true;
      }
    }
    return false;
  }

  private void _paintBorder(Graphics graphics, Rectangle damaged)
  {
    Rectangle bounds = getInnerBounds();

    // If there is no border OR if the given rectangle lies entirely within
    // the inner bounds, there is no need to paint a border.
    if( _border != null
	&&
	(
	 damaged.x < bounds.x
	 || damaged.y < bounds.y
	 || damaged.x + damaged.width > bounds.x + bounds.width
	 || damaged.y + damaged.height > bounds.y + bounds.height
	 )
      )
    {
      Dimension size = getSize();

      // The border is always painted for the whole panel, but only when the damage reaches outside
      // the inner bounds.
      _border.paint(graphics, 0, 0, size.width, size.height, this);
    }
  }

  private void _resetDamage()
  {
    _damaged = false;
    _fullDamageTime = 0;
  }

  private void _shiftCanvasX(int x)
  {
    Point origin = getCanvasOrigin();

    if( x == origin.x )
    {
      return;
    }

    Rectangle inner = getInnerBounds();
    int       offset;

    offset = x - origin.x;
    // Pixels are reused only when nothing is pending and the shift is smaller than the inner
    // width. _damaged stays set until update or addNotify, so after any repaint request every
    // shift falls back to a full canvas repaint.
    if( ! isDamaged() )
    {
      boolean need_repaint = false;

      if( offset < 0 )
      {
	if( -offset >= inner.width )
	{
	  need_repaint = true;
	}
      }
      else
      {
	if( offset >= inner.width )
	{
	  need_repaint = true;
	}
      }
      if( ! need_repaint )
      {
	Graphics     g;
	Rectangle bounds;

	g = getInnerGraphics();
	// Without graphics nothing can be copied, so only the origin moves and a repaint is queued.
	if( g == null )
	{
	  // Not displayable yet; just move the canvas.
	  _canvasrect.x = x;
	  repaintCanvas();
	  return;
	}
	bounds = new Rectangle();
	bounds.y = inner.y;
	bounds.height = inner.height;
	// Pending drawing is flushed first so copyArea moves what is actually on screen.
	getToolkit().sync();
	g.copyArea(inner.x, inner.y, inner.width, inner.height, offset, 0);
	if( offset < 0 )
	{
	  // With inner x 2, width 200 and offset -30, the copy moves the content 30 pixels left and
	  // the exposed strip is x 172, width 30.
	  bounds.x = inner.x + inner.width + offset;
	  bounds.width = -offset;
	}
	else
	{
	  bounds.x = inner.x;
	  bounds.width = offset;
	}
	// The origin must change before painting the strip, so the strip is drawn from the new canvas
	// position.
	_canvasrect.x = x;
	paint(g, bounds, needsClearDamage());
	g.dispose();
	return;
      }
    }
    _canvasrect.x = x;
    repaintCanvas();
  }

  private void _shiftCanvasY(int y)
  {
    Point origin = getCanvasOrigin();

    if( y == origin.y )
    {
      return;
    }

    Rectangle inner = getInnerBounds();
    int       offset;

    offset = y - origin.y;
    if( ! isDamaged() )
    {
      boolean need_repaint = false;

      if( offset < 0 )
      {
	if( -offset >= inner.height )
	{
	  need_repaint = true;
	}
      }
      else
      {
	if( offset >= inner.height )
	{
	  need_repaint = true;
	}
      }
      if( ! need_repaint )
      {
	Graphics     g;
	Rectangle bounds;

	g = getInnerGraphics();
	if( g == null )
	{
	  // Not displayable yet; just move the canvas.
	  _canvasrect.y = y;
	  repaintCanvas();
	  return;
	}
	bounds = new Rectangle();
	bounds.x = inner.x;
	bounds.width = inner.width;
	getToolkit().sync();
	g.copyArea(inner.x, inner.y, inner.width, inner.height, 0, offset);
	if( offset < 0 )
	{
	  bounds.y = inner.y + inner.height + offset;
	  bounds.height = -offset;
	}
	else
	{
	  bounds.y = inner.y;
	  bounds.height = offset;
	}
	_canvasrect.y = y;
	paint(g, bounds, needsClearDamage());
	g.dispose();
	return;
      }
    }
    _canvasrect.y = y;
    repaintCanvas();
  }


  /** The border associated with this panel */
  private Border _border;

  /** The canvas rectangle for a scrollable panel. */
  private Rectangle _canvasrect;

  /** The horizontal adjustable associated with this panel */
  private Adjustable _hadjustable;

  /** The vertical adjustable associated with this panel */
  private Adjustable _vadjustable;

  /** Indicates whether this canvas is part of a container */
  private boolean _added;

  /** Indicates whether this canvas is damaged */
  private boolean _damaged;

  /** Indicates whether this canvas is double-buffered */
  private boolean _doubleBuffered;

  /** Indicates whether the canvas size is currently up-to-date. */
  private boolean _canvasValid;

  /** Offscreen buffer for double-buffer drawing */
  private Image _offscreenbuffer;

  /** Indicates the time of the last full damage */
  private long _fullDamageTime;

  /** Indicates the time of the last paint event */
  private long _lastPaintTime;
}
