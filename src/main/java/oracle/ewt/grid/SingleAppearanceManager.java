package oracle.ewt.grid;

import java.awt.Insets;
import java.awt.SystemColor;

import oracle.ewt.graphics.Appearance;

/**
 * One Appearance object serves every cell of the grid, so row and column changes need no
 * bookkeeping.
 */
public class SingleAppearanceManager implements AppearanceManager
{
    public SingleAppearanceManager()
    {
    }

    /**
     * Dropping the appearance makes the next request rebuild it from the new grid's colours and
     * font.
     */
    public void setParent(Grid grid)
    {
        _resetState();
        _grid = grid;
    }

    public Appearance getCellPaintingAppearance(int column, int row)
    {
        return _getAppearance();
    }

    public void rowsAdded(int index, int rowCount)
    {
        // One appearance is shared by all cells, so nothing changes here
    }

    public void rowsRemoved(int index, int rowCount)
    {
        // One appearance is shared by all cells, so nothing changes here
    }

    public void columnsAdded(int index, int columnCount)
    {
        // One appearance is shared by all cells, so nothing changes here
    }

    public void columnsRemoved(int index, int columnCount)
    {
        // One appearance is shared by all cells, so nothing changes here
    }

    /**
     * Callers get the result of copy() on the shared appearance. Changes are meant to come back
     * through setAppearance.
     */
    public Appearance getAppearance()
    {
        return _getAppearance().copy();
    }

    /**
     * The fields are copied into the existing shared object rather than replacing it, so the
     * object handed out for painting stays the same instance.
     */
    public void setAppearance(Appearance newAppearance)
    {
        // Make sure the shared appearance exists before updating it
        _getAppearance();

        _appearance.setForeground(newAppearance.getForeground());
        _appearance.setBackground(newAppearance.getBackground());
        _appearance.setFont(newAppearance.getFont());

        _appearance.setSelectForeground(newAppearance.getSelectForeground());
        _appearance.setSelectBackground(newAppearance.getSelectBackground());
        _appearance.setSelectFont(newAppearance.getSelectFont());

        _appearance.setHorizontalJustify(newAppearance.getHorizontalJustify());
        _appearance.setVerticalJustify(newAppearance.getVerticalJustify());
        _appearance.setInsets(newAppearance.getInsets());
    }

    private Appearance _getAppearance()
    {
        if( null == _appearance )
            _appearance = _createAppearance();

        return _appearance;
    }

    /**
     * _grid must already be set, since the defaults come from it. The select font matches the
     * normal font, and insets pad 2 pixels left and right.
     */
    private Appearance _createAppearance()
    {
        Appearance appearance = new Appearance();

        appearance.setForeground(_grid.getForeground());
        appearance.setBackground(_grid.getBackground());
        appearance.setFont(_grid.getFont());

        appearance.setSelectForeground(SystemColor.textHighlightText);
        appearance.setSelectBackground(SystemColor.textHighlight);
        appearance.setSelectFont(appearance.getFont());

        appearance.setHorizontalJustify(Appearance.HORIZONTAL_JUSTIFY_LEFT);
        appearance.setVerticalJustify(Appearance.VERTICAL_JUSTIFY_TOP);
        appearance.setInsets(new Insets(0, 2, 0, 2));

        return appearance;
    }

    private void _resetState()
    {
        _appearance = null;
    }

    private Appearance _appearance;
    private Grid       _grid;
};
