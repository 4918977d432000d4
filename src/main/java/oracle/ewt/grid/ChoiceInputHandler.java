package oracle.ewt.grid;

import java.awt.AWTEvent;
import java.awt.Choice;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * <p><code>ChoiceInputHandler</code> is an implementation of
 * <code>CellInputHandler</code> that uses a drop down list control
 * as the cell editor.</p>
 * 
 * <p>The list contains a set of string values, so the cell data
 * source must contain <code>String</code> values.  This handler
 * knows nothing about data validation, so it will not let an
 * invalid value be entered; the user can choose values only
 * from the drop down list.</p>
 * 
 */
public class ChoiceInputHandler extends CellInputHandler
{
  // PUBLIC METHODS
  /**
   * Sets the strings available on the Choice.
   */
  public void setChoiceItems(String[] strArray)
  {
    // Old entries are cleared before the array is dropped. The given array is copied, so later
    // changes made by the caller do not reach the list.
    if (_items != null) 
    {
      for (int i = 0; i < _items.length; i++)
      {
	_items[i] = null;
      }
    }
    _items = null;
    if (strArray != null)
    {
      _items = new String[strArray.length];
      System.arraycopy(strArray, 0, _items, 0, strArray.length);
    }
  }     

  /**
   * Returns the strings available on the Choice.
   */
  public String[] getChoiceItems()
  {
    if (_items == null)
    {
      return null;
    } 
    else 
    {
      // A copy is returned, so callers cannot change the stored items.
      String[] strArray = new String[_items.length];
      System.arraycopy(_items, 0, strArray, 0, _items.length);
      return strArray;
    }
  }

  /**
   * Called on mouse press, this handler turns on edit mode.
   */
  public void mousePressed(MouseEvent e, Grid grid, int column, int row)
  {
    e.consume();
    
    Cell	focusCell = grid.getFocusCell();
    
    // Editing starts here only when the pressed cell already has focus; otherwise super moves the
    // focus, and focusGained starts editing for a mouse-driven focus change.
    if (focusCell != null && focusCell.column == column && focusCell.row == row)
    {
      grid.startCellEdit(column, row);
    }
    super.mousePressed(e, grid, column, row);
  }

  /**
   * A keyTyped event on a choice cell places the cell in
   * edit mode.
   */
  public void keyTyped(KeyEvent e, Grid grid, int column, int row)
  {
    e.consume();

    // tab, escape and enter have specific behavior so exclude these
    // from Choice cells
    if ((e.getKeyChar() != '\t') && (e.getKeyChar() != '\u001b') &&
      e.getKeyChar() != '\n' &&  e.getKeyChar() != '\r')
    {
      grid.startCellEdit(column, row);
    }
  }

  /**
   * Called when the grid gains focus on this cell, this handler puts the
   * cell in edit mode.
   */
  public void focusGained(AWTEvent e, Grid grid, int column, int row)
  {
    super.focusGained(e, grid,column,row);
    // Only focus that arrives by mouse starts editing; keyboard navigation onto the cell does not.
    if (e instanceof MouseEvent)
      grid.startCellEdit(column, row);
  }

  /**
   * Returns the Component used to edit the value.  The edit control is
   * inserted into the grid by the grid when the cell is flagged for edit
   * mode.
   * @see Grid#startCellEdit(int, int)
   */
  public synchronized Component getEditControl()
  {
    if (_choice == null)
    {
      // The Choice is static, so every ChoiceInputHandler shares one edit control.
      _choice = new Choice();
    }
    return _choice;
  }

  /**
   * Fills the Choice with the items and selects the value of the
   * current cell.
   */
  public void startEdit(Grid grid, int column, int row)
  {
    Choice choice = (Choice) getEditControl();

    // Items left from the previous edit, possibly set by another handler, are removed first.
    choice.removeAll();
    
    // Cell data must be a String or null; any other type fails the cast.
    String	value = (String) grid.getDataSource().getData(column, row);
    
    if (_items != null)
    {
      for (int i = 0; i < _items.length; i++)
      {
        choice.add(_items[i]);
      }
    }
    else if (value != null)
    {
      choice.add(value);
    }
    if (value != null)
      choice.select(value);
  }

  public synchronized void commitEdit(Grid grid, int column, int row)
  {
    Choice choice = (Choice) getEditControl();
    // The selected item is written back as is, and it is null if the Choice is empty.
    grid.getDataSource().setData(column, row, choice.getSelectedItem());
  }
  
  // PRIVATE STATIC DATA
  private static Choice _choice = null;

  // PRIVATE INSTANCE DATA
  private String[] _items;
}
