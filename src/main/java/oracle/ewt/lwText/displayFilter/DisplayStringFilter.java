/*
 * Maps a value string to the string shown, and carets and selections between the two index spaces.
 */
package oracle.ewt.lwText.displayFilter;

import oracle.ewt.util.stringFilter.StringFilter;

public interface DisplayStringFilter extends StringFilter
{       
    public int   displayIndexToValueIndex(String line, int index);

    public int   valueIndexToDisplayIndex(String line, int index);

    public Range[]   getDisplaySelectionRanges(String line, int startIndex, int endIndex);
}
