package oracle.ewt.scrolling;

/**
 *  Thrown when a Scrollable is asked to scroll in a way it cannot, such as
 *  attaching a second Adjustable to an axis or detaching one not attached.
 */
public class ScrollableException extends RuntimeException
{
    public ScrollableException()
    {
        super();
    }
}
