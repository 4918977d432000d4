package oracle.ewt.event;

import java.util.EventListener;

/**
 *  Hears requests for help.
 */
public interface HelpListener extends EventListener
{
    public void helpRequested(HelpEvent e);
}
