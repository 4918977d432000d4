package oracle.ewt.grid;

import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Listens to the keys of a grid's edit control: Escape cancels the edit,
 * Enter and Tab commit it and then move the focus cell as they do in the
 * grid.  Other keys stay with the edit control.
 */
class GridKeyAdapter extends KeyAdapter
{
  GridKeyAdapter (Grid grid)
  {
    _grid = grid;
  }


  public void keyPressed (KeyEvent e)
  {
    int keyCode = e.getKeyCode();

    if (keyCode == KeyEvent.VK_ESCAPE)
    {
      e.consume();
      _grid.cancelCellEdit();
    }
    else if ((keyCode == KeyEvent.VK_ENTER) || (keyCode == KeyEvent.VK_TAB))
    {
      e.consume();
      _grid.commitCellEdit();

      Cell current = _grid.getFocusCell();

      if (current == null) return;

      GridKeyNavigator navigator = _grid.getGridKeyNavigator();

      boolean shiftKeyOnly = (e.getModifiers() == InputEvent.SHIFT_MASK);

      Cell cell;

      if (keyCode == KeyEvent.VK_ENTER)

        cell = navigator.enter(_grid, current, e, shiftKeyOnly);

      else

        cell = navigator.tab(_grid, current, e, shiftKeyOnly);

      if ((cell != null) && ((cell.column != current.column) ||
                             (cell.row != current.row)))

        _grid.processNewFocusCell(cell, e);
    }
  }


  private Grid _grid;
}
