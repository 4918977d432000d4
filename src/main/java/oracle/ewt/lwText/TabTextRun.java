/*
 * Run for a single tab character whose width reaches to the next tab stop, one stop being
 * spacesPerTab space widths. It paints nothing, and its hit test returns 0 or 1.
 */
package oracle.ewt.lwText;

import java.awt.FontMetrics;
import java.awt.Graphics;

class TabTextRun implements TextRun {

  public TabTextRun() {
    this(_DEFAULT_SPACES_PER_TAB);
  }

  public TabTextRun(int spacesPerTab) {
    _init(spacesPerTab);
  }

  public void setSpacesPerTab(int spaces) {
    // Negative counts are rejected; zero is allowed and gives tabs no width.
    if (spaces < 0)
      throw new IllegalArgumentException();

    _spacesPerTab = spaces;
  }

  public int getSpacesPerTab() {
    return _spacesPerTab;
  }

  public int getLength(int start) {
    return 1;
  }

  public int pixelToIndex(FontMetrics metrics, char[] chars, int start,
                          int pixel) {
    // Past half of a full stop width counts as after the tab, even when the tab is narrower at
    // this position.
    if (2 * pixel > _getTabPixelWidth(metrics))
      return 1;

    return 0;
  }

  public int measureWidth(FontMetrics metrics, char[] chars, int start,
                          int pixel, int length) {
    int tabPixelWidth = _getTabPixelWidth(metrics);
    // An empty span, or a tab of no spaces, has no width.
    if (length == 0 || tabPixelWidth == 0)
      return 0;

    // pixel is the x where the tab starts: with 4 px spaces and 4 per tab a stop is 16, so at x 20
    // the tab is 12 wide and ends at 32.
    int tabWidth = tabPixelWidth - (pixel % tabPixelWidth);

    return (tabWidth);
  }

  public void paintText(Graphics graphics, char[] chars, int start, int length,
                        int x, int y) {
    // Nothing to paint
  }

  private int _getTabPixelWidth(FontMetrics metrics) {
    return metrics.charWidth(' ') * getSpacesPerTab();
  }

  private void _init(int spacesPerTab) {
    _spacesPerTab = spacesPerTab;
  }

  private int _spacesPerTab;

  private static final int _DEFAULT_SPACES_PER_TAB = 4;

}
