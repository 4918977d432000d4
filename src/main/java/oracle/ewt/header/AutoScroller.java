package oracle.ewt.header;

import java.awt.EventQueue;

import oracle.ewt.timer.Timer;

/**
 * The singleton AutoScroller.  While the mouse is dragged near an edge
 * of a Header, it scrolls the header one item at a time toward that
 * edge.
 */
class AutoScroller implements Runnable
{
    public static AutoScroller getAutoScroller()
    {
        // One instance and one timer are shared by every header.
        if (_sAutoScroller == null)
            _sAutoScroller = new AutoScroller("AutoScroller");

        return _sAutoScroller;
    }

    /**
     * Schedules scrolling of header, toward its start when backward is
     * true, toward its end otherwise.  A new request replaces the previous
     * header and direction.
     */
    public void schedule(Header header, boolean backward)
    {
        _header = header;
        _backward = backward;

        // schedule timer for one time
        _timer.schedule(_INITIAL_SCROLLING_DELAY);
    }

    public void cancel()
    {
        _timer.cancel();
        _header = null;
    }

    /**
     * Only the header currently being scrolled can stop it.
     */
    public void cancel(Header header)
    {
        if (_header == header)
            cancel();
    }

    /**
     * Runs on the timer's thread, so the scroll itself is handed to the
     * event dispatch thread, where the header's other changes are made.
     */
    public void run()
    {
        EventQueue.invokeLater(_scroller);
    }

    AutoScroller(String name)
    {
        _timer.setName(name);
    }

    /**
     * Called on the event dispatch thread once the header has scrolled
     * target into view.
     */
    void scrolled(Header header, int target)
    {
    }

    private void _scroll()
    {
        Header header = _header;

        // Cancelled since the timer went off.
        if (header == null)
            return;

        int target;

        if (_backward)
        {
            target = header.getPreviousVisibleItem(
                                     header.getFirstItemOnScreen());
        }
        else
        {
            // The next visible item after the last one whose start is on
            // screen.
            target = header.getFirstItemOnScreen();

            while ((target != -1) && header.isItemOnScreen(target))
                target = header.getNextVisibleItem(target);
        }

        // nothing to scroll
        if (target == -1)
            return;

        header.scrollItemIntoView(target);
        scrolled(header, target);

        // schedule timer for repeating
        _timer.schedule(_REPEAT_SCROLLING_DELAY);
    }

    private Header _header;
    private boolean _backward;
    private Timer _timer = new Timer(this);

    private Runnable _scroller = new Runnable()
    {
        public void run()
        {
            _scroll();
        }
    };

    private static AutoScroller _sAutoScroller;

    // time before scroll is scheduled
    private static final int _INITIAL_SCROLLING_DELAY = 100; // milliseconds

    // time between repeated scrolls
    private static final int _REPEAT_SCROLLING_DELAY = 50; // milliseconds
}
