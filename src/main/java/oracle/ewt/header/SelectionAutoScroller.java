package oracle.ewt.header;

/**
 * The singleton SelectionAutoScroller.  It scrolls like the
 * AutoScroller, and extends the selection being dragged to each item it
 * scrolls into view.
 */
class SelectionAutoScroller extends AutoScroller
{
    public static SelectionAutoScroller getSelectionAutoScroller()
    {
        if (_sSelectionAutoScroller == null)
            _sSelectionAutoScroller =
                new SelectionAutoScroller();

        return _sSelectionAutoScroller;
    }

    void scrolled(Header header, int target)
    {
        header.growItemSelection(target);
    }

    private SelectionAutoScroller()
    {
        super("SelectionAutoScroller");
    }

    private static SelectionAutoScroller _sSelectionAutoScroller;
}
