package oracle.ewt.grid;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import oracle.ewt.dataSource.TwoDDataSource;

/**
 * A <code>CellInputHandler</code> that toggles the value of a grid 
 * cell between checked or unchecked; that is, true or false.
 * 
 */
public class BooleanInputHandler extends CellInputHandler
{
  /**
   * Update the data in the cell when the mouse is pressed.
   */
  public void mousePressed(MouseEvent e, Grid grid, int column, int row)
  {
    super.mousePressed(e, grid, column, row);
    // The base handler focuses and selects the cell first, so a press both selects the cell and
    // toggles its value.
    toggleValue(grid, column, row);
  }

  /**
   * Update the data in the cell when the space bar is hit. 
   */
  public void keyTyped(KeyEvent e, Grid grid, int column, int row)
  {
    if (e.getKeyChar() == SPACE)
    {
      toggleValue(grid, column, row);
    }
  }

  private void toggleValue(Grid grid, int column, int row)
  {
    // validate the cell; a true result stops the change
    if(grid.postCellValidateEvent(column,row,2019))
    {
      return;
    }
    TwoDDataSource dataSource = grid.getDataSource();
    // Any non-null value is cast to Boolean, so a cell holding another type throws
    // ClassCastException.
    Object data = dataSource.getData(column, row);

    // An empty cell counts as false, so its first toggle stores TRUE.
    if (data == null)
    {
      dataSource.setData(column, row, Boolean.TRUE);
    }
    else  if (((Boolean) data).booleanValue())
    {
      dataSource.setData(column, row, Boolean.FALSE);
    }
    else
    {
      dataSource.setData(column, row, Boolean.TRUE);
    }
    // The change event is posted only after a completed toggle; a vetoed validation returns before
    // this.
    grid.postCellEvent(column,row, 2020);
  }

  /**
   * Return an singleton instance of this handler.
   */
  public static CellInputHandler getCellInputHandler()
  {
    if (_sInputHandler == null)
    {
      _sInputHandler = new BooleanInputHandler();
    }
    return _sInputHandler;
  }

  private BooleanInputHandler()
  {}

  private static BooleanInputHandler _sInputHandler = null;

  private static final int	SPACE	= 32;
}
