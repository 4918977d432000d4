package oracle.ewt.wizard;

import oracle.ewt.event.Cancelable;

/**
 * Sent to a page's WizardValidateListeners to ask whether the page's
 * input is acceptable.  Any listener can cancel it to refuse the page.
 *
 * @see WizardValidateListener
 */
public class WizardValidateEvent extends WizardEvent implements Cancelable
{
   public WizardValidateEvent(WizardPage source, int id, WizardPage page)
   {
      super(source, id, page);
   }

   /**
    * Cancelling is one-way; nothing in this class clears the flag once set.
    */
   public void cancel()
   {
      _cancel = true;
   }

   public boolean isCancelled()
   {
      return _cancel;
   }

   private boolean _cancel = false;
}
