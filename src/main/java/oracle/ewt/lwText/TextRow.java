package oracle.ewt.lwText;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.SystemColor;

import oracle.ewt.lwText.displayFilter.Range;

/**
 * One row of text together with the runs the composer splits it into. Runs are walked in order
 * from index 0, each starting where the previous one ended and covering getLength(start)
 * characters.
 */
final class TextRow
{
    //************************************************************
    //  Constants
    //************************************************************
    //---------------------------------------------
    // _INVALID_WIDTH
    //---------------------------------------------
    private static final int _INVALID_WIDTH = -1;

    //************************************************************
    // Constructor 
    // @param text -
    //************************************************************
    //---------------------------------------------
    // TextRow  -
    //---------------------------------------------
    public TextRow(String text, TextComposer composer)
    {
        // The composer is needed at once, because setRowString below asks it for the runs.
        if (composer == null)
        {
            throw new IllegalArgumentException();
        }
        
        // On the first call, a one-slot array is handed to the composer as the existing runs.
        _textRuns = new TextRun[1];
        
        _textComposer = composer;
        
        setRowString(text);
    }
    
    //************************************************************
    // PUBLIC METHODS
    //************************************************************
    //---------------------------------------------
    // setRowString -
    //---------------------------------------------
    public synchronized void setRowString(
                                        String text)
    {
        // A null text throws NullPointerException here, before any field changes.
        char[] text_array = text.toCharArray();
        // The composer may rewrite the runs in the old array, so this holds its lock as readers do.
        synchronized (_textRuns)
        {
            _textRuns = _textComposer.createTextRuns(
                                        text_array, _textRuns);
            _text = text_array;
        }
        _width = _INVALID_WIDTH;
    }

    //---------------------------------------------
    // getText -
    //---------------------------------------------
    public char[] getText()
    {
        // This is the row's own array, not a copy. Writing into it changes the text without
        // rebuilding the runs.
        return _text;
    }

    //---------------------------------------------
    // pixelToIndex -
    //---------------------------------------------
    public int pixelToIndex(FontMetrics fm, int pixelX)
    {
        char[] text = _text;
        
        // Any x at or left of the row start maps to index 0.
        if (pixelX <= 0 || text == null)
        {
            return 0;
        }

        //
        // Find the TextRun that spans pixelX.
        //
        TextRun[] text_runs = _textRuns;
        int index = 0;
        int width = 0;
        TextRun text_run;
        // The lock is held on the run array read above. setRowString rewrites that array only
        // under the same lock.
        synchronized (text_runs)
        {
            int count = text_runs.length;
            // With a single run there is nothing to skip over, so index and width stay 0.
            if (count == 1)
            {
                text_run = text_runs[0];
            }
            else
            {
                for (int i = 0; ; )
                {
                    text_run = text_runs[i];

                    int length = text_run.getLength(index);
                    int run_width = 
                        text_run.measureWidth(fm, text, index, width, length);
                    // Stop at the first run whose right edge reaches pixelX, or at the last run,
                    // which then gets any x past the end. Example: run widths 30 and 40 with
                    // pixelX 50 stop in the second run, which is asked for x 20.
                    if (width + run_width >= pixelX || (++i >= count))
                    {
                        // A tab after text reaches only the next stop, so the nearer of its edges
                        // is found from its real width, not from a full stop.
                        if (text_run instanceof TabTextRun)
                        {
                            return index + ((2 * (pixelX - width) > run_width) ? 1 : 0);
                        }
                        break;
                    }
                    width += run_width;
                    index += length;
                }
            }
        }
        
        return index + text_run.pixelToIndex(fm, text, index, pixelX - width);
    }

    //---------------------------------------------
    // getLength -
    //---------------------------------------------
    public int getLength()
    {
        return _text.length;
    }

    //---------------------------------------------
    // getDisplayLength -
    //---------------------------------------------
    public int getDisplayLength()
    {
        int length = _text.length;
        // A trailing newline is kept in the text but not displayed, so "ab\n" gives 2.
        if (length > 0 && _text[length - 1] == '\n')
        {
            --length;
        }
        return length;
    }

    //---------------------------------------------
    // measureWidth -
    //---------------------------------------------
    protected int measureWidth(
                            FontMetrics fm,
                            int xPosition,
                            int startIndex,
                            int length)
    {
        // Each run is given the x at which it starts (xPosition plus the width so far) and is
        // clipped at endIndex. startIndex + length must not go past the total run length, or
        // runIndex steps off the array.
        int width = 0;
        synchronized (_textRuns)
        {
            int runIndex = _findRunIndex(startIndex);
            TextRun run;
            for (int endIndex = startIndex + length; ; )
            {
                run = _textRuns[runIndex];
                int runLength = run.getLength(startIndex);
                int runEndIndex = startIndex + runLength;
                if (runEndIndex >= endIndex)
                {
                    runLength = endIndex - startIndex;
                }

                width += run.measureWidth(fm, _text, startIndex,
                                                xPosition + width, runLength);
                if (runEndIndex >= endIndex)
                {
                    break;
                }
                ++runIndex;

                startIndex = runEndIndex;
            }
        }
        return width;
    }

    //---------------------------------------------
    // measureWidth -
    //---------------------------------------------
    public int measureWidth(FontMetrics fm, int indexFrom, int length)
    {
        // First measure from 0 to indexFrom to get the x where the span starts, then measure the
        // span from that x. Example: indexFrom 3 and length 2 measure [0,3), then [3,5).
        return measureWidth(fm, measureWidth(fm, 0, 0, indexFrom),
                                indexFrom, length);
    }

    //---------------------------------------------
    // paintText -
    //---------------------------------------------
    public void paintText(Graphics g, int x, int textY)
    {
        int length = getDisplayLength();
        if (length != 0)
        {
            _paintText(g, 0, length, x, textY);
        }
    }

    //---------------------------------------------
    // paintInsertionPoint -
    //---------------------------------------------
    public void paintInsertionPoint(
                                Graphics g,
                                int x,
                                int top,
                                int caretIndex,
                                boolean showCursor)
    {
        if (showCursor)
        {
            FontMetrics fm = g.getFontMetrics();
            // caretIndex counts characters from the row start. The caret goes at the x after that
            // many characters.
            x += measureWidth(fm, 0, caretIndex);
            // Subtracting 1 makes the line cover exactly fm.getHeight() pixels, starting at top.
            g.drawLine(x, top, x, top + fm.getHeight() - 1);
        }
    }

    //---------------------------------------------
    // paintSelectionRange -
    //---------------------------------------------
    public void paintSelectionRange(Graphics g,
                                    int x,
                                    int yPosition,
                                    int startIndex,
                                    int endIndex,
                                    boolean hasFocus)
    {
        FontMetrics fm = g.getFontMetrics();
        int fm_height = fm.getHeight();
        // x now becomes the left edge of the selection.
        x += measureWidth(fm, 0, startIndex);

        int width = measureWidth(fm, x, startIndex, endIndex - startIndex);

        // The caller's color is saved here and put back at the end.
        Color color = g.getColor();

        //--------------------------------------------------------
        // If the component has focus, we'll render the selection 
        // as a filled rect with text in the highlight text color.
        //--------------------------------------------------------
        if (hasFocus)
        {
            // Fill first, then switch to the highlight text color, so the text is drawn over the
            // fill.
            g.setColor(SystemColor.textHighlight);
            g.fillRect(x, yPosition, width, fm_height);
            g.setColor(SystemColor.textHighlightText);
        }

        //--------------------------------------------------------
        // Render the text in the current color.
        //--------------------------------------------------------
        _paintText(g, startIndex, endIndex - startIndex, x,
                            yPosition + fm.getAscent() + fm.getLeading());

        //--------------------------------------------------------
        // If the component doesn't have focus, we don't fill the
        // selection range; we just outline it and leave the text
        // in its normal color.
        //--------------------------------------------------------
        if (!hasFocus)
        {
            g.setColor(SystemColor.textHighlight);
            // Reducing width and height by 1 keeps the outline inside the box the focused fill
            // would cover.
            g.drawRect(x, yPosition, width - 1, fm_height - 1);
        }

        g.setColor(color);
    }

    //---------------------------------------------
    // findWord - find the word containing the specified index.
    //---------------------------------------------
    public Range findWord(int index)
    {
        char[] text = _text;
        return new Range(LWCommonText.findWordStart(text, index),
                         LWCommonText.findWordEnd  (text, index));
    }

    //---------------------------------------------
    // toString -
    //---------------------------------------------
    public String toString()
    {
        // append(char[]) adds the characters themselves. A null _text would throw here.
        return (new StringBuffer(this.getClass().getName()))
                .append('[')
                .append("text = ").append(_text)
                .append(']')
                .toString();
    }

    //************************************************************
    //  PRIVATE METHODS
    //************************************************************
    //---------------------------------------------
    // _findRunIndex - Calculate the index of the TextRun object that
    // contains the specified index.
    //---------------------------------------------
    private int _findRunIndex(int charIndex)
    {
        // Returns the run that holds the given index. An index on a boundary belongs to the
        // later run, so a span that starts right after a tab starts after it. Example: runs of
        // length 3 and 4 give run 0 for index 2 and run 1 for index 3. Indexes at or past the
        // end give the last run. Callers hold the run array lock.
        int startIndex = 0;
        int index = 0;
        do
        {
            startIndex += _textRuns[index].getLength(startIndex);
            ++index;
        }
        while (charIndex >= startIndex && index < _textRuns.length);
        return index - 1;
    }

    //---------------------------------------------
    // _paintText -
    //---------------------------------------------
    private void _paintText(Graphics g, int startIndex, int length,
                            int xPosition, int textY)
    {
        TextRun[] runs = _textRuns;
        synchronized (runs)
        {
            TextRun run;
            int runIndex = _findRunIndex(startIndex);
            // Metrics are fetched only when more than one run remains. With a single run the loop
            // breaks before it measures anything.
            FontMetrics fm = (runs.length - runIndex) > 1
                             ? g.getFontMetrics()
                             : null;

            int endIndex = startIndex + length;
            char[] text = _text;
            for (; ; )
            {
                run = runs[runIndex];
                int runLength = run.getLength(startIndex);
                int runEndIndex = startIndex + runLength;
                if (runEndIndex >= endIndex)
                {
                    runLength = endIndex - startIndex;
                }
                run.paintText(g, text, startIndex, runLength,
                                                    xPosition, textY);
                if (runEndIndex >= endIndex)
                {
                    break;
                }
                // Measuring happens after the break check, so the last run is painted but never
                // measured.
                xPosition += run.measureWidth(fm, text, startIndex, xPosition,
                                                                    runLength);
                ++runIndex;
                startIndex = runEndIndex;
            }
        }
    }

    //************************************************************
    // MEMBERS
    //************************************************************
    //---------------------------------------------
    // _width -
    //---------------------------------------------
    private int _width;
    
    //---------------------------------------------
    // _text -
    //---------------------------------------------
    private char[] _text;

    //---------------------------------------------
    // _textComposer -
    //---------------------------------------------
    private TextComposer _textComposer;

    //---------------------------------------------
    // _textRuns -
    //---------------------------------------------
    private TextRun[] _textRuns;
}
