package oracle.ewt.grid;

import java.awt.event.KeyEvent;

/**
 * Decides where the navigation keys move the focus cell of a grid.  Each
 * method returns the new focus cell, or null for no move.
 * @see Grid#setGridKeyNavigator(GridKeyNavigator)
 */
public interface GridKeyNavigator
{
  public Cell home (Grid grid, Cell current, KeyEvent e);

  public Cell end (Grid grid, Cell current, KeyEvent e);

  public Cell pageUp (Grid grid, Cell current, KeyEvent e);

  public Cell pageDown (Grid grid, Cell current, KeyEvent e);

  public Cell up (Grid grid, Cell current, KeyEvent e);

  public Cell down (Grid grid, Cell current, KeyEvent e);

  public Cell left (Grid grid, Cell current, KeyEvent e);

  public Cell right (Grid grid, Cell current, KeyEvent e);

  /**
   * @param shiftOnly true if Shift is the only modifier held.
   */
  public Cell tab (Grid grid, Cell current, KeyEvent e, boolean shiftOnly);

  /**
   * @param shiftOnly true if Shift is the only modifier held.
   */
  public Cell enter (Grid grid, Cell current, KeyEvent e, boolean shiftOnly);
}
