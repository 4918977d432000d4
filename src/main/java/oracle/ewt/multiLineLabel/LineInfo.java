package oracle.ewt.multiLineLabel;

/**
 *  LineInfo holds one line of a wrapped label, as added by
 *  LabelGeometry.addLine.
 *
 *  @see LabelGeometry
 */
public class LineInfo
{
  public LineInfo()
  {
  }

  /**
     *  Copies this line's information into dst.
     */
  public void copy(LineInfo dst)
  {
    dst.text           = text;
    dst.pixelWidth     = pixelWidth;
    dst.isNotWrapped   = isNotWrapped;
    dst.isNewParagraph = isNewParagraph;
  }

  /**
     *  Returns a new array of exactly length entries, holding as many
     *  of the entries of src as fit.  src may be null.
     */
  static LineInfo[] _reallocExact(LineInfo[] src, int length)
  {
    LineInfo[] dst = new LineInfo[length];

    if (src != null)
      System.arraycopy(src, 0, dst, 0, Math.min(length, src.length));

    return dst;
  }

  // the contents of the line, null for an empty paragraph
  public String  text;
  public int     pixelWidth;
  // the line ends its paragraph and is never justified
  public boolean isNotWrapped;
  // the line starts a paragraph, so its leading whitespace is kept
  public boolean isNewParagraph;
}
