package oracle.ewt.grid;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.SystemColor;

import oracle.ewt.graphics.Appearance;

/**
 * ComplexAppearanceManager is an AppearanceManager for use by the
 * Grid.  It provides overrides at the Column and Row levels in addition
 * to overrides each Cell.
 * 
 */

public class ComplexAppearanceManager implements AppearanceManager
{
  // public methods

  public void setParent(
    Grid		grid)
  {
    // Entries of the old arrays are cleared before the arrays are dropped. The loops use the old
    // counts, which match the old array sizes.
    if (_grid != null)
    {
      if (_columns != null)
      {
	for (int i = 0; i < _columnCount; i++)
        {
          _columns[i] = null;
        }
      }
      if (_rows != null)
      {
	for (int i = 0; i < _rowCount; i++)
        {
          _rows[i] = null;
        } 
      }
      if (_cells != null)
      {
	for (int i = 0; i < _columnCount; i++)
        {
          for (int j = 0; j < _rowCount; j++)
          {
            _cells[i][j] = null;
          }
        }
      }
    }

    _columns = null;
    _rows = null;
    _cells = null;

    _grid		= grid;
    // Counts come from the new grid; every row, column and cell appearance set before is
    // discarded.
    _columnCount	= (_grid == null) ? 0 : _grid.getColumnCount();
    _rowCount		= (_grid == null) ? 0 : _grid.getRowCount();
  }

  /**
   * Returns the Appearance object used to paint the cell.  If no appearance
   * has been assigned to the cell, the column, row or grid appearance is
   * used instead.
   */
  public Appearance getCellPaintingAppearance(
    int 		column,
    int 		row)
  {
    // Lookup order is cell, then column, then row, then grid, so a column appearance wins over a
    // row appearance for the same cell. The stored object is returned, not a copy.
    if (_cells != null && _cells[column][row] != null)
    {
      return _cells[column][row];
    }
    else if (_columns != null && _columns[column] != null)
    {
      return _columns[column];
    }
    else if (_rows != null && _rows[row] != null)
    {
      return _rows[row];
    }
    else
    {
      return _getAppearance();
    }
  }

  /**
   * Returns a copy of the Appearance object for this component.  The
   * appearance is created on first use.
   */
  public Appearance getAppearance()
  {
    // A copy is returned, so editing the result does not change the grid appearance.
    return _getAppearance().copy();
  }


  /**
   * Assigns the appearance to be the overall appearance of the grid.
   * The actual Appearance object is NOT shared, but a copy is maintained.
   */
  public void setAppearance(
    Appearance		appearance)
  {
    // make sure the overall appearance exists before updating it
    _getAppearance();
    // Fields are copied into the existing object, so objects already handed out by
    // getCellPaintingAppearance see the change.
    _appearance.setForeground(appearance.getForeground());
    _appearance.setBackground(appearance.getBackground());
    _appearance.setFont(appearance.getFont());
    _appearance.setSelectForeground(appearance.getSelectForeground());
    _appearance.setSelectBackground(appearance.getSelectBackground());
    _appearance.setSelectFont(appearance.getSelectFont());
    _appearance.setHorizontalJustify(appearance.getHorizontalJustify());
    _appearance.setVerticalJustify(appearance.getVerticalJustify());
    _appearance.setInsets(appearance.getInsets());
  }

  /**
   * Returns a copy of the Appearance object for the column.  If no
   * appearance has been assigned to the column, the grid appearance is
   * returned.
   */
  public Appearance getColumnAppearance(
    int 		column)
  {
    if (_columns != null && _columns[column] != null)
    {
      return _columns[column].copy();
    }
    else
    {
      // The fallback is the grid appearance only; row appearances are not consulted here.
      return getAppearance();
    }
  }

  /**
   * Assigns a specific appearance for the column.  The actual Appearance
   * object is NOT shared, but a copy is maintained.
   */
  public void setColumnAppearance(
    int 		column,
    Appearance 		appearance)
  {
    if (_columns == null)
    {
      // The array is sized to the current column count and is resized by columnsAdded and
      // columnsRemoved.
      _columns = new Appearance[_columnCount];
    }
    // The first assignment stores a copy. Later assignments update that copy in place, so its
    // identity stays the same.
    if (_columns[column] == null)
    {
      _columns[column] = appearance.copy();
    }
    else
    {
      Appearance	a = _columns[column];

      a.setForeground(appearance.getForeground());
      a.setBackground(appearance.getBackground());
      a.setFont(appearance.getFont());
      a.setSelectForeground(appearance.getSelectForeground());
      a.setSelectBackground(appearance.getSelectBackground());
      a.setSelectFont(appearance.getSelectFont());
      a.setHorizontalJustify(appearance.getHorizontalJustify());
      a.setVerticalJustify(appearance.getVerticalJustify());
      a.setInsets(appearance.getInsets());
    }
  }

  /**
   * Returns a copy of the Appearance object for the row.  If no
   * appearance has been assigned to the row, the grid appearance is
   * returned.
   */
  public Appearance getRowAppearance(
    int 		row)
  {
    if (_rows != null && _rows[row] != null)
    {
      return _rows[row].copy();
    }
    else
    {
      return getAppearance();
    }
  }

  /**
   * Assigns a specific appearance for the row.  The actual Appearance
   * object is NOT shared, but a copy is maintained.
   */
  public void setRowAppearance(
    int 		row,
    Appearance         appearance)
  {
    if (_rows == null)
    {
      _rows = new Appearance[_rowCount];
    }
    if (_rows[row] == null)
    {
      _rows[row] = appearance.copy();
    }
    else
    {
      Appearance	a = _rows[row];

      a.setForeground(appearance.getForeground());
      a.setBackground(appearance.getBackground());
      a.setFont(appearance.getFont());
      a.setSelectForeground(appearance.getSelectForeground());
      a.setSelectBackground(appearance.getSelectBackground());
      a.setSelectFont(appearance.getSelectFont());
      a.setHorizontalJustify(appearance.getHorizontalJustify());
      a.setVerticalJustify(appearance.getVerticalJustify());
      a.setInsets(appearance.getInsets());
    }
  }

  /**
   * Returns a copy of the Appearance object for the cell.  If no
   * appearance has been assigned to the cell, a copy of the column, row
   * or grid appearance is returned.
   */
  public Appearance getCellAppearance(
    int 		column,
    int 		row)
  {
    if (_cells != null && _cells[column][row] != null)
    {
      return _cells[column][row].copy();
    }
    else if (_columns != null && _columns[column] != null)
    {
      return _columns[column].copy();
    }
    else if (_rows != null && _rows[row] != null)
    {
      return _rows[row].copy();
    }
    else
    {
      return getAppearance();
    }
  }

  /**
   * Assigns a specific appearance for the cell.  The actual Appearance
   * object is NOT shared, but a copy is maintained.
   */
  public void setCellAppearance(
    int 		column,
    int 		row,
    Appearance		appearance)
  {
    if (_cells == null)
    {
      // The cell table is indexed [column][row] and is allocated in full on the first cell
      // assignment.
      _cells = new Appearance[_columnCount][_rowCount];
    }
    if (_cells[column][row] == null)
    {
      _cells[column][row] = appearance.copy();
    }
    else
    {
      Appearance	a = _cells[column][row];

      a.setForeground(appearance.getForeground());
      a.setBackground(appearance.getBackground());
      a.setFont(appearance.getFont());
      a.setSelectForeground(appearance.getSelectForeground());
      a.setSelectBackground(appearance.getSelectBackground());
      a.setSelectFont(appearance.getSelectFont());
      a.setHorizontalJustify(appearance.getHorizontalJustify());
      a.setVerticalJustify(appearance.getVerticalJustify());
      a.setInsets(appearance.getInsets());
    }
  }

  /**
   * Notification from the model that rows have been added to the
   * model.
   */
  public void rowsAdded(
    int		index,
    int		count)
  {
    if (_rows != null)
    {
      // The arrays are resized before _rowCount changes, because the cell helpers read the old
      // count as the current size.
      _rows = _addItemsToArray(_rows, index, count);
    }
    if (_cells != null)
    {
      _addRowsToCells(index, count);
    }
    _rowCount += count;
  }

  /**
   * Notification from the model that rows have been removed from
   * the model.
   */
  public void rowsRemoved(
    int		index,
    int		count)
  {
    if (_rows != null)
    {
      _rows = _removeItemsFromArray(_rows, index, count);
    }
    if (_cells != null)
    {
      _removeRowsFromCells(index, count);
    }
    _rowCount -= count;
  }

  /**
   * Notification from the model that columns have been added to the
   * model.
   */
  public void columnsAdded(
    int		index,
    int		count)
  {
    if (_columns != null)
    {
      _columns = _addItemsToArray(_columns, index, count);
    }
    if (_cells != null)
    {
      _addColumnsToCells(index, count);
    }
    // As with rows, _columnCount changes only after the cell table has been rebuilt from the old
    // count.
    _columnCount += count;
  }

  /**
   * Notification from the model that columns have been removed from
   * the model.
   */
  public void columnsRemoved(
    int		index,
    int		count)
  {
    if (_columns != null)
    {
      _columns = _removeItemsFromArray(_columns, index, count);
    }
    if (_cells != null)
    {
      _removeColumnsFromCells(index, count);
    }
    _columnCount -= count;
  }

  // private methods

  private Appearance _getAppearance()
  {
    if (_appearance == null)
    {
      _appearance = _createAppearance();
    }
    return _appearance;
  }

  private Appearance _createAppearance()
  {
    Appearance		a = new Appearance();

    Color	c = _grid.getForeground();

    if (c == null)
    {
      // Null grid colours fall back to the system text colours.
      c = SystemColor.textText;
    }
    a.setForeground(c);

    c = _grid.getBackground();
    if (c == null)
    {
      c = SystemColor.text;
    }
    a.setBackground(c);

    Font f = _grid.getFont();

    if (f == null)
    {
      // With no grid font, the first font name from the toolkit is used at 12 points. If the list
      // is null, the font stays null.
      String[] names = _grid.getToolkit().getFontList();

      if (names != null)
      {
	f = new Font(names[0], Font.PLAIN, 12);
      }
    }
    a.setFont(f);

    a.setSelectForeground(SystemColor.textHighlightText);
    a.setSelectBackground(SystemColor.textHighlight);
    a.setSelectFont(a.getFont());
    a.setHorizontalJustify(Appearance.HORIZONTAL_JUSTIFY_LEFT);
    a.setVerticalJustify(Appearance.VERTICAL_JUSTIFY_TOP);
    a.setInsets(new Insets(0,2,0,2));

    return a;
  }

  private Appearance[] _addItemsToArray(
    Appearance[]	array,
    int			index,
    int			count)
  {
    int len = array.length;
    // The new slots index through index + count - 1 stay null: len 3, index 1 and count 2 give
    // a[0] = old 0, a[3] = old 1 and a[4] = old 2.
    Appearance[] a = new Appearance[count + len];
    if (index != 0)
    {
      System.arraycopy(array, 0, a, 0, index);
    }
    if (index != len)
    {
      System.arraycopy(array, index, a, index + count, len - index);
    }
    return a;
  }

  private Appearance[] _removeItemsFromArray(
    Appearance[]	array,
    int			index,
    int			count)
  {
    int len = array.length;
    Appearance[] a;
    // Removing every entry returns null, which puts the array back in its never-assigned state.
    if (index == 0 && count == len)
    {
      for (int i = 0; i < len; i++)
      {
        array[i] = null;
      }
      return null;
    }
    else
    {
      // For example, len 5, index 1 and count 2 keep old entries 0, 3 and 4 as new entries 0, 1
      // and 2.
      a = new Appearance[len - count];
    }
    if (index != 0)
    {
      System.arraycopy(array, 0, a, 0, index);
    }
    if (len - count != index)
    {
      System.arraycopy(array,
	index + count,
	a,
	index,
	len - (index + count));
    }
    for (int i = index; i < index + count; i++)
    {
      array[i] = null;
    }
    return a;
  }

  private void _addRowsToCells(
    int		index,
    int		count)
  {
    int	oldRows = _rowCount;
    Appearance[][] oldCells	= _cells;
    // Each column gets a new row array, and the inserted rows index through index + count - 1 stay
    // null.
    Appearance[][] newCells	= new Appearance[_columnCount][oldRows + count];
    for (int i = 0; i < _columnCount; i++)
    {
      for (int j = 0; j < index; j++)
      {
	newCells[i][j] = oldCells[i][j];
      }
      for (int j = index; j < oldRows; j++)
      {
	newCells[i][j + count] = oldCells[i][j];
      }
    }
    _cells = newCells;
  }

  private void _removeRowsFromCells(
    int		index,
    int		count)
  {
    int	oldRows = _rowCount;
    Appearance[][] oldCells	= _cells;
    // Unlike _removeItemsFromArray, this always keeps a table, even one with zero rows.
    Appearance[][] newCells	= new Appearance[_columnCount][oldRows - count];
    for (int i = 0; i < _columnCount; i++)
    {
      for (int j = 0; j < index; j++)
      {
	newCells[i][j] = oldCells[i][j];
      }
      for (int j = index + count; j < oldRows; j++)
      {
	newCells[i][j - count] = oldCells[i][j];
      }
    }
    _cells = newCells;
  }

  private void _addColumnsToCells(
    int		index,
    int		count)
  {
    int	oldColumns			= _columnCount;
    Appearance[][] oldCells	= _cells;
    // The shift is the same as for rows but on the first index: columns from index onward move up
    // by count.
    Appearance[][] newCells	= new Appearance[oldColumns + count][_rowCount];
    for (int i = 0; i < _rowCount; i++)
    {
      for (int j = 0; j < index; j++)
      {
	newCells[j][i] = oldCells[j][i];
      }
      for (int j = index; j < oldColumns; j++)
      {
	newCells[j + count][i] = oldCells[j][i];
      }
    }
    _cells = newCells;
  }

  private void _removeColumnsFromCells(
    int		index,
    int		count)
  {
    int	oldColumns			= _columnCount;
    Appearance[][] oldCells	= _cells;
    Appearance[][] newCells	= new Appearance[oldColumns - count][_rowCount];
    for (int i = 0; i < _rowCount; i++)
    {
      for (int j = 0; j < index; j++)
      {
	newCells[j][i] = oldCells[j][i];
      }
      for (int j = index + count; j < oldColumns; j++)
      {
	newCells[j - count][i] = oldCells[j][i];
      }
    }
    _cells = newCells;
  }

  // data members

  private Grid		_grid;
  private int		_columnCount;
  private int		_rowCount;

  /* sparse arrays ... rows, columns and cells are stored separately;
     the arrays are only created when an appearance is assigned, and
     entries stay null unless an appearance was set for them.
  */
  private Appearance[] _columns;
  private Appearance[] _rows;
  private Appearance[][] _cells;
  private Appearance _appearance;
}
