package oracle.ewt.border;

/**
 *  Thrown when a border chain that already has a manager is managed again.
 */
public class BorderException extends RuntimeException
{
    public BorderException()
    {
        super("Border is already managed");
    }
}
