package oracle.ewt.wizard;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.util.Locale;

/**
*  A modal dialog that displays a Wizard, and hides itself when the
*  wizard is finished or canceled.
*/
public class WizardDialog extends Dialog
{
   /***
   * Create a WizardDialog for the passed in Wizard.
   *
   * @param aWizard           The Wizard to display in the dialog.
   * @param aParentFrame      The parent Frame of the dialog.
   ***/
   public WizardDialog( final Wizard aWizard, final Frame aParentFrame )
   {
      this( aWizard, aParentFrame, true );
   }

   /***
   * Create a WizardDialog for the passed in Wizard.
   *
   * @param aWizard           The Wizard to display in the dialog.
   * @param aParentFrame      The parent Frame of the dialog.
   * @param modal             Ignored; the dialog is always modal.
   ***/
   public WizardDialog( final Wizard aWizard, final Frame aParentFrame, final boolean modal )
   {
      // The title is left empty
      super( aParentFrame, "", true );

      _wizard = aWizard;
      _listener = new WizListener();

      // Need to enable events to receive window closing events
      enableEvents( AWTEvent.WINDOW_EVENT_MASK );
   }


   /**
    * Returns the Wizard that this Dialog is displaying
    **/
   public Wizard getWizard( final Wizard aWizard )
   {
      // The argument is ignored.
      return _wizard;
   }


   /**
    * Add a Wizard to this dialog and display, waiting for the user to
    * dispose of it.
    * @return true if the user confirmed the wizard. Otherwise, returns
    *         false.
    */
   public boolean runDialog()
   {
      final Wizard w = _wizard;
      // A component can have only one parent, so the wizard must not already be in another
      // container.
      if (isVisible() || w.getParent() != null)
         throw new IllegalStateException();

      add( w, "Center" );

      w.addWizardListener( _listener );
      pack();
      // Blocks here because the dialog is modal. It returns once dismissDialog hides it on finish,
      // cancel or window close.
      setVisible( true );
      w.removeWizardListener( _listener );

      // The listener and the wizard are removed, so runDialog can be called again for the same
      // wizard.
      remove( w );

      return  (!_cancelled);
   }

   public Insets insets()
   {
      // Cloned so that adding 13 to each side does not alter the superclass's Insets object.
      final Insets i = (Insets) super.insets().clone();
      i.top    += _BORDER_INSET;
      i.left   += _BORDER_INSET;
      i.bottom += _BORDER_INSET;
      i.right  += _BORDER_INSET;
      return i;
   }

   public void setLocale( final Locale l )
   {
      // Only stored here. Component.getLocale on the contained wizard falls back to this dialog's
      // getLocale, so the wizard's addNotify picks it up.
      _locale = l;
   }

   public Locale getLocale()
   {
      // Order: the locale set here, then the parent's, then the superclass's.
      final Locale result = _locale;
      if (result != null)
         return result;

      final Component c = getParent();
      if (c != null)
      {
         final Locale cl = c.getLocale();
         if (cl != null)
            return cl;
      }

      return super.getLocale();
   }

   // -- IMPLEMENTATION ---
   protected void dismissDialog( final boolean cancelled )
   {
      _cancelled = cancelled;
      setVisible( false );
   }

   protected void processWindowEvent( final WindowEvent e )
   {
      // Superclass first, so window listeners see the close before the dialog hides. A close
      // counts as a cancel.
      super.processWindowEvent( e );
      final int id = e.getID();
      if ( id == WindowEvent.WINDOW_CLOSING )
         dismissDialog( true );
   }

   // --- IMPLEMENTATION ---

   private class WizListener extends WizardAdapter
   {
      public void wizardFinished (final WizardEvent e)
      {
         dismissDialog( false );
      }

      public void wizardCanceled (final WizardEvent e)
      {
         dismissDialog( true );
      }
   }

   private Wizard _wizard;
   private boolean _cancelled;
   private WizardListener _listener;
   private Locale _locale;
   private static final int _BORDER_INSET = 13;
}
