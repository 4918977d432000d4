package oracle.ewt.iterator;

import java.util.NoSuchElementException;

/**
 * A class that iterates over an integer Range.
 * <p>
 * Examples include Range objects that represents the space of
 * characters found in a set of Strings and/or Arrays (that is,
 * the Range object represents an 'address space' of characters).
 * The reference and count can be set to any value that is
 * contained in the range.
 * <p>
 * <code>
 *       Range n = new Range(-5, 20);
 *       NumericIterator digit = new NumericIterator(n);
 *       <br>
 *       while (digit.hasMoreElements()) {
 *          System.out.println("DIGIT: " + digit.nextElement());
 *       }
 *       System.out.println("Range: " + n);
 *       digit.setIteratingForward(false);
 *       System.out.print("position -5: " + digit.getValue());
 *          System.out.println("  -> : remaining " +
 *                         digit.remainingElements(-5));
 * </code>
 * <p>
 * WrappingNumericIterators will wrap at the range boundary.
 * Its nextElement and skip functions will allow infinate iteration
 * in both directions.
 * <p>
 * The iteration based on the types described above can be
 * in either direction (forward or backward).
 * <epxress>isIteratingForward</epxress> indicates which direction
 * iteration is proceeding in.
 * <epxress>setInteratingForward</epxress> will set the
 * iteration to the specified direction; subsequent calls to
 * <epxress>nextElement</epxress> will return the next element in
 * the direction.
 * A call to <epxress>remainingElements(0)</epxress> will return
 * zero (0).
 * 
 * @see Iterator
 * @see ArrayIterator
 * @see Range
**/
public class NumericIterator implements Iterator {


   /**
    * Creates a NumericIterator for the Range r.
    * @param range The range which this NumericIterator will
    *        iterate through.
    * @exception NullPointerException if range is null.
   **/
   public NumericIterator(Range range) {
      if (range == null)
         throw new NullPointerException();
      _range = range;
      _forward = true;
      // A new iterator sits on the lower limit and has not moved yet, so the first nextElement
      // returns the lower limit itself.
      _count = range.getLowerLimit();
      _iteratedOnce = false;
   }


   /**
    * Returns the iterator's range.
    * @see Range
    * @see Range#getUpperLimit
    * @see Range#getLowerLimit
   **/
   public Range getRange() {
      return _range;
   }


   public void setValue(int value) {
      if (!getRange().inRange(value))
         throw new IllegalArgumentException();
      _count = value;
      // After a reset, the next move counts the new value as its first element.
      _iteratedOnce = false;
   }


   /**
    * Returns the current value of the iterator.
   **/
   public int getValue() {
      return _count;
   }


   /**
    * Returns the next element.
    * @see #hasMoreElements
    * @see NoSuchElementException
   **/
   public final Object nextElement() {
      return skip(1);
   }


   public void setIteratingForward(boolean forward) {
      _forward = forward;
   }


   public boolean isIteratingForward() {
      return _forward;
   }


   /**
    * Returns true if there are more elements in the enumeration.
    * returns false if there are no more elements to be returned
    * from the nextElement method.
    * 
   **/
   public final boolean hasMoreElements() {
      return remainingElements(1) == 1;
   }


   public Object skip(int count) {
      // Zero returns the current value without moving or marking the iterator as started.
      if (count == 0)
         return new Integer(_count);

      // The move is all or nothing: unless all count steps are available it throws, and the
      // position does not change.
      if (remainingElements(count) == count) {
         // adjust counter, first time through
         if (_iteratedOnce == false) {
            // The first move treats the current value as one element, so the step is shortened by
            // one in either direction. Going forward from 0 in range 0..4, skip(1) returns 0 and
            // skip(3) returns 2.
            _iteratedOnce = true;
            count--;
         }
         if (isIteratingForward())
            _count += count;
         else
            _count -= count;
         return new Integer(_count);
      }
      throw new NoSuchElementException();
   }


   public int remainingElements(int count) {
      if (count == 0)
         return 0;
      // A negative count is measured in the opposite direction and negated. The direction is
      // restored before returning.
      if (count < 0) {
         // note that count being MIN_VALUE results in -count printing as minus MIN_VALUE
         boolean iteratingForward = isIteratingForward();
         setIteratingForward(!iteratingForward);
         int remainingCount = -remainingElements(-count);
         setIteratingForward(iteratingForward);
         return remainingCount;
      }

      int counter = _count;
      Range range = _range;

      //from: 100, upper: 200
      int remaining;
      if (isIteratingForward()) {
         remaining = range.getUpperLimit() - counter;
      }
      // from: 100, lower: 50
      else {
         remaining = counter - range.getLowerLimit();
      }
      // Before the first move, the current value is still to be returned, so it counts too. A
      // fresh iterator at 100 with upper limit 200 has 101 remaining.
      if (_iteratedOnce == false)
         remaining++;

      // The answer never exceeds the request, so remainingElements(1) is 1 exactly when one more
      // element exists.
      if (count < remaining)
         remaining = count;
      return remaining;
   }

   private int                _count;
   private Range              _range;
   private boolean            _forward;
   private boolean            _iteratedOnce;


}
