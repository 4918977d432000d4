package oracle.ewt.multiLineLabel;

import java.awt.FontMetrics;

import oracle.ewt.textWrapper.TextWrapper;
import oracle.ewt.textWrapper.WrapInfo;

/**
 *  LabelGeometry provides information regarding the layout of
 *  lines of text within a label and analogous canvas-based components.
 *
 *  @see LineInfo
 */
public class LabelGeometry implements WrapInfo
{
    /**
     *  @param  label   the multi-line label whose layout is being defined
     *  @param  wrapper the TextWrapper used to generate the lines of text
     *                  in the label
     *  @param  text    the text to wrap
     */
  LabelGeometry(MultiLineLabel label, TextWrapper wrapper, String text)
  {
    this(label, wrapper, text, null, 0);
  }

  /**
     *  @param  label   the multi-line label whose layout is being defined
     *  @param  wrapper the TextWrapper used to generate the lines of text
     *                  in the label
     *  @param  text    the text to wrap
     *  @param  metrics the metrics for wrapping
     *  @param  width   the wrap width
     */
  LabelGeometry(MultiLineLabel label, TextWrapper wrapper, String text,
                FontMetrics metrics, int width)
  {
    // Holds a label's wrapped lines and recomputes them lazily. _invalidate clears them, and
    // _validate rewraps only once font metrics are set.
    if (label == null)
      throw new IllegalArgumentException("Null MultiLineLabel");

    if (wrapper == null)
      throw new IllegalArgumentException("Null TextWrapper");

    // A negative wrap width is rejected. Zero is allowed.
    if (width < 0)
      throw new IllegalArgumentException("Null Paragraph wrapper");

    _label = label;
    _text = text;
    _wrapper = wrapper;
    _metrics = metrics;
    _wrapWidth = width;
    // _isValid must be true first, or the guard in _invalidate would skip resetting the counters
    // and bounds.
    _isValid = true;
    _invalidate();
  }

  /**
     *  This function can be called within a TextWrapper's
     *  wrapParagraph method to add a line to the LabelGeometry.
     *
     *  @param  lineText        the contents of the line
     *  @param  pixelWidth      the width of the line in a particular
     *                          display context.
     *  @param  underPixelWidth if the geometry of the component were to be
     *                          decreased so that its total width is underPixelWidth,
     *                          rewrapping the label's contents would not
     *                          affect the generated line.  Thus, if the total
     *                          width of the component shrinks from the current
     *                          width to underPixelWidth, the label does not need
     *                          to be rewrapped.
     *  @param  overPixelWidth  if the geometry of the component were to be
     *                          increased beyond overPixelWidth,
     *                          rewrapping the label's contents could affect the
     *                          generated line.  Thus, if the total width of the
     *                          component grows from the current width beyond
     *                          overPixelWidth, the label needs to be rewrapped.
     *
     *                          <P>If overPixelWidth is Integer.MAX_VALUE,
     *                          rewrapping will never affect the generated line.
     *                          This might be used to indicate that the line is a
     *                          result of an explicit newline in the original input.
     */
  public void addLine(String lineText, int pixelWidth,
                                int underPixelWidth, int overPixelWidth)
  {
    LineInfo lineInfo = _getNextLineInfo();
    lineInfo.text       = lineText;
    lineInfo.pixelWidth = pixelWidth;

    // Each line widens the bounds: under becomes the largest under-width seen and over the
    // smallest over-width. Example: under 80 and 90 with over 120 and 150 give a window of
    // 90..120.
    if (_maxPixelWidth < pixelWidth)
      _maxPixelWidth = pixelWidth;

    if (_rewrapUnderWidth < underPixelWidth)
      _rewrapUnderWidth = underPixelWidth;

    // Integer.MAX_VALUE marks a line that wrapping did not produce, so it leaves the over bound
    // alone.
    if (overPixelWidth == Integer.MAX_VALUE)
    {
      lineInfo.isNotWrapped = true;
    }
    else
    {
      lineInfo.isNotWrapped    = false;
      if (_rewrapOverWidth  > overPixelWidth)
          _rewrapOverWidth  = overPixelWidth;
    }

    //
    // Make sure isNewParagraph is properly set on the starting line.
    //
    LineInfo prevInfo = _getPreviousLineInfo();
    // A line starts a paragraph if it is the first line or the line before it was not wrapped.
    lineInfo.isNewParagraph = (prevInfo == null || prevInfo.isNotWrapped);
  }


  /**
     *  @return the width to wrap the label to
     */
  public int getWrapWidth()
  {
    return _wrapWidth;
  }

  /**
     *  @return the FontMetrics used to measure the contents of the
     *          label's lines.
     */
  public FontMetrics getFontMetrics()
  {
    return _metrics;
  }

  /**
     *  @return the maximum pixel width of all the lines in the
     *          label if rendered with the font in the current Graphics.
     */
  public int getMaxPixelWidth()
  {
    _validate();
    return _maxPixelWidth;
  }

  /**
     *  @return the number of lines in the label.
     */
  public int getLineCount()
  {
    _validate();
    // The counter equals the number of lines added since the last invalidation.
    return _topLineInfoIndex;
  }

  /**
     *  @param  index   the index of the line to return the information of.
     *                        The index must be less than the result of getLineCount(),
     *                        otherwise results are undefined.
     *  @param  dst     upon successful return, this parameter is set
     *                        to the information of the specified line
     */
  public void getLineInfo(int index, LineInfo dst)
  {
    // There is no validation here. Call getLineCount first so the lines exist. The line is copied
    // into dst.
    _lineInfos[index].copy(dst);
  }


  protected boolean isValid()
  {
    return _isValid;
  }

  void _setText(String text)
  {
    // This compares references, so a different string with equal content still invalidates.
    if (_text != text)
    {
      _text = text;
      _invalidate();
    }
  }

  String _getText()
  {
    return _text;
  }

  void _setTextWrapper(TextWrapper wrapper)
  {
    if (_wrapper != wrapper)
    {
      _wrapper = wrapper;
      _invalidate();
    }
  }

  TextWrapper _getTextWrapper()
  {
    return _wrapper;
  }

  void _setWrapWidth(int width)
  {
    _wrapWidth = width;
    // Only a width outside the under..over window forces a rewrap. With a window of 90..120, a
    // width of 100 keeps the lines.
    if (width < _rewrapUnderWidth || width > _rewrapOverWidth)
       _invalidate();
  }

  void _setFontMetrics(FontMetrics metrics)
  {
    if (metrics != _metrics)
    {
      _metrics = metrics;
      _invalidate();
    }
  }

  synchronized void _invalidate()
  {
    // The guard means the label is notified only once per round, until the next _validate.
    if (_isValid)
    {
      _isValid = false;
      _topLineInfoIndex = 0;
      _maxPixelWidth = 0;
      _rewrapUnderWidth = 0;
      _rewrapOverWidth  = Integer.MAX_VALUE;

      _label.invalidate();
      _label.invalidateMultiLineLabelCanvas();      
      _label.repaint();
    }
  }

  synchronized void _validate()
  {
    // Without metrics the geometry stays invalid, and getLineCount reports 0.
    if ( !_isValid && _metrics != null)
    {
      _wrapText();
      _isValid = true;
    }
  }

  private LineInfo _getPreviousLineInfo()
  {
    // Minus 2, because _getNextLineInfo has already advanced the counter past the line being
    // added.
    return (_topLineInfoIndex > 1)
              ? _lineInfos[_topLineInfoIndex - 2]
              : null;
  }

  private LineInfo _getNextLineInfo()
  {
    LineInfo[] lineInfos = _lineInfos;
    // Grows by exactly one slot when full. Slots kept from earlier wraps are reused instead of
    // reallocated.
    if (lineInfos == null || _topLineInfoIndex == lineInfos.length)
    {
      lineInfos = LineInfo._reallocExact(lineInfos, _topLineInfoIndex + 1);
      lineInfos[_topLineInfoIndex] = new LineInfo();
      _lineInfos = lineInfos;
    }
    LineInfo lineInfo = lineInfos[_topLineInfoIndex];
    ++_topLineInfoIndex;
    return lineInfo;
  }

  private void _wrapText()
  {
    // A null text throws here. An empty text still yields one empty line, because the loop body
    // runs once.
    int textLength = _text.length();
    int start = 0;

    do
    {
      // "a\n\nb" gives "a", an empty line, then "b". A single trailing newline adds no extra line.
      int newlineIndex = _text.indexOf('\n', start);
      if (newlineIndex == -1)
        newlineIndex = textLength;

      //
      // The paragraph is empty
      //
      if (newlineIndex == start)
      {
        //
        // Add an empty, unwrapped line to the list
        //
        addLine(null, 0, 0, Integer.MAX_VALUE);
      }
      else
      {
        //
        //  Wrap the text
        //
        String paragraph;

        paragraph = _text.substring(start, newlineIndex);

        // The wrapper calls addLine on this object for each line it makes.
        _wrapper.wrapParagraph(this, paragraph);
      }

      //
      // Go to next paragraph
      //
      start = newlineIndex + 1;
    }
    while (start < textLength);

    // Trims the array to the line count, so the next wrap grows it again one slot at a time.
    _lineInfos = LineInfo._reallocExact(_lineInfos, _topLineInfoIndex);
  }


  private MultiLineLabel _label;

  private String         _text;
  private TextWrapper    _wrapper;
  private FontMetrics    _metrics;
  private int            _wrapWidth;

  private LineInfo[]         _lineInfos;
  private int            _topLineInfoIndex;

  private int            _maxPixelWidth;
  private int            _rewrapUnderWidth;
  private int            _rewrapOverWidth;

  private boolean        _isValid;
}
