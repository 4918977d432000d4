package oracle.ewt.scrolling.scrollBox;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import oracle.ewt.border.Border;
import oracle.ewt.border.BorderManager;
import oracle.ewt.scrolling.Scrollable;
import oracle.ewt.scrolling.ScrollableException;
import oracle.ewt.scrolling.scrollBar.EwtScrollBar;

/**
 * This class is the combination of the EwtScrollBar with Java's panel class.
 * The focus of this class is to place all graphically driven interaction
 * based scrolling in the Scrollbar
 */

public class ScrollBox extends Panel
  implements AdjustmentListener, BorderManager
{

  /**
   * Constant to indicate display of line/page increment component
   * when the component's view dimension exceeds the scroll box
   * view dimension.
   */
  public static final int DISPLAY_AS_NEEDED = 0;

  /**
   * Constant to indicate display of line/page increment component
   * at all times.
   */
  public static final int DISPLAY_ALWAYS = 1;

  /**
   * Constant to indicate does not display line/page increment component
   * under all conditions.  In this mode, the increment components are
   * hidden but it's component dimensions are still being managed to allow
   * a state to "DISPLAY_AS_NEEDED".  When set to "DISPLAY_ALWAYS" the
   * increment component will automatically come back.
   */
  public static final int DISPLAY_NEVER = 2;

  /**
   * @param       component
   *              the view area for which you want the
   *              line/page increment controllers
   */

  public ScrollBox(Component component)
  {
     // Both scroll bars are shown at all times by default.
     this(component, ScrollBox.DISPLAY_ALWAYS, ScrollBox.DISPLAY_ALWAYS ) ;
  }

  /**
   * @param       c
   *              the view area for which you want the
   *              line/page increment controllers
   * @param       hDisplay
   *              specifies the horizontal display mode of ScrollBox
   * @param       vDisplay
   *              specifies the vertical   display mode of ScrollBox
   */

  public ScrollBox(Component c, int hDisplay, int vDisplay)
  {
    // Relayouts the box when either bar is shown or hidden, so the content area grows or shrinks
    // with it.
    ScrollBoxEventAdapter eventAdapter = new ScrollBoxEventAdapter(this);
    _hscroll.addComponentListener(eventAdapter);
    _vscroll.addComponentListener(eventAdapter);
    // Adjustments reach adjustmentValueChanged, which moves content that is not Scrollable.
    _hscroll.addAdjustmentListener(this);
    _vscroll.addAdjustmentListener(this);

    this.setLayout(new ScrollBoxLayout());
    this.add("Hscroll", _hscroll);
    this.add("Vscroll", _vscroll);

    // The content is set before the display policies.
    this.setContent(c);
    this.setHDisplayPolicy(hDisplay);
    this.setVDisplayPolicy(vDisplay);
  }


  /*
   * Default constructor that instantiates the content with null
   *
   */

  public ScrollBox()
  {
     this(null, ScrollBox.DISPLAY_ALWAYS, ScrollBox.DISPLAY_ALWAYS ) ;
  }

  /**
   * Get method for the Border property.
   * @return    the Border in effect 
   * @see oracle.ewt.border.Border
   */

  public final Border getBorder()
  {
    return (_border);
  }

  /**
   * Returns the component for which the line/page increment controllers
   * are being managed.
   * @return    the underlying view area for the ScrollBox
   */

  public Component getContent()
  {
    return this._content;
  }

  /**
   * Get method for the Increment property.
   * @return    the number of virtual units that are associated with this
   *            scroll bar when the image is increased by one unit horizontally.
   */

  public int getHLineIncrement()
  {
    return _hscroll.getUnitIncrement();
  }

  /**
   * Get method for the PageIncrement property.
   * @return    the number of virtual units that are associated with this
   *            scroll bar when the image is increased by one page horizontally.
   */

  public int getHPageIncrement()
  {
    return _hscroll.getBlockIncrement();
  }

  /**
   * Get the display policy as it relates to the horizontal scrollbar's display
   * @return      returns either:
   *              ScrollBox.DISPLAY_AS_NEEDED
   *              ScrollBox.DISPLAY_ALWAYS
   *              ScrollBox.DISPLAY_NEVER
   */

  public int getHDisplayPolicy()
  {
    return this._hDisplayPolicy ;
  }

  /**
   * Gets the Vertical Display Policy
   * @return      underlying DisplayPolicy
   */

  public int getVDisplayPolicy()
  {
    return this._vDisplayPolicy ;
  }

  /**
   * Returns the negated origin. An origin of (-30, -10) gives a scroll position of (30, 10).
   */
  public Point getScrollPosition()
  {
    Point point = null;
    if(_scrollable != null)
      point = _scrollable.getCanvasOrigin();
    else
      point = _content.getLocation();
    point.x = -point.x;
    point.y = -point.y;
    return point;
  }

  public Dimension getContentSize()
  {
    Dimension dimension = null;
    if(_scrollable != null)
      dimension = _scrollable.getCanvasSize();
    else
      dimension = _content.getSize();
    return dimension;
  }

  /**
   * Gets the line-increment associated with the vertical scrollbar
   * @return   underlying VLineIncrement
   */

  public int getVLineIncrement()
  {
    return  _vscroll.getUnitIncrement();
  }

  /**
   * Gets the page-increment associated with the vertical scrollbar
   * @return   underlying VPageIncrement
   */

  public int getVPageIncrement()
  {
    return _vscroll.getBlockIncrement();
  }

  public Dimension getViewPortSize()
  {
    // A clip panel exists only for content that is not Scrollable. Scrollable content is its own
    // viewport.
    if(_clip != null)
      return _clip.getSize();
    else
      return _content.getSize();
  }

  /**
   * Set method that allows you to set an ScrollBox with a new Border property
   * @param       border
   *              the Border that you would like to assign to the ScrollBox,
   *              or null for no border
   * @see oracle.ewt.border.Border
   */

  public void setBorder(Border border)
  {
    //
    // Dispose of any previous border
    //

    if (_border != null)
    {
      // The old border is released before the new one is managed.
      _border.unmanageNotify();
      _border = null;
    }

    if (border != null)
    {
      _border = border ;
      border.manageNotify(this);
    }

    invalidate() ;
    repaint() ;
  }

  /**
   * Sets the component for which the line/page increment controllers
   * are being managed.
   * @param       item
   *              the view area, to view.
   */

  public void setContent(Component item)
  {
    Container addTo = this;

    // Setting the same content again does nothing.
    if(item == _content)
      return;
    //
    // Handle an existing component
    //
    if (this._content != null)
    {
      // Content that is not Scrollable sits inside the clip panel, so the clip is removed from the
      // box and the content from the clip.
      if (this._clip != null)
      {
        addTo = this._clip;
        this.remove(this._clip);
        this._clip = null ;
      }
      addTo.remove(this._content);
      this._content = null;
      if(_scrollable != null)
      {
        // The bars let go of the old scrollable before the content changes.
        _hscroll.setScrollee(null);
        _vscroll.setScrollee(null);
        _scrollable = null;
      }
    }

    if (item == null)
    {
      return;
    }

    this._content = item;
    // Scrollable content sits directly in the box and scrolls itself through the attached bars.
    // Any other component is wrapped in a clip panel and moved with setLocation.
    if (item instanceof Scrollable)
    {
      this.add("Center", item);
      _scrollable = (Scrollable) this._content;
      if(_scrollable.isHScrollable())
        _hscroll.setScrollee(_scrollable);
      if(_scrollable.isVScrollable())
        _vscroll.setScrollee(_scrollable);
    }
    else
    {
      this._clip = new Panel();
      this.add("Center", this._clip);
      this._clip.setLayout(new ScrollBoxClipLayout());
      this._clip.add("Content", this._content);
    }
  }

  /**
   * Set method for the Increment property.
   * @param       increment
   *              the number of virtual units that are associated with this
   *              scroll bar when the image is increased by one unit.
   */

  public void setHLineIncrement(int increment)
  {

         _hscroll.setUnitIncrement(increment);
  }

  /**
   * Sets the Horizontal Display Policy of the Scroll Box.
   * @param       policy
   *              - Should be one of
   *                ScrollBox.DISPLAY_AS_NEEDED , ScrollBox.DISPLAY_ALWAYS or
   *                ScrollBox.DISPLAY_NEVER for the underlying display
   */

  public void setHDisplayPolicy(int policy)
  {
    if (this._hDisplayPolicy != policy)
    {
      if (policy == DISPLAY_NEVER)
        _hscroll.setVisible(false);
      else if (policy == DISPLAY_ALWAYS)
        _hscroll.setVisible(true);
      // AS_NEEDED lets the bar show and hide itself from its range. ALWAYS and NEVER turn that off
      // so the visibility set here stays.
      _hscroll.setDisplayedAlways(policy != DISPLAY_AS_NEEDED);
      this._hDisplayPolicy = policy;
    }
  }

  /**
   * Set method for the PageIncrement property.
   * @param       increment
   *              the number of virtual units that are associated with this
   *              scroll bar when the image is increased by one page
   */

  public void setHPageIncrement(int increment)
  {
    _hscroll.setBlockIncrement(increment);
  }

  public final void setScrollPosition(Point point)
  {
    setScrollPosition(point.x, point.y);
  }

  public void setScrollPosition(int x, int y)
    throws IllegalArgumentException, ScrollableException
  {
    Dimension contentSize = getContentSize();
    Dimension viewSize = getViewPortSize();
    // The highest scroll position is the content size minus the viewport size, or 0 if the content
    // fits. Content 500 with a viewport of 300 allows 0 to 200; anything outside throws.
    int maxX = contentSize.width <= viewSize.width ? 0 : contentSize.width - viewSize.width;
    int maxY = contentSize.height <= viewSize.height ? 0 : contentSize.height - viewSize.height;
    if(x < 0 || y < 0 || x > maxX || y > maxY)
      throw new IllegalArgumentException();
    // A Scrollable moves its own origin. Other content is moved here and the bars are synced.
    if(_scrollable != null)
      _scrollable.setCanvasOrigin(-x, -y);
    else
    {
      _content.setLocation(-x, -y);
      _hscroll.setValue(x);
      _vscroll.setValue(y);
    }
  }

  /**
   * Sets the Vertical Display Policy of the Scroll Box.
   * The behaviour is the same for it's horizontal counterpart.
   * @see #setHDisplayPolicy
   */

  public void setVDisplayPolicy(int policy)
  {
    if (this._vDisplayPolicy != policy)
    {
      if (policy == DISPLAY_NEVER)
        _vscroll.setVisible(false);
      else if (policy == DISPLAY_ALWAYS)
        _vscroll.setVisible(true);
      _vscroll.setDisplayedAlways(policy != DISPLAY_AS_NEEDED);
      this._vDisplayPolicy = policy;
    }
  }

  /**
   * Sets the line-increment associated with the vertical scrollbar
   * The behaviour is the same for it's horizontal counterpart.
   * @see #setHLineIncrement
   */

  public void setVLineIncrement(int increment)
  {
    _vscroll.setUnitIncrement(increment);
  }

  /**
   * Sets the page-increment associated with the vertical scrollbar
   * The behaviour is the same for it's horizontal counterpart.
   * @see #setHPageIncrement
   */

  public void setVPageIncrement(int increment)
  {
    _vscroll.setBlockIncrement(increment);
  }

  public void adjustmentValueChanged(AdjustmentEvent event)
  {

    // Only content that is not Scrollable is moved here. A Scrollable gets its events through
    // EwtScrollBar.
    if(_scrollable != null ||
       _content == null)
      return;
    Adjustable adjustable = event.getAdjustable();
    int value = event.getValue();
    Point point = _content.getLocation();
    // A bar value of 40 places the content at -40 on that axis.
    if(adjustable == _hscroll)
      point.x = -value;
    else
    if(adjustable == _vscroll)
      point.y = -value;
    else
      return;
    _content.setLocation(point.x, point.y);
  }

  /**
   * Returns the background color used by the ScrollBox border
   * @return   underlying color used by the ScrollBox border
   */
  public Color getBorderBackground()
  {
      return getBackground() ;
  }

  /**
   * Returns the foreground color used by the ScrollBox border
   * @return   underlying color used by the ScrollBox border
   */
  public Color getBorderForeground()
  {
      return getForeground() ;
  }

  /**
   * Implementation of <b>BorderManager</b> interface
   */
  public void borderRepaintNotify()
  {
    repaint();
  }

  /**
   * Implementation of <b>BorderManager</b> interface.
   * When the border size changes,  the container changes size hence the
   * layout must be performed
   */
  public void borderResizeNotify()
  {
    invalidate() ;
    repaint() ;
  }

  /**
   * Invoked by the windowing system whenever a paint event occurs.
   */
  public void paint(Graphics g)
  {
    // Validates first so the scroll bars are configured before drawing.
    validate();
    //
    // Draw the border on top of the graphic sub-components
    //
    if (_border != null)
    {
      Dimension size = getSize() ;
      _border.paint(g, 0, 0, size.width, size.height, this);
    }
  }

  /**
   * Validates the layout and then configures the scroll bars. Both validate() and the
   * validation of a parent container come here.
   */
  protected void validateTree()
  {
    // Scroll bars are configured after layout so the clip size is current.
    if(!this.isValid())
    {
      super.validateTree();
      this._configureScrollbars();
    }
  }

  /**
   * Overrides <b>Panel</b>'s <b>insets()</b>
   */
  public final Insets insets()
  {
    // Border insets keep children off the border area.
    if (_border != null)
		  return _border.getInsets();
    return new Insets(0,0,0,0);
  }

  /**
   * Created always-displayed; the display policy may change that.
   */
  private EwtScrollBar _hscroll = new EwtScrollBar(EwtScrollBar.HORIZONTAL);
  private EwtScrollBar _vscroll = new EwtScrollBar(EwtScrollBar.VERTICAL);

  private Component _content ;
  private Scrollable _scrollable;
  // No policy yet, so the constructor's policies, DISPLAY_AS_NEEDED too, are applied.
  private int _hDisplayPolicy = -1, _vDisplayPolicy = -1;
  private Border _border ;
  private Panel _clip;


  /**
   * This method sets the range and values of the scroll bars.
   * The range is set in regards to the expected view size to fit into.
   * If a thumb is out of range, the content box is repositioned to fit
   * the changes.
   */
  private void _configureScrollbars()
  {
    // Nothing to do for Scrollable content or no content. Otherwise setContent has created _clip.
    if(_scrollable != null ||
       _content == null)
      return;
    int hvalue;
    int vvalue;

    Dimension contentsize = _content.getSize();
    Dimension clipsize = _clip.getSize();

    // Scroll bars need to be reconfigured
    hvalue = _hscroll.getValue();
    vvalue = _vscroll.getValue();

    int hdiff = (contentsize.width  - clipsize.width);
    int vdiff = (contentsize.height - clipsize.height);

    // If content shrinks or the clip grows, the value is pulled back so the content edge meets the
    // clip edge. Content 400, clip 300 and value 150 become 100.
    if(hvalue > hdiff ||
      vvalue > vdiff)
    {
      if(hvalue > hdiff)
        hvalue = hdiff;
      if(vvalue > vdiff)
        vvalue = vdiff;

      _content.setLocation(-hvalue, -vvalue);
    }

    // The visible amount is the clip size and the maximum is the content size, so a bar set to
    // AS_NEEDED hides when the content fits.
    _hscroll.setValues(hvalue, clipsize.width, 0, contentsize.width);
    _vscroll.setValues(vvalue, clipsize.height, 0, contentsize.height);
  }



}
