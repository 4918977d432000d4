package oracle.ewt.grid;

import java.awt.Graphics;

import oracle.ewt.graphics.Appearance;

/**
 * Paints the data of one cell of a <code>Grid</code>.
 * @see Grid#setColumnCellPainter(int, CellPainter)
 */
public interface CellPainter
{
  /**
   * Paints a cell.  The graphics is in canvas coordinates and clipped to the
   * cell; the painter must fill the whole cell, since the grid does not clear
   * it first.
   * @param g the graphics to paint with.
   * @param x x-coordinate of the cell's upper left corner.
   * @param y y-coordinate of the cell's upper left corner.
   * @param width the width of the cell.
   * @param height the height of the cell.
   * @param data the data of the cell, from the data source.
   * @param appearance the colours, font, justification and insets of the cell.
   * @param selected true if the cell, its row or its column is selected.
   */
  public void paint (Graphics g, int x, int y, int width, int height,
                     Object data, Appearance appearance, boolean selected);
}
