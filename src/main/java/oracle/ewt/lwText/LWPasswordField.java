package oracle.ewt.lwText;

import java.awt.Toolkit;

import oracle.ewt.lwText.displayFilter.CharEchoFilter;

/**
 * An LWTextField that displays an echo character in place of
 * the text entered, and does not allow cutting or copying.
 *
**/
public class LWPasswordField extends LWTextField {
   public static final int ALIGNMENT_LEFT   = LWTextField.ALIGNMENT_LEFT;
   public static final int ALIGNMENT_RIGHT  = LWTextField.ALIGNMENT_RIGHT;
   public static final int ALIGNMENT_CENTER = LWTextField.ALIGNMENT_CENTER;

   public LWPasswordField () {
      // Every constructor calls _init, so however a field is built, it gets the echo filter.
      _init();
   }

   public LWPasswordField (String data)
        {
      super(data);
      _init();
   }

   public LWPasswordField (int cols)
        {
      super (cols);
      _init();
   }

   public LWPasswordField (String data, int cols)
        {
      super(data, cols);
      _init();
   }

   /**
    * Cut and copy only beep, so the entered text never reaches the clipboard.
    */
   public void cut() {
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      toolkit.beep();
   }

   public void copy() {
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      toolkit.beep();
   }

   /**
    * The counter is shared by all password fields and advances on every call, even for the same
    * field.
    */
   public String getDefaultName() {
      return new StringBuffer(getBaseClassName()).
                 append(_sInstanceCounter++).toString();
   }

   private void _init() {
      // get the singleton
      super.setDisplayStringFilter(_getPasswordDisplayFilter());
   }


   private static int _sInstanceCounter;

   /**
    * Returns the singular instance of CharEchoFilter used by all
    * LWPasswordFields.
   **/
   private static CharEchoFilter _getPasswordDisplayFilter()
   {
      // Created on first use with '*', and shared by every password field.
      if (_sPasswordDisplayFilter == null)
         _sPasswordDisplayFilter = new CharEchoFilter(_PASSWORD_CHAR);
      return _sPasswordDisplayFilter;
   }

   private static final char _PASSWORD_CHAR = '*';
   private static CharEchoFilter _sPasswordDisplayFilter;
}
