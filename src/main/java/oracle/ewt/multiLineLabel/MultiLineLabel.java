/*
 * Displays text over several lines, keeping the text, wrapper, font metrics, wrap width and
 * per-line results in a LabelGeometry, and paints from the first line the clip touches. While
 * wrapping is locked, reshape, border changes and relocking feed the canvas inner width back into
 * the geometry as the wrap width, and setWrapWidth in turn resizes the canvas width. Font metrics
 * reach the geometry from setFont and addNotify. Vertical scrolling moves in whole lines, and each
 * line is drawn left, right or centered, or stretched to the wrap width when full justification is
 * on.
 */
package oracle.ewt.multiLineLabel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import oracle.ewt.EwtCanvas;
import oracle.ewt.textWrapper.NoWrapper;
import oracle.ewt.textWrapper.TextWrapper;

public class MultiLineLabel extends EwtCanvas
{

  // Data members...

  public static final int ALIGNMENT_LEFT = 0;

  public static final int ALIGNMENT_RIGHT = 1;

  public static final int ALIGNMENT_CENTER = 2;

  /**
   * When true, the wrap width follows the canvas inner width; the constructor starts it true.
   */
  private boolean _isWrappingLocked;

  private int _alignment;

  private boolean _useFullJustification;

  /**
   * Width-to-height ratio that the preferred size aims for; 4.0 unless changed.
   */
  private double _preferredAspectRatio;

  /**
   * Shared wrap state; getPreferredSize also locks on it while it tries a trial wrap width.
   */
  private LabelGeometry _geometry;


  // Methods...

  public MultiLineLabel()
  {
    this("");
  }

  public MultiLineLabel(String text)
  {
    this(NoWrapper.getTextWrapper(), text);
  }

  public MultiLineLabel(TextWrapper wrapper, String text)
  {
    super();
    _geometry = new LabelGeometry(this, wrapper, text);
    _alignment = ALIGNMENT_LEFT;
    _isWrappingLocked = true;
    _preferredAspectRatio = 4.0;
  }


  // API Methods...

  public void setText(String text)
  {
    _geometry._setText(text);
  }

  public String getText()
  {
    return _geometry._getText();
  }

  public void setTextWrapper(TextWrapper wrapper)
  {
    _geometry._setTextWrapper(wrapper);
  }

  public TextWrapper getTextWrapper()
  {
    return _geometry._getTextWrapper();
  }

  public void setWrappingLocked(boolean isWrappingLocked)
  {
    _isWrappingLocked = isWrappingLocked;
    if (isWrappingLocked) // relock now
    {
      _isWrappingLocked = isWrappingLocked;
      if (isWrappingLocked)
      {
        // Relocking snaps the wrap width to the current inner width, which also sets the canvas
        // width to match.
        setWrapWidth(getInnerSize().width);
      }
    }
  }

  public boolean isWrappingLocked()
  {
    return _isWrappingLocked;
  }

  public void setWrapWidth(int wrapWidth)
  {
    _setWrapWidthNoResize(wrapWidth);
    if (isWrappingLocked())
    {
      Dimension canvasSize = getSize();
      // Only the width of the converted size is used; the canvas keeps its current height.
      Dimension outerSize = convertInnerToOuterSize(wrapWidth, 0);
      super.setSize(outerSize.width, canvasSize.height);
    }
  }

  public int getWrapWidth()
  {
    return _geometry.getWrapWidth();
  }

  public void setAlignment(int alignment)
  {
    if (_alignment != alignment)
    {
      _alignment = alignment;
      repaint();
    }
  }

  public int getAlignment()
  {
    return _alignment;
  }

  public void setFullJustification(boolean flag)
  {
    if (_useFullJustification != flag)
    {
      _useFullJustification = flag;
      repaint();
    }
  }

  public boolean isFullyJustified()
  {
    return _useFullJustification;
  }

  public void setPreferredAspectRatio(double preferredAspectRatio)
  {
    if (_preferredAspectRatio != preferredAspectRatio)
    {
      _preferredAspectRatio = preferredAspectRatio;
      invalidate();
    }
  }

  public double getPreferredAspectRatio()
  {
    return _preferredAspectRatio;
  }

  public void setFont(Font f)
  {
    super.setFont(f);
    _geometry._setFontMetrics(getFontMetrics(getFont()));
  }

  public void validate()
  {
    _geometry._validate();
    super.validate();
  }

  public boolean isHScrollable()
  {
    return true;
  }

  public boolean isVScrollable()
  {
    return true;
  }

  protected int getVMaximum()
  {
    return _geometry.getLineCount();
  }

  protected int getVOffsetOfValue(int value)
  {
    // Scroll values count lines, so value 3 with a 15-pixel line height gives offset -45;
    // getVValueOfOffset reverses this, and its integer division drops partial lines.
    return (- (_geometry.getFontMetrics().getHeight()) * value);
  }

  protected int getVValueOfOffset(int yOffs)
  {
    return (- yOffs / (_geometry.getFontMetrics().getHeight()));
  }

  protected Dimension layoutCanvas()
  {
    LabelGeometry geom = _geometry;
    FontMetrics fm = geom.getFontMetrics();
    int lineHeight = fm.getHeight();
    int height = (lineHeight * (geom.getLineCount()));
    // The canvas is as wide as the wrap width and one line height tall per wrapped line.
    return new Dimension((geom.getWrapWidth()), height);
  }

  public void borderResizeNotify()
  {
    super.borderResizeNotify();
    if (isWrappingLocked())
    {
      // A border change alters the inner width, so the wrap width is taken from it again.
      setWrapWidth(getInnerSize().width);
    }

  }

  public void addNotify()
  {
    super.addNotify();
    // Metrics are refreshed once the component is added, as well as in setFont.
    _geometry._setFontMetrics(getFontMetrics(getFont()));
  }

  protected void paintCanvas(Graphics g, Rectangle clipBounds)
  {
    LabelGeometry geom = _geometry;
    FontMetrics fm = geom.getFontMetrics();
    int leading = fm.getLeading();
    int ascent = fm.getAscent();
    int lineHeight = fm.getHeight();
    int lineNumber = clipBounds.y / lineHeight;
    int lineYCoord = (lineNumber * lineHeight) + ascent + leading;
    int lineCount = geom.getLineCount();
    int wrapWidth = geom.getWrapWidth();
    int clipBottom = clipBounds.y + clipBounds.height;
    LineInfo lineInfo = new LineInfo();
    while (lineNumber < lineCount)
    {
      geom.getLineInfo(lineNumber, lineInfo);
      String line = lineInfo.text;
      if (line != null)
      {
        // Lines flagged isNotWrapped are aligned normally rather than stretched.
        if (_useFullJustification && !lineInfo.isNotWrapped)
        {
          _paintFullJustified(g, 0, lineYCoord, lineInfo);
        }
        else
        {
          int xCoord = 0;
          if (_alignment != ALIGNMENT_LEFT)
          {
            xCoord = wrapWidth - lineInfo.pixelWidth;
            if (_alignment == ALIGNMENT_CENTER)
            {
              xCoord >>= 1;
            }
          }
          g.drawString(line, xCoord, lineYCoord);
        }
      }
      // The test follows the drawing, so the line whose baseline first passes the clip bottom is
      // still painted.
      if (lineYCoord > clipBottom)
        break;
      lineNumber++;
      lineYCoord += lineHeight;
    }
  }

  public void reshape(int x, int y, int w, int h)
  {
    super.reshape(x, y, w, h);
    if (isWrappingLocked())
    {
      // Uses the non-resizing setter, because setWrapWidth would resize the canvas again from
      // inside its own reshape.
      _setWrapWidthNoResize(getInnerSize().width);
    }
  }

  public Dimension getPreferredSize()
  {
    Dimension innerSize;
    if (isWrappingLocked())
    {
      // Trying a wrap width changes the geometry, so the old width is restored before the lock is
      // released; code synchronized on the geometry never sees the trial width.
      synchronized(_geometry)
      {
        int oldWrapWidth = _geometry.getWrapWidth();
        innerSize = _getPreferredInnerSize();
        _geometry._setWrapWidth(oldWrapWidth);
      }
    }
    else
    {
      innerSize = layoutCanvas();
    }
    return convertInnerToOuterSize(innerSize.width, innerSize.height);
  }

  public Dimension getMinimumSize()
  {
    // The label reports no size smaller than its preferred one.
    return getPreferredSize();
  }

  void invalidateMultiLineLabelCanvas()
  {
    invalidateCanvas();
  }

  // Helper methods...

  // Sets the wrap width of the label text without resizing the
  // canvas
  private void _setWrapWidthNoResize(int wrapWidth)
  {
    _geometry._setWrapWidth(wrapWidth);
  }

  private Dimension _getPreferredInnerSize()
  {
    Dimension innerSize = new Dimension();
    LabelGeometry geom = _geometry;
    FontMetrics fm = geom.getFontMetrics();
    if (null == fm)
      return innerSize;
    int lineHeight = fm.getHeight();
    int textWidth = fm.stringWidth(getText());
    // Aims for width/height equal to the ratio: about textWidth/W lines give height
    // textWidth*lineHeight/W, so W = sqrt(textWidth*lineHeight*ratio). For 3000 pixels of text,
    // 12-pixel lines and ratio 4, sqrt(144000) is about 379, plus 1 gives 380.
    double dWidth = Math.sqrt((double) textWidth * lineHeight * getPreferredAspectRatio());
    geom._setWrapWidth(((int) dWidth) + 1);
    // Uses the widest wrapped line, which can be narrower than the wrap width.
    innerSize.width = geom.getMaxPixelWidth();
    innerSize.height = lineHeight * (geom.getLineCount());
    return innerSize;
  }

  /**
   * Adds the widths of whitespace characters only, from first to last inclusive.
   */
  private static int _getWhiteSpacePixels(FontMetrics fm, char[] chars, int first, int last)
  {
    int pixels = 0;
    for (int i = first; i <= last; i++)
    {
      char c = chars[i];
      if (Character.isWhitespace(c))
        pixels += (fm.charWidth(c));
    }
    return pixels;
  }

  /**
   * Returns the array length when every character is whitespace.
   */
  private static int _getFirstNonWhiteSpaceIndex(char[] chars)
  {
    int length = chars.length;
    int index = 0;
    while ((index < length) && Character.isWhitespace(chars[index]))
      index++;
    return index;
  }

  /**
   * Returns -1 when every character is whitespace.
   */
  private int _getLastNonWhiteSpaceIndex(char[] chars)
  {
    int index = (chars.length - 1);
    while ((index >= 0) && Character.isWhitespace(chars[index]))
      index--;
    return index;
  }

  private void _paintFullJustified(Graphics g, final int x0, final int y, LineInfo lineInfo)
  {
    LabelGeometry geom = _geometry;

    String line = lineInfo.text;
    char[] chars = line.toCharArray();
    int length = chars.length;
    int firstNonWhiteSpaceIndex = _getFirstNonWhiteSpaceIndex(chars);
    if (firstNonWhiteSpaceIndex == length)
      return; // optimize for all white space strings.
    int lastNonWhiteSpaceIndex = _getLastNonWhiteSpaceIndex(chars);
    // The extra pixel width to distribute over the whitespace, including
    // leading or trailing whitespace.
    int pixelWidth = (geom.getWrapWidth() - lineInfo.pixelWidth);
    // If there is nothing to distribute then draw as usual.
    if ((pixelWidth == 0) && (firstNonWhiteSpaceIndex == 0) && (lastNonWhiteSpaceIndex == length
        - 1))
    {
      g.drawString(line, x0, y);
      return;
    }
    FontMetrics fm = geom.getFontMetrics();
    int x = x0;
    if (firstNonWhiteSpaceIndex != 0)
    {
      // A new paragraph keeps its leading whitespace as an indent; on other lines that width joins
      // the extra to be spread.
      int leadingWidth = fm.charsWidth(chars, 0, firstNonWhiteSpaceIndex);
      if (lineInfo.isNewParagraph)
        x += leadingWidth;
      else
        pixelWidth += leadingWidth;
    }
    if (lastNonWhiteSpaceIndex != (length - 1))
    {
      int startIndex = (lastNonWhiteSpaceIndex + 1);
      // Trailing whitespace is never drawn, and its width joins the extra.
      pixelWidth += fm.charsWidth(chars, startIndex, (length - startIndex));
    }
    int whiteSpacePixels = _getWhiteSpacePixels(fm, chars, firstNonWhiteSpaceIndex, lastNonWhiteSpaceIndex);
    // Each interior whitespace run is scaled by this ratio: 30 extra pixels over 20 whitespace
    // pixels give 2.5, so a 4-pixel space becomes 10; a negative extra shrinks runs, but never
    // below zero width.
    double spaceRatio = pixelWidth / (double) whiteSpacePixels + 1.0;
    if (spaceRatio < 0.0)
      spaceRatio = 0.0;
    // Stretched whitespace width still to be placed; each run subtracts its share, and the final
    // batch is drawn offset by the rest.
    int ravelledPixelWidth = whiteSpacePixels + pixelWidth;
    double advancement = 0.0;
    // Alternate between runs of word characters and runs of whitespace,
    // widening each whitespace run by the space ratio.
    boolean dealingWithWhiteSpace = false;
    int wordStart = firstNonWhiteSpaceIndex;
    int drawStart = firstNonWhiteSpaceIndex;
    int index = firstNonWhiteSpaceIndex;
    for (; wordStart <= lastNonWhiteSpaceIndex; dealingWithWhiteSpace = !dealingWithWhiteSpace)
    {
      if (dealingWithWhiteSpace)
      {
        for(;;)
        {
          if (!Character.isWhitespace(chars[index]))
          {
            // Width of the current whitespace run...
            int charWidth = fm.charsWidth(chars, wordStart, (index - wordStart));
            // The fraction dropped by earlier runs is carried in advancement, so rounding does not
            // pile up across a line.
            double floatWidth = (charWidth * spaceRatio) + advancement;
            int intWidth = (int) floatWidth;
            // A run whose stretched width equals its natural width stays in the pending batch and
            // is drawn with the next word; otherwise the pending text is drawn and x skips the
            // stretched width.
            if (charWidth != intWidth)
            {
              if (drawStart != wordStart)
              {
                int drawLength = (wordStart - drawStart);
                g.drawChars(chars, drawStart, drawLength, x, y);
                x += (fm.charsWidth(chars, drawStart, drawLength));
              }
              drawStart = wordStart = index;
              x += intWidth;
            }
            ravelledPixelWidth -= intWidth;
            advancement = floatWidth - intWidth;
            break;
          }
          if (++index > lastNonWhiteSpaceIndex)
          {
            int lengthRemaining = index - drawStart;
            g.drawChars(chars, drawStart, lengthRemaining, x + ravelledPixelWidth, y);
            return;
          }
        }
      }
      else
      {
        for(;;)
        {
          if (Character.isWhitespace(chars[index]))
          {
            wordStart = index;
            break;
          }
          if (++index > lastNonWhiteSpaceIndex)
          {
            int lengthRemaining = (index - drawStart);
            // Draws the last pending characters, offset by the whitespace width not yet placed.
            g.drawChars(chars, drawStart, lengthRemaining, x + ravelledPixelWidth, y);
            return;
          }
        }
      }
    }
  }

}
