package oracle.ewt.util;

/**
 *  Orders two objects for Search and Sort.
 */
public interface Comparator
{
    /**
     * Returns a negative number, zero or a positive number as a is less
     * than, equal to or greater than b.
     */
    public int compare(Object a, Object b);
}
