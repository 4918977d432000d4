package oracle.ewt.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 *  Lays out the visible children of a container in one row, each as wide
 *  as the widest of them and as high as the highest, with a gap between
 *  them.  The row is aligned left (0), centred (1) or right (2) within the
 *  container, like FlowLayout.  Invisible children take no room.
 */
public class EqualRowLayout implements LayoutManager
{
    public EqualRowLayout()
    {
        this(0, FlowLayout.CENTER, 0);
    }

    /**
     * @param gap       pixels between two children
     * @param alignment 0 left, 1 centre, 2 right
     * @param vgap      pixels above and below the row
     */
    public EqualRowLayout(int gap, int alignment, int vgap)
    {
        _gap = gap;
        _alignment = alignment;
        _vgap = vgap;
    }

    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        Dimension cell = _getCellSize(parent);
        int count = _getVisibleCount(parent);
        Insets insets = parent.getInsets();
        int width = (count == 0) ? 0 : count * cell.width + (count - 1) * _gap;
        return new Dimension(width + insets.left + insets.right,
                             cell.height + 2 * _vgap + insets.top + insets.bottom);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent)
    {
        Dimension cell = _getCellSize(parent);
        int count = _getVisibleCount(parent);
        Insets insets = parent.getInsets();
        Dimension size = parent.getSize();
        int rowWidth = (count == 0) ? 0 : count * cell.width + (count - 1) * _gap;
        int free = size.width - insets.left - insets.right - rowWidth;

        int x = insets.left;
        if (_alignment == FlowLayout.CENTER)
            x += free / 2;
        else if (_alignment == FlowLayout.RIGHT)
            x += free;

        int y = insets.top + _vgap;
        for (int i = 0; i < parent.getComponentCount(); i++)
        {
            Component c = parent.getComponent(i);
            if (!c.isVisible())
                continue;
            c.setBounds(x, y, cell.width, cell.height);
            x += cell.width + _gap;
        }
    }

    private static int _getVisibleCount(Container parent)
    {
        int count = 0;
        for (int i = 0; i < parent.getComponentCount(); i++)
            if (parent.getComponent(i).isVisible())
                count++;
        return count;
    }

    private static Dimension _getCellSize(Container parent)
    {
        Dimension cell = new Dimension(0, 0);
        for (int i = 0; i < parent.getComponentCount(); i++)
        {
            Component c = parent.getComponent(i);
            if (!c.isVisible())
                continue;
            Dimension d = c.getPreferredSize();
            cell.width = Math.max(cell.width, d.width);
            cell.height = Math.max(cell.height, d.height);
        }
        return cell;
    }

    private int _gap;
    private int _alignment;
    private int _vgap;
}
