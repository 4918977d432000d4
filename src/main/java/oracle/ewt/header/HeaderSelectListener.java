package oracle.ewt.header;

import java.util.EventListener;

/**
 * Hears header items being selected and deselected.  The methods ending in "ing"
 * come first and may cancel the change.
 */
public interface HeaderSelectListener extends EventListener
{
    public void itemSelecting(HeaderEvent e);

    public void itemSelected(HeaderEvent e);

    public void itemDeselecting(HeaderEvent e);

    public void itemDeselected(HeaderEvent e);
}
