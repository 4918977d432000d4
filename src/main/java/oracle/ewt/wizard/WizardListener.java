package oracle.ewt.wizard;

import java.util.EventListener;

/**
 * The listener interface for receiving WizardEvents.
 *
 * @see Wizard#addWizardListener
 * @see WizardAdapter
 */
public interface WizardListener extends EventListener
{
   /** Called after another page has become selected. **/
   public void wizardSelectionChanged(WizardEvent e);

   /** Called when the user pressed Apply and the page was valid. **/
   public void wizardApplyState(WizardEvent e);

   /** Called when the user pressed Cancel. **/
   public void wizardCanceled(WizardEvent e);

   /** Called when the user pressed Finish and the page was valid. **/
   public void wizardFinished(WizardEvent e);
}
