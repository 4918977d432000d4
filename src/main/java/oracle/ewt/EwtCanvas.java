/*
 * Implements a bordered, optionally scrollable drawing panel that accepts no child components and
 * gets its content only from the layoutCanvas and paintCanvas hooks a subclass overrides. Three
 * coordinate spaces are used: outer (the component itself), inner (outer minus the border insets)
 * and canvas (inner shifted by the canvas origin kept in _canvasrect). Layout reruns layoutCanvas
 * only after invalidateCanvas has cleared _canvasValid, then stores the returned size and
 * reconfigures any attached Adjustable. Scrolling arrives through handleHScroll, handleVScroll or
 * setCanvasOrigin and ends in _shiftCanvasX or _shiftCanvasY. Those either copy the visible pixels
 * or repaint the inner area, and every repaint request passes the damage bookkeeping in
 * repaint(long, ...).
 */
package oracle.ewt;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;

import oracle.ewt.border.Border;
import oracle.ewt.border.BorderManager;
import oracle.ewt.scrolling.Scrollable;
import oracle.ewt.scrolling.ScrollableException;

public class EwtCanvas	extends Panel
              			implements BorderManager, Scrollable {

    public EwtCanvas() {
        // Passing null leaves the panel without a layout manager, and setLayout below keeps it
        // that way.
        super(null);

        // isHScrollable and isVScrollable run here inside the superclass constructor, before a
        // subclass's own fields are set. An override must therefore answer without them and keep
        // that answer for the object's life. _canvasrect exists only when one of them was true
        // here.
        if (isHScrollable() || isVScrollable()) {
            _canvasrect = new Rectangle();
        }
    }

    /**
     * Every add() variant of Container ends in addImpl, so the canvas can never hold children.
     */
    protected void addImpl(Component comp, Object constraints, int index) {
    	throw new RuntimeException("add() not allowed on EwtCanvas");
    }

    /**
     * With the default value mapping the origin is zero or negative when scrolled; with origin
     * (-30, 0), canvas point (40, 5) is inner point (10, 5).
     */
    public final Point convertCanvasToInner(int x, int y) {
        Point canvasOrigin = getCanvasOrigin();

        return new Point(x+canvasOrigin.x, y+canvasOrigin.y);
    }

    /**
     * Adds both offsets: with insets left 2, top 3 and origin (-30, 0), canvas (40, 5) becomes
     * outer (12, 8).
     */
    public final Point convertCanvasToOuter(int x, int y) {
        Point canvasOrigin = getCanvasOrigin();
        Point innerOrigin  = getInnerOrigin();

        return new Point(x+canvasOrigin.x+innerOrigin.x,
                         y+canvasOrigin.y+innerOrigin.y);
    }

    public final Point convertInnerToCanvas(int x, int y) {
        Point canvasOrigin = getCanvasOrigin();

        return new Point(x-canvasOrigin.x, y-canvasOrigin.y);
    }

    public final Point convertInnerToOuter(int x, int y) {
        Point innerOrigin = getInnerOrigin();

        return new Point(x+innerOrigin.x, y+innerOrigin.y);
    }

    /**
     * Grows an inner size by the border insets, e.g. 100x50 inside insets of 2 on every side gives
     * 104x54; with no border the size comes back unchanged.
     */
    public final Dimension convertInnerToOuterSize(int width, int height) {
        Dimension size = new Dimension(width, height);

        if (_border != null) {
            Insets insets = _border.getInsets();

            size.width  += insets.left + insets.right;
            size.height += insets.top  + insets.bottom;
        }

        return size;
    }

    public final Point convertOuterToCanvas(int x, int y) {
        Point canvasOrigin = getCanvasOrigin();
        Point innerOrigin  = getInnerOrigin();

        return new Point(x-canvasOrigin.x-innerOrigin.x,
                         y-canvasOrigin.y-innerOrigin.y);
    }

    public final Point convertOuterToInner(int x, int y) {
        Point innerOrigin = getInnerOrigin();

        return new Point(x-innerOrigin.x, y-innerOrigin.y);
    }

    public final Border getBorder() {
        return _border;
    }

    /**
     * getBounds holds the position in the parent, so x and y are overwritten to give the inner
     * area in this component's own coordinates, e.g. a 200x100 component with insets of 2 yields
     * (2, 2, 196, 96).
     */
    public final Rectangle getInnerBounds() {
        Rectangle bounds = getBounds();

        if (_border != null) {
                Insets insets = _border.getInsets();

                bounds.x       = insets.left;
                bounds.y       = insets.top;
                bounds.width  -= insets.left + insets.right;
                bounds.height -= insets.top  + insets.bottom;
        }
        else {
                bounds.x = 0;
                bounds.y = 0;
        }

        return bounds;
    }

    public final Point getInnerOrigin() {
        Point point = new Point(0, 0);

        if (_border != null) {
                Insets insets = _border.getInsets();

                point.x = insets.left;
                point.y = insets.top;
        }

        return point;
    }

    public final Dimension getInnerSize() {
        Dimension size = getSize();

        if (_border != null) {
                Insets insets = _border.getInsets();

                size.width  -= insets.left + insets.right;
                size.height -= insets.top  + insets.bottom;
        }

        return size;
    }

    public final void invalidateCanvas() {
        invalidateCanvas(true);
    }

    /**
     * Takes the tree lock before this, the same order AWT validation uses before it reaches the
     * synchronized layout. invalidate makes the next validate call layout, which then sees
     * _canvasValid false and reruns layoutCanvas.
     */
    public void invalidateCanvas(boolean repaint) {
        synchronized (getTreeLock()) {
        synchronized (this) {
            _canvasValid = false;

            invalidate();

            if (repaint) {
            repaintCanvas();
            }
        }    
        }
    }

    public final boolean isDoubleBuffered() {
        return _doubleBuffered;
    }

    /**
     * Repaints only the inner area; border pixels are left alone.
     */
    public final void repaintCanvas() {
        Rectangle bounds = getInnerBounds();

        repaint(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    /**
     * Takes canvas coordinates, converts them to outer ones and clips them to the inner area, so
     * parts scrolled out of view are not repainted.
     */
    public void repaintCanvas(int x, int y, int width, int height) {
        Point point = convertCanvasToOuter(x, y);

        Rectangle rect = new Rectangle(point.x, point.y, width, height).
                      intersection(getInnerBounds());

        repaint(rect.x, rect.y, rect.width, rect.height);
    }
  
    /**
     * The old border is told it is no longer managed before the new one is attached.
     * invalidateCanvas(false) makes the next layout rerun layoutCanvas with the new insets, and
     * the plain repaint covers the border area too.
     */
    public void setBorder(Border border) {
        if (_border != null) {
            _border.unmanageNotify();

            _border = null;
        }

        if (border != null) {
                _border = border;

                border.manageNotify(this);
            }

            invalidateCanvas(false);
            repaint();
    }

    public final void setDoubleBuffered(boolean db) {
        _doubleBuffered = db;
    }

    /**
     * Throws when the horizontal axis is not scrollable or an Adjustable is already attached, so a
     * replacement must be detached first. The new Adjustable gets its range only when layout or
     * setCanvasSize next configures it.
     */
    public void attachHAdjustable(Adjustable adjustable)
        throws ScrollableException {
        if (!isHScrollable() || _hadjustable != null) {
            throw new ScrollableException();
        }

        _hadjustable = adjustable;
    }

    /**
     * Same rules as attachHAdjustable, for the vertical axis.
     */
    public void attachVAdjustable(Adjustable adjustable)
        throws ScrollableException {
        if (!isVScrollable() || _vadjustable != null) {
            throw new ScrollableException();
        }

        _vadjustable = adjustable;
    }

    /**
     * Matches by identity, checking the horizontal slot first, and throws when the Adjustable is
     * attached to neither axis.
     */
    public void detachAdjustable(Adjustable adjustable)
        throws ScrollableException {
        if (_hadjustable == adjustable) {
            _hadjustable = null;
        }
        else if (_vadjustable == adjustable) {
            _vadjustable = null;
        }
        else {
            throw new ScrollableException();
        }
    }

    /**
     * On a non-scrollable axis the canvas takes the inner width or height at origin 0. On a
     * scrollable axis the position and size come from _canvasrect.
     */
    public final Rectangle getCanvasBounds() {
        Rectangle r = getInnerBounds();

        r.x = 0;
        r.y = 0;

        if (isHScrollable()) {
        r.x      = _canvasrect.x;
        r.width  = _canvasrect.width;
    }

    if (isVScrollable()) {
        r.y      = _canvasrect.y;
        r.height = _canvasrect.height;
    }

    return r;
    }

    /**
     * A non-scrollable axis reports 0, so content on that axis never moves.
     */
    public final Point getCanvasOrigin() {
        Point p = new Point(0, 0);

        if (isHScrollable()) {
            p.x = _canvasrect.x;
        }

        if (isVScrollable()) {
            p.y = _canvasrect.y;
        }

        return p;
    }

    public final Dimension getCanvasSize() {
        Dimension d = getInnerSize();

        if (isHScrollable()) {
            d.width  = _canvasrect.width;
        }

        if (isVScrollable()) {
            d.height = _canvasrect.height;
        }

        return d;
    }

    public final Adjustable getHAdjustable() {
        return _hadjustable;
    }

    public final Adjustable getVAdjustable() {
        return _vadjustable;
    }

    /**
     * Turns the Adjustable value into an origin offset, by default its negation: value 30 puts the
     * canvas origin at x = -30. The action argument is not used here.
     */
    public void handleHScroll(int value, int action)
        throws ScrollableException {
    	if (!isHScrollable()) {
            throw new ScrollableException();
    	}

    	_shiftCanvasX(getHOffsetOfValue(value));
    }

    public void handleVScroll(int value, int action)
        throws ScrollableException {
    	if (!isVScrollable()) {
            throw new ScrollableException();
    	}

    	_shiftCanvasY(getVOffsetOfValue(value));
    }

    public boolean isHScrollable() {
        return false;
    }

    public boolean isVScrollable() {
        return false;
    }

    /**
     * An axis whose origin does not change never throws, even when it is not scrollable. X is
     * moved before Y is checked, so a failing Y leaves the X move in place. Each moved axis pushes
     * the new value back to its Adjustable so the scrollbar follows.
     */
    public void setCanvasOrigin(int x, int y) throws ScrollableException {
        Point canvasOrigin = getCanvasOrigin();

        if (x != canvasOrigin.x) {
            if (!isHScrollable()) {
                throw new ScrollableException();
            }

            _shiftCanvasX(x);

            if (_hadjustable != null) {
                _hadjustable.setValue(getHValueOfOffset(x));
            }
        }

        if (y != canvasOrigin.y) {
            if (!isVScrollable()) {
                throw new ScrollableException();
            }

            _shiftCanvasY(y);

            if (_vadjustable != null) {
                _vadjustable.setValue(getVValueOfOffset(y));
            }
        }
    }

    /**
     * BorderManager callback; the border draws with the panel's own colors.
     */
    public Color getBorderBackground() {
        return getBackground();
    }

    public Color getBorderForeground() {
        return getForeground();
    }

    public void borderRepaintNotify() {
        repaint();
    }
    
    /**
     * A border resize can change the insets and so the inner size, so the canvas layout is
     * invalidated before repainting.
     */
    public void borderResizeNotify() {
        invalidateCanvas(false);
        repaint();
    }

    /**
     * A new peer starts with no recorded damage, and _added lets repaint requests through from now
     * on.
     */
    public void addNotify() {
        super.addNotify();

        _added = true;

        _resetDamage();
    }
  
    /**
     * Insets are held by the Border, not by AWT, so any caller asking for AWT insets gets an
     * exception.
     */
    public final Insets getInsets() {
    	throw new RuntimeException("getInsets() not allowed on EwtCanvas");
    }
  
    public final Insets insets() {
    	throw new RuntimeException("insets() not allowed on EwtCanvas");
    }

    public final synchronized void layout() {
        // Layout the canvas.
        super.layout();

        // A stale canvas reruns layoutCanvas and setCanvasSize, which also configures the
        // Adjustables. A valid one only reconfigures them, since a resize can change the page size
        // and the allowed origin.
        if (!isCanvasValid()) {
            Dimension size = layoutCanvas();

            setCanvasSize(size.width, size.height);

            _canvasValid = true;
        }
        else {
            _configureHAdjustable();
            _configureVAdjustable();
        }
    }

    /**
     * Stamping _lastPaintTime makes _isFullyDamaged stop dropping requests that were recorded
     * before this paint. AWT's clip bounds decide the region painted.
     */
    public final void paint(Graphics g) {
        Rectangle rect = g.getClipBounds();

        _lastPaintTime = System.currentTimeMillis();

        boolean wipe = needsClearDamage();

        paint(g, rect, wipe);
    }

    /**
     * The offscreen image is released with the peer; _getOffscreenBuffer creates a new one on the
     * next double-buffered paint.
     */
    public void removeNotify() {
        if (_offscreenbuffer != null) {
            _offscreenbuffer.flush();

            _offscreenbuffer = null;
        }

        _added = false;

        super.removeNotify();
    }

    /**
     * Component.repaint() and the other repaint overloads all reach this method, so every request
     * passes here. Requests before addNotify are dropped. So are requests inside the inner area
     * while a full-area damage under a second old is still unpainted. Any other request is queued
     * and recorded by _damage.
     */
    public final void repaint(long tm, int x, int y, int width, int height) {
        if (isAdded() && !_isFullyDamaged(x, y, width, height)) {
            super.repaint(tm, x, y, width, height);

            _damage(x, y, width, height);
        }
    }

    /**
     * Only null is accepted, so the panel keeps the null layout set in the constructor.
     */
    public final void setLayout(LayoutManager layout) {
        if (layout == null) {
        	super.setLayout(null);
        }
        else {
        	throw new RuntimeException("setLayout() " +
                                           "not allowed on EwtCanvas");
        }
    }
 
    /**
     * AWT calls update for queued repaints. The whole component is passed as the region and paint
     * narrows it to the clip. That paint covers the queued requests, so the damage record is
     * cleared first. The background is not cleared here; wipe decides whether paint fills it.
     */
    public final void update(Graphics g) {
        Rectangle rect = getBounds();

        rect.x = 0;
        rect.y = 0;

        _resetDamage();

        boolean wipe = needsClearDamage();

        paint(g, rect, wipe);
    }
  
    //----------------------------------------------------
    // Methods for providing scrollable-related info.
    //----------------------------------------------------
    protected int getHMaximum() {
        // Scrollbar range and value mapping, in pixels by default: the maximum is the canvas
        // width, and a value is the negated origin offset. A subclass may use other units by
        // overriding the maximum and both mappings together.
        return getCanvasSize().width;
    }

    protected int getHValueOfOffset(int xoff) {
    	// Must stay the inverse of getHOffsetOfValue, since setCanvasOrigin and
    	// _configureHAdjustable write values computed here back to the Adjustable.
    	return (-xoff);
    }

    protected int getHOffsetOfValue(int value) {
        return (-value);
    }

    protected int getVMaximum() {
        return getCanvasSize().height;
    }

    protected int getVOffsetOfValue(int value) {
        return (-value);
    }

    protected int getVValueOfOffset(int yoff) {
        return (-yoff);
    }
  
    /**
     * Returns a Graphics for drawing in canvas coordinates, clipped to the inner area and
     * translated by the inner origin plus the canvas origin. It is null when getGraphics is, and
     * the caller disposes it.
     */
    protected final Graphics getCanvasGraphics() {
        Graphics g = getGraphics();

        if (g != null) {
            Rectangle bounds = getInnerBounds();

            g.clipRect(bounds.x, bounds.y, bounds.width, bounds.height);

            Point origin = getCanvasOrigin();

            Point pt = convertInnerToOuter(origin.x, origin.y);

            g.translate(pt.x, pt.y);
        }

        return g;
    }

    /**
     * Clipped to the inner area but left in outer coordinates; the scroll shifts use it for
     * copyArea.
     */
    protected final Graphics getInnerGraphics() {
        Graphics g = getGraphics();

        if (g != null) {
            Rectangle bounds = getInnerBounds();

            g.clipRect(bounds.x, bounds.y, bounds.width, bounds.height);    
        }

        return g;
    }

    protected final boolean isAdded() {
        return _added;
    }

    protected final boolean isCanvasValid() {
        return _canvasValid;
    }

    protected final boolean isDamaged() {
        return _damaged;
    }

    /**
     * Returning false skips the background fill inside the canvas content, so paintCanvas must
     * then cover every pixel it is asked for.
     */
    protected boolean needsClearDamage() {
        return true;
    }

    protected final void paint(Graphics g, Rectangle rect, boolean wipe) {
        // validate runs any pending layout first, so paintCanvas sees the current canvas size.
        // With double buffering all drawing goes to the component-sized image in the same outer
        // coordinates before it is copied to the screen.
        validate();

        synchronized (this) {
            Rectangle cliprect = g.getClipBounds();
            Image     image    = null;
            Graphics  screenGraphics = null;

            rect = rect.intersection(cliprect);

            if (isDoubleBuffered()) {
                screenGraphics = g;
                image    = _getOffscreenBuffer();
                g        = image.getGraphics();
            }

            // Areas outside the canvas content are always filled, since paintCanvas may not draw
            // there.
            if (wipe || !_insideCanvasBounds(rect)) {
                g.setColor(getBackground());

                g.fillRect(rect.x, rect.y, rect.width, rect.height);

                g.setColor(getForeground());
            }

            _paintBorder(g, rect);

            Rectangle bounds = getInnerBounds();
            // The whole painted region, border included, is what the buffer copies to the screen.
            Rectangle painted = rect;

            rect = rect.intersection(bounds);

            g.clipRect(rect.x, rect.y, rect.width, rect.height);

            Point origin = getCanvasOrigin();
            Point pt     = convertInnerToOuter(origin.x, origin.y);

            g.translate(pt.x, pt.y);

            // Example: insets (2, 2) and origin (-30, 0) give pt = (-28, 2), so an outer region
            // starting at x = 10 reaches paintCanvas as canvas x = 38.
            rect.x -= pt.x;
            rect.y -= pt.y;

            paintCanvas(g, rect);

            // Undoing the translation leaves the caller's Graphics in outer coordinates again when
            // double buffering is off.
            g.translate(-pt.x, -pt.y);
  
            // The offscreen image is component sized. Only the painted region, in outer
            // coordinates, is copied to the screen.
            if (image != null) {
                screenGraphics.clipRect(painted.x, painted.y, painted.width, painted.height);

                screenGraphics.drawImage(image, 0, 0, this);

                g.dispose();
            }
        }
    }

    /**
     * Subclass hook that layout runs while the canvas is invalid; the returned size becomes the
     * scrollable extent through setCanvasSize.
     */
    protected Dimension layoutCanvas() {
        return (new Dimension());
    }

    /**
     * Subclass hook: g is clipped and translated to canvas coordinates, and rect is the area to
     * draw, also in canvas coordinates.
     */
    protected void paintCanvas(Graphics g, Rectangle rect) {
    }

    protected void setCanvasSize(int width, int height) {
        // Only scrollable axes store the size; on the other axes the canvas keeps the inner size.
        if (isHScrollable()) {
            _canvasrect.width  = width;

            _configureHAdjustable();
        }

        if (isVScrollable()) {
            _canvasrect.height = height;

            _configureVAdjustable();
        }
    }

    /**
     * Derives the page size from the maximum and raises the maximum to at least one page. It also
     * pulls the origin back when the view has scrolled past the right end, as after the canvas
     * shrank.
     */
    private void _configureHAdjustable() {
        if (_hadjustable == null) {
            return;
        }

        int     value = _hadjustable.getValue();
        int     max   = getHMaximum();
        int visibleAmount = _getColumnsPerPage(max); // page size

        if (max < visibleAmount) {
            max = visibleAmount;
        }

        Rectangle canvasBounds = getCanvasBounds();	 // inner + virtual
    	Dimension innerSize    = getInnerSize();         // actual, in pixels

        // Example: canvas width 500, inner width 200, origin -400. The right end sits at 100 <
        // 200, so dx = 200 - 500 = -300 and the value becomes 300. Content narrower than the view
        // caps dx at 0, which returns the origin to 0.
        if ((canvasBounds.x < 0) &&
            ((canvasBounds.x+canvasBounds.width) < innerSize.width)) {

                int dx = innerSize.width-canvasBounds.width;

                if (dx > 0) {
                    dx = 0;
                }

                _shiftCanvasX(dx);

                value  = getHValueOfOffset(dx);
        }

        _hadjustable.setMinimum(0);	
    	_hadjustable.setMaximum(max);
    	_hadjustable.setVisibleAmount(visibleAmount);	
        _hadjustable.setValue(value);
        // The block increment is one less than a page, so one unit of overlap stays visible, and
        // never less than 1.
        _hadjustable.setBlockIncrement(visibleAmount > 1 ? visibleAmount-1 : 1);
    }

    private void _configureVAdjustable() {
        // Vertical counterpart of _configureHAdjustable, using rows and heights.
        if (_vadjustable == null) {
            return;
        }

        int     value = _vadjustable.getValue();
        int     max   = getVMaximum();
        int visibleAmount = _getRowsPerPage(max);	 // page size

        if (max < visibleAmount) {
            max = visibleAmount;
        }

        Rectangle canvasBounds = getCanvasBounds();	 // inner + virtual
        Dimension innerSize    = getInnerSize();         // actual, in pixels

        if ((canvasBounds.y < 0) &&
            ((canvasBounds.y+canvasBounds.height) < innerSize.height)) {
                int dy = innerSize.height-canvasBounds.height;

                if (dy > 0) {
                    dy = 0;
                }

                _shiftCanvasY(dy);

                value  = getVValueOfOffset(dy);
        }

        _vadjustable.setMinimum(0);
        _vadjustable.setMaximum(max);
        _vadjustable.setVisibleAmount(visibleAmount);  
        _vadjustable.setValue(value);
        _vadjustable.setBlockIncrement(visibleAmount > 1 ? visibleAmount-1 : 1);
    }

    private void _damage(int x, int y, int width, int height) {
        // A request covering the whole inner area stamps _fullDamageTime, which _isFullyDamaged
        // then uses to drop later requests inside that area.
        Rectangle rect = getInnerBounds();

        if ((x <= rect.x) &&
            ((x+width) >= (rect.x+rect.width)) &&
            (y <= rect.y) &&
            ((y+height) >= (rect.y+rect.height))) {
                _fullDamageTime = System.currentTimeMillis();
        }

        _damaged = true;
    }

    private Image _getOffscreenBuffer() {
        // Reuses the image while the component size is unchanged; on a resize the old one is
        // flushed and a new one is created.
        Dimension size = getSize();

        if ((_offscreenbuffer == null) ||
            (_offscreenbuffer.getWidth(this) != size.width) ||
            (_offscreenbuffer.getHeight(this) != size.height)) {

            if (_offscreenbuffer != null) {
                _offscreenbuffer.flush();
            }

            _offscreenbuffer = createImage(size.width, size.height);
        }

        return _offscreenbuffer;
    }

    private int _getColumnsPerPage(int value) {
        // Scales the maximum by the visible fraction of the canvas: 50 columns on a 500-pixel
        // canvas with a 200-pixel inner width gives 50*200/500 = 20 per page. A zero-width canvas
        // or a result of 0 gives 1, so the page size is never zero.
        Dimension innerSize = getInnerSize();
        Dimension canvsize  = getCanvasSize();
        int       perPage   = 0;

        if (canvsize.width != 0) {
            perPage = (value*innerSize.width)/canvsize.width;
        }

        if (perPage == 0) {
            perPage = 1;
        }

        return perPage;
    }

    private int _getRowsPerPage(int value) {
        // Same scaling as _getColumnsPerPage, using heights.
        Dimension innerSize = getInnerSize();
        Dimension canvsize = getCanvasSize();
        int       perPage  = 0;

        if (canvsize.height != 0) {
            perPage = (value*innerSize.height)/canvsize.height;
        }

        if (perPage == 0) {
            perPage = 1;
        }

        return perPage;
    }

    private boolean _insideCanvasBounds(Rectangle rect) {
        // Checks in outer coordinates that rect lies inside the area the canvas content occupies,
        // which starts at the outer position of the canvas origin.
        Dimension canvsize  = getCanvasSize();
        Point     canvorig  = getCanvasOrigin();
        Point     innerpt   = convertInnerToOuter(canvorig.x, canvorig.y);

        if ((rect.x >= innerpt.x) &&
            (rect.y >= innerpt.y) &&
            ((rect.x+rect.width) <= (innerpt.x+canvsize.width)) &&
            ((rect.y+rect.height) <= (innerpt.y+canvsize.height))) {
            return true;
        }

        return false;
    }

    private boolean _isFullyDamaged(int x, int y, int width, int height) {
        // True only when all of these hold: a full inner-area damage is recorded, and no
        // paint(Graphics) has run since. The request must also lie inside the inner area, and that
        // damage must be under 1000 ms old. Such a request is already covered by the queued
        // repaint.
        boolean    fullydamaged = false;
        Rectangle rect         = getInnerBounds();

        if ((_fullDamageTime != 0) &&
            (_lastPaintTime <= _fullDamageTime) &&
            (x >= rect.x) &&
            (x <= rect.x+rect.width) &&
            (y >= rect.y) &&
            (y <= rect.y+rect.height) &&
            ((x+width) <= (rect.x+rect.width)) &&
            ((y+height) <= (rect.y+rect.height))) {
                long time = System.currentTimeMillis() - _fullDamageTime;

                if (time < 1000) {
                    fullydamaged = true;
                }
        }

        return fullydamaged;
    }

    private void _paintBorder(Graphics g, Rectangle rect) {
        // Paints the border over the whole component, but only when rect reaches past the inner
        // area into the border.
        Rectangle bounds = getInnerBounds();
        	
        if ((_border != null) &&
    		((rect.x < bounds.x) ||
        	(rect.y < bounds.y) ||
        	((rect.x+rect.width) > (bounds.x+bounds.width)) ||
            ((rect.y+rect.height) > (bounds.y+bounds.height)))) {
                Dimension size = getSize();

                _border.paint(g, 0, 0, size.width, size.height, this);
        }
    }

    private void _resetDamage() {
        // A _fullDamageTime of 0 means no full-area damage is recorded.
        _damaged        = false;
        _fullDamageTime = 0;
    }

    private void _shiftCanvasX(int xoff) {
        // When no repaint is pending and the move is smaller than the inner width, the visible
        // pixels are copied by dx and only the exposed strip is painted. Otherwise the origin is
        // set and the inner area repainted. A pending repaint means the screen may be stale, so
        // its pixels are not copied then.
        Point canvorig = getCanvasOrigin();

        if (xoff == canvorig.x) {
            return;
        }

        Rectangle bounds = getInnerBounds();
        int       dx     = xoff - canvorig.x;

        if (!isDamaged()) {
            boolean needRepaint = false;

            if (dx < 0) {
                if (-dx >= bounds.width) {
                    needRepaint = true;
                }
            }
            else if (dx >= bounds.width) {
                needRepaint = true;
            }

            if (!needRepaint) {
                Graphics g = getInnerGraphics();

                Rectangle rect = new Rectangle();

                rect.y      = bounds.y;
                rect.height = bounds.height;

                // sync flushes earlier drawing so copyArea reads current pixels.
                getToolkit().sync();

                g.copyArea(bounds.x, bounds.y, bounds.width, bounds.height, dx, 0);

                // Example: inner x 2, width 200, dx -30 moves the content left, and the strip at x
                // 172, width 30, on the right is painted.
                if (dx < 0) {
                    rect.x     = bounds.x + bounds.width + dx;
                    rect.width = -dx;
                }
                else {
                    rect.x     = bounds.x;
                    rect.width = dx;
                }

                // The origin must change before paint so the strip is drawn with the new offset.
                _canvasrect.x = xoff;

                paint(g, rect, needsClearDamage());

                g.dispose();
                return;
            }
        }

        _canvasrect.x = xoff;

        repaintCanvas();
    }

    private void _shiftCanvasY(int yoff) {
        // Vertical counterpart of _shiftCanvasX, copying by dy and painting the exposed strip at
        // the top or bottom.
        Point canvorig = getCanvasOrigin();

    	if (yoff == canvorig.y) {
            return;
    	}

        Rectangle bounds = getInnerBounds();
        int       dy     = yoff - canvorig.y;

        if (!isDamaged()) {
            boolean     needRepaint = false;

            if (dy < 0) {
                if (-dy >= bounds.height) {
                    needRepaint = true;
                }
            }
            else if (dy >= bounds.height) {
                needRepaint = true;
            }

            if (!needRepaint) {
                Graphics g = getInnerGraphics();

                Rectangle rect = new Rectangle();

                rect.x     = bounds.x;
                rect.width = bounds.width;

                getToolkit().sync();

                g.copyArea(bounds.x, bounds.y, bounds.width, bounds.height, 0, dy);

                if (dy < 0) {
                    rect.y      = bounds.y + bounds.height + dy;
                    rect.height = -dy;
                }
                else {
                    rect.y      = bounds.y;
                    rect.height = dy;
                }

                _canvasrect.y = yoff;

                paint(g, rect, needsClearDamage());

                g.dispose();
                return;
            }
		}

		_canvasrect.y = yoff;

		repaintCanvas();
    }

    private Border    _border;
    /**
     * x and y hold the canvas origin, and width and height hold the scrollable extent. Null unless
     * an axis was scrollable at construction.
     */
    private Rectangle _canvasrect;
    private Adjustable   _hadjustable;
    private Adjustable   _vadjustable;

    private boolean _added;
    /**
     * Set by every accepted repaint request and cleared by update and addNotify; while set,
     * scrolling repaints instead of copying pixels.
     */
    private boolean _damaged;
    /**
     * When true, paint draws into _offscreenbuffer and then copies it to the screen.
     */
    private boolean _doubleBuffered;
    private boolean _canvasValid;
    private Image   _offscreenbuffer;
    /**
     * Time of the last request covering the whole inner area, or 0 when none is recorded.
     */
    private long    _fullDamageTime;
    /**
     * Time paint(Graphics) last ran, compared with _fullDamageTime.
     */
    private long    _lastPaintTime;
}
