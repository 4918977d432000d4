package oracle.ewt.textWrapper;

/**
 * Breaks a paragraph of text into lines that fit a width.
 */
public interface TextWrapper
{
  /**
   * Splits one paragraph, which holds no newline, into lines that fit
   * <code>wrapInfo.getWrapWidth()</code> in <code>wrapInfo.getFontMetrics()</code>,
   * handing each to <code>wrapInfo.addLine</code>.
   */
  public void wrapParagraph(WrapInfo wrapInfo, String paragraph);
}
