package oracle.ewt.util.stringFilter;

/**
 *  Converts a string, such as typed text, into another.
 */
public interface StringFilter
{
  public String convertString(String s);
}
