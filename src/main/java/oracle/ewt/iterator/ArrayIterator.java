package oracle.ewt.iterator;

/**
 * Iterates over the element of an array.
 * <p>
 * The iterator can be wrapping or non-wrapping.
 * 
 * @see WrappingNumericIterator
 * @see NumericIterator
**/
public class ArrayIterator implements Iterator {


   /**
    * Creates an ArrayIterator.
    * <p>
    * If wrap is true, the iterator wraps around at the ends
    * of the array.
    * 
    * @param array   The array for the iterator.
    * @param wrap    Whether the iterator should 'wrap' or not.
    *
   **/
   public ArrayIterator(Object[] array, boolean wrap) {
      _array = array;
      _wrap = wrap;
      // Range is inclusive, so the last index is length - 1. An empty array gives Range(0, -1),
      // and the Range constructor rejects that with IllegalArgumentException.
      Range range = new Range(0, array.length - 1);
      // Only the numeric iterator decides whether iteration wraps. This class just maps the index
      // it yields onto the array.
      if (wrap)
         _numeric = new WrappingNumericIterator(range);
      else
         _numeric = new NumericIterator(range);
   }


   /**
    * Returns the array.
   **/
   public Object[] getArray() {
      return _array;
   }


   /**
    * Returns whether the ArrayIterator is wrapping or not.
   **/
   public boolean isWrapping() {
      return _wrap;
   }


   /**
    * Sets the index.
    * @throws ArrayIndexOutOfBoundsException if the index
    *         is not in the range [0, array.length).
   **/
   public void setIndex(int index) {
      // Checked here so callers get ArrayIndexOutOfBoundsException rather than the
      // IllegalArgumentException that setValue would throw.
      if (index < 0 || index >= _array.length)
         throw new ArrayIndexOutOfBoundsException();
      _numeric.setValue(index);
   }


   public int getIndex() {
      return _numeric.getValue();
   }


   /**
    * Returns the next element.
    * @see #hasMoreElements
    * @see NoSuchElementException
   **/
   public Object nextElement() {
      // The numeric iterator yields the array index as an Integer. Running past the end throws
      // NoSuchElementException, but only for the non-wrapping iterator.
      return _array[((Integer)_numeric.nextElement()).intValue()];
   }


   /**
    * Sets the direction.  If forward is true, the next elements
    * to be returned are greater than the last element returned.
    * Otherwise, the next elements to be returned will be lower
    * than the last one.
    * <p>
    * The default is forward.
    * @see #isIteratingForward
    * @see #nextElement
    * @see Range
   **/
   public void setIteratingForward(boolean forward) {
      _numeric.setIteratingForward(forward);
   }


   /**
    * Returns whether the iterator is iterating forward.
    * @see #setIteratingForward
    * @see #nextElement
    * @see Range
   **/
   public boolean isIteratingForward() {
      return _numeric.isIteratingForward();
   }


   /**
    * Returns true if there are more elements in the enumeration.
    * returns false if there are no more elements to be returned
    * from the nextElement method.
    * 
   **/
   public boolean hasMoreElements() {
      return _numeric.hasMoreElements();
   }


   /**
    * Advances the iterator by <code>count</code> elements and
    * returns the element reached.
    * <p>
    * Similar to calling nextElement <code>count</code> times,
    * while ignoring the return value.
    * @see #hasMoreElements
    * @see #nextElement
    * @see NoSuchElementException
   **/
   public Object skip(int count) {
      // If fewer than count elements remain, this throws NoSuchElementException and the index
      // stays unchanged. With wrapping it never throws.
      return _array[((Integer)_numeric.skip(count)).intValue()];
   }


   /**
    * Query for the number of remaining elements.
    * The return value will be non-negative and less than or equal to the
    * number of elements requested.
    * <p>
    * Zero will be returned if there are no elements left.
    *
    * @param count  the requested number of elements.
   **/
   public int remainingElements(int count) {
      // A wrapping iterator always answers with count itself.
      return _numeric.remainingElements(count);
   }


   private Object[]           _array;
   private boolean            _wrap;
   private NumericIterator _numeric;

}
