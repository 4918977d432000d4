package oracle.ewt.textWrapper;

import java.awt.FontMetrics;

/**
 * Implements text wrapping at character boundaries.  No language-sensitive
 * breaking occurs.  To use, call getTextWrapper().<p>
 *
 * To do:
 * <ul>
 * <li>Language-sensitive breaking ??
 */
public final class CharacterWrapper implements TextWrapper
{
  /**
   * Returns the single instance of the CharacterWrapper.
   */
  public static TextWrapper getTextWrapper()
  {
    // The shared instance is created on the first call and returned by every later call.
    if (_sCharacterWrapper == null)
      _sCharacterWrapper = new CharacterWrapper();
    return _sCharacterWrapper;
  }
 
  /**
   * Wrap some text. Lines are broken at character boundaries.
   * @param wrapInfo the <code>WrapInfo</code> used to retrieve wrapping
   * specifications and add lines.
   * @param text the text to wrap.
   */
  public void wrapParagraph(WrapInfo wrapInfo, String text)
  {
    int  wrapWidth = wrapInfo.getWrapWidth();
    char chars[] = text.toCharArray();
    int  n = chars.length;
    FontMetrics metrics = wrapInfo.getFontMetrics();

    // approximate the maximum chars which can fit in a line
    
    int approxFit = wrapWidth / metrics.charWidth('e');
    // Every line sets its own value before addLine; MAX_VALUE marks the last line of the
    // paragraph.
    int breakHint = -1;
    int end;

    for (int breakPos = 0; breakPos < n; breakPos = end)
    {
      // start at approximate fit position
      
      end = breakPos + approxFit;
      // Clamp to the end of the text so the measured range never runs past chars; e.g. with 30
      // chars left and approxFit 40, end becomes n and approxFit 30.
      if (end > n)
      {
        end = n;
        approxFit = n - breakPos;
      }
      
      // any room to add more to this line?
      
      int w = metrics.charsWidth(chars, breakPos, approxFit);
      // If the estimate still fits, grow the line one char at a time; otherwise shrink it from the
      // end.
      if (w < wrapWidth)
      {
        // yes. measure thru at least to the approx. break position.
        
        for (; end < n; end++)
        {
          int cw = metrics.charWidth(chars[end]);
          w += cw;
          
          // if we've gone past the edge, knock it off again.
          
          if (w > wrapWidth)
          {
            w -= cw;
            // Width of the line without the char that overflowed.
            breakHint = w;
            break;
          }
        }
      }
      else
      {
        // no. a character boundary. break back 'til we're at least
        // below the edge.
        
        while (w > wrapWidth)
        {
          // Never shrinks past the start of the line.
          if (end <= breakPos)
            break;
          w -= metrics.charWidth(chars[--end]);
        }
        
        // we're at a character break. we might want to make this
        // smarter by looking backwards for a word boundary to break
        // at ???
        
        breakHint = wrapWidth;
      }
      
      // At least one character goes on each line, even one wider than the wrap width.
      
      if (end == breakPos)
        w = metrics.charWidth(chars[end++]);
      
      // this is the conventional way we know we've hit the end of
      // this wrap item.
      
      if (end == n)
        breakHint = Integer.MAX_VALUE;
      
      // add the line, and increment our current position.
      
      approxFit = end - breakPos;
      // approxFit now holds this line's real length and becomes the estimate for the next line.
      wrapInfo.addLine(new String(chars, breakPos, approxFit), w, w, breakHint);
    }
  }

  //
  // PRIVATE
  //

  private static CharacterWrapper _sCharacterWrapper;
}
