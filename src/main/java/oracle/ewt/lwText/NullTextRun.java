/*
 * Empty text run kept as a single shared instance: it has zero length and width, maps every pixel
 * to index 0 and paints nothing. TextAreaComposer uses it as the only run for empty text.
 */
package oracle.ewt.lwText;

import java.awt.FontMetrics;
import java.awt.Graphics;

class NullTextRun implements TextRun {

  /**
   * Created lazily on first request, then the same object is returned every time.
   */
  public static TextRun getTextRun() {
    if (_sNullTextRun == null)
      _sNullTextRun = new NullTextRun();

    return _sNullTextRun;
  }

  public int getLength(int start) {
    return 0;
  }

  public int pixelToIndex(FontMetrics metrics, char[] chars, int start,
                          int pixel) {
    return 0;
  }

  public int measureWidth(FontMetrics metrics, char[] chars, int start,
                          int pixel, int length) {
    return 0;
  }

  public void paintText(Graphics graphics, char[] chars, int start, int length,
                        int x, int y) {
  }

  private NullTextRun() {
    // This constructor intentionally empty. Nothing special needs be done.
  }

  private static NullTextRun _sNullTextRun;
}
