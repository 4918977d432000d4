/*
 * Run of ordinary characters ending at a fixed exclusive index in the text array; its start comes
 * from the caller. Widths come from FontMetrics, and hit testing snaps a pixel to the nearest
 * character boundary.
 */
package oracle.ewt.lwText;

import java.awt.FontMetrics;
import java.awt.Graphics;

class PlainTextRun implements TextRun {

  public PlainTextRun(int endIndex) {
    _endIndex = endIndex;
  }

  public int getLength(int start) {
    return (_endIndex - start);
  }

  /**
   * A trailing newline is counted in the length but not shown: with end 5, start 2 and chars[4] a
   * newline, the display length is 2.
   */
  public int getDisplayLength(char[] chars, int start) {
    int length = _endIndex;

    if (length > start && chars[length - 1] == '\n')
      --length;

    return length - start;
  }

  public int pixelToIndex(FontMetrics metrics, char[] chars, int start,
                          int pixel) {
    if (pixel <= 0 || chars == null)
      return 0;

    int charWidth = metrics.charWidth('e');
    int charCount = getDisplayLength(chars, start);
    // Guess from the width of 'e', then the measured width is walked forward or back; the result
    // is relative to start.
    int index = (pixel / charWidth);

    if (index > charCount)
      index = charCount;

    int indexPixel = metrics.charsWidth(chars, start, index);

    if (indexPixel < pixel) {
      // Search forward for the element index that matches the pixel.
      while (index < charCount) {
        charWidth = metrics.charWidth(chars[start + index]);
        indexPixel += charWidth;

        if (indexPixel > pixel) {
          // Forward ties round up: with boundaries at 12 and 18, pixel 15 returns the later index.
          if (pixel + (charWidth >> 1) >= indexPixel)
            // Return the index after the character nearest to the pixel.
            ++index;

          break;
        }

        ++index;
      }

      return index;
    }

    while (indexPixel > pixel) {
      --index;
      charWidth = metrics.charWidth(chars[start + index]);
      indexPixel -= charWidth;
    }

    // Backward ties stay at the earlier boundary, as the test is strict.
    if (indexPixel + (charWidth >> 1) < pixel)
      // Return the index after the nearest character to the pixel.
      ++index;

    return index;
  }

  public int measureWidth(FontMetrics metrics, char[] chars, int start,
                          int pixel, int length) {
    return metrics.charsWidth(chars, start, length);
  }

  public void paintText(Graphics graphics, char[] chars, int start, int length,
                        int x, int y) {
    graphics.drawChars(chars, start, length, x, y);
  }

  public String toString() {
    StringBuffer buffer = new StringBuffer();

    buffer.append(getClass().getName());
    buffer.append("[");
    buffer.append("endIndex = ").append(_endIndex);
    buffer.append("]");

    return buffer.toString();
  }

  /**
   * Exclusive index into the whole character array, not a length.
   */
  private int _endIndex;
}
