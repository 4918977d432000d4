package oracle.ewt.iterator;

import oracle.ewt.util.Assert;

/**
 * A NumericIterator that wraps around at the range boundaries.
**/
public class WrappingNumericIterator extends NumericIterator {


   public WrappingNumericIterator(Range range) {
      super(range);
      // This class keeps its own _count and _iteratedOnce. setValue, getValue and skip are
      // overridden together to use them.
      _count = range.getLowerLimit();
   }


   /**
    * Sets the value of the iterator.
    * @exception IllegalArgumentException if the value falls outside the Range of
    * this iterator.
   **/
   public void setValue(int value) {
      if (!getRange().inRange(value))
         throw new IllegalArgumentException();
      _count = value;
      _iteratedOnce = false;
   }


   /**
    * Returns the current value of the iterator.
   **/
   public int getValue() {
      return _count;
   }


   public Object skip(int count) {
      Range range = getRange();
      boolean iteratingForward = isIteratingForward();
      // As in NumericIterator, the first move counts the current value as one step.
      if (_iteratedOnce == false) {
         _iteratedOnce = true;
         count--;
      }
      if (iteratingForward)
         _count += count;
      else
         _count -= count;
      if (!range.inRange(_count)) {
         int lowerLimit = range.getLowerLimit();
         // period is the number of values in the range, so 0..4 gives 5.
         int period = range.getUpperLimit();
         period = period - lowerLimit;
         period++;
         // The offset from the lower limit is wrapped: for range 1..12, 13 becomes 1 and 0 becomes 12.
         _count = (_count - lowerLimit) % period;
         _count += lowerLimit;
         // Java's % keeps the sign of the dividend, so a negative remainder is lifted by one
         // period. For range 0..4, -1 becomes 4.
         if (_count < lowerLimit)
            _count += period;
         Assert.assert_(range.inRange(_count));
      }
      return new Integer(_count);
   }


   public int remainingElements(int count) {
      // Wrapping never runs out, so every request can be met in full and hasMoreElements is always
      // true.
      return count;
   }

   private int                _count;
   private boolean            _iteratedOnce = false;
   private Range              _range;
}
