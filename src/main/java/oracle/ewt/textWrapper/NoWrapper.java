package oracle.ewt.textWrapper;

import java.awt.FontMetrics;

/**
 * Implementation that uses the entire string as a single line, given
 * that no wrapping will occur.<p>
 *
 */
public final class NoWrapper implements TextWrapper
{
  /**
   * Returns the instance.
   */
  public static TextWrapper getTextWrapper()
  {
    // Created on the first call; later calls return the same instance.
    if (_sNoWrapper == null)
      _sNoWrapper = new NoWrapper();
    return _sNoWrapper;
  }
  
  /**
   * Wrap some text in an unwrapped fashion.
   * @param wrapInfo the WrapInfo to retrieve wrapping specifications from
   *                 and add lines to.
   * @param text the text to wrap.
   */
  public void wrapParagraph(WrapInfo wrapInfo, String text)
  {
    FontMetrics metrics   = wrapInfo.getFontMetrics();
    int         lineWidth = metrics.stringWidth(text);
    // The whole text becomes one line. MAX_VALUE as the last argument marks the end of the
    // paragraph, as in the other wrappers.
    wrapInfo.addLine(text, lineWidth, 0, Integer.MAX_VALUE);
  }
  
  //
  // PRIVATE
  //

  private static NoWrapper _sNoWrapper;
}
