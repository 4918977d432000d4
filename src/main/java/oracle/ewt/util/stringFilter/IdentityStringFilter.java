package oracle.ewt.util.stringFilter;

/**
 *  A StringFilter that returns its input unchanged.
 */
public class IdentityStringFilter implements StringFilter
{
  public String convertString(String s)
  {
    return s;
  }

  /**
   * Returns the shared identity filter.
   */
  public static StringFilter getStringFilter()
  {
    if (_sFilter == null)
      _sFilter = new IdentityStringFilter();
    return _sFilter;
  }

  private static StringFilter _sFilter;
}
