package oracle.ewt.grid;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import oracle.ewt.EwtPanel;
import oracle.ewt.dataSource.TwoDDataSource;
import oracle.ewt.dataSource.TwoDDataSourceEvent;
import oracle.ewt.dataSource.TwoDDataSourceListener;
import oracle.ewt.event.ListenerManager;
import oracle.ewt.graphics.Appearance;
import oracle.ewt.graphics.separator.PlainSeparatorPainter;
import oracle.ewt.graphics.separator.Separator;
import oracle.ewt.graphics.separator.SeparatorPainter;

/**
 * Displays and supports editing of the data of a TwoDDataSource in a grid.
 */

public class Grid extends EwtPanel implements TwoDDataSourceListener
{
  // -- Grid public interface --------------------------------------------------------

  /**
   * Creates a grid for a data source.
   */
  public Grid (TwoDDataSource source)
  {
    this(source, TextCellPainter.getCellPainter(),
         NullInputHandler.getCellInputHandler());
  }


  /**
   * Creates a grid for a data source using an instance of CellPainter and CellInputHandler.
   */
  public Grid (TwoDDataSource source, CellPainter painter,
               CellInputHandler inputHandler)
  {
    super.setLayout(null);

    _dataSource           = source;
    _defaultPainter       = painter;
    _defaultInputHandler  = inputHandler;
    _dataSource.addDataSourceListener(this);

    _columnGM   = new GeometryManager(_dataSource.getColumnCount());
    _rowGM      = new GeometryManager(_dataSource.getRowCount());

    _horizontalSeparatorsVisible = true;
    _verticalSeparatorsVisible   = true;

    SeparatorPainter separatorPainter = PlainSeparatorPainter.getSeparatorPainter();

    Separator separator = new Separator(separatorPainter, Color.black, 1);
    _horizontalSeparator = separator;
    _verticalSeparator   = separator;

    _topBorder  = new CanvasSeparatorBorder(1, separatorPainter, 0);
    _leftBorder = new CanvasSeparatorBorder(1, separatorPainter, 2,
                                            _topBorder);
    setBorder(_leftBorder);

    enableEvents(AWTEvent.FOCUS_EVENT_MASK | AWTEvent.KEY_EVENT_MASK |
                 AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);

    // Tab moves the focus cell, so it must reach the grid
    setFocusTraversalKeysEnabled(false);
  }


  /**
   * Informs the grid that the rows have been added to the data source.
    * @param event contains information about the added rows.
   */
  public void rowsAdded (final TwoDDataSourceEvent event)
  {
    int startIndex = event.getRowStartIndex();
    int count      = event.getRowCount();

    getAppearanceManager().rowsAdded(startIndex, count);
    getGridSelection().rowsAdded(startIndex, count);
    _rowGM.itemsAdded(startIndex, count);

    // Keep the focus and the anchor on the same cells
    if (_focusRow >= startIndex) _focusRow += count;
    if ((_anchorCell != null) && (_anchorCell.row >= startIndex))
      _anchorCell = new Cell(_anchorCell.column, _anchorCell.row + count);

    Dimension canvasSize = layoutCanvas();

    setCanvasSize(canvasSize.width, canvasSize.height);

    // Repaint the canvas if rows are added on screen
    int finalPos = startIndex;
    if (finalPos == getRowCount())

      finalPos--;

    if (isRowOnScreen(finalPos))

      repaintCanvas();
  }


  /**
   * Informs the grid that the rows have been removed from the data source.
    * @param event contains information about the removed rows.
   */
  public void rowsRemoved (final TwoDDataSourceEvent event)
  {
    int startIndex = event.getRowStartIndex();
    int count      = event.getRowCount();

    boolean onScreen = false;

    int first = getFirstRowOnScreen();
    int         last  = _getLastRowOnScreen();

    if (startIndex >= first && startIndex <= last)

       onScreen = true;

    else if (startIndex < first && startIndex + count > startIndex)

       onScreen = true;

    // Remove the rows from the layout first, so a deselection's repaint skips them
    _rowGM.itemsRemoved(startIndex, count);

    AppearanceManager appearanceManager = getAppearanceManager();

    appearanceManager.rowsRemoved(startIndex, count);

    GridSelection gridSelection = getGridSelection();

    gridSelection.rowsRemoved(startIndex, count);

    // If the focus row is within the remove area, reset; if after it, keep it on the same cell
    if ((_focusRow >= startIndex) && (_focusRow < startIndex + count))
    {
      if (isEditing())

        cancelCellEdit();

      _focusColumn = -1;
    }
    else if (_focusRow >= startIndex + count) _focusRow -= count;
    if ((_anchorCell != null) && (_anchorCell.row >= startIndex))
      _anchorCell = (_anchorCell.row < startIndex + count) ? null :
                    new Cell(_anchorCell.column, _anchorCell.row - count);

    // Lay out the canvas

    Dimension newCanvasSize = layoutCanvas();

    setCanvasSize(newCanvasSize.width, newCanvasSize.height);

    if (onScreen)

      repaintCanvas();

  }


  /**
   * Informs the grid that rows of the data source have been invalidated.
    * @param event contains information about the invalidated rows.
   */
  public void invalidateRows (final TwoDDataSourceEvent event)
  {
    int startIndex  = event.getRowStartIndex();
    int last        = startIndex + event.getRowCount() - 1;

    repaintCanvas(0, _rowGM.getItemPosition(startIndex),
                  _columnGM.getTotalItemSize(),
                  _rowGM.getItemPosition(last) +_rowGM.getItemSize(last));
  }


  /**
   * Informs the grid that columns have been added to the data source.
    * @param event contains information about the added columns.
   */
  public void columnsAdded (final TwoDDataSourceEvent event)
  {
    int startIndex = event.getColumnStartIndex();
    int count      = event.getColumnCount();

    _columnsAdded(startIndex, count);

    getAppearanceManager().columnsAdded(startIndex, count);

    getGridSelection().columnsAdded(startIndex, count);

    _columnGM.itemsAdded(startIndex, count);

    // Keep the focus and the anchor on the same cells
    if (_focusColumn >= startIndex) _focusColumn += count;
    if ((_anchorCell != null) && (_anchorCell.column >= startIndex))
      _anchorCell = new Cell(_anchorCell.column + count, _anchorCell.row);

    // Lay out the canvas

    Dimension newCanvasSize = layoutCanvas();

    setCanvasSize(newCanvasSize.width, newCanvasSize.height);

    // Repaint the canvas if columns are added on screen
    int finalPos = startIndex;
    if (finalPos == getColumnCount())

      finalPos--;

    if (isColumnOnScreen(finalPos))

      repaintCanvas();

  }


  /**
   * Informs the grid that columns have been removed from the data source.
    * @param event contains information about the removed columns.
   */
  public void columnsRemoved (final TwoDDataSourceEvent event)
  {
    int startIndex = event.getColumnStartIndex();
    int count      = event.getColumnCount();

    boolean onScreen = false;

    int first     = getFirstColumnOnScreen();
    int         last  = _getLastColumnOnScreen();

    if (startIndex >= first && startIndex <= last)

       onScreen = true;

    else if (startIndex < first && startIndex + count > startIndex)

       onScreen = true;

    // Remove the columns from the layout first, so a deselection's repaint skips them
    _columnGM.itemsRemoved(startIndex, count);

    _columnsRemoved(startIndex, count);

    getAppearanceManager().columnsRemoved(startIndex, count);

    GridSelection gridSelection = getGridSelection();

    gridSelection.columnsRemoved(startIndex, count);

    // If the focus column is within the remove area, reset; if after it, keep it on the same cell
    if ((_focusColumn >= startIndex) && (_focusColumn < startIndex + count))
    {
      if (isEditing())

        cancelCellEdit();

      _focusColumn = -1;
    }
    else if (_focusColumn >= startIndex + count) _focusColumn -= count;
    if ((_anchorCell != null) && (_anchorCell.column >= startIndex))
      _anchorCell = (_anchorCell.column < startIndex + count) ? null :
                    new Cell(_anchorCell.column - count, _anchorCell.row);

    // Lay out the canvas

    Dimension newCanvasSize = layoutCanvas();

    setCanvasSize(newCanvasSize.width, newCanvasSize.height);

    if (onScreen)

      repaintCanvas();

  }


  /**
   * Informs the grid that columns of the data source have been invalidated.
    * @param event contains information about the invalidated columns.
   */
  public void invalidateColumns (final TwoDDataSourceEvent event)
  {
    int startIndex  = event.getColumnStartIndex();
    int last        = startIndex + event.getColumnCount() - 1;

    repaintCanvas(_columnGM.getItemPosition(startIndex), 0,
                  _columnGM.getItemPosition(last) + _columnGM.getItemSize(last),
                  _rowGM.getTotalItemSize());
  }


  /**
   * Informs the grid that cells of the data source have been invalidated.
    * @param event contains information about the invalidated cells.
   */
  public void invalidateCells (final TwoDDataSourceEvent event)
  {
    int startColumn = event.getColumnStartIndex();
    int endColumn   = startColumn + event.getColumnCount() - 1;
    int startRow    = event.getRowStartIndex();
    int endRow      = startRow + event.getRowCount() - 1;

    repaintCanvas(_columnGM.getItemPosition(startColumn), _rowGM.getItemPosition(startRow),
                  _columnGM.getItemPosition(endColumn) +_columnGM.getItemSize(endColumn),
                  _rowGM.getItemPosition(endRow) +_rowGM.getItemSize(endRow));
  }


  /**
   * Returns the number of columns in the data source.
   * @return the number of columns in the data source.
   */
  public int getColumnCount ()
  {
    return _dataSource.getColumnCount();
  }


  /**
   * Returns the number of visible columns in the data source.
   * @return the number of visible columns in the data source.
   * @see #getColumnCount()
   * @see #setColumnVisible(int, boolean)
   */
  public int getVisibleColumnCount ()
  {
     return _columnGM.getVisibleItemCount();
  }


  /**
   * Returns the number of rows in the data source.
   * @return  the number of rows in the data source.
   */
 public int getRowCount ()
  {
    return _dataSource.getRowCount();
  }


  /**
   * Returns the number of visible rows in the data source.
   * @see #getRowCount @see #setRowVisible
   * @return  the number of visible rows in the data source.
   */
  public int getVisibleRowCount ()
  {
     return _rowGM.getVisibleItemCount();
  }


  /**
   * Returns the data source that provides the data displayed by the grid.
   * @return the data source that provides the data displayed by the grid.
   */
  public TwoDDataSource getDataSource ()
  {
    return _dataSource;
  }


  /**
   * Returns the default cell painter used for columns that have not
   * explicitly been assigned a painter.
   * @return the default painter
   */
  public CellPainter getDefaultCellPainter ()
  {
    return _defaultPainter;
  }


  /**
   * Sets the default cell painter to be used when no other cell painter is specified
   * for a column.
   * @param painter the default cell painter.
   */
  public void setDefaultCellPainter (CellPainter painter)
  {
    _defaultPainter = painter;
  }


  /**
   * Returns the default input handler used for columns that have not
   * explicitly been assigned a input handler.
   * @return the default input handler.
   */
  public CellInputHandler getDefaultInputHandler ()
  {
    return _defaultInputHandler;
  }


  /**
   * Sets the default cell input handler to be used when no other cell input handler is
   * defined for a column.
   * @param inputHandler the default cell input handler.
   */
  public void setDefaultInputHandler (CellInputHandler inputHandler)
  {
    if (inputHandler == null)

      _defaultInputHandler = NullInputHandler.getCellInputHandler();

    else

      _defaultInputHandler = inputHandler;

  }


  /**
   * Sets the appearance manager for the grid.
   * @param appearanceManager the appearance manager for the grid.
   */
  public void setAppearanceManager (AppearanceManager appearanceManager)
  {
    if (_appearanceManager != null)

      _appearanceManager.setParent(null);

    _appearanceManager = appearanceManager;

    if (_appearanceManager != null)

      _appearanceManager.setParent(this);

    repaintCanvas();

  }


  /**
   * Returns the appearance manager for the grid.
   * @return the appearance manager for the grid
   */
  public AppearanceManager getAppearanceManager ()
  {
    if (_appearanceManager == null)
    {
      _appearanceManager = new SingleAppearanceManager();
      _appearanceManager.setParent(this);
    }

    return _appearanceManager;
  }


  /**
   * Adds a listener to be notified of cell selection events.
   * @param listener the listener to add.
   */
  synchronized public void addCellSelectListener (GridCellSelectListener listener)
  {
    if (_cellSelectListeners == null)

      _cellSelectListeners = new ListenerManager();

     _cellSelectListeners.addListener(listener);
  }


  /**
   * Removes a listener registered for cell selection events.
   * @param listener the listener to be removed.
   */
  synchronized public void removeCellSelectListener (GridCellSelectListener listener)
  {
    if (_cellSelectListeners != null)

      _cellSelectListeners.removeListener(listener);

  }


  /**
   * Adds a listener to be notified of column selection events.
   * @param listener the listener to add.  
   */
  public synchronized void addColSelectListener (GridColSelectListener listener)
  {
    if (_colSelectListeners == null)

      _colSelectListeners = new ListenerManager();

    _colSelectListeners.addListener(listener);
  }


  /**
   * Removes a listener registered for column selection events.
   * @param listener the listener to remove.
   */
  public synchronized void removeColSelectListener (GridColSelectListener listener)
  {
    if (_colSelectListeners != null)

      _colSelectListeners.removeListener(listener);

  }


  /**
   * Adds a listener to be notified of row selection events.
   * @param listener the listener to add.
   */
  public synchronized void addRowSelectListener (GridRowSelectListener listener)
  {
    if (_rowSelectListeners == null)

      _rowSelectListeners = new ListenerManager();

    _rowSelectListeners.addListener(listener);
  }


  /**
   * Removes a listener registered for row selection events.
   * @param listener the listener to remove.
   */
  public synchronized void removeRowSelectListener (GridRowSelectListener listener)
  {
    if (_rowSelectListeners != null)

      _rowSelectListeners.removeListener(listener);

  }


  /**
   * Adds a listener to be notified of cell focus events.
   * @param listener  the listener to add.
   */
  public synchronized void addFocusListener (GridFocusListener listener)
  {
    if (_focusListeners == null)

      _focusListeners = new ListenerManager();

    _focusListeners.addListener(listener);
  }


  /**
   * Removes a listener registered for cell focus events.
   * @param listener the listener to be removed
   */
  public synchronized void removeFocusListener (GridFocusListener listener)
  {
    if (_focusListeners != null)

      _focusListeners.removeListener(listener);

  }


  /**
   * Adds a listener to be notified of cell edit events.
   * @param listener  the listener to add.
   */
  public synchronized void addEditListener (GridEditListener listener)
  {
    if (_editListeners == null)

      _editListeners = new ListenerManager();

    _editListeners.addListener(listener);
  }


  /**
   * Removes a listener registered for cell edit events.
   * @param listener - the listener to be removed
   */
  public synchronized void removeEditListener (GridEditListener listener)
  {
    if (_editListeners != null)

      _editListeners.removeListener(listener);

  }


  /**
   * Adds a listener to be notifed of scroll events.
   * @param listener the listener to add.
   */
  public synchronized void addScrollListener (GridScrollListener listener)
  {
    if (_scrollListeners == null)

      _scrollListeners = new ListenerManager();

    _scrollListeners.addListener(listener);
  }


  /**
   * Removes a listener registered for scroll events.
   * @param listener the listener to remove.
   */
  public synchronized void removeScrollListener (GridScrollListener listener)
  {
    if (_scrollListeners != null)

      _scrollListeners.removeListener(listener);

  }


  /**
   * Returns true if the grid is currently in edit mode.
   * @return true if the grid is currently in edit mode.
   */
  public boolean isEditing ()
  {
    if (_editControl == null)

      return false;

    else

      return true;

  }


  /**
   * Cancels a cell edit.
   * If the grid is not currently editing a cell then this method does nothing.
   */
  public void cancelCellEdit ()
  {
    if ((_editControl == null) || (_focusColumn == -1))

      return;

    getColumnCellInputHandler(_focusColumn).cancelEdit(this, _focusColumn, _focusRow);
    postCellEvent(_focusColumn, _focusRow, 2020);
    _editControl.setVisible(false);
    _editControl.removeKeyListener(_getKeyListener());
    remove(_editControl);
    repaintCanvas();
    requestFocus();
    _editControl = null;
  }


  /**
   * Commits a cell edit.
   * If the grid is not currently editing a cell then this method does nothing.
   */
  synchronized public void commitCellEdit ()
  {
    //
    // If we are currently editing a cell, commit it's changes
    //
    if ((_editControl != null) && (_focusColumn != -1))
    {
      getColumnCellInputHandler(_focusColumn).commitEdit(this, _focusColumn, _focusRow);
      _editControl.setVisible(false);
      _editControl.removeKeyListener(_getKeyListener());
      repaintCanvas();
      remove(_editControl);
      _editControl = null;
      requestFocus();

      // Notify edit listeners that the edit has ended
      postCellEvent(_focusColumn, _focusRow, 2020);
    }

  }


  /**
   * Sets the grid selection object controlling which cells
   * the grid highlights as selected.
   * @param gridSel the grid selection object.
   */
  public void setGridSelection (GridSelection gridSel)
  {
    if (_gridSelection != null)

      _gridSelection.setParent(null);

    _gridSelection = gridSel;
    _gridSelection.setParent(this);
  }


  /**
   * Returns the GridSelection
   * @return  the GridSelection.
   */
  public GridSelection getGridSelection ()
  {
    if (_gridSelection == null)
    {
      _gridSelection = new SingleSelection();
      _gridSelection.setParent(this);
    }

    return _gridSelection;
  }


  /**
   * Returns the visible column preceding a given column.
   * @param column the data source column index after which to find the column.
   * @return the column index of the column preceding the given column, or
   * -1 if there is none.
   */
  public int getPreviousVisibleColumn (int column)
  {
    int i;

    /* Convert a valid dsi index to vi index.
       Assume assigned vi index otherwise */

    if (column < getColumnCount())
    {
      i = _columnGM.convertDSIndexToVIndex(column);
    }
    else
    {
      i = column;
    }

    i--;
    if (i < 0) return -1;

    for (  ; i >= 0; i--)
    {
      int dsi = _columnGM.convertVIndexToDSIndex(i);

      if( _columnGM.isItemVisible(dsi) ) return dsi;
    }

    return -1;
  }


  /**
   * Returns the visible row preceding a given row.
   * @param row the data source row index after which to find the row
   * @return the row index of the row preceding the given row.
   */
  public int getPreviousVisibleRow (int row)
  {
    int i;

    /* Convert a valid dsi index to vi index.
       Assume assigned vi index otherwise */

    if( row < getRowCount() )
    {
      i = _rowGM.convertDSIndexToVIndex(row);
    }
    else
    {
      i = row;
    }


    for(i--; i >= 0; i-- )
    {
      int dsi = _rowGM.convertVIndexToDSIndex(i);

      if( _rowGM.isItemVisible(dsi) ) return dsi;
    }

    return -1;
  }


  /**
   * Returns the visible column following a given column.
   * @param column  the data source column index before which to find the column.
   * @return the column index of the column following the given column, or
   * -1 if there is none.
   */
  public int getNextVisibleColumn (int column)
  {
    int i;

    /* Convert a valid dsi index to vi index.
       Assume assigned vi index otherwise */

    if( column >= 0 )
    {
      i =_columnGM.convertDSIndexToVIndex(column);
    }
    else
    {
      i = column;
    }


    int end = getColumnCount();

    for(i++; i < end; i++ )
    {
      int dsi = _columnGM.convertVIndexToDSIndex(i);

      if( _columnGM.isItemVisible(dsi) ) return dsi;
    }

    return -1;
  }


  /**
   * Returns the visible row following a given row.
   * @param row the data source row index before which to find the row
   * @return the row index of the row following the given row.
   */
  public int getNextVisibleRow (int row)
  {
    int i;

    /* Convert a valid dsi index to vi index.
       Assume assigned vi index otherwise */

    if( row >= 0 )
    {
      i = _rowGM.convertDSIndexToVIndex(row);
    }
    else
    {
      i = row;
    }


    int end = getRowCount();

    for(i++; i < end; i++ )
    {
      int dsi = _rowGM.convertVIndexToDSIndex(i);

      if( _rowGM.isItemVisible(dsi) ) return dsi;
    }

    return -1;
  }


  /**
   * Sets whether the grid draws horizontal separators.
   * @param enable true if the grid should draw horizontal separators.
   */
  public void setHorizontalSeparatorsVisible (boolean enable)
  {
    if (getHorizontalSeparatorsVisible() != enable)
    {
      _horizontalSeparatorsVisible = enable;
      invalidateCanvas();
    }

  }


  /**
   * Returns whether or not the grid draws horizontal separators.
   * @return true if the grid draws horizontal separators.
   */
  public boolean getHorizontalSeparatorsVisible ()
  {
    return _horizontalSeparatorsVisible;
  }


  /**
   * Sets the horizontal separator used to draw the lines between rows.
   * @param separator the separator
   */
  public void setHorizontalSeparator (Separator separator)
  {
    _horizontalSeparator = separator;
    invalidateCanvas();
  }


  /**
   * Returns the horizontal separator that draws the lines between rows.
   * @return  the horizontal separator that draws the lines between rows.
   */
  public Separator getHorizontalSeparator ()
  {
    return _horizontalSeparator;
  }


  /**
   * Sets whether or not grid draws vertical separators.
   * @param enable true if the grid should draw vertical separators.
   */
  public void setVerticalSeparatorsVisible (boolean enable)
  {
    if (getVerticalSeparatorsVisible() != enable)
    {
      _verticalSeparatorsVisible = enable;
      invalidateCanvas();
    }

  }


  /**
   * Returns whether or not grid draws vertical separators.
   * @return true if the grid draws vertical separators.
   */
  public boolean getVerticalSeparatorsVisible ()
  {
    return _verticalSeparatorsVisible;
  }


  /**
   * Sets the vertical separator used to draw the lines between columns.
   * @param separator the separator.
   */
  public void setVerticalSeparator (Separator separator)
  {
    _verticalSeparator = separator;
    invalidateCanvas();
  }


  /**
   * Returns the vertical separator that draws the lines between columns.
   * @return  the vertical separator that draws the lines between columns.
   */
  public Separator getVerticalSeparator ()
  {
    return _verticalSeparator;
  }


  /**
   * Returns the current cell with focus.
   * @return the current cell with focus.
   */
  public Cell getFocusCell ()
  {
    if (_focusColumn == -1)

       return null;

    return new Cell(_focusColumn, _focusRow);
  }


  /**
   * Requests focus for a cell in the grid. If the new focus cell is different
   * from the current focus cell, the input handler responsible for the current
   * focus cell will be given the opportunity to prevent the focus change.
   * If this occurs, the focus will not be moved.
   * If the new focus cell is not on the screen, the grid will scroll so that the cell will be on the
   * screen.
   *
   * @param column the column of the cell to focus, a data source index.
   * @param row the row of the cell to focus. A data source index.
   * @param event the event causing the request.
   */
  synchronized public void requestFocus (int column, int row, AWTEvent event)
  {
    if ((_focusColumn == column) && (_focusRow == row)) return;

    if (postCellValidateEvent(column, row, 2017))
    {
      return;
    }

    commitCellEdit();
    int curColumn = _focusColumn;
    int curRow = _focusRow;

    if (curColumn != -1)
    {
      CellInputHandler currentInputHandler = this.getColumnCellInputHandler(curColumn);

      if (!currentInputHandler.validateFocus(this, curRow, curColumn)) return;
      currentInputHandler.focusLost(event, this, curColumn, curRow);
      _focusColumn = _focusRow = -1;

      if (getDrawFocusCellHighlite()) repaintCell(curColumn, curRow);
    }

    _focusColumn  = column;
    _focusRow     = row;

    scrollCellIntoView(column, row);

    CellInputHandler newInputHandler = this.getColumnCellInputHandler(_focusColumn);
    newInputHandler.focusGained(event, this, column, row);
    postCellEvent(column, row, 2018);

    if (getDrawFocusCellHighlite()) repaintCell(column, row);
  }


  /**
   * Sets whether the grid draws the focus cell with a highlight.
   * By default this value is false.
   * @param enable true if the grid draws the focus cell.
   */
  public void setDrawFocusCellHighlite (boolean enable)
  {
    if (getDrawFocusCellHighlite() != enable)
    {
      _drawFocusCellHighlite = enable;
      repaintCell(_focusColumn, _focusRow);
    }

  }


  /**
   * Returns whether the grid draws the focus cell with a highlight.
   * By default this value is false.
   * @return true if the grid draws the focus cell.
   */
  public boolean getDrawFocusCellHighlite ()
  {
    return _drawFocusCellHighlite;
  }


  /**
   * Sets the default width of columns in the grid.
   * @param newsize the new default column width.
   */
  public void setDefaultColumnWidth (int newsize)
  {
    _columnGM.setDefaultItemSize(newsize);
    invalidateCanvas();
  }


  /**
   * Returns the default width of columns in the grid.
   * @return the default width of columns in the grid.
   */
  public int getDefaultColumnWidth ()
  {
    return _columnGM.getDefaultItemSize();
  }


  /**
   * Sets the default height of rows in the grid.
   * @param newsize the new default row height.
   */
  public void setDefaultRowHeight (int newsize)
  {
    _rowGM.setDefaultItemSize(newsize);
    invalidateCanvas();
  }


  /**
   * Returns the default height of rows in the grid.
   * @return the default height of rows in the grid.
   */
  public int getDefaultRowHeight ()
  {
    return _rowGM.getDefaultItemSize();
  }


  /**
   * Returns the number of rows currently visible on the screen.
   * @return the number of rows currently visible on the screen.
   */
  public int getOnScreenRowCount ()
  {
    Point canvasOrigin = this.getCanvasOrigin();
    Dimension canvasSize = this.getCanvasSize();
    Dimension visibleSize = this.getInnerSize();
    int startRow = getFirstRowOnScreen();
    int endRow = getRowCount();
    int onScreenRows = 0;
    int maxY = -canvasOrigin.y + visibleSize.height;
    if (maxY > canvasSize.height) maxY = canvasSize.height;

    for(int ri = _rowGM.convertDSIndexToVIndex(startRow);
        ri < endRow;
        ri++)
    {
      int di = _rowGM.convertVIndexToDSIndex(ri);
      if( !_rowGM.isItemVisible(di) ) continue;

      if (_rowGM.getItemPosition(di) > maxY) break;

      onScreenRows ++;
    }

    return onScreenRows;
  }


  /**
   * Returns the number of columns currently visible on the screen.
   * @return the number of columns currently visible on the screen.
   */
  public int getOnScreenColumnCount ()
  {
    Point canvasOrigin = this.getCanvasOrigin();
    Dimension canvasSize = this.getCanvasSize();
    Dimension visibleSize = this.getInnerSize();
    int startColumn = getFirstColumnOnScreen();
    int endColumn = getColumnCount();
    int onScreenColumns = 0;
    int maxX = -canvasOrigin.x + visibleSize.width;
    if (maxX > canvasSize.width) maxX = canvasSize.width;

    for(int ci = _columnGM.convertDSIndexToVIndex(startColumn);
        ci < endColumn;
        ci++)
    {
      int di = _columnGM.convertVIndexToDSIndex(ci);
      if( !_columnGM.isItemVisible(di) ) continue;

      if (_columnGM.getItemPosition(di) > maxX) break;

      onScreenColumns++;
    }

    return onScreenColumns;
  }


  /**
   * Returns the data source row index of the first row currently on the screen.
   * @return the data source row index of the first row currently on the screen.
   */
  public int getFirstRowOnScreen ()
  {
    Point canvasOrigin  = this.getCanvasOrigin();
    return _rowGM.getItemAt(-canvasOrigin.y);
  }


  /**
   * Scrolls the grid so that a row is the first row on the screen.
   * Rows are specified by data source index.
   * @param rowNo the data source row index of the row to display as first.
   */
  public void setFirstRowOnScreen (int rowNo)
  {
    if ((rowNo < 0) || (rowNo >= this.getRowCount())||
        (!this._rowGM.isItemVisible(rowNo)))

      throw new IllegalArgumentException();

    int newoffset = -_rowGM.getItemPosition(rowNo);
    setCanvasOrigin( this.getCanvasOrigin().x, newoffset);

    // Move the grid editor field
    _moveEditControl();

  }


  /**
   * Returns the data source index of the first column currently on the screen.
   * @return the data source index of the first column currently on the screen.
   */
  public int getFirstColumnOnScreen ()
  {
    Point canvasOrigin = this.getCanvasOrigin();

    return _columnGM.getItemAt(-canvasOrigin.x);
  }


  /**
   * Scrolls the grid so that a column is the first column on the screen.
   * Columns are specified by data source index.
   * @param columnNo the data source index of the column to display as first.
   */
  public void setFirstColumnOnScreen (int columnNo)
  {
    if ((columnNo < 0) || (columnNo >= this.getColumnCount())||
        (!this._columnGM.isItemVisible(columnNo)))

      throw new IllegalArgumentException();

    Point canvasOrigin  = this.getCanvasOrigin();

    setCanvasOrigin( -_columnGM.getItemPosition(columnNo), canvasOrigin.y);

    // Move the grid editor field
    _moveEditControl();

  }


  /**
   * Lets you set the preferred number of rows to be displayed on the screen. This value
   * is used in getPreferredSize to calculate the preferred size of the grid's rectangle.
   * By default the preferred number of rows is 0.
   * @param preferredRows the preferred number of rows to be displayed on the screen
   */
  public void setPreferredRowsOnScreen (int preferredRows)
  {
    _preferredRows = preferredRows;
  }


  /**
   * Returns the preferred number of rows to be displayed on the screen.
   * By default the preferred number of rows is 0.
   * @return the preferred number of rows to be displayed on the screen.
   * @see #setPreferredRowsOnScreen(int preferredRows)
   */
  public int getPreferredRowsOnScreen ()
  {
    return _preferredRows;
  }


  /**
   * Lets you set the preferred number of columns to be displayed on the screen. This value
   * is used in getPreferredSize to calculate the preferred size of the grid's rectangle.
   * By default the preferred number of columns is 0.
   * @param preferredColumns the preferred number of columns to be displayed on the screen
   */
  public void setPreferredColumnsOnScreen (int preferredColumns)
  {
    _preferredColumns = preferredColumns;
  }


  /**
   * Returns the preferred number of columns to be displayed on the screen.
   * By default the preferred number of columns is 0.
   * @return the preferred number of columns to be displayed on the screen.
   * @see #setPreferredColumnsOnScreen(int preferredColumns)
   */
  public int getPreferredColumnsOnScreen ()
  {
    return _preferredColumns;
  }


  /**
   * Sets a navigator which will handle keys relevant to navigation.
   * @param navigator a navigator which will handle keys relevant to navigation
   */
  public void setGridKeyNavigator (GridKeyNavigator navigator)
  {
    _keyNavigator = navigator;
  }


  /**
   * Returns a navigator which will handle keys relevant to navigation
   * @return the navigator which will handle keys relevant to navigation
   */
  public GridKeyNavigator getGridKeyNavigator ()
  {
    if (_keyNavigator == null) _keyNavigator = StandardNavigator.getGridKeyNavigator();
    return _keyNavigator;
  }


  public void handleVScroll (final int value, final int action)
  {
    super.handleVScroll(value, action);

    _moveEditControl();
  }


  public void handleHScroll(final int value, final int action)
  {
    super.handleHScroll(value, action);

    _moveEditControl();
  }


  public boolean isHScrollable ()
  {
    return true;
  }


  public boolean isVScrollable ()
  {
    return true;
  }


  public void setLayout (LayoutManager m)
  {
    super.setLayout(null);
  }


  // -- Grid properties --------------------------------------------------------------
  //   getColumnVisibleIndex()/setColumnVisibleIndex()
  //   getColumnVisible()/setColumnVisible()
  //   getColumnWidth()/setColumnWidth()
  //   getRowVisibleIndex()/setRowVisibleIndex()
  //   getRowVisible()/setRowVisible()
  //   getRowHeight()/setRowHeight()
  //   getColumnCellPainter()/setColumnCellPainter()
  //   getColumnCellInputHandler()/setColumnCellInputHandler()


  /**
   * Sets the index of the specified column.
   * @param columnNo the data source index of the column.
   * @param index the index to set for the column.
   */
  synchronized public void setColumnVisibleIndex (int columnNo, int index)
  {
    if (getColumnVisibleIndex(columnNo) != index)
    {
      _columnGM.setItemVisibleIndex(columnNo, index);
      invalidateCanvas();
    }

  }


  /**
   * Returns the index of the specifed column in the visible list.
   * @param columnNo the data source index of the column.
   * @return the index of the column.
   */
  public int getColumnVisibleIndex( int columnNo )
  {
    return _columnGM.convertDSIndexToVIndex(columnNo);
  }


  /**
   * Sets the index of the specified row.
   * @param rowNo the data source index of the row.
   * @param index the index to set for the row.
   */
  synchronized public void setRowVisibleIndex (int rowNo, int index)
  {
    if( getRowVisibleIndex(rowNo) != index )
    {
      _rowGM.setItemVisibleIndex(rowNo,index);
      invalidateCanvas();
    }
  }


  /**
   * Returns the index of the specifed row in the visible list.
   * @param rowNo the data source index of the row.
   * @return the index of the row.
   */
  public int getRowVisibleIndex (int rowNo)
  {
    return _rowGM.convertDSIndexToVIndex(rowNo);
  }


  /**
   * Sets whether or not a specified column is visible.
   * @param columnNo the data source index of the column to set visibility for.
   * @param bVisible true if the column is visible.
   */
  public void setColumnVisible (int columnNo, boolean bVisible)
  {
    if( this.isColumnVisible(columnNo) != bVisible )
    {
      _columnGM.setItemVisible(columnNo,bVisible);
      invalidateCanvas();

      if( !bVisible )
      {
        GridSelection sel = getGridSelection();

        if( sel.isColumnSelected(columnNo) )
            sel.setColumnSelected(columnNo,false);

        // Deselect any selected cell in the column

        Cell[] cellArray = sel.getSelectedCells();

        if( cellArray != null )
        {
          for(int i = 0; i < cellArray.length; i++)
          {
            if( cellArray[i].column == columnNo )
            sel.setCellSelected(columnNo,
                                cellArray[i].row,false);
          }
        }

        if( columnNo == this._focusColumn )
        {
           cancelCellEdit();
           _focusColumn = -1;
        }
      }
    }
  }


  /**
   * Returns true if the specified column is visible.
   * @param columnNo the data source index of the column.
   * @return true if the specified column is visible.
   */
  public boolean isColumnVisible (int columnNo)
  {
    return _columnGM.isItemVisible(columnNo);
  }


  /**
   * Sets whether or not a specified row is visible.
   * @param rowNo the data source index of the row.
   * @param bVisible true if the row is visiable, false otherwise.
   */
  public void setRowVisible (int rowNo, boolean bVisible)
  {
    if( this.isRowVisible(rowNo) != bVisible )
    {
       _rowGM.setItemVisible(rowNo,bVisible);
       invalidateCanvas();

       if( !bVisible )
       {
         GridSelection sel = getGridSelection();

         if( sel.isRowSelected(rowNo) )
          sel.setRowSelected(rowNo,false);

         // Deselect any selected cell in the row

         Cell[] cellArray = sel.getSelectedCells();

         if( cellArray != null )
         {
           for(int i = 0; i < cellArray.length; i++)
           {
             if( cellArray[i].row == rowNo )
               sel.setCellSelected(cellArray[i].column, rowNo, false);
           }
         }

         if( rowNo == this._focusRow )
         {
           cancelCellEdit();
           _focusColumn = -1;
         }
       }
    }
  }


  /**
   * Returns true if the specified row is visible.
   * @param rowNo the data source index of the row.
   * @return true if the row is visiable, false otherwise.
   */
  public boolean isRowVisible(int rowNo)
  {
    return _rowGM.isItemVisible(rowNo);
  }


  /**
   * Sets the width of the specified column.
   * @param columnNo the data source index of the columns.
   * @param width the new width.
   */
  public void setColumnWidth (int columnNo, int width)
  {
    if (getColumnWidth(columnNo) != width)
    {
      _columnGM.setItemSize(columnNo, width);
      invalidateCanvas();
    }

  }


  /**
   * Returns the width of the specified column.
   * @param columnNo the data source index of the column.
   * @return the width of the specified column.
   */
  public int getColumnWidth (int columnNo)
  {
    return _columnGM.getItemSize(columnNo);
  }


  /**
   * Sets the height of the specified row.
   * @param rowNo the data source index of the row.
   * @param height the new height.
   */
  public void setRowHeight (int rowNo, int height)
  {
    if (getRowHeight(rowNo) != height)
    {
      _rowGM.setItemSize(rowNo,height);
      invalidateCanvas();
    }

  }


  /**
   * Returns the height of the specified row.
   * @param rowNo the data source index of the row.
   * @return the height of the specified row.
   */
  public int getRowHeight(int rowNo)
  {
    return _rowGM.getItemSize(rowNo);
  }


  /**
   * Set the cell painter object for the specified column.
   * @param columnNo the data source index of the column needing a painter.
   * @param painter the painter to paint the column's cells.
   */
  public void setColumnCellPainter (int columnNo, CellPainter painter)
  {
    if (_cellPainters == null)

      _cellPainters = new CellPainter[getColumnCount()];


    _cellPainters[columnNo] = painter;
    repaintColumn(columnNo);
  }


  /**
   * Returns the cell painter object for the specified column.
   * @param columnNo the column index.
   */
  public CellPainter getColumnCellPainter (int columnNo)
  {
    if ((_cellPainters == null) || (_cellPainters[columnNo] == null))

      return getDefaultCellPainter();

    else

      return _cellPainters[columnNo];

  }


  /**
   * Sets the cell input handler for the specified column's cells.
   * @param columnNo the column to set an input handler for.
   * @param inHandler the cell input handler for the specified column.
   */
  public void setColumnCellInputHandler (int columnNo, CellInputHandler inHandler)
  {
    if (_cellInputHandlers == null)

      _cellInputHandlers = new CellInputHandler[getColumnCount()];


    _cellInputHandlers[columnNo] = inHandler;
  }


  /**
   * Returns the cell input handler for the specified column's cells.
   * @return the cell input handler for the specified column.
   */
  public CellInputHandler getColumnCellInputHandler (int columnNo)
  {
    if ((_cellInputHandlers == null) || (_cellInputHandlers[columnNo] == null))

      return getDefaultInputHandler();

    else

      return _cellInputHandlers[columnNo];

  }


  public void addNotify ()
  {
    super.addNotify();

    FontMetrics fm = getFontMetrics(getFont());

    if (getDefaultColumnWidth() == 0) setDefaultColumnWidth(fm.stringWidth("12345678"));

    if (getDefaultRowHeight() == 0) setDefaultRowHeight(fm.getHeight() + 4);

  }


  /**
   * Starts editing the specified cell.
   * @param column the column of the cell to edit.  This is a data source index.
   * @param row the row of the cell to edit.  This is a data source index.
   */
  public void startCellEdit (int column, int row)
  {
    commitCellEdit();

    CellInputHandler inputHandler = getColumnCellInputHandler(column);

    Component editor = inputHandler.getEditControl();

    if (editor == null) return;

    if (postCellValidateEvent(column, row, 2019)) return;

    inputHandler.startEdit(this, column, row);

    _editControl = editor;
    _editControl.addKeyListener(_getKeyListener());
    _editControl.setFocusTraversalKeysEnabled(false);
    _editControl.setVisible(false);
    add(_editControl);

    AppearanceManager appearanceManager = getAppearanceManager();

    Appearance appearance = appearanceManager.getCellPaintingAppearance(column, row);

    _editControl.setForeground(appearance.getForeground());
    _editControl.setBackground(appearance.getBackground());
    _editControl.setFont(appearance.getFont());

    scrollCellIntoView(column, row);

    _moveEditControl();

    repaintCanvas();

    if (_editControl.isVisible()) _editControl.requestFocus();
  }


  /**
   * Answers if the specified row is visible on the screen.
   * Rows are specified by data source index.
   * @param rowNo the data source row index.
   * @return true if the row is on the screen.
   * @see #isColumnOnScreen
   */
  public boolean isRowOnScreen(int rowNo)
  {
    Point canvasOrigin = this.getCanvasOrigin();
    Dimension visibleSize = this.getInnerSize();
    int position = _rowGM.getItemPosition(rowNo);
    canvasOrigin.y = -canvasOrigin.y;  // Adjust for inner canvas coordinates

    if ((position >= canvasOrigin.y) && (position <= canvasOrigin.y + visibleSize.height))

      return true;

    else

      return false;

  }


  /**
   * Answers if the specified column is visible on the screen.
   * Columns are specified by data source index.
   * @param columnNo the data source index of the column.
   * @return true if the column is on the screen.
   * @see #isRowOnScreen
   */
  public boolean isColumnOnScreen(int columnNo)
  {
    Point canvasOrigin  = this.getCanvasOrigin();
    Dimension visibleSize = this.getInnerSize();
    int position    = _columnGM.getItemPosition(columnNo);

    canvasOrigin.x = -canvasOrigin.x;

    if ((position >= canvasOrigin.x) && (position <= canvasOrigin.x + visibleSize.width))

      return true;

    else

      return false;

  }


  // -- Component methods ------------------------------------------------------------


  public boolean isFocusTraversable ()
  {
    return true;
  }


  /**
   * Returns the preferred size of the Grid.
   * If no columns have been laid out, the width is the preferred number of
   * columns times the default column width. Otherwise, if a preferred number
   * of columns is set, the width is that many average visible column widths;
   * if not, it is the total width of the columns.
   * The height is calculated the same way from the rows.
   * @see #setDefaultColumnWidth(int)
   * @see #setDefaultRowHeight(int)
   * @see #setPreferredColumnsOnScreen(int)
   * @see #setPreferredRowsOnScreen(int)
   */
  public Dimension getPreferredSize ()
  {
    validate();

    Dimension size         = new Dimension();
    int preferredColumns   = this.getPreferredColumnsOnScreen();
    int preferredRows      = this.getPreferredRowsOnScreen();
    int visibleRowCount    = this.getVisibleRowCount();
    int visibleColumnCount = this.getVisibleColumnCount();

    // calculate the preferred width and height.

    int totalColumnSize = _columnGM.getTotalItemSize();
    int totalRowSize    = _rowGM.getTotalItemSize();

    if (totalColumnSize == 0)

      size.width  = preferredColumns * this.getDefaultColumnWidth();

    else if ((preferredColumns != 0)&&(visibleColumnCount != 0))

      size.width  = (preferredColumns * totalColumnSize) / visibleColumnCount;

    else

      size.width  = totalColumnSize;


    if (totalRowSize == 0)

      size.height  = preferredRows * this.getDefaultRowHeight();

    else if ((preferredRows != 0)&&(visibleRowCount != 0))

      size.height  = (preferredRows * totalRowSize) / visibleRowCount;

    else

      size.height  = totalRowSize;


    // Convert calculated size to outer size.
    return convertInnerToOuterSize(size.width, size.height);
  }


  public Dimension getMinimumSize ()
  {
    // The size of a single default-sized cell
    return convertInnerToOuterSize(getDefaultColumnWidth(), getDefaultRowHeight());
  }


  // -- EwtPanel/Container related methods ---------------------------------------------


  protected void processFocusEvent (FocusEvent e)
  {
    super.processFocusEvent(e);
  }


  protected void processEvent (final AWTEvent evt)
  {
    if (evt instanceof GridEvent)
    {
      int id = evt.getID();

      switch( id )
      {
        // Cell selection events
        case 2001:
        case 2002:
        case 2003:
        case 2004:
          processCellSelectEvent((GridEvent)evt);
        break;

        // Row selection events
        case 2005:
        case 2006:
        case 2007:
        case 2008:
          processRowSelectEvent((GridEvent)evt);
        break;

        // Column selection events
        case 2009:
        case 2010:
        case 2011:
        case 2012:
          processColSelectEvent((GridEvent)evt);
        break;

        // Focus cell events
        case 2017:
        case 2018:
          processFocusCellEvent((GridEvent)evt);
        break;

        // Edit events
        case 2019:
        case 2020:
          processEditEvent((GridEvent)evt);
        break;

        // Scroll events
        case 2021:
        case 2022:
        case 2023:
        case 2024:
          processScrollEvent((GridEvent)evt);
        break;
      }
    }
    else

      super.processEvent(evt);
  }


  protected void processColSelectEvent (GridEvent gridEvent)
  {
    int id = gridEvent.getID();

    if (_colSelectListeners == null) return;

    Enumeration listeners = _colSelectListeners.getListeners();

    switch( id )
    {
      case 2011:
        while (listeners.hasMoreElements())
        {
          GridColSelectListener columnselectListener = (GridColSelectListener)listeners.nextElement();
          columnselectListener.columnDeselecting(gridEvent);
        }
      break;

      case 2009:
        while (listeners.hasMoreElements())
        {
          GridColSelectListener columnselectlistener = (GridColSelectListener)listeners.nextElement();
          columnselectlistener.columnSelecting(gridEvent);
        }
      break;

      case 2012:
        while (listeners.hasMoreElements())
        {
          GridColSelectListener columnselectListener = (GridColSelectListener)listeners.nextElement();
          columnselectListener.columnDeselected(gridEvent);
        }
      break;

      case 2010:
        while (listeners.hasMoreElements())
        {
          GridColSelectListener columnselectListener  = (GridColSelectListener)listeners.nextElement();
          columnselectListener.columnSelected(gridEvent);
        }
      break;
    }
  }


  protected void processRowSelectEvent (GridEvent gridEvent)
  {
    int id = gridEvent.getID();

    if (_rowSelectListeners == null) return;

    Enumeration listeners = _rowSelectListeners.getListeners();

    switch( id )
    {
      case 2007:
        while (listeners.hasMoreElements())
        {
          GridRowSelectListener rowselectListener = (GridRowSelectListener)listeners.nextElement();
          rowselectListener.rowDeselecting(gridEvent);
        }
      break;

      case 2005:
        while (listeners.hasMoreElements())
        {
          GridRowSelectListener rowselectListener = (GridRowSelectListener)listeners.nextElement();
          rowselectListener.rowSelecting(gridEvent);
        }
      break;

      case 2008:
        while (listeners.hasMoreElements())
        {
          GridRowSelectListener rowselectListener = (GridRowSelectListener)listeners.nextElement();
          rowselectListener.rowDeselected(gridEvent);
        }
      break;

      case 2006:
        while (listeners.hasMoreElements())
        {
          GridRowSelectListener rowselectListener = (GridRowSelectListener)listeners.nextElement();
          rowselectListener.rowSelected(gridEvent);
        }
      break;
    }

  }


  protected void processCellSelectEvent (GridEvent gridEvent)
  {
    int id = gridEvent.getID();

    if (_cellSelectListeners == null) return;

    Enumeration listeners = _cellSelectListeners.getListeners();

    switch( id )
    {
      case 2003:
        while (listeners.hasMoreElements())
        {
          GridCellSelectListener celllistener   = (GridCellSelectListener)listeners.nextElement();
          celllistener.cellDeselecting(gridEvent);
        }
      break;

      case 2001:
        while (listeners.hasMoreElements())
        {
          GridCellSelectListener celllistener   = (GridCellSelectListener)listeners.nextElement();
          celllistener.cellSelecting(gridEvent);
        }
      break;

      case 2004:
        while (listeners.hasMoreElements())
        {
          GridCellSelectListener celllistener   = (GridCellSelectListener)listeners.nextElement();
          celllistener.cellDeselected(gridEvent);
        }
      break;

      case 2002:
        while (listeners.hasMoreElements())
        {
          GridCellSelectListener celllistener   = (GridCellSelectListener)listeners.nextElement();
          celllistener.cellSelected(gridEvent);
        }
       break;
    }
  }


  protected void processFocusCellEvent (GridEvent gridEvent)
  {
    if (_focusListeners == null) return;

    Enumeration listeners = _focusListeners.getListeners();

    switch( gridEvent.getID() )
    {
      case 2017:

        while (listeners.hasMoreElements())
        {
          GridFocusListener curlistener = (GridFocusListener)listeners.nextElement();

          curlistener.focusCellChanging(gridEvent);
        }
      break;

      case 2018:
        while (listeners.hasMoreElements())
        {
          GridFocusListener curlistener = (GridFocusListener)listeners.nextElement();

          curlistener.focusCellChanged(gridEvent);
        }
      break;
     }
   }


  protected void processEditEvent (GridEvent gridEvent)
  {
    if (_editListeners == null) return;

    Enumeration listeners = _editListeners.getListeners();

    switch (gridEvent.getID())
    {
      case 2019:
        while (listeners.hasMoreElements())
        {
           GridEditListener editlistener = (GridEditListener)listeners.nextElement();

           editlistener.cellEditing(gridEvent);
        }
      break;

      case 2020:
        while (listeners.hasMoreElements())
        {
          GridEditListener editlistener = (GridEditListener)listeners.nextElement();
          editlistener.cellEdited(gridEvent);
        }
      break;
    }

  }


  protected void processScrollEvent(final GridEvent gridEvent)
  {
    if (_scrollListeners == null) return;

    Enumeration scrollListeners = _scrollListeners.getListeners();

    switch (gridEvent.getID())
    {
      case 2024:
        while (scrollListeners.hasMoreElements())
        {
          GridScrollListener scrollListener = (GridScrollListener)scrollListeners.nextElement();
          scrollListener.rowScrolled(gridEvent);
        }
      break;

      case 2023:
        while (scrollListeners.hasMoreElements())
        {
          GridScrollListener scrollListener = (GridScrollListener)scrollListeners.nextElement();
          scrollListener.rowScrolling(gridEvent);
        }
      break;

      case 2022:
        while (scrollListeners.hasMoreElements())
        {
          GridScrollListener scrollListener = (GridScrollListener)scrollListeners.nextElement();
          scrollListener.columnScrolled(gridEvent);
        }
      break;

      case 2021:
        while (scrollListeners.hasMoreElements())
        {
          GridScrollListener scrollListener = (GridScrollListener)scrollListeners.nextElement();
          scrollListener.columnScrolling(gridEvent);
        }
      break;
    }

  }


  protected void processMouseEvent (final MouseEvent mouseEvent)
  {
    super.processMouseEvent(mouseEvent);

    if (mouseEvent.isConsumed()) return;

    switch (mouseEvent.getID())
    {
      case MouseEvent.MOUSE_CLICKED:
        _handleMouseClicked(mouseEvent);
        break;

      case MouseEvent.MOUSE_PRESSED:
        _handleMousePressed(mouseEvent);
        break;

      case MouseEvent.MOUSE_RELEASED:
        _handleMouseReleased(mouseEvent);
        break;

      case MouseEvent.MOUSE_ENTERED:
        _handleMouseEntered(mouseEvent);
        break;

      case MouseEvent.MOUSE_EXITED:
        _handleMouseExited(mouseEvent);
        break;
    }

  }


  protected void processMouseMotionEvent(final MouseEvent mouseEvent)
  {
    super.processMouseMotionEvent(mouseEvent);
    if (mouseEvent.isConsumed()) return;

    switch (mouseEvent.getID())
    {
      case MouseEvent.MOUSE_DRAGGED:
        _handleMouseDragged(mouseEvent);
        break;

      case MouseEvent.MOUSE_MOVED:
        _handleMouseMoved(mouseEvent);
        break;
    }
  }


  protected void processKeyEvent (final KeyEvent keyEvent)
  {
    super.processKeyEvent(keyEvent);

    if (keyEvent.isConsumed()) return;

    if (_editControl != null)
    {
      _editControl.requestFocus();
      return;
    }

    if( keyEvent.getID() == KeyEvent.KEY_PRESSED )

      _handleKeyPressed(keyEvent);

    else if( keyEvent.getID() == KeyEvent.KEY_TYPED )

      _handleKeyTyped(keyEvent);

    else if( keyEvent.getID() == KeyEvent.KEY_RELEASED )

      _handleKeyReleased(keyEvent);

  }


  // -- ScrollCanvas related methods ---------------------------------------------------


  protected boolean needsClearDamage()
  {
    return false;
  }


  protected int getHMaximum ()
  {
    return getVisibleColumnCount();
  }


  protected int getHValueOfOffset(int offset)
  {
    /* Count the visible columns before the one at the offset */

    int value = 0;

    for (int di = getPreviousVisibleColumn(_columnGM.getItemAt(-offset)); di != -1;
         di = getPreviousVisibleColumn(di))
      value++;

    return value;
  }


  protected int getHOffsetOfValue(int value)
  {
    /* Reverse conversion of vi to DS */

    int visiIndex = _convertVisibleColumnIndexToColumnIndex(value);

    int di = _columnGM.convertVIndexToDSIndex(visiIndex);

    return -_columnGM.getItemPosition(di);
  }


  protected int getVMaximum ()
  {
    return getVisibleRowCount();
  }


  protected int getVValueOfOffset(int offset)
  {
    /* Count the visible rows before the one at the offset */

    int value = 0;

    for (int di = getPreviousVisibleRow(_rowGM.getItemAt(-offset)); di != -1;
         di = getPreviousVisibleRow(di))
      value++;

    return value;
  }


  protected int getVOffsetOfValue(int value)
  {
    int visiIndex = _convertVisibleRowIndexToRowIndex(value);

    int di = _rowGM.convertVIndexToDSIndex(visiIndex);

    return -_rowGM.getItemPosition(di);
  }


  protected Dimension layoutCanvas()
  {
    Dimension canvasSize = new Dimension();

    int separatorSize = 0;
    separatorSize = !this.getHorizontalSeparatorsVisible() ? 0 :
                     getHorizontalSeparator().getSize();
    _rowGM.setSeparatorSize(separatorSize);
    separatorSize = !this.getVerticalSeparatorsVisible() ? 0 :
                     getVerticalSeparator().getSize();
    _columnGM.setSeparatorSize(separatorSize);
    canvasSize.width  = _columnGM.doLayout();
    canvasSize.height = _rowGM.doLayout();

    if (_focusColumn == -1)
    {
      if ((getVisibleColumnCount() != 0) && (getVisibleRowCount() != 0))
      {
        _focusColumn  = getNextVisibleColumn(-1);
        _focusRow     = getNextVisibleRow(-1);
      }
    }

    _leftBorder.setCanvasSize(canvasSize.height - 1);
    _topBorder.setCanvasSize(canvasSize.width - 1);
    return canvasSize;
  }


  protected void paintCanvas (Graphics g, Rectangle rect)
  {
    if (getVisibleColumnCount() == 0) return;

    if (getVisibleRowCount() == 0) return;

    _paintCells(g,rect);
  }


  protected void repaintColumn(int columnIndex)
    {
    if (!this.isAdded()) return;

    if (getVisibleRowCount() == 0) return;

    if( this.isColumnVisible(columnIndex) &&
        this.isColumnOnScreen(columnIndex) )
    {
      if (!isCanvasValid()) validate();

      Rectangle rect = _getColumnRect(columnIndex);

      Point canvasOrigin = this.getCanvasOrigin();

      canvasOrigin.y = -canvasOrigin.y;

      Dimension visibleSize = this.getInnerSize();

      int startRow = _rowGM.getItemAt(canvasOrigin.y);

      startRow = _rowGM.convertDSIndexToVIndex(startRow);

      int endRow = _rowGM.getItemAt(canvasOrigin.y + visibleSize.height);

      if( endRow == -1 )
    {
      endRow = getPreviousVisibleRow(getRowCount() );
    }

      endRow  = _rowGM.convertDSIndexToVIndex(endRow);

      if (rect != null)
      {
        Graphics cg = this.getCanvasGraphics();

        _paintColumn(cg, rect, columnIndex, startRow, endRow);

        if ((_focusColumn != -1) && (_focusColumn == columnIndex))
          {
            paintFocusCell(cg);
        }

        cg.dispose();
      }
    }
  }


  protected void repaintRow(int rowIndex)
  {
    if (!this.isAdded()) return;

    if (getVisibleColumnCount() == 0) return;

    if( this.isRowVisible(rowIndex) &&
        this.isRowOnScreen(rowIndex) )
    {
      if (!isCanvasValid()) validate();

      Rectangle rect = _getRowRect(rowIndex);

      Point canvasOrigin = this.getCanvasOrigin();
      canvasOrigin.x  = -canvasOrigin.x;

      Dimension visibleSize = this.getInnerSize();
      int startColumn = _columnGM.getItemAt(canvasOrigin.x);

      startColumn = _columnGM.convertDSIndexToVIndex(startColumn);

      int endColumn = _columnGM.getItemAt(canvasOrigin.x + visibleSize.width);

      if( endColumn == -1 )
    {
        endColumn = getPreviousVisibleColumn(getColumnCount() );
      }

      endColumn = _columnGM.convertDSIndexToVIndex(endColumn);


      if (rect != null)
      {
        Graphics cg  = this.getCanvasGraphics();

        _paintRow(cg, rect, rowIndex, startColumn, endColumn);

        if ((_focusColumn != -1) && (_focusRow == rowIndex))

          paintFocusCell(cg);

        cg.dispose();
      }
    }
  }


  /**
   * Override this to optimize the update of specific cells. The default implementation
   * does a clipped cell redraw.
   */
  protected void repaintCell(int columnNo, int rowNo)
  {
    if (!this.isAdded()) return;

    if( this.isColumnVisible(columnNo) &&
        this.isRowVisible(rowNo) )
    {
      if (!isCanvasValid()) validate();

      int x = _columnGM.getItemPosition(columnNo);
      int y = _rowGM.getItemPosition(rowNo);
      int w = _columnGM.getItemSize(columnNo);
      int h = _rowGM.getItemSize(rowNo);

      Graphics cg = this.getCanvasGraphics();
      Shape oldClip= cg.getClip();

      cg.setClip(x,y,w,h);

      GridSelection gridSel = getGridSelection();

      CellPainter colPainter = this.getColumnCellPainter(columnNo);
      Object data = _dataSource.getData(columnNo, rowNo);

      boolean isCellSelected  = gridSel.isCellSelected(columnNo, rowNo);
      boolean isRowSelected   = gridSel.isRowSelected(rowNo);
      boolean isColumnSelected = gridSel.isColumnSelected(columnNo);

      boolean selState = (isCellSelected | isRowSelected | isColumnSelected);

      AppearanceManager appearanceManager = getAppearanceManager();

      Appearance appearance = appearanceManager.getCellPaintingAppearance(columnNo, rowNo);

      colPainter.paint(cg, x,y,w,h,data,appearance,selState);

      if ((_focusColumn == columnNo) && (_focusRow == rowNo))

        paintFocusCell(cg);

      cg.setClip(oldClip);      // restore clip
      cg.dispose();
    }
  }


  protected void paintFocusCell (Graphics g)
  {
    if (!getDrawFocusCellHighlite()) return;

    if (_focusColumn == -1) return;

    Rectangle rect = _getCellRect(_focusColumn, _focusRow);

    if (rect == null) return;

    Color oldColor = g.getColor();

    GridSelection gridSel = getGridSelection();

    AppearanceManager appearanceManager = getAppearanceManager();

    Appearance appearance = appearanceManager.getCellPaintingAppearance(_focusColumn, _focusRow);

    boolean isCellSelected  = gridSel.isCellSelected(_focusColumn, _focusRow);
    boolean isRowSelected   = gridSel.isRowSelected(_focusRow);
    boolean isColumnSelected = gridSel.isColumnSelected(_focusColumn);

    boolean selState = (isCellSelected | isRowSelected | isColumnSelected);

    Color bgColor;

    if (selState)
    {
      g.setColor(appearance.getSelectForeground());
      bgColor = appearance.getSelectBackground();
    }
    else
    {
      g.setColor(appearance.getForeground());
      bgColor = appearance.getBackground();
    }

    g.setXORMode(bgColor);
    g.drawRect(rect.x, rect.y, rect.width - 1, rect.height - 1);
    g.setPaintMode();
    g.setColor(oldColor);
  }


  protected void processNewFocusCell (final Cell cell, KeyEvent keyEvent)
  {
    int columnNo  = cell.column;
    int rowNo     = cell.row;

    GridSelection sel = getGridSelection();

    if( keyEvent.isShiftDown() && _anchorCell != null )
    {
      sel.selectCellRange(columnNo, rowNo,
                            _anchorCell.column, _anchorCell.row);
    }
    else
    {
      /* Make the cell the new anchor and select only it */

      _anchorCell = cell;
      sel.deselectAll();

      sel.setCellSelected(columnNo,rowNo,true);
    }

    this.requestFocus(columnNo, rowNo, keyEvent);
  }


  /**
   * Scrolls the grid to bring a cell into view.
   * If the cell is already completely on the screen this method does nothing.
   * @param columnNo the column of the cell to display.  This is a data source index.
   * @param rowNo the row of the cell to display.  This is a data source index.
   */
  protected void scrollCellIntoView (int columnNo,int rowNo)
  {
    //
    // Auto-scroll the cell text into view
    //
    int newColumn = _scrollColumnIntoView(columnNo);
    int newRow    = _scrollRowIntoView(rowNo);

    if ((newColumn == -1) && (newRow == -1)) return;

    if ((newColumn != -1) && (postColumnValidateEvent(newColumn, 2021)))
    {
      return;
    }

    if ((newRow != -1) && (postRowValidateEvent(newRow, 2023)))
    {
      return;
    }

    Point canvasOrigin = this.getCanvasOrigin();

    int newx;

    if (newColumn != -1)
      {
      newx = -_columnGM.getItemPosition(newColumn);
      }
    else
      {
      newx = canvasOrigin.x;
      }

    int newy;
    if (newRow != -1)
      {
      newy = -_rowGM.getItemPosition(newRow);
      }
    else
      {
      newy = canvasOrigin.y;
    }

    this.setCanvasOrigin(newx, newy);

    //
    // Move the grid editor field
    //
    _moveEditControl();

    if (newColumn != -1) postColumnEvent(newColumn, 2022);

    if (newRow != -1) postRowEvent(newRow, 2024);

  }


  protected void scrollColumnIntoView (int columnNo)
  {
    columnNo = _scrollColumnIntoView(columnNo);

    if (columnNo == -1) return;

    if (postColumnValidateEvent(columnNo, 2021)) return;

    setFirstColumnOnScreen(columnNo);

    postColumnEvent(columnNo, 2022);
  }


  protected void scrollRowIntoView (int rowNo)
  {
    rowNo = _scrollRowIntoView(rowNo);

    if (rowNo == -1) return;

    if (postRowValidateEvent(rowNo, 2023)) return;

    setFirstRowOnScreen(rowNo);

    postRowEvent(rowNo, 2024);
  }


  final void postColumnEvent(int columnNo, int id)
  {
    GridEvent gridEvent = new GridEvent(this, id);

    gridEvent.setColumn(columnNo);

    processEvent(gridEvent);
  }


  final void postRowEvent(int rowNo, int id)
  {
    GridEvent gridEvent = new GridEvent(this, id);

    gridEvent.setRow(rowNo);

    processEvent(gridEvent);
  }


  final void postCellEvent(int columnNo, int rowNo, int id)
  {
    processEvent(new GridEvent(this, id, columnNo, rowNo));
  }


  final boolean postColumnValidateEvent(int columnNo, int id)
  {
    GridValidateEvent gridValidateEvent = new GridValidateEvent(this, id);

    gridValidateEvent.setColumn(columnNo);
    processEvent(gridValidateEvent);

    return gridValidateEvent.isCancelled();
  }


  final boolean postRowValidateEvent(int rowNo, int id)
  {
    GridValidateEvent gridValidateEvent = new GridValidateEvent(this, id);

    gridValidateEvent.setRow(rowNo);

    processEvent(gridValidateEvent);

    return gridValidateEvent.isCancelled();
  }


  final boolean postCellValidateEvent(int columnNo, int rowNo, int id)
  {
    GridValidateEvent gridValidateEvent = new GridValidateEvent(this, id, columnNo, rowNo);

    processEvent(gridValidateEvent);

    return gridValidateEvent.isCancelled();
  }


  // -- Grid private methods ---------------------------------------------------------


  /**
   * Returns the data source cell index for the specified inner canvas coordinates.
   */
  private Cell _getCellAt (int x, int y)
  {
    int columnNo  = _columnGM.getItemAt(x);
    int rowNo     = _rowGM.getItemAt(y);

    if ((columnNo == -1) || (rowNo == -1)) return null;

    return new Cell(columnNo,rowNo);
  }


  private void _paintCells(Graphics g, Rectangle rect)
  {
    int startColumn = _columnGM.getItemAt(rect.x);
    int startRow    = _rowGM.getItemAt(rect.y);

    if((startColumn == -1) || (startRow == -1)) return;

    startColumn  = _columnGM.convertDSIndexToVIndex(startColumn);
    startRow     = _rowGM.convertDSIndexToVIndex(startRow);

    int endColumn = _columnGM.getItemAt(rect.x + rect.width);

    if( endColumn == -1 ) endColumn = getPreviousVisibleColumn(getColumnCount() );

    endColumn = _columnGM.convertDSIndexToVIndex(endColumn);

    int endRow = _rowGM.getItemAt(rect.y + rect.height);

    if( endRow == -1 ) endRow = getPreviousVisibleRow(getRowCount() );

    endRow = _rowGM.convertDSIndexToVIndex(endRow);

    for(int ci = startColumn; ci <= endColumn; ci++)
    {
      int di = _columnGM.convertVIndexToDSIndex(ci);

      if( !_columnGM.isItemVisible(di) ) continue;

      _paintColumn(g, rect, di, startRow, endRow);
    }

    startRow    = (startRow != 0    ? startRow - 1 : startRow);
    startColumn = (startColumn != 0 ? startColumn - 1 : startColumn);

    _paintVerticalGridLines(g, rect, startRow, endRow, startColumn, endColumn);
    _paintHorizontalGridLines(g, rect, startColumn, endColumn, startRow, endRow);

    /* Paint the focus cell last. */

    paintFocusCell(g);
  }


  private void _paintColumn(Graphics g, Rectangle rect, int columnNo, int startRow, int endRow)
  {
    Shape oldclip = g.getClip();

    CellPainter colPainter = this.getColumnCellPainter(columnNo);
    GridSelection gridSelection = this.getGridSelection();
    AppearanceManager appearanceManager = this.getAppearanceManager();

    int x = _columnGM.getItemPosition(columnNo);
    int w = _columnGM.getItemSize(columnNo);

    g.setClip(x, rect.y, w, rect.height);

    for(int ri = startRow; ri <= endRow; ri++)
    {
      int rowNo = _rowGM.convertVIndexToDSIndex(ri);

      if (_rowGM.isItemVisible(rowNo))
      {
        int y = _rowGM.getItemPosition(rowNo);
        int h = _rowGM.getItemSize(rowNo);
        Object data = _dataSource.getData(columnNo, rowNo);
        Appearance appearance = appearanceManager.getCellPaintingAppearance(columnNo, rowNo);

        boolean cellsel = gridSelection.isCellSelected(columnNo, rowNo);
        boolean colsel  = gridSelection.isColumnSelected(columnNo);
        boolean rowsel  = gridSelection.isRowSelected(rowNo);
        boolean selState = (cellsel | colsel | rowsel);
        colPainter.paint(g, x, y, w, h, data, appearance, selState);
      }
    }

    g.setClip(oldclip);
  }


  private void _paintRow (Graphics g, Rectangle rect, int rowNo, int startCol, int endCol)
  {
    GridSelection gridSelection = this.getGridSelection();
    AppearanceManager appearanceManager = this.getAppearanceManager();

    Shape oldclip = g.getClip();

    int y = _rowGM.getItemPosition(rowNo);
    int h = _rowGM.getItemSize(rowNo);

    for(int ci = startCol; ci <= endCol; ci++)
    {
      int di = _columnGM.convertVIndexToDSIndex(ci);

      if (_columnGM.isItemVisible(di))
      {
        int x = _columnGM.getItemPosition(di);
        int w = _columnGM.getItemSize(di);

        g.setClip( x,y,w,h);
        CellPainter painter = this.getColumnCellPainter(di);

        Object data = _dataSource.getData(di,rowNo);

        Appearance appearance = appearanceManager.getCellPaintingAppearance(di, rowNo);

        boolean cellsel = gridSelection.isCellSelected(di, rowNo);
        boolean colsel  = gridSelection.isColumnSelected(di);
        boolean rowsel  = gridSelection.isRowSelected(rowNo);
        boolean selState = (cellsel | colsel | rowsel);
        painter.paint(g, x, y, w, h, data, appearance, selState );
      }
     }

    g.setClip(oldclip);
  }


  private void _paintHorizontalGridLines(Graphics g, Rectangle rect, int startCol, int endCol,
                                         int startRow, int endRow)
  {
    if (!getHorizontalSeparatorsVisible()) return;

    Separator hSep      = getHorizontalSeparator();
    int thicknessDiv2   = hSep.getThickness() / 2;
    int dsi             = _columnGM.convertVIndexToDSIndex(startCol);
    int x1              = _columnGM.getItemPosition(dsi);
    dsi                 = _columnGM.convertVIndexToDSIndex(endCol);

    int x2 = _columnGM.getItemPosition(dsi) + _columnGM.getItemSize(dsi) - 1;

    if (this.getVerticalSeparatorsVisible())
    {
      int w = getVerticalSeparator().getSize();

      x1 -= w;
      x2 += w;
    }

    for(int ri = startRow; ri <= endRow; ri++)
    {
      int rowNo     = _rowGM.convertVIndexToDSIndex(ri);
      if( !_rowGM.isItemVisible(rowNo) ) continue;

      int rowSize   = _rowGM.getItemSize(rowNo);
      int rowPos    = _rowGM.getItemPosition(rowNo);
      int y         = rowPos + rowSize + thicknessDiv2;

      hSep.paint(g,x1,y,x2,y);
    }
  }


  private void _paintVerticalGridLines(Graphics g,  Rectangle rect,  int startRow,
                                       int endRow,  int startCol,   int endCol)
  {
    if( !getVerticalSeparatorsVisible() ) return;

    Separator vSep = getVerticalSeparator();
    int thicknessDiv2 = vSep.getThickness() / 2;
    int dsi = _rowGM.convertVIndexToDSIndex(startRow);
    int y1 = _rowGM.getItemPosition(dsi);
    dsi = _rowGM.convertVIndexToDSIndex(endRow);

    int y2 = _rowGM.getItemPosition( dsi ) + _rowGM.getItemSize( dsi ) - 1;

    if( this.getHorizontalSeparatorsVisible() )
    {
      int s = this.getHorizontalSeparator().getSize();

      y1 -= s; y2 += s;
    }

    for(int ci = startCol; ci <= endCol; ci++)
    {
      int colNo     = _columnGM.convertVIndexToDSIndex(ci);
      if( !_columnGM.isItemVisible(colNo) ) continue;

      int colSize   = _columnGM.getItemSize(colNo);
      int colPos    = _columnGM.getItemPosition(colNo);
      int x         = colPos + colSize + thicknessDiv2;

      vSep.paint(g,x,y1,x,y2);
    }
  }


  /**
   * Converts an index in the range of visible columns into a real column index.
   */
  private int _convertVisibleColumnIndexToColumnIndex(int visibleIndex)
  {
    if (getVisibleColumnCount() == getColumnCount()) return visibleIndex;

    int vi  = 0;
    int di  = -1;

    while( di < visibleIndex )
    {
      int x= _columnGM.convertVIndexToDSIndex(vi);

      if( isColumnVisible(x) ) di++;

      vi++;
    }

    return vi - 1;
  }


  private int _convertVisibleRowIndexToRowIndex(int visibleIndex)
  {
    if (getVisibleRowCount() == getRowCount()) return visibleIndex;

    int vi  = 0;
    int di  = -1;

    while( di < visibleIndex )
    {
      int x= _rowGM.convertVIndexToDSIndex(vi);

      if( _rowGM.isItemVisible(x) ) di++;

      vi++;
    }

    return vi - 1;
  }


  private void _handleKeyTyped (KeyEvent keyEvent)
  {
    if ((getVisibleColumnCount() == 0) || (getVisibleRowCount() == 0)) return;

    if (_focusColumn != -1) getColumnCellInputHandler(_focusColumn).keyTyped
                                                                   (keyEvent, this, _focusColumn, _focusRow);

  }


  private void _handleKeyReleased (KeyEvent keyEvent)
  {
    if ((getVisibleColumnCount() == 0)||(getVisibleRowCount() == 0)) return;

    if (_focusColumn != -1)

      (getColumnCellInputHandler(_focusColumn)).keyReleased
                                              (keyEvent, this, _focusColumn, _focusRow);

  }


  private void _handleKeyPressed (KeyEvent keyEvent)
  {
    if ((getVisibleColumnCount() == 0)||(getVisibleRowCount() == 0)) return;

    int keyCode  = keyEvent.getKeyCode();
    Cell cell    = null;
    Cell curCell = getFocusCell();

    GridKeyNavigator navigator = getGridKeyNavigator();

    boolean shiftKeyOnly = (keyEvent.getModifiers() == InputEvent.SHIFT_MASK);

    switch( keyCode )
    {
      case KeyEvent.VK_HOME:
        cell = navigator.home(this, curCell, keyEvent);
      break;

      case KeyEvent.VK_END:
        cell = navigator.end(this, curCell, keyEvent);
      break;

      case KeyEvent.VK_PAGE_UP:
        cell = navigator.pageUp(this, curCell, keyEvent);
      break;

      case KeyEvent.VK_PAGE_DOWN:
        cell = navigator.pageDown(this, curCell, keyEvent);
      break;

      case KeyEvent.VK_UP:
        cell = navigator.up(this, curCell, keyEvent);
      break;

      case KeyEvent.VK_DOWN:
        cell = navigator.down(this, curCell, keyEvent);
      break;

      case KeyEvent.VK_LEFT:
        cell = navigator.left(this, curCell, keyEvent);
      break;

      case KeyEvent.VK_RIGHT:
        cell = navigator.right(this, curCell, keyEvent);
      break;

      case KeyEvent.VK_TAB:
        cell = navigator.tab(this, curCell, keyEvent, shiftKeyOnly);
      break;

      case KeyEvent.VK_ENTER:
        cell = navigator.enter(this, curCell, keyEvent, shiftKeyOnly);
      break;

      default:
        if( _focusColumn != -1 )
        {
          (getColumnCellInputHandler(_focusColumn)).keyPressed
                                                    (keyEvent, this, _focusColumn, _focusRow);
        }

    }

    if ((cell != null) && ((cell.column != curCell.column) ||
                           (cell.row != curCell.row)))
    {
      processNewFocusCell(cell, keyEvent);
    }
  }


  /**
   * Returns a rect given a column (the x, width) spanning the inner canvas height.
   */
  private Rectangle _getColumnRect(int columnNo)
    {
    if( !_columnGM.isItemVisible(columnNo) )
    {
      return null;
    }

    if (!isColumnOnScreen(columnNo))

      return null;

    Point canvasOrigin  = this.getCanvasOrigin();
    Dimension canvasSize = this.getInnerSize();
    Rectangle rect = new Rectangle();

    rect.x = _columnGM.getItemPosition(columnNo);
    rect.y = -canvasOrigin.y;
    rect.width  = _columnGM.getItemSize(columnNo);
    rect.height = canvasSize.height;

    return rect;
  }


  private Rectangle _getRowRect(int rowNo)
  {
    if( !_rowGM.isItemVisible(rowNo) )
    {
      return null;
    }

    if (!isRowOnScreen(rowNo)) return null;

    Point canvasOrigin = this.getCanvasOrigin();
    Dimension canvasSize = this.getInnerSize();
    Rectangle rect = new Rectangle();
    rect.x = -canvasOrigin.x;
    rect.y = _rowGM.getItemPosition(rowNo);
    rect.width  = canvasSize.width;
    rect.height = _rowGM.getItemSize(rowNo);

    return rect;
  }


  private Rectangle _getCellRect(int columnNo, int rowNo)
  {
    if (!isColumnOnScreen(columnNo)||!isRowOnScreen(rowNo)){
      return null;
    }

    Rectangle rect = new Rectangle();

    rect.x = _columnGM.getItemPosition(columnNo);
    rect.y = _rowGM.getItemPosition(rowNo);
    rect.width  = _columnGM.getItemSize(columnNo);
    rect.height = _rowGM.getItemSize(rowNo);

    return rect;
  }


  private void _moveEditControl()
  {
    if (_editControl == null) return;

    Rectangle rect = _getCellRect(_focusColumn, _focusRow);

    Point canvasOrigin = this.getCanvasOrigin();
    Rectangle editRect = _editControl.getBounds();
    editRect.x -= canvasOrigin.x;
    editRect.y -= canvasOrigin.y;

    if (rect == null)

      _editControl.setVisible(false);

    else
    {
      rect.x += canvasOrigin.x;
      rect.y += canvasOrigin.y;
      _editControl.setBounds(rect.x + 1, rect.y + 1, rect.width,rect.height);
      _editControl.setVisible(true);
    }

    this.repaintCanvas(editRect.x, editRect.y, editRect.width, editRect.height);
  }


  private int _scrollRowIntoView(int rowNo)
  {
    if (_isRowCompletelyOnScreen(rowNo)) return -1;

    int newRow  = -1;
    int vi      = _rowGM.convertDSIndexToVIndex(rowNo);
    int first   = getFirstRowOnScreen();
    int firstvi = _rowGM.convertDSIndexToVIndex(first);
    int last    = _getLastRowOnScreen();

    int lastvi = _rowGM.convertDSIndexToVIndex(last);

    if( vi < firstvi )
    {
      newRow = rowNo;
    }
    else if( vi >= lastvi )
    {
      int remainingHeight = getInnerSize().height;

      int i;
      for(i = vi; i >= 0; i-- )
      {
        int di = _rowGM.convertVIndexToDSIndex(i);

        if( !_rowGM.isItemVisible(di) ) continue;

        remainingHeight -= _rowGM.getItemSize(di);
        if( remainingHeight < 0 )
        {
          int nextrow = getNextVisibleRow(di);

          i = _rowGM.convertDSIndexToVIndex(nextrow);
          break;
        }
      }

      if( i < 0 )
        return getNextVisibleRow(-1);
      else
        newRow = _rowGM.convertVIndexToDSIndex(i);
    }
    return newRow;
  }


  private int _getLastRowOnScreen()
  {
    int startRow  = this.getFirstRowOnScreen();
    int offset    = this.getCanvasOrigin().y;
    Dimension visibleSize  = this.getInnerSize();
    int maxY      = -offset + visibleSize.height;
    int endIndex  = this.getRowCount() - 1;
    int vi        = _rowGM.convertDSIndexToVIndex( startRow );

    for(int i = vi; i <= endIndex; i++)
    {
      int di = _rowGM.convertVIndexToDSIndex(i);

      if( !_rowGM.isItemVisible(di) ) continue;

      int pos       = _rowGM.getItemPosition(di);
      int rowsize   = _rowGM.getItemSize(di);

      if( pos + rowsize > maxY ) return di;
    }

    return _rowGM.convertVIndexToDSIndex(endIndex);
  }


  private int _scrollColumnIntoView(int columnNo)
  {
    if (_isColumnCompletelyOnScreen(columnNo))

      return -1;

    int newColumn    = -1;
    int vi           = _columnGM.convertDSIndexToVIndex(columnNo);
    int first        = getFirstColumnOnScreen();
    int firstvi      = _columnGM.convertDSIndexToVIndex(first);
    int last         = _getLastColumnOnScreen();
    int lastvi       = _columnGM.convertDSIndexToVIndex(last);

    if( vi < firstvi )
    {
      newColumn = columnNo;
    }
    else if( vi >= lastvi )
    {
      int remainingWidth = getInnerSize().width;

      int i;
      for(i = vi; i >= 0; i-- )
      {
        int di = _columnGM.convertVIndexToDSIndex(i);

        if( !_columnGM.isItemVisible(di) ) continue;

        remainingWidth -= _columnGM.getItemSize(di);
        if( remainingWidth < 0 )
        {
          int nextcol = getNextVisibleColumn(di);

          i = _columnGM.convertDSIndexToVIndex(nextcol);
          break;
        }
      }

      if( i < 0 )
        return getNextVisibleColumn(-1);
      else
        newColumn = _columnGM.convertVIndexToDSIndex(i);
     }

    return newColumn;
  }


  private int _getLastColumnOnScreen()
  {
    int startColumn = getFirstColumnOnScreen();
    int offset      = getCanvasOrigin().x;
    Dimension visibleSize    = getInnerSize();
    int         maxX        = -offset + visibleSize.width;
    int         endIndex    = getColumnCount() - 1;

    int vi = _columnGM.convertDSIndexToVIndex(startColumn);

    for(int i = vi; i <= endIndex; i++)
    {
      int di = _columnGM.convertVIndexToDSIndex(i);

      if( !_columnGM.isItemVisible(di) ) continue;

      int pos        = _columnGM.getItemPosition(di);
      int colsize    = _columnGM.getItemSize(di);

      if (pos + colsize > maxX)

        return di;

     }

    return _columnGM.convertVIndexToDSIndex(endIndex);
 }


  private boolean _isColumnCompletelyOnScreen(int columnNo)
  {
    Point canvasOrigin  = this.getCanvasOrigin();
    Dimension visibleSize = this.getInnerSize();
    int position    = _columnGM.getItemPosition(columnNo);
    int size        = _columnGM.getItemSize(columnNo);

    canvasOrigin.x = -canvasOrigin.x;

    if ((position >= canvasOrigin.x) &&
        (position <= canvasOrigin.x + visibleSize.width) &&
        (position + size <= canvasOrigin.x + visibleSize.width))

      return true;

    else

      return false;

  }


  private boolean _isRowCompletelyOnScreen(int rowNo)
  {
    Point canvasOrigin  = this.getCanvasOrigin();
    Dimension visibleSize = this.getInnerSize();
    int position    = _rowGM.getItemPosition(rowNo);
    int size        = _rowGM.getItemSize(rowNo);

    canvasOrigin.y = -canvasOrigin.y;

    if ((position >= canvasOrigin.y) &&
        (position <= canvasOrigin.y + visibleSize.height) &&
        position + size <= canvasOrigin.y + visibleSize.height)

      return true;

    else

      return false;

  }


   private GridKeyAdapter _getKeyListener()
   {
     if (_keyAdapter == null) _keyAdapter = new GridKeyAdapter(this);
     return _keyAdapter;
   }


   private void _handleMouseClicked(MouseEvent mouseEvent)
   {
     Point pt = convertOuterToCanvas(mouseEvent.getX(), mouseEvent.getY());

     Cell cell = _getCellAt(pt.x, pt.y);
     if (cell != null)
     {
       CellInputHandler inHandler = getColumnCellInputHandler(cell.column);
       inHandler.mouseClicked(mouseEvent, this, cell.column, cell.row);
     }
   }


   private void _handleMousePressed(MouseEvent mouseEvent)
   {
     // Ignore presses outside the inner bounds of the grid
     if (!this.getInnerBounds().contains(mouseEvent.getX(),mouseEvent.getY())) return;

     commitCellEdit();
     requestFocus();

     Point pt = convertOuterToCanvas(mouseEvent.getX(), mouseEvent.getY());

     _mouseCell = _getCellAt(pt.x, pt.y);

     if (_mouseCell != null)
     {
       GridSelection gridSel = getGridSelection();

       if (mouseEvent.isShiftDown() && _anchorCell != null)
       {
         gridSel.selectCellRange
           (_mouseCell.column, _mouseCell.row, _anchorCell.column, _anchorCell.row);
       }
       else
       {
         if (mouseEvent.isControlDown())
         {
           if (gridSel.isCellSelected(_mouseCell.column, _mouseCell.row))

             gridSel.removeCellFromSelection(_mouseCell.column, _mouseCell.row);

           else

             gridSel.addCellToSelection(_mouseCell.column, _mouseCell.row);

         }
         _anchorCell = _mouseCell;
       }

       CellInputHandler inHandler = getColumnCellInputHandler(_mouseCell.column);
       inHandler.mousePressed(mouseEvent, this, _mouseCell.column, _mouseCell.row);
     }
   }


   private void _handleMouseEntered(MouseEvent mouseEvent)
   {
     Point pt = convertOuterToCanvas(mouseEvent.getX(), mouseEvent.getY());

     _moveCell = _getCellAt(pt.x, pt.y);

     if (_moveCell != null)

       getColumnCellInputHandler(_moveCell.column).mouseEntered
                                                  (mouseEvent, this, _moveCell.column, _moveCell.row);

   }


   private void _handleMouseExited(MouseEvent mouseEvent)
   {
     if (_moveCell != null)

       getColumnCellInputHandler(_moveCell.column).mouseExited
                                                  (mouseEvent, this, _moveCell.column, _moveCell.row);

   }


   private void _handleMouseReleased(MouseEvent mouseEvent)
   {
     if(_mouseCell == null) return;

     getColumnCellInputHandler(_mouseCell.column).mouseReleased
                                                (mouseEvent, this, _mouseCell.column, _mouseCell.row);
     _mouseCell = null;
   }


   private void _handleMouseMoved(MouseEvent mouseEvent)
   {
     Point pt = convertOuterToCanvas(mouseEvent.getX(), mouseEvent.getY());

     Cell cell = _getCellAt(pt.x, pt.y);
     int curColumn = (cell == null ? -1:cell.column);
     int curRow = (cell == null ? -1:cell.row);
     int column = (_moveCell == null ? -1:_moveCell.column);
     int row = (_moveCell == null ? -1:_moveCell.row);

     if ((curColumn != column) || (curRow != row))
     {
       if (_moveCell != null)

         getColumnCellInputHandler(column).mouseExited(mouseEvent, this, column, row);

       if (cell != null)

         getColumnCellInputHandler(curColumn).mouseEntered
                                             (mouseEvent, this, curColumn, curRow);

       _moveCell = cell;
     }

     if (_moveCell != null)

       getColumnCellInputHandler(_moveCell.column).mouseMoved
                                                  (mouseEvent, this, _moveCell.column, _moveCell.row);

 }


   private void _handleMouseDragged(MouseEvent mouseEvent)
   {
     Point pt = convertOuterToCanvas(mouseEvent.getX(), mouseEvent.getY());

     Cell cell = _getCellAt(pt.x, pt.y);

     if (_mouseCell != null)

        getColumnCellInputHandler(_mouseCell.column).mouseDragged
                                                     (mouseEvent, this, _mouseCell.column, _mouseCell.row);

     if (mouseEvent.isShiftDown() || mouseEvent.isControlDown()) return;

     if ( cell != null && _mouseCell != null)

       getGridSelection().selectCellRange
         (_mouseCell.column, _mouseCell.row, cell.column, cell.row);

   }


   private void _columnsAdded (int index, int count)
   {
     if (_cellPainters != null)
     {
       int length   = _cellPainters.length;
       CellPainter newpainters[] = new CellPainter[length + count];

       if (index != 0) System.arraycopy(_cellPainters, 0, newpainters, 0, index);

       if (index != length)

           System.arraycopy(_cellPainters, index, newpainters, index + count,
                            length - index);

       _cellPainters = newpainters;
     }

     if (_cellInputHandlers != null)
     {
       int length = _cellInputHandlers.length;
       CellInputHandler newinputHandlers[] = new CellInputHandler[length + count];

       if (index != 0)

         System.arraycopy(_cellInputHandlers, 0, newinputHandlers, 0, index);

       if (index != length)

           System.arraycopy(_cellInputHandlers, index, newinputHandlers, index + count,
                            length - index);

       _cellInputHandlers = newinputHandlers;
     }
   }


   private void _columnsRemoved (int index, int count)
   {
     if (_cellPainters != null)
     {
       int length   = _cellPainters.length;
       CellPainter newpainters[] = new CellPainter[length - count];

       if (index != 0)

         System.arraycopy(_cellPainters, 0, newpainters, 0, index);


       if ((length - count) != index)

         System.arraycopy(_cellPainters, index + count, newpainters, index,
                          length - (index + count));

       _cellPainters = newpainters;
     }

     if (_cellInputHandlers != null)
     {
       int length = _cellInputHandlers.length;
       CellInputHandler newinputHandlers[] = new CellInputHandler[length - count];

       if (index != 0)

         System.arraycopy(_cellInputHandlers, 0, newinputHandlers, 0, index);


       if ((length - count) != index)

         System.arraycopy(_cellInputHandlers, index + count, newinputHandlers,index,
                          length - (index + count));

       _cellInputHandlers = newinputHandlers;
     }
   }


  // -- Instance variables -----------------------------------------------------------


  private   ListenerManager             _cellSelectListeners;
  private   ListenerManager             _colSelectListeners;
  private   ListenerManager             _rowSelectListeners;
  private   ListenerManager             _focusListeners;
  private   ListenerManager             _editListeners;
  private   ListenerManager             _scrollListeners;
  private   GridKeyNavigator            _keyNavigator;
  private   AppearanceManager           _appearanceManager;
  private   GridSelection               _gridSelection;
  private   GeometryManager             _columnGM;
  private   GeometryManager             _rowGM;
  private   TwoDDataSource                  _dataSource;
  private   CellPainter                 _defaultPainter;
  private   CellInputHandler            _defaultInputHandler;
  private   boolean                     _horizontalSeparatorsVisible;
  private   boolean                     _verticalSeparatorsVisible;
  private   Separator                   _horizontalSeparator;
  private   Separator                   _verticalSeparator;

  private   CanvasSeparatorBorder   _leftBorder;
  private   CanvasSeparatorBorder   _topBorder;

  private   int                         _focusColumn = -1;
  private   int                         _focusRow = -1;
  private   Component                   _editControl;
  private   boolean                     _drawFocusCellHighlite;
  private   int                         _preferredRows;
  private   int                         _preferredColumns;
  private   CellPainter[]               _cellPainters;
  private   CellInputHandler[]          _cellInputHandlers;
  private   GridKeyAdapter              _keyAdapter;
  private   Cell                        _mouseCell;
  private   Cell                        _moveCell;
  private   Cell                        _anchorCell;

}
