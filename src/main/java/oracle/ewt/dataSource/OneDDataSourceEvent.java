package oracle.ewt.dataSource;

import java.awt.AWTEvent;

/**
 * This event describes a change to a range of items of a OneDDataSource: items added, items
 * removed or items whose values changed.
 */
public class OneDDataSourceEvent extends AWTEvent
{
  /**
   * The type is one of 2001 (items added), 2002 (items removed) or 2003 (items invalid), above
   * AWTEvent.RESERVED_ID_MAX (1999) as in TwoDDataSourceEvent.
   */
  public OneDDataSourceEvent(Object source,
                             int type,
                             int startIndex,
                             int itemCount)
  {
    super(source, type);

    _startIndex = startIndex;
    _itemCount  = itemCount;
  }

  public int getStartIndex()
  {
    return _startIndex;
  }

  public int getItemCount()
  {
    return _itemCount;
  }

  private int _startIndex;
  private int _itemCount;
}
