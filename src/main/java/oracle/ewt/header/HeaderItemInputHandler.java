package oracle.ewt.header;

import java.awt.event.MouseEvent;

/**
 * Handles the mouse events over the items of a Header, one item at a
 * time.  The base class selects an item on a plain press; subclasses
 * override the methods to add their own interaction.
 */
public abstract class HeaderItemInputHandler
{
    /**
     * A mouse button was pressed over the item.  Without Shift or Ctrl,
     * which the header handles itself, a press on an item that is not
     * selected makes it the only selected item.
     */
    public void mousePressed(MouseEvent e, Header header, int item)
    {
        if (!e.isShiftDown() && !e.isControlDown())
        {
            HeaderSelection selection = header.getHeaderSelection();

            // A press on an item already selected keeps the selection intact.
            // Otherwise a range of this one item replaces the selection; if its
            // selecting is vetoed, the selection stays as it was.
            if (!selection.isItemSelected(item))
                selection.selectItemRange(item, item);
        }
    }

    /**
     * A mouse button was released over the item pressed.  The default
     * does nothing.
     */
    public void mouseReleased(MouseEvent e, Header header, int item)
    {
    }

    /**
     * The item was clicked.  The default does nothing.
     */
    public void mouseClicked(MouseEvent e, Header header, int item)
    {
    }

    /**
     * The mouse entered the item.  The default does nothing.
     */
    public void mouseEntered(MouseEvent e, Header header, int item)
    {
    }

    /**
     * The mouse left the item.  The default does nothing.
     */
    public void mouseExited(MouseEvent e, Header header, int item)
    {
    }

    /**
     * The mouse moved over the item.  The default does nothing.
     */
    public void mouseMoved(MouseEvent e, Header header, int item)
    {
    }

    /**
     * The mouse was dragged after a press on the item.  The default does
     * nothing.
     */
    public void mouseDragged(MouseEvent e, Header header, int item)
    {
    }
}
