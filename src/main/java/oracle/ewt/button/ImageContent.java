package oracle.ewt.button;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.FilteredImageSource;

import oracle.ewt.graphics.GrayFilter;

/**
 * ButtonContent implementation that paints an Image.
 */

public class ImageContent implements ButtonContent {

    /**
     * Constructs ImageContent displaying the specified image.
     */
    public ImageContent(Image image) {

        _image  = image;
    }
    
    /**
     * Sets the GUI component that will display the content.
     */
    public void setParent(Component parent) {

        _parent = parent;
        
        // Starts loading the image data as soon as there is a parent. Without it, the first size
        // query or paint is more likely to see a width or height of -1 while the image is still
        // loading.
        if (_image != null)
            parent.prepareImage(_image, parent);
    }
    
    /**
     * Returns the GUI component displaying the content.
     */
    public Component getParent() {
        
        return _parent;
    }
    
    /**
     * Returns the image used.
     */
    public Image getImage() {
        
        return _image;
    }
    
    /**
     * Sets the image used. 
     */
    public void setImage(Image image) {

        _image = image;
        // The cached gray copy was made from the previous image. Clearing it makes paint build a
        // new one from this image the next time the parent is disabled.
        _disabledImage = null;

        Component parent = getParent();
        if (parent != null) {
            
            parent.prepareImage(image, parent);
            // Invalidate as well as repaint, because the preferred size follows the image size.
            parent.invalidate();
            parent.repaint();
        }
    }

    /**
     * Specifies whether the image is scaled to fit the bounds
     * that are available for its display.  Absent scaling the
     * image is centered.
     */
    public void setScaling(boolean scaling) {

        if (scaling != _scaling) {
            
            _scaling = scaling;

            Component parent = getParent();
            if (parent != null)
                parent.repaint();
        }
    }

    /**
     * Returns whether the image is scaled.
     */
    public boolean isScaling() {

        return _scaling;
    }
    
    /**
     * Returns the preferred size required to paint the image.
     */
    public Dimension getPreferredSize() {

        Image image = getImage();
        if (image != null) {
            
            Component parent = getParent();
            // Either value can be -1 while the image is still loading.
            return new Dimension(image.getWidth(parent),
                                 image.getHeight(parent));
        }

        return new Dimension(0, 0);
    }

    /**
     * Paints the image into the bounds specified (using the graphic context 
     * specified).  Note that the bounds may not match those specified by 
     * getSize(), indicating that the painting implementation should use all 
     * available space.
     */
    public void paint(Graphics g, 
                      int x, int y, int width, int height) {
        
        if (_image == null)
            return;        
        
        Component parent = getParent();
        
        Image image;
        if (parent.isEnabled())
            image = _image;
        else {
            
            // The gray image is built once and then reused until setImage replaces the source
            // image.
            if (_disabledImage == null) {
                
                FilteredImageSource producer = 
                    new FilteredImageSource(_image.getSource(), 
                                            GrayFilter.getFilter());
           
                _disabledImage = getParent().createImage(producer);
            }
            
            image = _disabledImage;
        }
        
        if (image != null) {
 
            if (isScaling())
                g.drawImage(image, x, y, width, height, parent);                
            else {
                
                int imageWidth  = image.getWidth(parent);
                int imageHeight = image.getHeight(parent);

                // getWidth/getHeight return -1 while the size is still unknown. Since the parent
                // is the image observer, it is asked to repaint once the data arrives. Centering
                // example: bounds width 20 and image width 16 give x + 2. A larger image gets a
                // negative offset and overflows both sides equally.
                if ((imageWidth != -1) && (imageHeight != -1))
                    g.drawImage(image, 
                                x + (width - imageWidth) / 2, 
                                y + (height - imageHeight) / 2,
                                parent);
            }
            
        }
    }
    
    //----------------------------------------------------------------------
    // DATA MEMBERS
    //----------------------------------------------------------------------

    private Component _parent;

    // Image src
    private Image     _image;
    private Image     _disabledImage;
    
    private boolean   _scaling;
}
