/*
 * Shows the value unchanged, with every display index equal to its value index. Subclasses that
 * keep the length, such as CharEchoFilter, inherit the mappings as they stand.
 */
package oracle.ewt.lwText.displayFilter;

public class IdentityDisplayFilter implements DisplayStringFilter
{

    /**
     * Only subclasses construct it directly. Others use the shared instance from
     * getDisplayStringFilter.
     */
    protected IdentityDisplayFilter() { }


    //------------------------------------------
    // convertString  -    returns valueString
    //------------------------------------------
    public String convertString(String valueString)
    {
        return valueString;
    }


    //------------------------------------------
    // displayIndexToValueIndex  -
    //------------------------------------------
    public int displayIndexToValueIndex(String displayedString, int displayIndex)

    {
        return displayIndex;
    }


    //------------------------------------------
    // valueIndexToDisplayIndex  -
    //------------------------------------------
    public int valueIndexToDisplayIndex(String displayedString, int valueIndex)
    {
        return valueIndex;
    }


    //--------------------------------------------
    // getDisplaySelectionRanges  -
    //--------------------------------------------
    public Range[] getDisplaySelectionRanges(String line,
                                             int startIndex,
                                             int endIndex)
    {
        Range[] ranges = new Range[1];

        // Both ends go through valueIndexToDisplayIndex, so a subclass that overrides the mapping
        // gets a mapped range without overriding this. With the identity mapping, 2 and 5 give one
        // range from 2 to 5.
        ranges[0] = new Range(valueIndexToDisplayIndex(line, startIndex),
                              valueIndexToDisplayIndex(line, endIndex));

        return ranges;
    }

    public static DisplayStringFilter getDisplayStringFilter()
    {
        // The shared instance is created on the first call and reused after.
        if (_sFilter == null)
            _sFilter = new IdentityDisplayFilter();

        return _sFilter;
    }

    private static IdentityDisplayFilter _sFilter;
}
