package oracle.ewt.header;

import java.util.EventListener;

/**
 * Hears header items being scrolled into view.  The methods ending in "ing"
 * come first and may cancel the change.
 */
public interface HeaderScrollListener extends EventListener
{
    public void itemScrolling(HeaderEvent e);

    public void itemScrolled(HeaderEvent e);
}
