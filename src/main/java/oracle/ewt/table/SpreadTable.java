package oracle.ewt.table;

import java.awt.AWTEvent;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import oracle.ewt.EwtPanel;
import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.dataSource.TwoDDataSource;
import oracle.ewt.dataSource.TwoDDataSourceEvent;
import oracle.ewt.dataSource.TwoDDataSourceListener;
import oracle.ewt.event.ListenerManager;
import oracle.ewt.graphics.Appearance;
import oracle.ewt.graphics.separator.Separator;
import oracle.ewt.grid.Grid;
import oracle.ewt.header.Header;

/**
 * The <tt>SpreadTable</tt> class provides a spreadsheet-like component
 * that displays a 2-dimensional data model and selects rows, columns or cells.
 * <P>
 * SpreadTable supports several components: optional column header and row
 * header components, a grid of cellItems and vertical and horizontal scroll bars.
 * <P>
 * the SpreadTable constructor has 3 arguments: a required
 * TwoDDataSource and 2 optional OneDDataSources.  The two
 * OneDDataSource arguments are for the optional column and
 * row headers, respectively.
 * <P>
 * There are listener interfaces for cell, row and column selection, editing,
 * column and row resizing, moving and scrolling, and focus cell changing.
 * <P>
 * <table border=1>
 *  <TR BGCOLOR="#CCCCFF" CLASS="TableHeadingColor">
 *     <TH COLSPAN=2><FONT SIZE="+2">
 *      <B>Listener Interface Summary</B></FONT>
 *  <TR VALIGN="TOP" BGCOLOR="#CCCCFF" CLASS="TableHeadingColor">
 *    <TD WIDTH="1%"><FONT SIZE=-1>
 *        Cell Selection</TD>
 *    <TD WIDTH="99%"><FONT SIZE=-1>
 *        public interface <A HREF="TableCellSelectListener.html">TableCellSelectListener</A></TD>
 *  <TR BGCOLOR="white" CLASS="TableRowColor">
 *      <TD WIDTH="1%"><FONT SIZE=-1>
 *        Row Selection</TD>
 *      <TD WIDTH="99%"><FONT SIZE=-1>
 *        public interface <A HREF="TableRowSelectListener.html">TableRowSelectListener</A></TD>
 *    
 *  <TR BGCOLOR="white" CLASS="TableRowColor">
 *      <TD WIDTH="1%"><FONT SIZE=-1>
 *        Column Selection</TD>
 *      <TD WIDTH="99%"><FONT SIZE=-1>
 *        public interface <A HREF="TableColSelectListener.html">TableColSelectListener</A></TD>
 *    
 *  <TR BGCOLOR="white" CLASS="TableRowColor">
 *      <TD WIDTH="1%"><FONT SIZE=-1>
 *        Editing</TD>
 *      <TD WIDTH="99%"><FONT SIZE=-1>
 *        public interface <A HREF="TableEditListener.html">TableEditListener</A></TD>
 *    
 *  <TR BGCOLOR="white" CLASS="TableRowColor">
 *      <TD WIDTH="1%"><FONT SIZE=-1>
 *        Resizing</TD>
 *      <TD WIDTH="99%"><FONT SIZE=-1>
 *        public interface <A HREF="TableResizeListener.html">TableResizeListener</A></TD>
 *  <TR BGCOLOR="white" CLASS="TableRowColor">
 *      <TD WIDTH="1%"><FONT SIZE=-1>
 *        Moving</TD>
 *      <TD WIDTH="99%"><FONT SIZE=-1>
 *        public interface <A HREF="TableMoveListener.html">TableMoveListener</A></TD>
 *    
 *  <TR BGCOLOR="white" CLASS="TableRowColor">
 *      <TD WIDTH="1%"><FONT SIZE=-1>
 *        Scrolling</TD>
 *      <TD WIDTH="99%"><FONT SIZE=-1>
 *        public interface <A HREF="TableScrollListener.html">TableScrollListener</A></TD>
 *    
 *  </table>
 *
 * To create a SpreadTable, call the constructor :
 * <PRE>public SpreadTable(TwoDDataSource source, OneDDataSource columnHeaderSource, OneDDataSource rowHeaderSource);</PRE>
 * source must be a non null TwoDDataSource object.
 * columnHeaderSource and rowHeaderSource may be null,
 * which results in the corresponding header not being displayed.
 * The grid itself is available via <code>table.getGrid()</code>.
 *
 */
public class SpreadTable extends EwtPanel
        implements TwoDDataSourceListener
{
    /**
     * Create a SpreadTable.
     * <P>
     * Either OneDDataSource null means the corresponding header will not be displayed.
     * Specifying them as non-null will display appropriate headers.
     *
     * @param source The TwoDDataSource for the grid.
     * @param columnHeaderSource The OneDDataSource for the column headers (optional).
     * @param rowHeaderSource The OneDDataSource for the row headers (optional).
     */
    public SpreadTable(TwoDDataSource source,
                       OneDDataSource columnHeaderSource,
                       OneDDataSource rowHeaderSource)
    {
        // The inherited setLayout must be called directly because this class overrides setLayout
        // to ignore all callers.
        super.setLayout(new TableLayoutManager());

        if (columnHeaderSource == null)
        {
            _displayColumnHeader = false;
        }
        else
        {
            // Each header gets its own adapter so that header selection, resize, move and scroll
            // activity can be reported through this table's listeners.
            _columnHeader = createColumnHeader(columnHeaderSource);
            TableHeaderAdapter ha = new TableHeaderAdapter(this, _columnHeader);
            _columnHeader.addSelectListener(ha);
            _columnHeader.addResizeListener(ha);
            _columnHeader.addMoveListener(ha);
            _columnHeader.addScrollListener(ha);
            _displayColumnHeader = true;
            this.add("columnHeader", _columnHeader);
        }
        if (rowHeaderSource == null)
        {
            _displayRowHeader = false;
        }
        else
        {
            _rowHeader = createRowHeader(rowHeaderSource);
            TableHeaderAdapter ha = new TableHeaderAdapter(this, _rowHeader);
            _rowHeader.addSelectListener(ha);
            _rowHeader.addResizeListener(ha);
            _rowHeader.addMoveListener(ha);
            _rowHeader.addScrollListener(ha);
            _displayRowHeader = true;
            this.add("rowHeader", _rowHeader);
        }

        // The grid is created after the headers and added under the "grid" constraint. Overriding
        // createGrid changes the grid class used here.
        _grid = createGrid(source);
        TableGridAdapter ga = new TableGridAdapter(this);
        _grid.addCellSelectListener(ga);
        _grid.addColSelectListener(ga);
        _grid.addRowSelectListener(ga);
        _grid.addFocusListener(ga);
        _grid.addEditListener(ga);
        _grid.addScrollListener(ga);
        // The grid's own focus cell highlight is turned off at construction.
        _grid.setDrawFocusCellHighlite(false);
        this.add("grid", _grid);

        // The table registers for data source changes only after the grid exists, because the row
        // and column callbacks lay out through _grid.
        source.addDataSourceListener(this); 
        
        // Mouse and focus events are enabled explicitly so that processMouseEvent and
        // processFocusEvent run even when no listener is registered for them.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
    }
    
     /**
     * Invoked after there have been rows added to the
     * table.  Updates table dimensions.
     *
     * @param  ev Table Data Source event.
     */
    public void rowsAdded(TwoDDataSourceEvent ev)
    {
        // Any change in the number of rows or columns recomputes the canvas size, grid plus
        // visible headers, and applies it.
        Dimension size = layoutCanvas();
        setCanvasSize(size.width , size.height);
    }

    /**
     * Invoked after there have been rows removed from the
     * table.  Updates table dimensions.
     *
     * @param  ev Table DataSource event.
     */
    public void rowsRemoved(TwoDDataSourceEvent ev)
    {
        Dimension size = layoutCanvas();
        setCanvasSize(size.width, size.height);
    }

    /**
     * Invoked after there have been columns added to the
     * table.  Updates table dimensions.
     *
     * @param  ev Table Data Source event.
     */
    public void columnsAdded(TwoDDataSourceEvent ev)
    {
        Dimension size = layoutCanvas();
        setCanvasSize(size.width , size.height);
    }

    /**
     * Invoked after there have been columns removed from
     * the table.  Updates table dimensions.
     *
     * @param  ev Table DataSource event.
     */
    public void columnsRemoved(TwoDDataSourceEvent ev)
    {
        Dimension size = layoutCanvas();
        setCanvasSize(size.width, size.height);
    }

    /**
     * Invoked when rows are invalidated.  Does nothing.
     *
     * @param  ev Table Data Source event.
     */
    public void invalidateRows(TwoDDataSourceEvent ev)
    {
    }

    /**
     * Invoked when columns are invalidated.  Does nothing.
     *
     * @param  ev Table DataSource event.
     */
    public void invalidateColumns(TwoDDataSourceEvent ev)
    {
    }
    /**
     * Invoked when cells are invalidated.  Does nothing.
     *
     * @param  ev Table DataSource event.
     */
    public void invalidateCells(TwoDDataSourceEvent ev)
    {
    }


// Event publisher
    /**
     * Add a TableCellSelectListener.
     */
    public synchronized void addCellSelectListener(TableCellSelectListener l)
    {
        // Listener lists are created only on first add. Removing a listener before any add does
        // nothing, and dispatch skips a list that was never created.
        if (_cellSelectListeners == null)
            _cellSelectListeners = new ListenerManager();

        _cellSelectListeners.addListener(l);
    }

    /**
     * Remove a TableCellSelectListener.
     */
    public synchronized void removeCellSelectListener(TableCellSelectListener l)
    {
        if (_cellSelectListeners != null)
            _cellSelectListeners.removeListener(l);
    }

    /**
     * Add a TableColSelectListener.
     */
    public synchronized void addColSelectListener(TableColSelectListener l)
    {
        if (_colSelectListeners == null)
            _colSelectListeners = new ListenerManager();

        _colSelectListeners.addListener(l);
    }

    /**
     * Remove a TableColSelectListener.
     */
    public synchronized void removeColSelectListener(TableColSelectListener l)
    {
        if (_colSelectListeners != null)
            _colSelectListeners.removeListener(l);
    }

    /**
     * Add a TableRowSelectListener.
     */
    public synchronized void addRowSelectListener(TableRowSelectListener l)
    {
        if (_rowSelectListeners == null)
            _rowSelectListeners = new ListenerManager();

        _rowSelectListeners.addListener(l);
    }

    /**
     * Remove a TableRowSelectListener.
     */
    public synchronized void removeRowSelectListener(TableRowSelectListener l)
    {
        if (_rowSelectListeners != null)
            _rowSelectListeners.removeListener(l);
    }

    /**
     * Add a TableFocusListener.
     */
    public synchronized void addFocusListener(TableFocusListener l)
    {
        if (_focusListeners == null)
            _focusListeners = new ListenerManager();

        _focusListeners.addListener(l);
    }

    /**
     * Remove a TableFocusListener.
     */
    public synchronized void removeFocusListener(TableFocusListener l)
    {
        if (_focusListeners != null)
            _focusListeners.removeListener(l);
    }

    /**
     * Add a TableEditListener.
     */
    public synchronized void addEditListener(TableEditListener l)
    {
        if (_editListeners == null)
            _editListeners = new ListenerManager();

        _editListeners.addListener(l);
    }

    /**
     * Remove a TableEditListener.
     */
    public synchronized void removeEditListener(TableEditListener l)
    {
        if (_editListeners != null)
            _editListeners.removeListener(l);
    }

    /**
     * Add a TableScrollListener.
     */
    public synchronized void addScrollListener(TableScrollListener l)
    {
        if (_scrollListeners == null)
            _scrollListeners = new ListenerManager();

        _scrollListeners.addListener(l);
    }

    /**
     * Remove a TableScrollListener.
     */
    public synchronized void removeScrollListener(TableScrollListener l)
    {
        if (_scrollListeners != null)
            _scrollListeners.removeListener(l);
    }

    /**
     * Add a TableResizeListener.
     */
    public synchronized void addResizeListener(TableResizeListener l)
    {
        if (_resizeListeners == null)
            _resizeListeners = new ListenerManager();

        _resizeListeners.addListener(l);
    }

    /**
     * Remove a TableResizeListener.
     */
    public synchronized void removeResizeListener(TableResizeListener l)
    {
        if (_resizeListeners != null)
            _resizeListeners.removeListener(l);
    }

    /**
     * Add a TableMoveListener.
     */
    public synchronized void addMoveListener(TableMoveListener l)
    {
        if (_moveListeners == null)
            _moveListeners = new ListenerManager();

        _moveListeners.addListener(l);
    }

    /**
     * Remove a TableMoveListener.
     */
    public synchronized void removeMoveListener(TableMoveListener l)
    {
        if (_moveListeners != null)
            _moveListeners.removeListener(l);
    }

// grid helper methods

    public int getOnScreenRowCount()
    {
        return _grid.getOnScreenRowCount();
    }
    
    public int getOnScreenColumnCount()
    {
        return _grid.getOnScreenColumnCount();
    }

    public int getFirstRowOnScreen()
    {
        return _grid.getFirstRowOnScreen();
    }

    public void setFirstRowOnScreen(int first)
    {
        _grid.setFirstRowOnScreen(first);
        // The row header is scrolled while hidden too, so it matches the rows when shown again. The
        // scrollbar value counts the visible rows before the row, matching getVMaximum, which
        // counts visible rows.
        if (_rowHeader != null)
            _rowHeader.setFirstItemOnScreen(first);
        // update the vertical scrollbar
        updateVScrollBarValue(first);
    }

    public int getFirstColumnOnScreen()
    {
        return _grid.getFirstColumnOnScreen();
    }

    public void setFirstColumnOnScreen(int first)
    {
        _grid.setFirstColumnOnScreen(first);
        // The column header is scrolled while hidden too, so it matches the columns when shown
        // again. The scrollbar value counts the visible columns before the column, matching
        // getHMaximum, which counts visible columns.
        if (_columnHeader != null)
            _columnHeader.setFirstItemOnScreen(first);
        // update the horizontal scrollbar
        updateHScrollBarValue(first);
    }

    public Grid getGrid()
    {
        return _grid;
    }

    /**
     * Display or hide the row header.
     */
    public void setRowHeaderVisible(boolean val)
    {
        // Showing a header that was never created throws IllegalStateException, which happens when
        // a null header source was passed to the constructor. Hiding is always allowed.
        if  (val && _rowHeader == null)
            throw new IllegalStateException();

        // The canvas is invalidated only when the flag actually changes.
        if (isRowHeaderVisible() != val)
        {
            _displayRowHeader = val;
            invalidateCanvas();
        }
    }

    /**
     * Is the row header visible.
     */
    public boolean isRowHeaderVisible()
    {
        return _displayRowHeader;
    }

    /**
     * Display or hide the column header.
     */
    public void setColumnHeaderVisible(boolean val)
    {
        if  (val && _columnHeader == null)
            throw new IllegalStateException();

        if (isColumnHeaderVisible() != val)
        {
            _displayColumnHeader = val;
            invalidateCanvas();
        }
    }

    /**
     * Is the column header visible.
     */
    public boolean isColumnHeaderVisible()
    {
        return _displayColumnHeader;
    }

    /**
     * Set the columnHeaderHeight.
     */
    public void setColumnHeaderHeight(int val)
    {
        // This has no effect when the table has no column header, and the stored height then stays
        // -1. The header is resized at once, and the table layout is invalidated.
        if (val != _columnHeaderHeight && _columnHeader != null)
        {
            Dimension size = _columnHeader.getSize();
            _columnHeader.setSize(size.width, val);
            _columnHeaderHeight = val;
            invalidateCanvas();
        }
    }

    /**
     * Get the columnHeaderHeight.
     */
    public int getColumnHeaderHeight()
    {
        return _columnHeaderHeight;
    }

    /**
     * Get the column header.
     */
    public Header getColumnHeader()
    {
        return _columnHeader;
    }

    /**
     * Set the rowHeaderWidth.
     */
    public void setRowHeaderWidth(int val)
    {
        // This has no effect when the table has no row header, and the stored width then stays -1.
        if (val != _rowHeaderWidth && _rowHeader != null)
        {
            Dimension size = _rowHeader.getSize();
            _rowHeader.setSize(val, size.height);
            _rowHeaderWidth = val;
            invalidateCanvas();
        }
    }

    /**
     * Get the rowHeaderWidth.
     */
    public int getRowHeaderWidth()
    {
        return _rowHeaderWidth;
    }

    /**
     * Get the row header.
     */
    public Header getRowHeader()
    {
        return _rowHeader;
    }

    public void handleHScroll(int value, int action)
    {
        _grid.handleHScroll( value, action );
        // Scroll positions are forwarded to a header whenever it exists, even while it is hidden,
        // so it is still in step when shown again.
        if (_columnHeader != null)
            _columnHeader.handleHScroll( value, action );
    }

    public void handleVScroll(int value, int action)
    {
        _grid.handleVScroll( value, action );
        if (_rowHeader != null)
            _rowHeader.handleVScroll( value, action );
    }

    public void setHorizontalSeparatorsVisible( boolean visible )
    {
        // Horizontal separators lie between rows, so they are shared with the row header. The
        // getter reports only the grid's setting.
        _grid.setHorizontalSeparatorsVisible( visible );
        if (_rowHeader != null)
            _rowHeader.setSeparatorsVisible( visible );
    }

    public boolean getHorizontalSeparatorsVisible( )
    {
        return _grid.getHorizontalSeparatorsVisible( );
    }

    public void setHorizontalSeparator( Separator sep )
    {
        _grid.setHorizontalSeparator( sep );
        if (_rowHeader != null)
            _rowHeader.setSeparator( sep );
    }

    public Separator getHorizontalSeparator( )
    {
        return _grid.getHorizontalSeparator( );
    }

    public void setVerticalSeparatorsVisible( boolean visible )
    {
        // Vertical separators lie between columns, so they are shared with the column header. The
        // getter reports only the grid's setting.
        _grid.setVerticalSeparatorsVisible( visible );
        if (_columnHeader != null)
            _columnHeader.setSeparatorsVisible( visible );
    }

    public boolean getVerticalSeparatorsVisible( )
    {
        return _grid.getVerticalSeparatorsVisible( );
    }

    public void setVerticalSeparator( Separator sep )
    {
        _grid.setVerticalSeparator( sep );
        if (_columnHeader != null)
            _columnHeader.setSeparator( sep );
    }

    public Separator getVerticalSeparator( )
    {
        return _grid.getVerticalSeparator( );
    }

    /**
     * Set the default column width.
     */
    public void setDefaultColumnWidth(int defaultColumnWidth)
    {
        // The header item size is kept equal to the grid column width so that headers line up with
        // their columns.
        _grid.setDefaultColumnWidth(defaultColumnWidth);
        if (_columnHeader != null)
            _columnHeader.setDefaultItemSize(defaultColumnWidth);
    }


    /**
     * Get the default column width.
     */
    public int getDefaultColumnWidth()
    {
        return _grid.getDefaultColumnWidth();
    }

    /**
     * Set the default row height.
     */
    public void setDefaultRowHeight(int val)
    {
        _grid.setDefaultRowHeight(val);
        if (_rowHeader != null)
            _rowHeader.setDefaultItemSize(val);
    }

    /**
     * Get the default row height.
     */
    public int getDefaultRowHeight()
    {
        return _grid.getDefaultRowHeight();
    }

    /**
     * Set the visible index of column col to index.
     */
    public synchronized void setColumnVisibleIndex( int col, int index )
    {
        // The grid and column header are reordered together so that header items stay above their
        // columns.
        _grid.setColumnVisibleIndex(col,index);
        if (_columnHeader != null)
            _columnHeader.setItemVisibleIndex(col,index);
    }

    /**
     * Set the visible index of row row to index.
     */
    public synchronized void setRowVisibleIndex( int row, int index )
    {
        _grid.setRowVisibleIndex(row,index);
        if (_rowHeader != null)
            _rowHeader.setItemVisibleIndex(row,index);
    }

    /**
     * Set the visibility of a particular column.
     */
    public void setColumnVisible(int column, boolean val)
    {
        _grid.setColumnVisible(column, val);
        if (_columnHeader != null)
            _columnHeader.setItemVisible(column, val);
    }

    /**
     * Get the visibility of a particular column.
     */
    public boolean isColumnVisible(int column)
    {
        return _grid.isColumnVisible(column);
    }

    /**
     * Set the visibility of a particular row.
     */
    public void setRowVisible(int row, boolean val)
    {
        _grid.setRowVisible(row, val);
        if (_rowHeader != null)
            _rowHeader.setItemVisible(row, val);
    }

    /**
     * Get the visibility of a particular row.
     */
    public boolean isRowVisible(int row)
    {
        return _grid.isRowVisible(row);
    }

    /**
     * Set the width of column column to width.
     */
    public void setColumnWidth( int column, int width )
    {
        // Grid and header are resized together. The getter reads only the grid.
        _grid.setColumnWidth(column, width);
        if (_columnHeader != null)
            _columnHeader.setItemSize(column, width);
    }

    /**
     * Get the width of column column.
     */
    public int getColumnWidth( int column )
    {
        return _grid.getColumnWidth(column);
    }

    /**
     * Set the height of row row to height.
     */
    public void setRowHeight( int row, int height )
    {
        _grid.setRowHeight(row, height);
        if (_rowHeader != null)
            _rowHeader.setItemSize(row, height);
    }

    /**
     * Get the height of row row.
     */
    public int getRowHeight( int row )
    {
        return _grid.getRowHeight(row);
    }

    
    /**
     * The table keeps its own layout manager; this does nothing.
     */
    public void setLayout(LayoutManager layout)
    {
    }

    /**
     * Notification that the component has been added to the window
     * hierarchy.  Header sizes that are still unset are derived from
     * the current font.
     */
    public void addNotify()
    {
        super.addNotify();
        FontMetrics fm = getFontMetrics(getFont());
        // -1 marks a header size that has not been set. Font metrics are only taken after
        // super.addNotify, once the component is in the window hierarchy. The default row header
        // width is the width of the string "12345678" in the current font. The default column
        // header height is the font height plus 4 pixels.
        if (getRowHeaderWidth() == -1)
            setRowHeaderWidth(fm.stringWidth("12345678"));

        if (getColumnHeaderHeight() == -1)
            setColumnHeaderHeight(fm.getHeight() + 4);

        // The grid and the column header each chose a default width; the header takes the grid's.
        setDefaultColumnWidth(getDefaultColumnWidth());
    }

    public boolean isHScrollable()
    {
        return true;
    }

    public boolean isVScrollable()
    {
        return true;
    }

    /**
     * Request the keyboard focus.  The request is passed on to the grid.
     */
    public void requestFocus()
    {
        // Focus is always handed to the grid, which handles keyboard input.
        _grid.requestFocus();
    }

    public boolean isFocusTraversable()
    {
        return true;
    }

    public Dimension getPreferredSize()
    {
        // The preferred size is the grid's preferred size plus the height of the column header and
        // the width of the row header, each counted only when visible. The total is then converted
        // to the outer size.
        Dimension ds = _grid.getPreferredSize();

        if (isColumnHeaderVisible())
            ds.height += getColumnHeaderHeight();

        if (isRowHeaderVisible())
            ds.width += getRowHeaderWidth();
        
        return convertInnerToOuterSize(ds.width, ds.height);
    }

    public Dimension getMinimumSize()
    {
        // The minimum size equals the preferred size, so the table never asks for less room than
        // it prefers.
        return getPreferredSize();
    }

    /**
     * Method handles event delivery to event listeners.  Checks for TableEvent
     * and handles it, otherwise pushes it to its superclass.
     *
     * @param   event   AWTEvent to be handled.
     */
    protected void processEvent(AWTEvent event)
    {
        // TableEvent ids are grouped by listener type: 2001-2004 cell select, 2005-2008 row
        // select, 2009-2012 column select, 2013-2016 resize, 2017-2018 edit, 2019-2022 scroll,
        // 2023-2026 move and 2027-2028 focus cell. A TableEvent with any other id reaches no
        // listener and is not passed to the superclass.
        if (event instanceof TableEvent)
        {
            switch (event.getID())
            {
            case TableEvent.CELL_SELECTING:
            case TableEvent.CELL_SELECTED:
            case TableEvent.CELL_DESELECTING:
            case TableEvent.CELL_DESELECTED:
                processCellSelectEvent((TableEvent) event);
                break;
            case TableEvent.ROW_SELECTING:
            case TableEvent.ROW_SELECTED:
            case TableEvent.ROW_DESELECTING:
            case TableEvent.ROW_DESELECTED:
                processRowSelectEvent((TableEvent) event);
                break;
            case TableEvent.COLUMN_SELECTING:
            case TableEvent.COLUMN_SELECTED:
            case TableEvent.COLUMN_DESELECTING:
            case TableEvent.COLUMN_DESELECTED:
                processColSelectEvent((TableEvent) event);
                break;
            case TableEvent.COLUMN_RESIZING:
            case TableEvent.COLUMN_RESIZED:
            case TableEvent.ROW_RESIZING:
            case TableEvent.ROW_RESIZED:
                processResizeEvent((TableEvent) event);
                break;
            case TableEvent.CELL_EDITING:
            case TableEvent.CELL_EDITED:
                processEditEvent((TableEvent) event);
                break;
            case TableEvent.COLUMN_SCROLLING:
            case TableEvent.COLUMN_SCROLLED:
            case TableEvent.ROW_SCROLLING:
            case TableEvent.ROW_SCROLLED:
                processScrollEvent((TableEvent) event);
                break;
            case TableEvent.COLUMN_MOVING:
            case TableEvent.COLUMN_MOVED:
            case TableEvent.ROW_MOVING:
            case TableEvent.ROW_MOVED:
                processMoveEvent((TableEvent) event);
                break;
            case TableEvent.FOCUS_CELL_CHANGING:
            case TableEvent.FOCUS_CELL_CHANGED:
                processFocusCellEvent((TableEvent) event);
                break;
            }
        }
        else
            super.processEvent(event);
    }


    // Internal event processors
    protected void processColSelectEvent(TableEvent e)
    {
        // Listeners are called in the order the ListenerManager enumerates them. Nothing is done
        // when no listener of this kind has ever been added.
        if (_colSelectListeners == null)
            return;
        Enumeration listeners = _colSelectListeners.getListeners();

        switch (e.getID())
        {
            case TableEvent.COLUMN_SELECTING:
                while( listeners.hasMoreElements() )
                    ((TableColSelectListener)listeners.nextElement()).columnSelecting(e);
                break;
            case TableEvent.COLUMN_SELECTED:
                while( listeners.hasMoreElements() )
                    ((TableColSelectListener)listeners.nextElement()).columnSelected(e);
                break;
            case TableEvent.COLUMN_DESELECTING:
                while( listeners.hasMoreElements() )
                    ((TableColSelectListener)listeners.nextElement()).columnDeselecting(e);
                break;
            case TableEvent.COLUMN_DESELECTED:
                while( listeners.hasMoreElements() )
                    ((TableColSelectListener)listeners.nextElement()).columnDeselected(e);
                break;
        }
    }

    protected void processRowSelectEvent(TableEvent e)
    {
        if (_rowSelectListeners == null)
            return;
        Enumeration listeners = _rowSelectListeners.getListeners();

        switch (e.getID())
        {
            case TableEvent.ROW_SELECTING:
                while( listeners.hasMoreElements() )
                    ((TableRowSelectListener)listeners.nextElement()).rowSelecting(e);
                break;
            case TableEvent.ROW_SELECTED:
                while( listeners.hasMoreElements() )
                    ((TableRowSelectListener)listeners.nextElement()).rowSelected(e);
                break;
            case TableEvent.ROW_DESELECTING: 
                while( listeners.hasMoreElements() )
                    ((TableRowSelectListener)listeners.nextElement()).rowDeselecting(e);
                break;
            case TableEvent.ROW_DESELECTED:
                while( listeners.hasMoreElements() )
                    ((TableRowSelectListener)listeners.nextElement()).rowDeselected(e);
                break;
        }
    }

    protected void processCellSelectEvent(TableEvent e)
    {
        if (_cellSelectListeners == null)
            return;
        Enumeration listeners = _cellSelectListeners.getListeners();

        switch (e.getID())
        {
            case TableEvent.CELL_SELECTING:
                while( listeners.hasMoreElements() )
                    ((TableCellSelectListener)listeners.nextElement()).cellSelecting(e);
                break;
            case TableEvent.CELL_SELECTED:
                while( listeners.hasMoreElements() )
                    ((TableCellSelectListener)listeners.nextElement()).cellSelected(e);
                break;
            case TableEvent.CELL_DESELECTING:
                while( listeners.hasMoreElements() )
                    ((TableCellSelectListener)listeners.nextElement()).cellDeselecting(e);
                break;
            case TableEvent.CELL_DESELECTED:
                while( listeners.hasMoreElements() )
                    ((TableCellSelectListener)listeners.nextElement()).cellDeselected(e);
                break;
        }
    }

    protected void processFocusCellEvent(TableEvent e)
    {
        if (_focusListeners == null)
            return;
        Enumeration listeners = _focusListeners.getListeners();

        switch (e.getID())
        {
            case TableEvent.FOCUS_CELL_CHANGING:
                while( listeners.hasMoreElements() )
                    ((TableFocusListener)listeners.nextElement()).focusCellChanging(e);
                break;
            case TableEvent.FOCUS_CELL_CHANGED:
                while( listeners.hasMoreElements() )
                    ((TableFocusListener)listeners.nextElement()).focusCellChanged(e);
                break;
        }
    }

    protected void processEditEvent(TableEvent e)
    {
        if (_editListeners == null)
            return;
        Enumeration listeners = _editListeners.getListeners();

        switch (e.getID())
        {
            case TableEvent.CELL_EDITING:
                while( listeners.hasMoreElements() )
                    ((TableEditListener)listeners.nextElement()).cellEditing(e);
                break;
            case TableEvent.CELL_EDITED:
                while( listeners.hasMoreElements() )
                    ((TableEditListener)listeners.nextElement()).cellEdited(e);
                break;
        }
    }

    protected void processScrollEvent(TableEvent e)
    {
        if (_scrollListeners == null)
            return;
        Enumeration listeners = _scrollListeners.getListeners();

        switch (e.getID())
        {
            case TableEvent.COLUMN_SCROLLING:
                while( listeners.hasMoreElements() )
                    ((TableScrollListener)listeners.nextElement()).columnScrolling(e);
                break;
            case TableEvent.COLUMN_SCROLLED:
                while( listeners.hasMoreElements() )
                    ((TableScrollListener)listeners.nextElement()).columnScrolled(e);
                break;
            case TableEvent.ROW_SCROLLING:
                while( listeners.hasMoreElements() )
                    ((TableScrollListener)listeners.nextElement()).rowScrolling(e);
                break;
            case TableEvent.ROW_SCROLLED:
                while( listeners.hasMoreElements() )
                    ((TableScrollListener)listeners.nextElement()).rowScrolled(e);
                break;
        }
    }

    protected void processResizeEvent(TableEvent e)
    {
        if (_resizeListeners == null)
            return;
        Enumeration listeners = _resizeListeners.getListeners();

        switch (e.getID())
        {
            case TableEvent.COLUMN_RESIZING:
                while( listeners.hasMoreElements() )
                    ((TableResizeListener)listeners.nextElement()).columnResizing(e);
                break;
            case TableEvent.COLUMN_RESIZED:
                while( listeners.hasMoreElements() )
                    ((TableResizeListener)listeners.nextElement()).columnResized(e);
                break;
            case TableEvent.ROW_RESIZING:
                while( listeners.hasMoreElements() )
                    ((TableResizeListener)listeners.nextElement()).rowResizing(e);
                break;
            case TableEvent.ROW_RESIZED:
                while( listeners.hasMoreElements() )
                    ((TableResizeListener)listeners.nextElement()).rowResized(e);
                break;
        }
    }

    protected void processMoveEvent(TableEvent e)
    {
        if (_moveListeners == null)
            return;
        Enumeration listeners = _moveListeners.getListeners();

        switch (e.getID())
        {
            case TableEvent.COLUMN_MOVING:
                while( listeners.hasMoreElements() )
                    ((TableMoveListener)listeners.nextElement()).columnMoving(e);
                break;
            case TableEvent.COLUMN_MOVED:
                while( listeners.hasMoreElements() )
                    ((TableMoveListener)listeners.nextElement()).columnMoved(e);
                break;
            case TableEvent.ROW_MOVING:
                while( listeners.hasMoreElements() )
                    ((TableMoveListener)listeners.nextElement()).rowMoving(e);
                break;
            case TableEvent.ROW_MOVED:
                while( listeners.hasMoreElements() )
                    ((TableMoveListener)listeners.nextElement()).rowMoved(e);
                break;
        }
    }

    /**
     * Will be called when a <tt>MouseEvent</tt> is received.  If the event
     * was not consumed, a mouse press requests focus, and a press in the area
     * above the row header and left of the column header selects all.
     *
     * @param e The MouseEvent.
     */
    protected void processMouseEvent(MouseEvent e)
    {
        super.processMouseEvent(e);
        
        if (e.isConsumed())
            return;

        // this makes it so that we treat clicks over the client
        // area of the SpreadTable component as though they were clicks over the grid.
        if (e.getID() == MouseEvent.MOUSE_PRESSED)
            requestFocus();
            
        // A press inside the corner area selects every cell of the grid. With a row header width
        // of 80 and column header height of 20, a press at (10,5) selects all, but a press at
        // (85,5) does not. _needExtra limits this to layouts where both headers are visible and
        // the grid is non-empty.
        if (e.getID() == MouseEvent.MOUSE_PRESSED &&
          e.getX() < getRowHeaderWidth() &&
          e.getY() < getColumnHeaderHeight() && _needExtra)
        {
            _grid.getGridSelection().selectAll();
        }
    }

    /**
     * Will be called when a <tt>FocusEvent</tt> is received.  Gaining focus
     * passes it on to the grid.
     *
     * @param e Focus Event.
     */
    protected void processFocusEvent(FocusEvent e)
    {
        super.processFocusEvent( e );
        // When the table gains focus, it is passed straight to the grid.
        if (e.getID() == FocusEvent.FOCUS_GAINED)
            _grid.requestFocus();
    }

// layout methods

    protected Dimension layoutCanvas()
    {
        // first validate the grid
        _grid.validate();
        Dimension size = _grid.getCanvasSize();

        // Header sizes are added only for headers that are shown. A hidden header takes no room
        // even though it still exists.
        if (isColumnHeaderVisible())
            size.height += getColumnHeaderHeight();
        if (isRowHeaderVisible())
            size.width += getRowHeaderWidth();

        // Both headers must be visible for a corner to exist, and the grid must have at least one
        // row or column. Because this is computed here, painting and corner clicks follow the
        // state of the last layout, not the current header flags.
        _needExtra = isColumnHeaderVisible() && isRowHeaderVisible() &&
            (_grid.getColumnCount() != 0 || _grid.getRowCount() != 0);
        return size;
    }

    /**
     * Paints the corner cell above the row header and left of the column header, shown only when
     * _needExtra is set. With a row header width of 80 and a column header height of 20, the
     * corner is filled from (0,0) to (78,18). It gets a white top and left edge, gray bottom and
     * right edges, and a black outer top and left line. The fill colour is read from the column
     * header's appearance so the corner matches the header background.
     */
    protected void paintCanvas(Graphics g, Rectangle damage)
    {
        if ( _needExtra)
        {
            int x = getRowHeaderWidth() - 2;
            int y = getColumnHeaderHeight() - 2;

            // The corner is repainted whenever the damage rectangle starts at or before the
            // corner's right edge or at or before its bottom edge. Either test alone is enough.
            if ( damage.x <= x || damage.y <= y )
            {
                g.setColor(getColumnHeader().getAppearance().getBackground());
                g.fillRect( 0, 0, x, y );
                g.setColor(Color.white);
                g.drawLine( 1, 1, x, 1 );
                g.drawLine( 1, 1, 1, y );
                g.setColor(Color.gray);
                g.drawLine( 1, y, x, y );
                g.drawLine( x, 1, x, y );
                g.setColor(Color.black);
                g.drawLine( 0, 0, 0, y );
                g.drawLine( 0, 0, x, 0 );
            }
        }
    }
    /**
     * Returns false so damaged areas are not cleared before painting.
     */
    protected boolean needsClearDamage()
    {
        // paintCanvas draws only the corner, and the rest of the area is covered by the headers
        // and grid.
        return false;
    }

    protected int getHMaximum()
    {
        // Scrolling is measured in visible columns, not pixels.
        return _grid.getVisibleColumnCount();
    }

    protected int getVMaximum()
    {
        // Scrolling is measured in visible rows, not pixels.
        return _grid.getVisibleRowCount();
    }


// classes and methods that can be overriden

    // This can be overriden to create headers of a different
    // class.
    protected Header createColumnHeader(OneDDataSource source)
    {
        // The true argument selects the column header form. createRowHeader passes false.
        Header h = new Header(source, true);
        Appearance a = h.getAppearance();
        // The light gray background is also used for the corner fill in paintCanvas.
        a.setBackground(Color.lightGray);
        h.setAppearance(a);
        return h;
    }

    // This can be overriden to create headers of a different
    // class.
    protected Header createRowHeader(OneDDataSource source)
    {
        Header h = new Header(source, false);
        Appearance a = h.getAppearance();
        a.setBackground(Color.lightGray);
        h.setAppearance(a);
        return h;
    }

    // This can be overriden to create a grid of a different
    // class.
    protected Grid createGrid(TwoDDataSource source)
    {
        return new Grid(source);
    }

    /**
     * Sets the horizontal scrollbar to the value of the given column
     * if its position differs from it.
     */
    protected void updateHScrollBarValue(int newval)
    {
        // There is nothing to update when no horizontal scrollbar is present.
        Adjustable hAdj = getHAdjustable();

        if (hAdj == null)
            return;

        // The value counts the visible columns before the column.
        int column = newval;
        for (newval = 0; (column = _grid.getPreviousVisibleColumn(column)) != -1; newval++);

        // setValue is called only when the position differs, so setting the current value again
        // changes nothing.
        if (hAdj.getValue() != newval)
        {
            hAdj.setValue(newval);
        }
    }

    /**
     * Sets the vertical scrollbar to the value of the given row
     * if its position differs from it.
     */
    protected void updateVScrollBarValue(int newval)
    {
        // There is nothing to update when no vertical scrollbar is present.
        Adjustable vAdj = getVAdjustable();

        if (vAdj == null)
            return;

        // The value counts the visible rows before the row.
        int row = newval;
        for (newval = 0; (row = _grid.getPreviousVisibleRow(row)) != -1; newval++);

        // setValue is called only when the position differs, so setting the current value again
        // changes nothing.
        if (vAdj.getValue() != newval)
        {
            vAdj.setValue(newval);
        }
    }

// event helpers
    final boolean postRowValidateEvent(int type, int row)
    {
        TableValidateEvent evt = new TableValidateEvent(this, type);
        evt.setRow(row);
        processEvent(evt);
        return evt.isCancelled();
    }

    final boolean postColumnValidateEvent(int type, int col)
    {
        TableValidateEvent evt = new TableValidateEvent(this, type);
        evt.setColumn(col);
        processEvent(evt);
        return evt.isCancelled();
    }

    final boolean postCellValidateEvent(int type, int column, int row)
    {
        TableValidateEvent evt = new TableValidateEvent(this, type, column, row);
        processEvent(evt);
        return evt.isCancelled();
    }

    /**
     * These events are sent straight through processEvent on the calling thread, not posted to the
     * event queue.
     */
    final void postRowEvent(int type, int row)
    {
        TableEvent evt = new TableEvent(this, type);
        evt.setRow(row);
        processEvent(evt);
    }

    final void postColumnEvent(int type, int col)
    {
        TableEvent evt = new TableEvent(this, type);
        evt.setColumn(col);
        processEvent(evt);
    }

    final void postCellEvent(int type, int column, int row)
    {
        TableEvent evt = new TableEvent(this, type, column, row);
        processEvent(evt);
    }

// member variables
    private Header _columnHeader;
    private Header _rowHeader;

    /**
     * -1 means the size has not been set yet. addNotify replaces it with a font-based default when
     * the matching header exists.
     */
    private int _columnHeaderHeight = -1;
    private int _rowHeaderWidth = -1;
    private int _oldindex;
    private boolean _displayRowHeader;
    private boolean _displayColumnHeader;
    private Grid _grid;
    private TableLayoutManager _layoutManager;

    /**
     * This is set in layoutCanvas and read by paintCanvas and processMouseEvent to decide whether
     * the corner cell exists.
     */
    private boolean _needExtra;
    
    // publisher lists
    private ListenerManager _cellSelectListeners;
    private ListenerManager _colSelectListeners;
    private ListenerManager _rowSelectListeners;
    private ListenerManager _focusListeners;
    private ListenerManager _editListeners;
    private ListenerManager _scrollListeners;
    private ListenerManager _resizeListeners;
    private ListenerManager _moveListeners;
}
