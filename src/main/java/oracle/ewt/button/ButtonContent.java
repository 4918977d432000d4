package oracle.ewt.button;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * What a button paints inside its border, such as a String or an Image.
 *
 * @see oracle.ewt.button.TextContent
 * @see oracle.ewt.button.ImageContent
 */
public interface ButtonContent {

    /**
     * Sets the GUI component that will display the content. The content
     * takes its font, enabled state and image observer from it.
     */
    public void setParent(Component parent);

    /**
     * Returns the GUI component displaying the content.
     */
    public Component getParent();

    /**
     * Returns the size the content needs, without the button's border
     * and focus margin.
     */
    public Dimension getPreferredSize();

    /**
     * Paints the content into the specified bounds. The graphics context
     * is already clipped to them.
     */
    public void paint(Graphics g, int x, int y, int width, int height);
}
