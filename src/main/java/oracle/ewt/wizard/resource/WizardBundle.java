/*
 * Supplies the default wizard button labels as a list resource bundle, so ResourceBundle lookups
 * fall back to these English strings when no locale-specific bundle matches a key.
 */
package oracle.ewt.wizard.resource;

import java.util.ListResourceBundle;

/**
 ** Wizard
 **/
public class WizardBundle extends ListResourceBundle {
  /**
   * Returns the shared static table itself; ListResourceBundle calls this to build its
   * key-to-label lookup.
   */
  public Object[][] getContents() { return _contents; }

  /**
   * Each row pairs a lookup key with its label, and locale variants must reuse these exact keys.
   */
  private static final Object[][] _contents = new Object[][] {
                                                               {"FINISH", "Finish"},
                                                               {"APPLY", "Apply"},
                                                               {"PREV", "< Previous"},
                                                               {"NEXT", "Next >"},
                                                               {"CANCEL", "Cancel"},
                                                               {"HELP", "Help"}
                                                             };
}
