package oracle.ewt.header;

import java.util.EventListener;

/**
 * Hears header items being resized.  The methods ending in "ing"
 * come first and may cancel the change.
 */
public interface HeaderResizeListener extends EventListener
{
    public void itemResizing(HeaderEvent e);

    public void itemResized(HeaderEvent e);
}
