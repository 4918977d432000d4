package oracle.ewt.util;

import java.util.Arrays;

/**
 *  Sorts arrays with a Comparator.
 */
public abstract class Sort
{
  /**
   Sorts the first count entries of the array in place, in ascending order;
   the entries from count on are left as they are.
   @param array the array to sort
   @param count number of entries to sort
   @param c     comparator for the entries
  */
  public static void qSort(Object[] array, int count, Comparator c)
  {
    Arrays.sort(array, 0, count, c::compare);
  }
}
