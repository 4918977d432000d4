package oracle.ewt.event;

/**
 *  Sent when the user asks for help; its id is 2000.
 */
public class HelpEvent extends EwtEvent
{
    public HelpEvent(Object source, int id)
    {
        super(source, id);
    }
}
