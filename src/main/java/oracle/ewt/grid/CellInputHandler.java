package oracle.ewt.grid;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Provides a base class for handling user input events that apply to
 * a cell.
 * 
 * Cell input handlers provide interaction among mouse and keyboard events.
 * The basic implementation selects a cell when a mouse is pressed; subclasses
 * can override these methods to implement their own interaction.  For
 * example, a button input handler may toggle a boolean value when the
 * mouse is pressed.  Both mouse and keyboard events are passed per cell
 * to the handler. 
 * 
 */

public abstract class CellInputHandler 
{

  // OPERATIONS
  /**
   * <p>Idenitifies whether a particular cell can be given keyboard focus.
   * option override in subclass.
   * 
   * @param grid
   * @param row
   * @param column
   * @return boolean
   */
  public boolean validateFocus(Grid grid, int row, int column) 
  {
    // Every cell accepts focus unless a subclass says otherwise. The parameters here are row then
    // column, the reverse of the other methods.
    return true;
  }
  /**
   * A mouse button was pressed in the specified cell.
   * The default implementation requests focus on the cell, and selects the
   * cell (if shift and control keys have not been pressed, and if the cell
   * is not already selected).
   * @param grid the grid in which this event occurred
   * @param column the column containing the event
   * @param row the row containing the event
   */
  public void mousePressed(MouseEvent e, Grid grid,
                           int column, int row) 
  {
    // Focus is requested before the selection changes, whatever modifier keys are held.
    grid.requestFocus(column, row, e);
    // With shift or control held, the selection is left as it is here.
    if (!e.isShiftDown() && !e.isControlDown()) {
      GridSelection sel = grid.getGridSelection();
      // A press on a cell that is already selected keeps a multi-cell selection intact.
      if (!sel.isCellSelected(column, row)) {
        // Any other plain press replaces the whole selection with this one cell.
        sel.deselectAll();
        sel.setCellSelected(column, row, true);
      }
    }
  }

  /**
   * A mouse button was clicked in the specified cell.
   * The default implementation does nothing.
   * @param grid the grid in which this event occurred
   * @param column the column containing the event
   * @param row the row containing the event
   */
  public void mouseClicked(MouseEvent e, Grid grid,
                           int column, int row) 
  {
  }
  
  /**
   * A mouse button was released in the specified cell.
   * The default implementation does nothing.
   * @param grid the grid in which this event occurred
   * @param column the column containing the event
   * @param row the row containing the event
   */
  public void mouseReleased(MouseEvent e, Grid grid,
                           int column, int row) 
  {
  }
  
  /**
   * The mouse entered the specified cell.
   * The default implementation does nothing.
   * @param grid the grid in which this event occurred
   * @param column the column containing the event
   * @param row the row containing the event
   */
  public void mouseEntered(MouseEvent e, Grid grid,
                           int column, int row) 
  {
  }
   
  /**
   * The mouse exited the specified cell.
   * The default implementation does nothing.
   * @param grid the grid in which this event occurred
   * @param column the column containing the event
   * @param row the row containing the event
   */
  public void mouseExited(MouseEvent e, Grid grid,
                          int column, int row) 
  {
  }

  /**
   * A mouse button was dragged in the specified cell.
   * The default implementation does nothing.
   * @param grid the grid in which this event occurred
   * @param column the column containing the event
   * @param row the row containing the event
   */
  public void mouseDragged(MouseEvent e, Grid grid,
                           int column, int row) 
  {
  }

    /**
     * The mouse cursor moved within the specified cell.
     * The default implementation does nothing.
     *
     * @param e	mouse event
     * @param grid the grid in which this event occurred
     * @param column the column containing the event
     * @param row the row containing the event
     */
    public void mouseMoved(MouseEvent e, Grid grid,
                           int column, int row) 
    {
    }

  /**
   * A key was pressed and the specified cell has the focus.
   * The default implementation does nothing.
   * @param grid the grid in which this event occurred
   * @param column the column containing the event
   * @param row the row containing the event
   */
  public void keyPressed(KeyEvent e, Grid grid,
                         int column, int row)
  {
  }

  /**
   * A key was typed and the specified cell has the focus.
   * The default implementation does nothing.
   * @param grid the grid in which this event occurred
   * @param column the column containing the event
   * @param row the row containing the event
   */
  public void keyTyped(KeyEvent e, Grid grid,
                       int column, int row)
  {
  }

  /**
   * A key was released and the specified cell has the focus.
   * The default implementation does nothing.
   * @param grid the grid in which this event occurred
   * @param column the column containing the event
   * @param row the row containing the event
   */
  public void keyReleased(KeyEvent e, Grid grid,
                          int column, int row)
  {
  }

  /**
   * The specified cell gained focus as a result of the specified AWTEvent.
   * The default implementation does nothing.
   * @param grid the grid in which this event occurred
   * @param column the column containing the event
   * @param row the row containing the event
   */
  public void focusGained(AWTEvent e, Grid grid, int column, int row)
  {
  }
  
  /**
   * The specified cell lost focus as a result of the specified AWTEvent.
   * The default implementation does nothing.
   * @param grid the grid in which this event occurred
   * @param column the column containing the event
   * @param row the row containing the event
   */
  public void focusLost(AWTEvent e, Grid grid, int column, int row)
  {
  }

  /**
   * Get the Component used to edit cell values.
   * The default implementation returns null.
   */
  public Component getEditControl()
  {
    // A null control means the handler has no editor component of its own.
    return null;
  }

  /**
   * The specified cell editor is about to start editing data.
   * The default implementation does nothing.
   * @param grid the grid in which this event occurred
   * @param column the column containing the event
   * @param row the row containing the event
   */
  public void startEdit(Grid grid, int column, int row)
  {
  }

  /**
   * The specified cell editor has canceled editing.
   * The default implementation does nothing.
   * @param grid the grid in which this event occurred
   * @param column the column containing the event
   * @param row the row containing the new value
   */
  public void cancelEdit(Grid grid, int column, int row)
  {
  }

  /**
   * The specified cell editor is about to commit an editing operation.  The
   * new data is available from the proper Component via getEditControl().
   * The default implementation does nothing.
   * @param grid the grid in which this event occurred
   * @param column the column containing the event
   * @param row the row containing the new value
   */
  public void commitEdit(Grid grid, int column, int row)
  {
  }

}
