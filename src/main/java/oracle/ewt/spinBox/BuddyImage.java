/*
 * A spin-box buddy that shows an image on a canvas. setValue stores the image, starts loading it
 * with this canvas as observer, and asks for a repaint. paint draws the image at the top-left
 * corner, and the preferred size follows the image's reported dimensions.
 */
package oracle.ewt.spinBox;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/** 
 * SpinBuddy class for images.
 * @see oracle.ewt.spinBox.SpinBox
 */
public class BuddyImage extends Canvas implements SpinBuddy
{

    ////////////////////////////////////////////////////////////////
    // Public Method Summary
    ////////////////////////////////////////////////////////////////

    public void setValue(Object value)
    {
        // A value that is not an Image throws ClassCastException.
        _image = (Image)value;

        this.prepareImage(_image, this);
        this.repaint();
    }

    public void paint(Graphics graphics)
    {
        graphics.drawImage(_image, 0, 0, this);
    }

    public synchronized Dimension getPreferredSize()
    {
        Dimension size;

        if (_image == null)
        {
            size = new Dimension(0, 0);
        }
        else
        {
            // Image.getWidth and getHeight return -1 while the dimension is not yet known, so the
            // preferred size can be -1 x -1 until loading reports it.
            size = new Dimension(
                _image.getWidth(this), _image.getHeight(this));
        }

        return(size);
    }

    ////////////////////////////////////////////////////////////////
    // private data
    ////////////////////////////////////////////////////////////////

    private Image _image;
}
