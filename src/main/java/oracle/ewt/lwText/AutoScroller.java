package oracle.ewt.lwText;

import oracle.ewt.timer.Timer;

/**
 * The singleton AutoScroller
 *
**/
final class AutoScroller implements Runnable {
	/////////////////////////////////////////////////////////////////////////////
	// public instance methods
	/////////////////////////////////////////////////////////////////////////////
	public static AutoScroller getAutoScroller() {
		// One instance and one timer are shared by every text field.
		if (_sAutoScroller == null)
			_sAutoScroller = new AutoScroller();
		return _sAutoScroller;
	}

	// Schedules scrolling of scrollee by scrollAmount characters.
	public void schedule(LWTextField scrollee, int scrollAmount) {
		// A new request replaces the previous field and amount, so only the most recent field
		// scrolls.
		_scrollee = scrollee;
		_scrollAmount = scrollAmount;

		// schedule timer for one time
		_timer.schedule(_INITIAL_SCROLLING_DELAY);
	}

	// Runnable interface -- used to run the job
	public void run() {
		LWTextField scrollee = _scrollee;
		int newPos;
		// scrollAmount is in characters. A negative amount scrolls left and a positive amount
		// scrolls right. Returning early from either branch skips the reschedule below, which ends
		// the repeating scroll.
		if (_scrollAmount < 0) {
			// scroll left
			int pos = scrollee.canvasPixelToSelectionIndex(0);
			if (pos <= 0) {
				// nothing to scroll
				return;
			}
			// For example, with index 10 at the left edge and an amount of -3, the new position is
			// 7.
			newPos = pos + _scrollAmount;
			if (newPos < 0) {
				// make sure we don't over scroll
				newPos = 0;
			}
		} else {
			// scroll right
			int textLength = scrollee.getText().length();
			int canvasWidth = scrollee.getInnerSize().width;
			int pos = scrollee.canvasPixelToSelectionIndex(canvasWidth);
			if (pos >= textLength) {
				// nothing to scroll
				return;
			}
			newPos = pos + _scrollAmount;
			if (newPos > textLength) {
				// make sure we don't over scroll
				newPos = textLength;
			}
		}

		// The view scrolls first and the selection is then extended to the same index, so the
		// selection edge follows the visible text.
		scrollee.scrollSelectionIntoView(newPos);
		scrollee.growSelection(newPos);

		// schedule timer for repeating
		_timer.schedule(_REPEAT_SCROLLING_DELAY);
	}

	public void cancel() {
		_timer.cancel();
	}

	public void cancel(LWTextComponent scrollee) {
		// Only the field currently being scrolled can stop it. A request from any other component
		// is ignored.
		if (_scrollee == scrollee)
			cancel();
	}

	/////////////////////////////////////////////////////////////////////////////
	// private constructor
	/////////////////////////////////////////////////////////////////////////////
	private AutoScroller() {
		_timer.setName("AutoScroller");
	}

	/////////////////////////////////////////////////////////////////////////////
	// private instance fields
	/////////////////////////////////////////////////////////////////////////////
	private LWTextField _scrollee;
	private int _scrollAmount;
	private Timer _timer = new Timer(this);

	/////////////////////////////////////////////////////////////////////////////
	// singleton field
	/////////////////////////////////////////////////////////////////////////////
	private static AutoScroller _sAutoScroller;

	/////////////////////////////////////////////////////////////////////////////
	// tunable parameters
	/////////////////////////////////////////////////////////////////////////////
	// time before scroll is scheduled
	private static final int _INITIAL_SCROLLING_DELAY = 100; // milliseconds

	// time between repeated scrolls
	private static final int _REPEAT_SCROLLING_DELAY = 50; // milliseconds

}
