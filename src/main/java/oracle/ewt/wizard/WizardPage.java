package oracle.ewt.wizard;

import java.awt.Image;
import java.awt.Panel;
import java.util.Enumeration;

import oracle.ewt.event.HelpEvent;
import oracle.ewt.event.HelpListener;
import oracle.ewt.event.ListenerManager;
import oracle.ewt.tabPanel.TabPanelPage;

/**
*  Composes a client panel and a tab label into a tab-like page in
*  a Wizard.
*
*  <p>
*  It defines the tab label and the actual panel that the wizard displays,
*  notifies its {@link WizardValidateListener validate listeners} when
*  the page is validated, and supports a
*  {@link oracle.ewt.event.HelpListener help} callback.
*  </p>
*
**/
public
class WizardPage
{
   /**
    *  Initializes a wizard page with a client panel and a tab label.
   **/
   public
   WizardPage(final Panel panel,
               final String label)
   {
      // Only the label is checked; the panel is passed on unchecked.
      if (label == null || label.equals(""))
         throw new IllegalArgumentException("Empty page label");

      _tpp = new TabPanelPage(panel, label);
   }


   /**
    * Shows or hides the page, and updates the navigation buttons of
    * its wizard.
    */
   public void setVisible(boolean visible)
   {
      // Next, Previous and Finish depend on which neighbouring pages are visible, so the owning
      // wizard's buttons are recomputed.
      _tpp.setVisible(visible);
      Wizard w = getParent();
      if (w != null)
         w._enableButtons();
   }

   /**
    *  Returns whether a page is shown.
    */
   public boolean isVisible()
   {
      return _tpp.isVisible();
   }


   /**
    *  Sets the page panel shown for a label in a wizard.
    */
   public void setPanel(Panel panel)
   {
      _tpp.setPanel(panel);
   }


   /**
    *  Returns the page panel shown for a label in a wizard.
    */
   public Panel getPanel()
   {
      return _tpp.getPanel();
   }


   /**
    * Sets the tab label for a wizard page.
    */
   public void setLabel(String label)
   {
      _tpp.setLabel(label);
   }


   /**
    *  Returns the tab label for a wizard page.
    *
    **/
   public String getLabel()
   {
      return _tpp.getLabel();
   }


   /**
    * Enables or disables the page, and updates the navigation buttons
    * of its wizard.  Disabled pages are skipped by the Previous/Next
    * logic.
    */
   public void setEnabled(boolean enabled)
   {
      // As with setVisible, the owning wizard recomputes its buttons, since Next and Previous skip
      // disabled pages.
      _tpp.setEnabled(enabled);
      Wizard w = getParent();
      if (w != null)
         w._enableButtons();
   }


   /**
    * Returns whether a page is enabled.
    *
    * <p>
    * For other information about enablement, see {@link #setEnabled
    * setEnabled()}.
    * </p>
    *
    **/
   public boolean isEnabled()
   {
      return _tpp.isEnabled();
   }


   /**
    *  Returns whether a page is currently selected.
    *
    **/
   public boolean isSelected()
   {
      return _tpp.isSelected();
   }


   /**
    *  Sets the icon shown in a page label.
    *
    **/
   public void setIcon(Image icon)
   {
      _tpp.setIcon(icon);
   }


   /**
    *  Returns the icon shown in a page label.
    *
    **/
    public Image getIcon()
    {
       return _tpp.getIcon();
    }


   /**
    *  Returns the index of this page in its wizard.
    *
    **/
   public int getIndex()
   {
      // This is the tab panel index, which Wizard also uses as the position in its page list.
      return _tpp.getIndex();
   }


   /**
    *  Returns the wizard to which this page is currently connected,
    *  or null if none.
    *
    **/
   public Wizard getParent()
   {
      return _parent;
   }


   /**
    *  Adds a validation listener.
    **/
   public synchronized void addWizardValidateListener(WizardValidateListener l)
   {
      if (_wizardValidateListeners == null)
         _wizardValidateListeners = new ListenerManager();

      _wizardValidateListeners.addListener(l);
   }

   /**
    *  Removes a validation listener.
    */
   public
   synchronized
   void removeWizardValidateListener(final WizardValidateListener wvl)
   {
      _wizardValidateListeners.removeListener(wvl);
   }


   /**
    *  Adds a HelpListener, notified when help is requested while this
    *  page is selected.
    */
   public synchronized void addHelpListener(HelpListener l)
   {
      if (_helpListeners == null)
         _helpListeners = new ListenerManager();

      _helpListeners.addListener(l);
   }

   /**
    *  Removes a HelpListener.
    */
   public
   synchronized
   void removeHelpListener(final HelpListener hl)
   {
      _helpListeners.removeListener(hl);
   }


   /**
    *  Overrides toString to return the page's label and state(s).
    *
    **/
   public String toString()
   {
      // For example, a hidden page labelled "Step" gives "oracle.ewt.wizard.WizardPage
      // Step,hidden".
      String result = (getClass()).getName() + " " + getLabel();

      if (!isEnabled())
         result += ",disabled";

      if (!isVisible())
         result += ",hidden";

      if (isSelected())
         result += ",selected";

      return result;
   }


//***************** Internal services for the Wizard and subclasses ***********

   /**
    * Validates a page: it generates a WizardValidateEvent, and
    * distributes it to all WizardValidateListeners added through
    *  {@link #addWizardValidateListener addWizardValidateListener}.
    *
    */
   protected boolean validatePage()
   {
      // Any listener can cancel the event, and one cancel makes the result false. With no
      // listeners, the page always passes.
      WizardValidateEvent event = new WizardValidateEvent(this,
                  2000, this);

      processWizardValidateEvent(event);
      if (event.isCancelled())
         return false;
      else
         return true;
   }

   // Event Support
   protected void processWizardValidateEvent(WizardValidateEvent e)
   {
      ListenerManager manager = _wizardValidateListeners;
      if (manager != null)
      {
         Enumeration e1 = manager.getListeners();
         if (e1 != null) while (e1.hasMoreElements())
            ((WizardValidateListener)e1.nextElement()).wizardValidatePage(e);
      }
   }


   /**
    *  Distributes a help event to the page's
    *  helpListeners.
    *
    */
   protected void processHelpEvent(HelpEvent e)
   {
      ListenerManager manager = _helpListeners;
      if (manager != null)
      {
         Enumeration  e1 = manager.getListeners();
         if (e1 != null) while (e1.hasMoreElements())
            ((HelpListener)e1.nextElement()).helpRequested(e);
      }
   }


   // Implementation
   TabPanelPage getTabPanelPage()
   {
      return _tpp;
   }

   /**
    * Set only by Wizard when the page is added or removed. It links setVisible and setEnabled to
    * the wizard's button updates.
    */
   void setParent(Wizard parent)
   {
      _parent = parent;
   }



   //**** Private section ****

   private ListenerManager        _wizardValidateListeners;
   private ListenerManager        _helpListeners;
   private TabPanelPage      _tpp;
   private Wizard            _parent;
}
