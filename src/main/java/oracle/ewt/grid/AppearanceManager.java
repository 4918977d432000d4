package oracle.ewt.grid;

import oracle.ewt.graphics.Appearance;

/**
 * Decides the appearance (colours, font, justification and insets) the grid
 * paints each cell with.
 * @see Grid#setAppearanceManager(AppearanceManager)
 */
public interface AppearanceManager
{
  /**
   * Binds the manager to a grid, dropping any state kept for a previous one.
   * The grid calls it with null when the manager is replaced.
   */
  public void setParent (Grid grid);

  /**
   * Returns the appearance to paint a cell with; never null.  This is the
   * manager's own object, not a copy.
   */
  public Appearance getCellPaintingAppearance (int column, int row);

  /**
   * Informs the manager that rows have been added to the grid's data source.
   */
  public void rowsAdded (int index, int rowCount);

  /**
   * Informs the manager that rows have been removed from the grid's data source.
   */
  public void rowsRemoved (int index, int rowCount);

  /**
   * Informs the manager that columns have been added to the grid's data source.
   */
  public void columnsAdded (int index, int columnCount);

  /**
   * Informs the manager that columns have been removed from the grid's data source.
   */
  public void columnsRemoved (int index, int columnCount);
}
