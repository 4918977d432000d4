package oracle.ewt.border;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

/**
 *  Border is an abstract class describing a visual decoration (such as a
 *  line, bevel or shadow) that frames the inside of a container.  The border
 *  has a thickness, as specified by <CODE>getBorderInsets()</CODE>.
 *  <BR>
 *  <BR>
 *  A container must explicitly ask the border to be managed by it using
 *  <CODE>manageNotify</CODE>, and must explicitly unmanage the border using
 *  <CODE>unmanageNotify</CODE>.  <CODE>isManaged()</CODE> returns
 *  <CODE>true</CODE> if a border in the chain currently has a manager.
 *  <BR>
 *  <BR>
 *  Borders can also be nested:  to build an ornate border, string together
 *  a number of primitive unit borders.
 */
public abstract class Border
{
    /**
     * Next, inner border in the chain; null ends the chain.
     */
    private Border _next;

    // Protected invocation by subclasses only.

    protected Border(Border next)
    {
        _next = next;
    }

    /**
     * Retrieves the insets which describe the widths of the sides of the border.
     */
    public final Insets getInsets()
    {
        // Build up the user's inset.

        Border next = _getNext();
        // Each side is the sum over the whole chain. For example, a 2-pixel border around a
        // 3-pixel one gives 5 on each side. A new Insets is built at the end of the chain on every
        // call, so callers may change the result.
        Insets computed = (next != null) ? next.getInsets() : new Insets(0, 0, 0, 0);

        // Add in the insets for this particular border

        Insets current = getBorderInsets();
        // Relies on getBorderInsets() never returning null.
        computed.top    += current.top;
        computed.left   += current.left;
        computed.bottom += current.bottom;
        computed.right  += current.right;
        return computed;
    }

    /**
     * Returns whether this border is currently being managed by a
     * container.  If so, <CODE>true</CODE> will be returned, and
     * <CODE>false</CODE> otherwise.
     */
    public final boolean isManaged()
    {
        // If we're a managed border, we return true if someone is managing
        // us.

        if ((this instanceof DynamicBorder) &&
            (((DynamicBorder)this).getBorderManager() != null))
            return true;

        // Otherwise, recurse if there's another link.

        Border next =  _getNext();
        if (next == null)
            return false;

        return next.isManaged();
    }

    /**
     * Causes a border to be configured for the specified container manager.
     */
    public final void manageNotify(BorderManager manager) throws BorderException
    {
        // Fails if any border from here inward already has a manager, so a chain cannot be managed
        // twice.
        if (isManaged())
            throw new BorderException();

        // On to the implementation of manageNotify() for this border
        // object.

        _manageNotify(manager);
    }

    /**
     * Paints this border on the given graphics context using the
     * given manager, at the pixel offsets left/top and with the
     * size width/height.
     */
    public void paint(Graphics g, int left, int top, int width, int height,
                      BorderManager manager)
    {
        // Save off the current color.

        Color savedColor = g.getColor();

        // The color is restored once for the whole chain, because every nested paint also saves
        // and restores it.
        _paint(g, left, top, width, height, manager);

        // Restore the color.

        g.setColor(savedColor);
    }

    /**
     * Removes a manager from the border and unmanages the border.
     */
    public void unmanageNotify()
    {
        // Clears the manager on every dynamic border down the chain.
        if (this instanceof DynamicBorder)
            ((DynamicBorder)this).setBorderManager(null);

        // Recurse to any other managable borders.

        Border next = _getNext();
        if (next != null)
            next.unmanageNotify();
    }

    //////////////////////////////////////////////////
    // ABSTRACT METHODS
    //////////////////////////////////////////////////

    /**
     * Retrieves the insets which describe the widths of the sides of
     * the border.
     */
    protected abstract Insets getBorderInsets();

    /**
     * Draws the border frame only.
     */
    protected abstract void paintBorder(Graphics g, int left, int top,
        int width, int height, BorderManager manager);

    //////////////////////////////////////////////////
    // PRIVATE METHODS
    //////////////////////////////////////////////////

    private Border _getNext() { return _next; }

    private void _manageNotify(BorderManager manager)
    {
        // First manage this border if it is a dynamic border.

        if (this instanceof DynamicBorder)
            ((DynamicBorder)this).setBorderManager(manager);

        // Delegate to next border object if present.

        Border next = _getNext();
        // Goes through the public method, so the rest of the chain is checked for a manager again.
        if (next != null)
            next.manageNotify(manager);
    }

    private void _paint(Graphics g, int left, int top, int width, int height,
                        BorderManager manager)
    {
        // Paint the graphics for this border

        paintBorder(g, left, top, width, height, manager);

        // If we have a next, we offset and descend into its graphics.

        Border next = _getNext();
        if (next != null)
        {
            // Find the area inside this border
            Insets inset = getBorderInsets();

            // Example: painting 100x40 at 0,0 with 2-pixel insets on each side hands the next
            // border 96x36 at 2,2.
            int borderLeft = left + inset.left;
            int borderTop = top + inset.top;
            int borderWidth = width - (inset.left + inset.right);
            int borderHeight = height - (inset.top + inset.bottom);

            // Iterate down to the next border in the chain.

            next.paint(g, borderLeft, borderTop, borderWidth, borderHeight, manager);
        }
    }
}
