/*
 * Replaces every tab in a string with the same fixed run of spaces, whatever column the tab is in.
 * convertString first runs the optional input filter and then expands the tabs in its output. The
 * run of spaces is built once for each setting and reused.
 */
package oracle.ewt.util.stringFilter;

/**
* A string converter that replaces tabs with spaces.  The number of
* spaces per tab is settable, and defaults to 4.  If an input
* filter is specified, the output of that filter is fed here.
*/
public
class TabFilter
   implements StringFilter
{
   public TabFilter()
   {
      this(4);
   }

   public TabFilter(int spacesPerTab)
   {
      this(null, spacesPerTab);
   }

   public TabFilter(StringFilter stringFilter)
   {
      this(stringFilter, 4);
   }

   public
   TabFilter(StringFilter stringFilter,
             int spacesPerTab)
   {
      _inputFilter = stringFilter;
      setSpacesPerTab(spacesPerTab);
   }

   public void setSpacesPerTab(int s)
   {
      // The count is read back from the length of _spaceString. When the count is 0 at
      // construction, the string stays null and tabs are simply dropped.
      if (s != getSpacesPerTab())
         _spaceString = _makeSpaceString(s);
   }

   public int getSpacesPerTab()
   {
      return (_spaceString != null) ? _spaceString.length() : 0;
   }

   public void setInputFilter(StringFilter stringFilter)
   {
      _inputFilter = stringFilter;
   }

   public StringFilter getInputFilter()
   {
      return _inputFilter;
   }

   public static String convertTabsToSpaces(final String s,
                                            final int spacesPerTab)
   {
      String spaceString = _makeSpaceString(spacesPerTab);
      return _convertTabsToSpaces(s, spaceString);
   }

   public String convertString(String s)
   {
      if (_inputFilter != null)
         s = _inputFilter.convertString(s);

      return _convertTabsToSpaces(s, _spaceString);
   }

   private static String _convertTabsToSpaces(final String s,
                                              String spaceString)
   {
      int start = 0;
      final int len = s.length();

      String result = "";

      int end;
      do
      {
         // Each pass copies the text up to the next tab and then adds the spaces. For "a\tb", the
         // first pass gives "a" plus spaces, and the second pass finds no tab and adds "b".
         end = s.indexOf('\t', start);
         if (end < 0)
         {
            end = len;
            // Clearing the spaces on the last segment stops a run from being added after the text,
            // where there is no tab.
            spaceString = null;
         }
         if (end > 0)
            result += s.substring(start, end);
         if (spaceString != null)
            result += spaceString;
      } while ((start = 1 + end) <= len);

      return result;
   }

   private static String _makeSpaceString(final int s)
   {
      // A negative count throws NegativeArraySizeException here.
      char[] c = new char[s];
      for (int i = 0; i < s; ++i)
         c[i] = ' ';
      return new String(c);
   }

   private String _spaceString;
   private StringFilter _inputFilter;
}
