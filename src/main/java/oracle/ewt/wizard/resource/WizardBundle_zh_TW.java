/*
 * Supplies the zh_TW wizard button labels; ResourceBundle picks this class for that locale by its
 * name suffix and falls back to the base bundle for any key missing here.
 */
package oracle.ewt.wizard.resource;

import java.util.ListResourceBundle;

/**
 ** Wizard (zh_TW)
 **/
public class WizardBundle_zh_TW extends ListResourceBundle {
  /**
   * ListResourceBundle reads this table to build its lookup.
   */
  public Object[][] getContents() { return _contents; }

  /**
   * Labels are written as Unicode escapes under the same six keys as the base bundle, so each key
   * resolves here for this locale.
   */
  private static final Object[][] _contents = new Object[][] {
                                                               {"FINISH", "\u5b8c\u6210"},
                                                               {"APPLY", "\u5957\u7528"},
                                                               {"PREV", "\u4e0a\u4e00\u6b65"},
                                                               {"NEXT", "\u4e0b\u4e00\u6b65"},
                                                               {"CANCEL", "\u53d6\u6d88"},
                                                               {"HELP", "\u8aaa\u660e"}
                                                             };
}
