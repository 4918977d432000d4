/*
 * Maps alert text keys to display strings, which ListResourceBundle looks up by key.
 */
package oracle.ewt.alert.resource;

import java.util.ListResourceBundle;

/**
 * Resources for the Alert class.
 */

public class AlertBundle extends ListResourceBundle
{
   public Object[][] getContents()
   {
      return _contents;
   }

   /**
    * Each row is a key followed by its text; the trailing commas add no entries.
    */
   private static final Object[][] _contents =
   {
      {"YES",    "Yes",     },
      {"OK",     "OK",      },
      {"NO",     "No",      },
      {"CANCEL", "Cancel",  },
      {"HELP",   "Help",    },
   };
}
