package oracle.ewt.scrolling.scrollBox;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Lays out the clip panel that holds content which is not Scrollable. The content gets its
 * preferred size, but no less than the clip on each axis, and keeps its location, which is the
 * scroll offset set by the ScrollBox.
 */
final class ScrollBoxClipLayout implements LayoutManager
{

    ////////////////////////////////////////////////////////////////
    // Constructor Summary
    ////////////////////////////////////////////////////////////////

    public ScrollBoxClipLayout()
    {
    }


    ////////////////////////////////////////////////////////////////
    // Method Summary
    ////////////////////////////////////////////////////////////////

    public void addLayoutComponent(String name, Component component)
    {
        // Only the constraint name "Content" is recognized.
        if ("Content".equals(name))
        {
            _content = component;
        }
    }

    public final void removeLayoutComponent(Component component)
    {
        if (component == _content)
        {
            _content = null;
        }
    }

    public final Dimension preferredLayoutSize(Container container)
    {
        if (_content != null)
            return _content.getPreferredSize();

        return new Dimension(0, 0);
    }

    public final Dimension minimumLayoutSize(Container container)
    {
        return new Dimension(0, 0);
    }

    /**
     * Content of 400x100 in a clip of 300x200 gets 400x200. The location is left alone.
     */
    public final void layoutContainer(Container container)
    {
        if (_content != null)
        {
            Dimension size = _content.getPreferredSize();
            Dimension clip = container.getSize();

            _content.setSize(Math.max(size.width,  clip.width),
                             Math.max(size.height, clip.height));
        }
    }


    ////////////////////////////////////////////////////////////////
    // Private Data
    ////////////////////////////////////////////////////////////////

    private Component _content;
}
