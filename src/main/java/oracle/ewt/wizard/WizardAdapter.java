package oracle.ewt.wizard;

/**
 * A WizardListener whose methods do nothing; subclass it and override
 * the methods of interest.
 */
public abstract class WizardAdapter implements WizardListener
{
   public void wizardSelectionChanged(WizardEvent e)
   {
   }

   public void wizardApplyState(WizardEvent e)
   {
   }

   public void wizardCanceled(WizardEvent e)
   {
   }

   public void wizardFinished(WizardEvent e)
   {
   }
}
