/*
 * A layout manager that places up to three children inside a container's insets: a horizontal
 * scrollbar along the bottom, a vertical scrollbar along the right edge, and a center component
 * that fills the rest. addLayoutComponent registers each child by its constraint name and stores
 * it in one of three fields, which the other methods read. The preferred and minimum sizes add the
 * center size to the thickness of each visible scrollbar. layoutContainer gives each visible
 * scrollbar its preferred thickness and gives the center what remains.
 */
package oracle.ewt.scrolling.scrollBox;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

final class ScrollBoxLayout implements LayoutManager
{

    ////////////////////////////////////////////////////////////////
    // Constructor Summary
    ////////////////////////////////////////////////////////////////

    public ScrollBoxLayout()
    {
    }


    ////////////////////////////////////////////////////////////////
    // Method Summary
    ////////////////////////////////////////////////////////////////

    public void addLayoutComponent(String name, Component component)
    {
        // Names are compared case-sensitively. A null or unrecognised name leaves every slot
        // unchanged, so that component is never sized or placed by this layout. A second component
        // under the same name replaces the first reference.
        if ("Hscroll".equals(name))
        {
            _hscroll = component;
        }
        else if ("Vscroll".equals(name))
        {
            _vscroll = component;
        }
        else if ("Center".equals(name))
        {
            _center = component;
        }
    }

    public final void removeLayoutComponent(Component component)
    {
        // Only the first slot holding this exact reference is cleared; a component that was never
        // registered is ignored.
        if (component == _hscroll)
        {
            _hscroll = null;
        }
        else if (component == _vscroll)
        {
            _vscroll = null;
        }
        else if (component == _center)
        {
            _center = null;
        }
    }

    /**
     * Example: center 100x80, visible hscroll 50x16, visible vscroll 16x40, insets 2 on every
     * side. The center gives 100x80. The hscroll makes the height 96 and the width
     * max(50,100)=100. The vscroll makes the width 116 and the height max(40,96)=96. The insets
     * bring the result to 120x100.
     */
    public final Dimension preferredLayoutSize(Container container)
    {
        Dimension size = new Dimension(0, 0);

        // The following code determines the preferred size of this
        // scrollbox. The values start at zero so that components that
        // are not present or not visible add nothing.

        if (_center != null)
        {
            // The center is counted whether or not it is visible, unlike the scrollbars.
            Dimension center = _center.getPreferredSize();

            size.width  = center.width;
            size.height = center.height;
        }

        if (_hscroll != null && _hscroll.isVisible())
        {
            Dimension hscroll = _hscroll.getPreferredSize();

            size.height += hscroll.height;
            // The horizontal bar lies under the center, so widths take the larger value instead of
            // being summed.
            size.width = Math.max(hscroll.width, size.width);
        }

        if (_vscroll != null && _vscroll.isVisible())
        {
            Dimension vscroll  = _vscroll.getPreferredSize();

            size.width += vscroll.width;
            size.height = Math.max(vscroll.height, size.height);
        }

        Insets insets = container.getInsets();
        size.width  += insets.left + insets.right;
        size.height += insets.top  + insets.bottom;

        return size;
    }

    /**
     * Same arithmetic as preferredLayoutSize, using minimum sizes instead.
     */
    public final Dimension minimumLayoutSize(Container container)
    {
        Dimension size = new Dimension(0, 0);

        // The following code determines the minimum size of this
        // scrollbox. The values start at zero so that components that
        // are not present or not visible add nothing.

        if (_center != null)
        {
            Dimension center = _center.getMinimumSize();

            size.width  = center.width;
            size.height = center.height;
        }

        if (_hscroll != null && _hscroll.isVisible())
        {
            Dimension hscroll = _hscroll.getMinimumSize();

            size.height += hscroll.height;
            size.width = Math.max(hscroll.width, size.width);
        }

        if (_vscroll != null && _vscroll.isVisible())
        {
            Dimension vscroll  = _vscroll.getMinimumSize();

            size.width += vscroll.width;
            size.height = Math.max(vscroll.height, size.height);
        }

        Insets insets = container.getInsets();
        size.width  += insets.left + insets.right;
        size.height += insets.top  + insets.bottom;

        return size;
    }

    public final void layoutContainer(Container container)
    {
        // The width and height are shrunk below to the area inside the insets.
        Dimension size   = container.getSize();
        // Zero defaults let an absent or hidden scrollbar take no space in the subtractions that
        // follow.
        Dimension hscrollSize = new Dimension(0, 0);
        Dimension vscrollSize = new Dimension(0, 0);
        Insets    insets = container.getInsets();

        size.width  -= insets.left + insets.right;
        size.height -= insets.top  + insets.bottom;

        if (_hscroll != null && _hscroll.isVisible())
        {
            // Only the scrollbar's preferred thickness is used; its preferred length is ignored.
            hscrollSize  = _hscroll.getPreferredSize();
        }

        if (_vscroll != null && _vscroll.isVisible())
        {
            vscrollSize  = _vscroll.getPreferredSize();
        }

        if (_center != null)
        {
            // Example: container 200x150, no insets, hscroll height 16, vscroll width 16. The
            // center gets (0,0,184,134), the hscroll (0,134,184,16) and the vscroll
            // (184,0,16,134). The 16x16 bottom-right corner is left uncovered.
            _center.setBounds(insets.left, insets.top,
                size.width  - vscrollSize.width,
                size.height - hscrollSize.height);
        }

        if (_hscroll != null && _hscroll.isVisible())
        {
            _hscroll.setBounds(insets.left,
                insets.top + size.height - hscrollSize.height,
                size.width - vscrollSize.width, hscrollSize.height);
        }

        if (_vscroll != null && _vscroll.isVisible())
        {
            _vscroll.setBounds(insets.left + size.width - vscrollSize.width,
                insets.top, vscrollSize.width,
                size.height - hscrollSize.height);
        }
    }


    ////////////////////////////////////////////////////////////////
    // Private Data
    ////////////////////////////////////////////////////////////////

    private Component _hscroll;
    /**
     * Each slot is null until a component is registered under its name, and every method checks
     * for null before use.
     */
    private Component _vscroll;
    private Component _center;
}
