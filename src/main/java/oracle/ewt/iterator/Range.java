package oracle.ewt.iterator;

/**
 * A class that describes inclusive integer ranges.
 *
**/
public class Range {


   /**
    * Creates a range object, representing integers from
    * lower to upper, inclusive.
    * @throws IllegalArgumentException if lower > upper.
   **/
   public Range(int lower, int upper) {
      // lower equal to upper is allowed and gives a one-element range.
      if (lower > upper)
         throw new IllegalArgumentException();
      _lowerLimit = lower;
      _upperLimit = upper;
   }


   /**
    * Returns the lower limit of the range.
   **/
   public int getLowerLimit() {
      return _lowerLimit;
   }


   /**
    * Returns the upper limit of the range.
   **/
   public int getUpperLimit() {
      return _upperLimit;
   }


   /**
    * Returns true if the given value is in the range.
   **/
   public boolean inRange(int value) {
      // Both limits are inclusive, so inRange(lower) and inRange(upper) are true.
      if (value < _lowerLimit || value > _upperLimit)
         return false;
      return true;
   }


   public String toString() {
      StringBuffer buffer = new StringBuffer(getClass().getName());
      // The upper limit is printed before the lower limit.
      buffer.append("[").append("upperLimit=").append(_upperLimit);
      buffer.append(",").append("lowerLimit=").append(_lowerLimit);
      buffer.append("]");
      return buffer.toString();
   }

   private int _upperLimit;
   private int _lowerLimit;

}
