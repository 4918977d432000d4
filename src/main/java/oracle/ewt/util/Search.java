package oracle.ewt.util;

/**
A simple binary search and insert class.
*/
public abstract class Search
{
  public static final int ITEM_NOT_FOUND = -1;

  /**
   Language agnostic binary search method on a sorted array of data for the specified key.
   @param key       search key
   @param data      array of data to search for key
   @param dataCount number of elements in data
   @param c         comparator for data comparison
   @return index of the found key, ITEM_NOT_FOUND if not found
  */
  public static int
  bSearch(Object   key,
          Object[] data,
          int      dataCount,
          Comparator c)
  {
    int foundIndex = _bSearch(key, data, dataCount, c);

    // The insertion point can equal dataCount, so it is range checked before indexing.
    return (foundIndex < dataCount &&
            c.compare(key, data[foundIndex]) == 0)
      ? foundIndex
      : ITEM_NOT_FOUND;
  }

  /**
   Language-agnostic binary search method which inserts (if not found) on a
   sorted array of data for the specified key.
   @param key       search key
   @param arr       array of object references
   @param dataCount number of elements in data
   @param c         comparator
   @return index of the inserted key
   */
  public static int
  bSearchAndInsert(Object key, Object[] arr,
                   int dataCount,
                   Comparator c)
  {
    int inspt = _bSearch(key, arr, dataCount, c);

    if (inspt >= dataCount || c.compare(key, arr[inspt]) != 0) {
      // A new key is inserted only if absent; for a duplicate the existing index is returned. When
      // inserting, arr needs room for dataCount+1 entries, and the caller tracks the new count.
      System.arraycopy(arr, inspt, arr, inspt + 1, dataCount - inspt);
      arr[inspt] = key;
    }

    return inspt;
  }

  private static int
  _bSearch(Object   key,
          Object[] data,
          int      dataCount,
          Comparator c)
  {
    int low  = 0;
    int high = dataCount  - 1;
    int mid = 0;
    int eq = 0;

    while (high >= low) {
      mid = (low + high) / 2;

      eq = c.compare(key, data[mid]);

      if (eq < 0)
        high = mid - 1;
      else if (eq == 0)
        break;
      else
        low = mid + 1;
    }

    // This is the insertion point: the index of an equal element, or where key belongs. For
    // [2,4,6], key 5 gives 2, key 7 gives 3, and an empty array gives 0.
    return (eq > 0 ? mid+1 : mid);
  }

}
