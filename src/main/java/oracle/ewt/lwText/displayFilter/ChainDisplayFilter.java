package oracle.ewt.lwText.displayFilter;

import oracle.ewt.util.stringFilter.StringFilter;

/**
 * Chains two filters. Values pass through the inner filter, then the outer one. Display-to-value
 * index mapping runs outer then inner, and value-to-display runs inner then outer. The inner
 * filter may be null, but the outer one is always dereferenced.
 */
public class ChainDisplayFilter implements DisplayStringFilter
{
    //--------------------------------------------
    // ChainDisplayFilter - Constructor
    //--------------------------------------------
    public ChainDisplayFilter(
                    DisplayStringFilter innerFilter,
                    DisplayStringFilter outerFilter)
    {
        // A null outer filter makes every conversion throw NullPointerException.
        _innerFilter = innerFilter;
        _outerFilter = outerFilter;
    }

    //--------------------------------------------
    // convertString
    //--------------------------------------------
    public String convertString(String text)
    {
        StringFilter filter = getInnerFilter();

        if (filter != null)
        {
            // The inner result becomes the outer filter's input.
            text = filter.convertString(text);
        }

        return getOuterFilter().convertString(text);
    }

    //--------------------------------------------
    // displayIndexToValueIndex  -
    //--------------------------------------------
    public int displayIndexToValueIndex(String displayedString, int displayIndex)

    {
        //------------------------------------------
        // first map the display index to the index into the
        // string returned by the outerFilter's convertString method.
        //------------------------------------------
        int internalIndex =
            getOuterFilter().displayIndexToValueIndex(displayedString, displayIndex);

        //------------------------------------------
        // if the inner filter is not null, map the index through the
        // inner filter which maps the displayed string index to the
        // active document index.
        //------------------------------------------
        DisplayStringFilter filter = getInnerFilter();
        if (filter != null)
        {
            // Both filters receive the same displayedString, not an intermediate string.
            internalIndex = filter.displayIndexToValueIndex(displayedString, internalIndex);
        }

        return internalIndex;
    }

    //--------------------------------------------
    // valueIndexToDisplayIndex  -
    //--------------------------------------------
    public int valueIndexToDisplayIndex(String displayedString,
                                        int index)
    {
        //------------------------------------------
        // if the inner filter is not null, then first
        // it maps the document index to the index for the returned from its
        // convertString method.
        //------------------------------------------
        DisplayStringFilter filter = getInnerFilter();
        if (filter != null)
        {
            // Here the inner filter runs first, the reverse of the order used in
            // displayIndexToValueIndex.
            index = filter.valueIndexToDisplayIndex(displayedString, index);
        }


        //------------------------------------------
        // then the outer filter maps the index to the index for
        // the strings returned from its convertString method.
        //------------------------------------------
        index = getOuterFilter().valueIndexToDisplayIndex(displayedString, index);



        return index;
    }

    //--------------------------------------------
    // getDisplaySelectionRanges  -
    //--------------------------------------------
    public Range[] getDisplaySelectionRanges(String line,
                                             int startIndex,
                                             int endIndex)
    {
        // Selection ranges come from the outer filter alone. The inner filter takes no part.
        return
            getOuterFilter().getDisplaySelectionRanges(line, startIndex, endIndex);
    }

    //--------------------------------------------
    // Accessors
    //--------------------------------------------
    public DisplayStringFilter getInnerFilter()
    {
        return _innerFilter;
    }

    public DisplayStringFilter getOuterFilter()
    {
        return _outerFilter;
    }
    //--------------------------------------------
    // MEMBERS
    //--------------------------------------------
    private DisplayStringFilter _innerFilter;
    private DisplayStringFilter _outerFilter;

}
