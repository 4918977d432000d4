package oracle.ewt.wizard;

import java.util.EventListener;

/**
 * The listener interface for validating a WizardPage.
 *
 * @see WizardPage#addWizardValidateListener
 */
public interface WizardValidateListener extends EventListener
{
   /**
    * Called when the page is validated, before the wizard leaves it, applies
    * or finishes.  Cancel the event to refuse the page.
    */
   public void wizardValidatePage(WizardValidateEvent e);
}
