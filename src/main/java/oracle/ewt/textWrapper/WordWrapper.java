package oracle.ewt.textWrapper;

import java.awt.FontMetrics;

/**
 * Implements word-sensitive text wrapping. To use, call getTextWrapper().<p>
 */
public class WordWrapper implements TextWrapper
{
  /**
   * Returns the single instance of the WordWrapper.
   */
  public static TextWrapper getTextWrapper()
  {
    // Created on the first call; later calls return the same instance.
    if (_sWordWrapper == null)
      _sWordWrapper = new WordWrapper();
    return _sWordWrapper;
  }
  
  /**
   * Wrap some text. Words are not broken; a word wider than the wrap
   * limit gets a line of its own.
   * @param wrapInfo the <code>WrapInfo</code> used to retrieve wrapping
   *                 specifications and add lines.
   * @param str the text to wrap.
   */
  public void wrapParagraph(WrapInfo wrapInfo, String str)
  {
    char[] chars = str.toCharArray();
    int     n = chars.length;
    int     wrapWidth = wrapInfo.getWrapWidth();
    FontMetrics metrics = wrapInfo.getFontMetrics();
    int     tb_end;
    int     skip;

    // find line breaks (between items on which breaks occur with equal
    // priority)
    
    for (int tb_start = 0; tb_start < n; tb_start = tb_end + skip)
    {
      int breakHint = 0;
      int lineWidth = 0;
      tb_end = tb_start;
      // In the skip loop below, skip ends as the length of the whitespace run at tb_end. E.g. for
      // "ab  cd" with tb_end 2, skip is 2, so a line ending there makes the next one start at
      // index 4.
      int nextEnd = nextBreak(chars, tb_start);

      // Find a line's worth of text, starting at tb_start.  The first
      // piece is always taken, even if it is wider than allowed.
      
      while (true)
      {
        // Find next breaking opportunity, skipping over consecutive ones.
        
        for (skip = 0; nextEnd == tb_end + skip;
             skip++, nextEnd = nextBreak(chars, tb_end + skip))
        {
        }
        
        // No whitespace is left, so the end of the text is the last break.
        if (nextEnd == -1)
          nextEnd = n;   // breaking opportunity at EOS

        // Each piece is measured from tb_end, so it includes the whitespace before its word.
        breakHint += metrics.charsWidth(chars, tb_end, nextEnd - tb_end);
        // Stop once the next piece would overflow, but only after one piece is on the line, so a
        // word wider than wrapWidth still gets a line of its own.
        if (breakHint > wrapWidth && lineWidth != 0)
          break;

        tb_end = nextEnd;
        lineWidth = breakHint;
        // MAX_VALUE as breakHint marks the paragraph's last line.
        if (tb_end == n)
        {
          breakHint = Integer.MAX_VALUE;
          break;
        }
      }

      // the next line starts after the breaking opportunities that
      // follow the end of this one.
      
      wrapInfo.addLine(new String(chars, tb_start, tb_end - tb_start),
                       lineWidth, lineWidth, breakHint);
    }
  }

  /**
   * Returns the index of the next breaking opportunity at or after
   * startPos, or -1 if there were no further breaking opportunities.  Default
   * uses white space as determined by Character.isWhitespace() to denote a
   * breaking opportunity.
   */
  protected int nextBreak(char[] chars, int startPos)
  {
    // Returns startPos itself when that char is whitespace; the skip loop relies on this to count
    // consecutive breaks.
    int length = chars.length;
    for (int i = startPos; i < length; i++)
    {
      if (Character.isWhitespace(chars[i]))
        return i;
    }
    return -1;
  }

  //
  // PROTECTED
  //

  protected WordWrapper() {}
    
  //
  // PRIVATE
  //
    
  private static WordWrapper _sWordWrapper;
}
