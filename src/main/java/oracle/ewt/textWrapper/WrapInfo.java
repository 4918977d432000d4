package oracle.ewt.textWrapper;

import java.awt.FontMetrics;

/**
 * This defines the methods which are expected by any
 * implementation of a text wrapping algorithm.
 * Used by <code>TextWrapper</code>.<p>
 *
 */
public interface WrapInfo
{
  /**
   * Returns the width in pixels a line shall wrap at.
   */
  public int getWrapWidth();
     
  /**
   * Returns the current font metrics of the object on which
   * the text will be wrapped.
   */
  public FontMetrics getFontMetrics();
     
  /**
   * Adds a wrapped line. "overPixelWidth" denotes the
   * maximum width which may be used before wrapping to
   * a new line, while "lineWidth" is the
   * amount of space actually needed for the text.
   */
  public void addLine(String line, int lineWidth, int underPixelWidth,
                      int overPixelWidth);
  
}
