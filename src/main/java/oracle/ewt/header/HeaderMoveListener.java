package oracle.ewt.header;

import java.util.EventListener;

/**
 * Hears header items being moved to a new place.  The methods ending in "ing"
 * come first and may cancel the change.
 */
public interface HeaderMoveListener extends EventListener
{
    public void itemMoving(HeaderEvent e);

    public void itemMoved(HeaderEvent e);
}
