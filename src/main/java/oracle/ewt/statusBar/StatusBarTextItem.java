package oracle.ewt.statusBar;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

import oracle.ewt.graphics.frame.FramePainter;
import oracle.ewt.graphics.frame.LoweredFramePainter;

/**
 *
 * A StatusBarItem which displays a <tt>String</tt>.
 *
 */
public class StatusBarTextItem extends StatusBarItem
{
  /**
   * Creates a StatusBarTextItem containing text.
   * @param text the initial <tt>String</tt> to display.
   */
  public StatusBarTextItem(String text)
  {
    // Passes DEFAULT_SIZE as the minimum width and false for expanding through to StatusBarItem;
    // _minstring stays null, so the width follows the text.
    this(text, LoweredFramePainter.getFramePainter(),  StatusBarItem.DEFAULT_SIZE, false);
  }

  /**
   * Creates a StatusBarTextItem containing text, with a custom
   * framepainter and minstring.
   * @param text the initial <tt>String</tt> to display.
   * @param painter the <tt>FramePainter</tt> used to draw the
   *                item border.
   * @param minString The string representing the minimum width
   * @param expanding if <tt>true</tt>, this item takes a share of the
   *                  spare width in the parent <tt>StatusBar</tt>
   */
  public StatusBarTextItem(String text, FramePainter painter,
                           String minString, boolean expanding)
  {
    this(text, painter, StatusBarItem.DEFAULT_SIZE, expanding);
    // Set after delegating because that constructor leaves _minstring null. Once set, it
    // fixes the item's minimum width whatever text is shown later.
    _minstring = minString;
  }

  /**
   * Creates a StatusBarTextItem containing text, with a custom
   * framepainter and minimum width.
   * @param text the initial <tt>String</tt> to display.
   * @param painter the <tt>FramePainter</tt> used to draw the
   *                item border.
   * @param minWidth the <tt>int</tt> minimum width of the item, or
   *                 <tt>DEFAULT_SIZE</tt> to measure the text.
   * @param expanding if <tt>true</tt>, this item takes a share of the
   *                  spare width in the parent <tt>StatusBar</tt>
   */
  public StatusBarTextItem(String text, FramePainter painter,
                           int minWidth, boolean expanding)
  {
    super(painter, minWidth, expanding);
    _text = text;
  }

  /**
   * Gets the text in the item.
   */
  public String getText()
  {
    return _text;
  }

  public int getMinimumHeight()
  {
    Component parent = getParent();
    Font font;
    FontMetrics metrics;

    // Returns -1 until the item has a parent whose font and metrics are available. Each assignment
    // in the condition runs only if the previous test passed.
    if (parent != null &&
        (font = parent.getFont()) != null &&
        (metrics = parent.getFontMetrics(font)) != null)
    {
      return metrics.getHeight();
    }
    else
      return -1;
  }

  public int getMinimumWidth()
  {
    Component parent = getParent();
    Font font;
    FontMetrics metrics;

    if (parent != null &&
        (font = parent.getFont()) != null &&
        (metrics = parent.getFontMetrics(font)) != null)
    {
      int w = 0;

      // _minstring takes precedence over _text, and one pixel of slack is added. If both are null
      // the width is 0.
      if (_minstring != null)
        w = metrics.stringWidth(_minstring) + 1;
      else if (_text != null)
        w = metrics.stringWidth(_text) + 1;

      return w;
    }
    else
      return -1;
  }

  /**
   * @ignore
   */
  public void paint(Graphics g)
  {
    if (_text != null)
    {
      Point location = getLocation();
      FontMetrics metrics = g.getFontMetrics();

      // The baseline is the item's top plus ascent plus leading. For example, y 10, ascent 12 and
      // leading 2 give a baseline at 24. The text is neither centred nor clipped.
      g.drawString(_text,
                   location.x,
                   location.y + metrics.getAscent() + metrics.getLeading());
    }
  }

  /**
   * Sets the text in the item.
   */
  public void setText(String text)
  {
    _text = text;
    // A width taken from the text is measured again, which lays the bar out anew.
    if (_minstring == null)
      setMinimumWidth(StatusBarItem.DEFAULT_SIZE);
    repaint();
  }


  private String _text;
  private String _minstring;
}
