package oracle.ewt.scrolling.scrollBar;

import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;

import oracle.ewt.scrolling.Scrollable;
import oracle.ewt.scrolling.ScrollableException;

/**
 * A scroll bar that can be connected to a scrollable component.
 * Basically this means that you can pass a reference to a scrollable component
 * and the scroll bar will manage the scrolling of the scrollable.
 * You can also set this scroll bar implementation to always show as opposed
 * to the normal behavior of appearing and disappearing depending on its range.
 * This scroll bar also notifies it's scrollable of all scroll events
 * that were processed by the scroller.
 */
public class EwtScrollBar extends Scrollbar
{
  /**
   * Create a standard event driven scroll bar.
   */
  public EwtScrollBar()
  {
    // Vertical and always displayed by default.
    this(VERTICAL,true);
  }

  /**
   * Create a scroll bar of the orientation specified that is displayed
   * at all times.
   * @param orientation Orientation of the scroll bar, Scrollbar.HORIZONTAL
   * or Scrollbar.VERTICAL
   */
  public EwtScrollBar(int orientation)
  {
    this(orientation,true);
  }

  /**
   * Create a scroll bar of the orientation specified.
   * @param orientation Orientation of the scroll bar, Scrollbar.HORIZONTAL
   * or Scrollbar.VERTICAL
   * @param displaymode If true the scroll bar will be displayed at all times,
   * if false the scroll bar will only be displayed when there is something
   * to scroll.
   */
  public EwtScrollBar(int orientation, boolean displaymode)
  {
    super(orientation);

    _alwaysdisplay = displaymode;
    // An always-displayed bar is shown at once, before any range is set.
    if(displaymode && !isVisible())
      setVisible(true);
    // Enables adjustment events so processAdjustmentEvent runs even when no listener is
    // registered.
    enableEvents(AdjustmentEvent.ADJUSTMENT_EVENT_MASK);
  }


  /**
   * Gets the scrollable that this scroll bar is scrolling.
   * @returns the Scrollable that is known to be scrolled by this scroll bar.
   * @see oracle.ewt.scrolling.Scrollable
   */
  public Scrollable getScrollee()
  {
    return _scrollee;
  }

  /**
   * Found out if this is a permanant scroll bar or not.  Permanant meaning
   * that it is always shown.
   * @returns true if this scroll bar is "always displayed", and false if
   * this scroll bar is not.  Non permanant ones are only displayable if they
   * are in range.
   */
  public boolean isDisplayedAlways()
  {
    return _alwaysdisplay;
  }

  /**
   * This permanance status indicates whether the scroll bar shows itself at
   * all times, or
   * hides and shows itself based on range events.
   * @param flag Permanance status of this scroll bar.
   */
  public void setDisplayedAlways(boolean flag)
  {
    _alwaysdisplay = flag;
  }

  /**
   * This allows the connection of a scroll bar to a single scrollable
   * component.
   * When another scrollable wants to associate itself with this scroll
   * bar, the previous association is broken.
   * @param scrolls The Scrollable to associate itself to.
   */
  public void setScrollee(Scrollable scrolls)
    throws ScrollableException
  {
    // The old scrollee is detached only when it differs. Passing the same one again skips the
    // detach but still re-attaches.
    if(_scrollee != null &&
        _scrollee != scrolls)
    {
      _scrollee.detachAdjustable(this);
    }
    _scrollee = scrolls;
    // null only clears the link.
    if(scrolls == null)
      return;
    // The orientation decides whether this bar drives horizontal or vertical scrolling.
    if(getOrientation() == HORIZONTAL)
      scrolls.attachHAdjustable(this);
    else
      scrolls.attachVAdjustable(this);
  }

  // Adjustable Methods...

  /**
   * Sets the range for the scroll bar.
   * Even though the scroll bar may not show, it is desired that all
   * parent containers be treated as if values were set.
   */
  public void setValues(int value,int visible,int minimum,int maximum)
  {
    super.setValues(value,visible,minimum,maximum);
    // Show or hide depending on whether there is anything to scroll.
    if(!_alwaysdisplay)
    {
      // Uses the passed arguments. Minimum 0, maximum 100 and visible 100 hide the bar; visible 80
      // shows it.
      if((maximum - minimum) - visible > 0)
      {
        if(!isVisible())
          setVisible(true);
      }
      else
      {
        if(isVisible())
          setVisible(false);
      }
    }
  }

  // AWT events methods...

  /**
   * Overriden here so the scroll bar can notify it's scrollable
   * of a scroll event.
   * Only calls super.processAdjustmentEvent, then notifies the Scrollable.
   */
  public void processAdjustmentEvent(AdjustmentEvent event)
  {
    // Follow standard protocol
    super.processAdjustmentEvent(event);
    // Check first to see if we've a scrollable
    if(_scrollee == null)
      return;
    // Get the event value from the adjustable
    int value = event.getValue() ;
    // Get the scroll action of the scrollee
    int action = _getAction(event.getAdjustmentType());
    // Notify the scrollable with the most useful information
    if(getOrientation() == HORIZONTAL)
    {
      // The value goes through unchanged, with the action code from _getAction.
      _scrollee.handleHScroll(value,action);
    }
    else
    {
      _scrollee.handleVScroll(value,action);
    }
  }

  // Non-API methods...

  /**
   * Helper method to get the action type of an adjustment event in the
   * integer form used by the scrollable.
   * @param type The AWT form of a specific scroll event type.
   */
  private int _getAction(int type)
  {
    // Unit increment maps to 0, unit decrement to 1, block increment to 2, block decrement to 3.
    // Track and any other type map to 4.
    switch(type)
    {
    case AdjustmentEvent.UNIT_DECREMENT:
      type = 1;
      break;
    case AdjustmentEvent.BLOCK_DECREMENT:
      type = 3;
      break;
    case AdjustmentEvent.UNIT_INCREMENT:
      type = 0;
      break;
    case AdjustmentEvent.BLOCK_INCREMENT:
      type = 2;
      break;
    case AdjustmentEvent.TRACK:
      type = 4;
      break;
    default:
      type = 4;
      break;
    }
    return type;
  }

  // Members...

  Scrollable _scrollee;
  // Are these scroll bars to stay on the screen at all times.
  boolean _alwaysdisplay;
}
