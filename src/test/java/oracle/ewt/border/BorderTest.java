/*
 * Checks borders that chain: a FrameBorder around a SeparatorBorder around a MarginBorder, set on
 * a panel, a lightweight component and a canvas, and DynamicBorders that make their manager lay
 * out again. paint renders a component into an image so assertPaintsChain can probe single pixels
 * against the expected inner bounds. The last two tests track the manager of a dynamic border and
 * refuse a second owner while the chain is in use.
 */
package oracle.ewt.border;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

import oracle.ewt.EwtCanvas;
import oracle.ewt.EwtPanel;
import oracle.ewt.LWComponent;
import oracle.ewt.graphics.frame.PlainFramePainter;
import oracle.ewt.graphics.separator.PlainSeparatorPainter;
import oracle.ewt.testutil.Ui;

public class BorderTest
{
    /** A plain frame of 2, a 1 pixel line along the top, then a margin: insets 6, 6, 7, 8. */
    private static Border chain()
    {
        // Insets add up side by side: top 2 + 1 + 3 = 6, left 2 + 4 = 6, bottom 2 + 5 = 7, right 2
        // + 6 = 8.
        return new FrameBorder(2, PlainFramePainter.getFramePainter(),
                               new SeparatorBorder(1, PlainSeparatorPainter.getSeparatorPainter(), 0,
                                                   new MarginBorder(3, 4, 5, 6)));
    }

    private static BufferedImage paint(java.awt.Component c) throws Exception
    {
        // The background is filled white and the clip set to the whole component, so any red pixel
        // must come from the border.
        BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        Ui.run(() -> {
            Graphics g = image.getGraphics();
            g.setColor(Color.white);
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
            g.setClip(0, 0, c.getWidth(), c.getHeight());
            c.paint(g);
            g.dispose();
        });
        return image;
    }

    private static void assertPaintsChain(java.awt.Component c, Rectangle inner) throws Exception
    {
        // With insets 6, 6, 7, 8 the inner width is the width less 6 + 8 and the height less 6 +
        // 7.
        assertEquals(new Rectangle(6, 6, c.getWidth() - 14, c.getHeight() - 13), inner);
        BufferedImage image = paint(c);
        // The alpha byte is masked off before comparing, since only the colour matters.
        int red = Color.red.getRGB() & 0xffffff;
        // The two corners lie within the 2 pixel frame; row 2 is the separator line just under the
        // frame.
        assertEquals(red, image.getRGB(0, 0) & 0xffffff);
        assertEquals(red, image.getRGB(c.getWidth() - 2, c.getHeight() - 2) & 0xffffff);
        assertEquals(red, image.getRGB(40, 2) & 0xffffff);
        // Row 3 is the top margin and (40, 40) lies inside, so neither may be red.
        assertNotEquals(red, image.getRGB(40, 3) & 0xffffff);
        assertNotEquals(red, image.getRGB(40, 40) & 0xffffff);
    }

    @Test
    public void panelAndComponentPaintAChainedBorderAroundTheirInnerBounds() throws Exception
    {
        EwtPanel panel = new EwtPanel();
        LWComponent component = new LWComponent() {
            protected void paintCanvas(Graphics g, Rectangle r) {}
        };
        panel.setForeground(Color.red);
        component.setForeground(Color.red);
        // One chain with no DynamicBorder in it is set on all three components at once.
        Border shared = chain();
        panel.setBorder(shared);
        component.setBorder(shared);
        EwtCanvas canvas = new EwtCanvas();
        canvas.setForeground(Color.red);
        canvas.setBorder(shared);
        Panel both = new Panel(new java.awt.GridLayout(1, 3));
        both.add(panel);
        both.add(component);
        both.add(canvas);
        Frame frame = Ui.show(both, 300, 150);
        try
        {
            assertEquals(new Insets(6, 6, 7, 8), panel.insets());
            assertPaintsChain(panel, panel.getInnerBounds());
            assertPaintsChain(component, component.getInnerBounds());
            // Painted through an offscreen buffer, the border still reaches the screen.
            panel.setDoubleBuffered(true);
            canvas.setDoubleBuffered(true);
            assertPaintsChain(panel, panel.getInnerBounds());
            assertPaintsChain(canvas, canvas.getInnerBounds());
        }
        finally
        {
            Ui.dispose(frame);
        }
    }

    /**
     * Its insets equal size on every side; paintBorder draws nothing, so only layout is observed.
     */
    static class GrowingBorder extends DynamicBorder
    {
        int size = 1;

        GrowingBorder(Border next) { super(next); }

        protected Insets getBorderInsets() { return new Insets(size, size, size, size); }

        protected void paintBorder(Graphics g, int x, int y, int w, int h, BorderManager m) {}

        void grow()
        {
            size = 10;
            // After size changes, the manager is told so it can lay out again with the new insets.
            getBorderManager().borderResizeNotify();
        }
    }

    @Test
    public void dynamicBorderRelaysOutItsManager() throws Exception
    {
        GrowingBorder border = new GrowingBorder(null);
        EwtPanel panel = new EwtPanel();
        panel.setLayout(new BorderLayout());
        Panel child = new Panel();
        panel.add(child, BorderLayout.CENTER);
        panel.setBorder(border);
        Frame frame = Ui.show(panel, 200, 200);
        try
        {
            assertSame(panel, border.getBorderManager());
            // The centred child starts at the border's inset, first 1 and after grow 10, leaving
            // 10 on each side, hence width less 20.
            assertEquals(1, child.getX());
            Ui.run(border::grow);
            Ui.run(frame::validate);
            assertEquals(10, child.getX());
            assertEquals(panel.getWidth() - 20, child.getWidth());
            // Removing the border must clear its manager.
            panel.setBorder(null);
            assertNull(border.getBorderManager());
        }
        finally
        {
            Ui.dispose(frame);
        }
    }

    @Test
    public void aChainWithADynamicBorderCannotBeManagedTwice()
    {
        // The dynamic border sits at the end of the chain, yet a second setBorder on the whole
        // chain throws BorderException until the first panel lets go.
        Border chain = new FrameBorder(1, PlainFramePainter.getFramePainter(), new GrowingBorder(null));
        EwtPanel first = new EwtPanel();
        first.setBorder(chain);
        assertTrue(chain.isManaged());
        try
        {
            new EwtPanel().setBorder(chain);
            fail();
        }
        catch (BorderException e)
        {
        }
        first.setBorder(null);
        assertFalse(chain.isManaged());
        new EwtPanel().setBorder(chain);
    }
}
