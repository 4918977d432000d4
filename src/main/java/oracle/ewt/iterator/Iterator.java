package oracle.ewt.iterator;

import java.util.Enumeration;

/**
 * An Enumeration that can step forward or backward and skip elements.
 *
 * @see ArrayIterator
 * @see NumericIterator
**/
public interface Iterator extends Enumeration {

   /**
    * Sets the direction that nextElement and skip step in.
   **/
   public void setIteratingForward(boolean forward);

   public boolean isIteratingForward();

   /**
    * Steps count elements in the current direction and returns the element
    * reached.
   **/
   public Object skip(int count);

   /**
    * Returns how many of count elements can still be stepped over in the
    * current direction: at most count.
   **/
   public int remainingElements(int count);
}
