/*
 * Displays a single image at its natural size in a canvas that scrolls in both directions. The
 * image's width and height set both the preferred size and the layout extent, so both must be
 * recomputed whenever the image changes or its dimensions finish loading. setImage and imageUpdate
 * trigger that recomputation with invalidateCanvas.
 */
package oracle.ewt.imageCanvas;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import oracle.ewt.EwtCanvas;

/**
 * A simple, low-weight image container.
 *
**/
public class ImageCanvas extends EwtCanvas {


   public ImageCanvas(Image image) {
      _image = image;
   }

   public Image getImage() {
      return _image;
   }

   public void setImage(Image image) {
      _image = image;
      // Invalidating makes layout and preferred size pick up the new image's dimensions.
      invalidateCanvas();
   }


   public final boolean isHScrollable() {
      return true;
   }

   public final boolean isVScrollable() {
      return true;
   }

   /**
    * Relayouts the canvas once the image's width or height is known.
   **/
   public boolean imageUpdate(Image image,
                                int infoflags,
                                int x, int y,
                                int width, int height) {
      // WIDTH and HEIGHT are ImageObserver flags that mark the dimensions as newly known, so the
      // layout extent may change.
      if ((infoflags & (WIDTH | HEIGHT)) != 0)
         invalidateCanvas();
      return super.imageUpdate(image, infoflags, x, y, width, height);
   }

   public Dimension getMinimumSize() {
      return getPreferredSize();
   }


   /**
   * Returns preferred size for this component. The preferred
   * size includes the border.
   **/
   public Dimension getPreferredSize() {
      int w = 0;
      int h = 0;
      if (_image != null)
      {
         // While the image is still loading, getWidth and getHeight return -1, and this canvas is
         // later notified through imageUpdate.
         w = _image.getWidth(this);
         h = _image.getHeight(this);
      }
      return convertInnerToOuterSize(w, h);
   }

   protected void paintCanvas(Graphics g, Rectangle r)
   {
      if(_image != null)
         g.drawImage(_image, 0, 0,  this);
   }

   protected Dimension layoutCanvas() {
      if (_image == null)
         return new Dimension(0, 0);
      else
         return new Dimension(_image.getWidth(this),
                              _image.getHeight(this));
   }

   /**
    * Image canvas does its own background painting.
   **/
   protected final boolean needsClearDamage() {
      return false;
   }

   private Image      _image;
}
