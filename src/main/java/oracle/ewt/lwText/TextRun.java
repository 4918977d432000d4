/*
 * One run of a text row: a span of characters that reports its length, measures its width, maps a
 * pixel offset within it back to a character offset, and paints itself. TextRow walks its runs in
 * order, passing each the shared character array and the index where the run starts.
 */
package oracle.ewt.lwText;

import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * getLength gets the run's start index and measureWidth gets the x where the run begins, so a
 * run's size can depend on its place in the row, as a tab's does.
 */
interface TextRun
{
    //************************************************************
    // PUBLIC METHODS
    //************************************************************
    //---------------------------------------------
    // getLength -
    //---------------------------------------------
    public int getLength(int startIndex);
    
    //---------------------------------------------
    // pixelToIndex -
    //---------------------------------------------
    public int pixelToIndex(
                            FontMetrics fm,
                            char[] text,
                            int startIndex,
                            int pixelX);

    //---------------------------------------------
    // measureWidth -
    //---------------------------------------------
    public int measureWidth(
                            FontMetrics fm,
                            char[] text,
                            int startIndex,
                            int xPosition,
                            int length);
    
    //---------------------------------------------
    // paintText -
    //---------------------------------------------
    public void paintText(Graphics g,
                            char[] text,
                            int startIndex,
                            int length,
                            int xPosition,
                            int textY);
}
