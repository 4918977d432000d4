/*
 * Tests ScrollBox with a plain AWT Canvas and with an EwtCanvas that reports itself scrollable on
 * both axes: which bars each display policy shows, how dragging a bar moves the content, and how a
 * grown box pulls a view scrolled to its end back into range. _show puts each box into one shared
 * frame, reusing it after the first call, and returns the box's Scrollbar children as horizontal
 * then vertical. _drag imitates a thumb drag by setting the value and dispatching a TRACK
 * adjustment event.
 */
package oracle.ewt.scrolling.scrollBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;

import org.junit.After;
import org.junit.Test;

import oracle.ewt.EwtCanvas;
import oracle.ewt.testutil.Ui;

public class ScrollBoxTest
{
  private Frame _frame;

  @After
  public void tearDown() throws Exception
  {
    Ui.dispose(_frame);
  }

  /** A component with a fixed preferred size. */
  private static Canvas _plain(int w, int h)
  {
    Canvas c = new Canvas();
    c.setPreferredSize(new Dimension(w, h));
    return c;
  }

  /** A scrollable canvas of the given size. */
  private static EwtCanvas _scrollable(int w, int h)
  {
    return new EwtCanvas() {
      public boolean isHScrollable() { return true; }
      public boolean isVScrollable() { return true; }
      // Both methods report w by h, so the content size is the same whichever one the box asks.
      protected Dimension layoutCanvas() { return new Dimension(w, h); }
      public Dimension getPreferredSize() { return new Dimension(w, h); }
    };
  }

  /** Moves the bar as its peer does when the user drags the thumb. */
  private static void _drag(Scrollbar bar, int value) throws Exception
  {
    Ui.run(() -> {
      // In AWT, setValue alone posts no AdjustmentEvent, so the event a peer would send is
      // dispatched by hand.
      bar.setValue(value);
      bar.dispatchEvent(new AdjustmentEvent(bar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                                            AdjustmentEvent.TRACK, value));
    });
    Ui.sync();
  }

  private Scrollbar[] _show(ScrollBox box, int w, int h) throws Exception
  {
    // The first call creates the frame; later calls swap the frame's content and validate it
    // again.
    if (_frame == null)
      _frame = Ui.show(box, w, h);
    else
      Ui.run(() -> { _frame.removeAll(); _frame.add(box); _frame.validate(); });
    Ui.sync();
    Scrollbar[] bars = new Scrollbar[2];
    for (int i = 0; i < box.getComponentCount(); i++)
      if (box.getComponent(i) instanceof Scrollbar)
      {
        Scrollbar bar = (Scrollbar)box.getComponent(i);
        // Slot 0 takes the horizontal bar and slot 1 the vertical; a bar that is not a child
        // leaves its slot null.
        bars[bar.getOrientation() == Scrollbar.HORIZONTAL ? 0 : 1] = bar;
      }
    return bars;
  }

  @Test
  public void barsFollowTheDisplayPolicyAndScrollTheContent() throws Exception
  {
    Scrollbar[] bars = _show(new ScrollBox(_plain(400, 400), ScrollBox.DISPLAY_ALWAYS,
                                           ScrollBox.DISPLAY_NEVER), 200, 200);
    assertTrue(bars[0].isVisible());
    assertFalse(bars[1].isVisible());

    // As needed: shown while the content is larger than the box, hidden when it fits.
    bars = _show(new ScrollBox(_plain(400, 100), ScrollBox.DISPLAY_AS_NEEDED,
                               ScrollBox.DISPLAY_AS_NEEDED), 200, 200);
    // 400 pixels is wider than the 200-pixel box, so the horizontal bar shows; 100 pixels high
    // still fits, so the vertical one stays hidden.
    assertTrue(bars[0].isVisible());
    assertFalse(bars[1].isVisible());

    // A plain component is moved inside the box.
    Canvas plain = _plain(400, 400);
    ScrollBox box = new ScrollBox(plain);
    bars = _show(box, 200, 200);
    _drag(bars[1], 50);
    _drag(bars[0], 30);
    // The plain child is moved to minus the scroll offset, here (-30, -50), while
    // getScrollPosition reports the offset itself.
    assertEquals(new Point(-30, -50), plain.getLocation());
    assertEquals(new Point(30, 50), box.getScrollPosition());

    // A Scrollable moves its own canvas.
    EwtCanvas canvas = _scrollable(400, 400);
    bars = _show(new ScrollBox(canvas), 200, 200);
    _drag(bars[1], 70);
    // Here the canvas origin moves rather than the component, and x stays 0 because only the
    // vertical bar was dragged.
    assertEquals(new Point(0, -70), canvas.getCanvasOrigin());
  }

  @Test
  public void growingBoxPullsBothAxesBackIntoRange() throws Exception
  {
    Canvas plain = _plain(400, 400);
    ScrollBox box = new ScrollBox(plain);
    Scrollbar[] bars = _show(box, 200, 200);
    // Maximum minus visible amount is the largest value a bar can take, so both axes start
    // scrolled to their end.
    _drag(bars[0], bars[0].getMaximum() - bars[0].getVisibleAmount());
    _drag(bars[1], bars[1].getMaximum() - bars[1].getVisibleAmount());

    Ui.run(() -> _frame.setSize(300, 300));
    Ui.sync();
    Ui.run(() -> _frame.validate());
    Dimension view = box.getViewPortSize();
    // The grown viewport shows more of the content, so the largest offset shrinks; on each axis
    // the child sits at view size minus 400, at the new end.
    assertEquals(new Point(view.width - 400, view.height - 400), plain.getLocation());
  }
}
