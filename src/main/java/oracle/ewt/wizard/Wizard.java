package oracle.ewt.wizard;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.ewt.EwtPanel;
import oracle.ewt.border.Border;
import oracle.ewt.border.MarginBorder;
import oracle.ewt.border.SeparatorBorder;
import oracle.ewt.button.EwtButton;
import oracle.ewt.button.TextContent;
import oracle.ewt.event.Cancelable;
import oracle.ewt.event.HelpEvent;
import oracle.ewt.event.HelpListener;
import oracle.ewt.event.ListenerManager;
import oracle.ewt.graphics.separator.InsetSeparatorPainter;
import oracle.ewt.layout.EqualRowLayout;
import oracle.ewt.tabBar.TabStyle;
import oracle.ewt.tabPanel.TabPanel;
import oracle.ewt.tabPanel.TabPanelEvent;
import oracle.ewt.tabPanel.TabPanelListener;
import oracle.ewt.tabPanel.TabPanelPage;

/**
*  A page-by-page wizard for step-by-step operations.
 *
 *  <p>
 *  Each wizard consists of a tab panel of
 *  {@link oracle.ewt.wizard.WizardPage wizard pages}, followed by a
 *  row of navigation buttons.  Each wizard page consists of a panel
 *  that contains the interactive components for a page, and a tab label.
 *  </p>
 *
 *  <p>
 *  By default the tabs are hidden, so the user steps through the pages
 *  with the "Previous" and "Next" buttons, and uses the "Finish" button
 *  when done.
 *  </p>
 *
 *  <p>
 *  To let the user select pages freely, set
 *  {@link #setFreelyNavigable freelyNavigable}.  Individual pages may be
 *  enabled/disabled/shown/hidden with WizardPage.setEnabled/.setVisible.
 *  The Previous/Next buttons always navigate only among visible, enabled
 *  pages.
 *  </p>
 *
 *  <p>
 *  Before the selection moves away from a page, the page is validated
 *  through its WizardValidateListeners.  HelpListeners are notified when
 *  the user selects the help button.  WizardListeners are notified when
 *  the selection changes and when the user applies, cancels or finishes.
 *  </p>
 *
 *  <a name="specialcommand"/><h2>Special commands.</h2>
 *
 *  The wizard has a variety of buttons for controlling its
 *  operation:
 *
 *  <ul>
 *  <li><a name="Cancel"/><i>Cancel</i> -- Generate the wizardCanceled() event. <br>
 *
 *  <li><a name="Help"/><i>Help</i> -- Generate a help event.  The default is
 *  invisible. <br>
 *
 *  <li><a name="Apply"/><i>Apply</i> -- Generate the wizardApplyState() event.  The default is
 *  invisible. <br>
 *
 *  <li><a name="Previous"/><i>Previous</i> -- Select the previous enabled, visible page.
 *  If there is none, the button is disabled. <br>
 *
 *  <li><a name="Next"/><i>Next</i> -- Select the next enabled, visible page.  If there is none, the
 *  button is disabled. <br>
 *
 *  <li><a name="Finish"/><i>Finish</i> -- When the wizard mustFinish, this is disabled until
 *  the last page is selected. <br>
 *  </ul>
 *
 *  @see WizardPage
 *  @see WizardListener
 *  @see WizardEvent
 **/
public class Wizard extends Panel
{
    /**
     *  Initializes an empty wizard.
    **/
   public Wizard()
   {
      // One listener serves all six buttons and dispatches on the event source.
      Action listener = new Action();

      setLayout(new BorderLayout(0, 10));

      _tabPanel = new TabPanel();
      _tabPanel.setTabsVisible(false);
      _tabPanel.addTabPanelListener(new TPListener());

      _buttonRow = new EwtPanel();
      _buttonRow.setLayout(new GridBagLayout());
      _buttonRow.setBorder(_buttonContentBorder);

      add("Center", _tabPanel);
      add("South", _buttonRow);
      _pages = new Vector();

      // The buttons are grouped in three containers:
      // Cancel/Help on the left, Previous/Next in the middle and
      // Apply/Finish on the right.
      Container p = new Panel();
      // Each button is created with empty text; addNotify or setLocale fills in the labels from
      // the resource bundle.
      p.setLayout(new EqualRowLayout(_BUTTON_SEPARATION, 0, 1));
      // One constraints object is reused for all three groups. Its anchor, insets and weight are
      // changed between adds, and GridBagLayout keeps its own copy at each add. Weights are 0.5
      // left, 0 middle and 1 right.
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = new Insets(0, 0, 0, _BUTTON_SEPARATION);
      gbc.weightx = 0.5;
      _buttonRow.add(p, gbc);

      EwtButton button = new EwtButton("");
      button.addActionListener(listener);
      p.add(button);
      _cancel = button;

      button = new EwtButton("");
      button.setVisible(false);
      button.addActionListener(listener);
      p.add(button);
      _help = button;

      p = new Panel();
      p.setLayout(new EqualRowLayout());
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.weightx = 0;
      gbc.insets.left = _BUTTON_SEPARATION;
      _buttonRow.add(p, gbc);

      button = new EwtButton("");
      button.addActionListener(listener);
      p.add(button);
      _previous = button;

      button = new EwtButton("");
      button.addActionListener(listener);
      p.add(button);
      _next = button;

      p = new Panel();
      p.setLayout(new EqualRowLayout(_BUTTON_SEPARATION, 2, 1));
      gbc.anchor = GridBagConstraints.EAST;
      gbc.insets.right = 0;
      gbc.weightx = 1;
      _buttonRow.add(p, gbc);

      button = new EwtButton("");
      button.setVisible(false);
      button.addActionListener(listener);
      p.add(button);
      _apply = button;

      button = new EwtButton("");
      button.addActionListener(listener);
      p.add(button);
      _finish = button;

      // Set before the first _enableButtons so that Finish follows the must-finish rule from the
      // start.
      _mustFinish = true;
      _enableButtons();
   }


   /**
    *  Sets whether the user may select pages.
    *
    *  <p>
    *  This shows/hides the tabs, and removes the separator border
    *  above the buttons while the tabs are shown.
    *  </p>
    *
    *  @see TabPanel#setTabsVisible
    *
    **/
   public
   void setFreelyNavigable(final boolean freelyNavigable)

   {
      // The setting is not stored separately: it is the tab panel's tab visibility.
      if (freelyNavigable != isFreelyNavigable())
      {
         _tabPanel.setTabsVisible(freelyNavigable);
         // The separator border is one static instance shared by every wizard.
         _buttonRow.setBorder(freelyNavigable ? null : _buttonContentBorder);
      }
   }

   /** @return True when the user can freely select pages.
    *          The default is false.
    *  @see #setFreelyNavigable(boolean)
    **/
   public
   boolean isFreelyNavigable()
   {
      return _tabPanel.isTabsVisible();
   }


   /**
    *  Sets whether the Finish button stays disabled until the last
    *  enabled, visible page is selected.
    *
    *  <p>
    *  The default is true.
    *  </p>
    *
    **/
   public
   void setMustFinish(final boolean mustFinish)
   {
      _mustFinish = mustFinish;
      _enableButtons();
   }

   /**
    *  @return Whether the Finish button is enabled only on the last page.
    *
    **/
   public
   boolean getMustFinish()
   {
      return _mustFinish;
   }

   /**
    *  Adds/removes the help button.
    *
    *  <p>
    *  The default doesn't display it.
    *  Also see <a href="#Help">the help button</a>.
    *  </p>
    *
    **/
   public
   void setHelpAvailable(boolean h)
   {
      _help.setVisible(h);
   }

   /** @return Whether the help button is displayed. **/
   public boolean isHelpAvailable()
   {
      return _help.isVisible();
   }

   /**
    *  Adds/removes the Apply button.
    *
    *  <p>
    *  The default is invisible.
    *  Also see <a href="#Apply">the apply button</a>.
    *  </p>
    *
    **/
   public void setCanApply(boolean h)
   {
      _apply.setVisible(h);
   }

   /** @return Whether the Apply button can appear. **/
   public boolean getCanApply()
   {
      return _apply.isVisible();
   }

   /**
    *  Adds a new WizardPage at the end of the wizard.
    *
    **/
   public final WizardPage addPage(WizardPage page)
   {
      return addPage(page, null);
   }


   /**
    *  Adds a WizardPage to the wizard.
    *
    *  @param beforePage  The page before which the new page is
    *       inserted, or null to add it at the end.
    *
    **/
   public synchronized WizardPage addPage(WizardPage page,
                  WizardPage beforePage)
   {
      TabPanelPage beforeTPP;

      // Invariant: _pages must stay in the same order as the tab panel's pages, because getPageAt
      // is indexed by TabPanelPage.getIndex in getNextPage, getPreviousPage and the selection
      // listener.
      if (beforePage == null)
      {
         beforeTPP = null;
         _pages.addElement(page);
      }
      else
      {
         beforeTPP = beforePage.getTabPanelPage();
         // Takes beforePage's current index, so the new page lands at that position ahead of
         // beforePage. beforePage must already belong to this wizard.
         _pages.insertElementAt(page, beforeTPP.getIndex());
      }

      page.setParent(this);
      _tabPanel.addPage(page.getTabPanelPage(), beforeTPP);
      _enableButtons();
      return page;
   }


   /**
    *  Removes a WizardPage.
    *
    **/
   public synchronized void removePage(WizardPage p)
   {
      _tabPanel.removePage(p.getTabPanelPage());
      _pages.removeElement(p);
      p.setParent(null);
      // If the removed page was selected, the selection is cleared. Next, Previous and Finish then
      // behave as they do before the first selection.
      if (_selectedPage == p)
         _selectedPage = null;
      _enableButtons();
   }

   /** Removes all pages. **/
   public synchronized void removeAllPages()
   {
      // Pages are detached first so that their setVisible and setEnabled calls no longer reach
      // this wizard.
      for (int i = getPageCount() - 1; i >= 0; --i)
         getPageAt(i).setParent(null);

      _tabPanel.removeAllPages();
      _pages.removeAllElements();
      _selectedPage = null;
      _enableButtons();
   }

   /** @return A count of your installed pages. **/
   public int getPageCount()
   {
      return _pages.size();
   }

   /** Retrieves a page. **/
   public WizardPage getPageAt(int i)
   {
      return (WizardPage) _pages.elementAt(i);
   }

   /**
    *  Returns the page that is currently displayed, or null, if none has
    *  yet been selected.
    **/
   public WizardPage getSelectedPage()
   {
      return _selectedPage;
   }


   /**
    *  Selects a page.  Throws IllegalArgumentException on a null page.
    **/
   public void selectPage(WizardPage p)
   {
      if (p == null)
         throw new IllegalArgumentException("Null page");

      // The change goes through the tab panel, so TPListener runs page validation and the
      // WizardEvent. _selectedPage changes only when the tab panel reports the change.
      if (p != _selectedPage)
         p.getTabPanelPage().setSelected(true);
   }

   /**
    *  Returns pages in order.  The search is for the
    *  next enabled, visible page.  If the page is the last such
    *  page, or is null, null is returned.
    *
    *  @param  page A page that is in this wizard.
    *
    **/
   public WizardPage getNextPage(WizardPage page)
   {
      if (page == null)
         return null;

      // Relies on the page's tab panel index matching its position in _pages.
      int start = page.getIndex();
      int i     = start;
      int max   = getPageCount();
      while (++i < max)
      {
         WizardPage p = getPageAt(i);
         if (p.isVisible() && p.isEnabled())
            return p;
      }
      return null;
   }

   /**
    *  Returns pages in backwards order.  The search is for the
    *  previous enabled, visible page.  If the page is the first such
    *  page, or is null, null is returned.
    *
    *  @param  page A page that is in this wizard.
    *
    **/
   public WizardPage getPreviousPage(WizardPage page)
   {
      if (page == null)
         return null;

      int i = page.getIndex();
      while (--i >= 0)
      {
         WizardPage p = getPageAt(i);
         if (p.isVisible() && p.isEnabled())
            return p;
      }
      return null;
   }

   /**
    * Get the style which the wizard uses to draw its label tabs.
    * This is the live style which the wizard is currently using to draw.
    *
    * @return the style used by the wizard to draw its label tabs
    */
   public
   TabStyle getTabStyle()
   {
      return _tabPanel.getTabStyle();
   }

   /**
    * Set the style which the wizard will use to draw its label tabs.
    *
    * @param style the style subclass to be used
    */
   public
   void setTabStyle(final TabStyle style)
   {
      _tabPanel.setTabStyle(style);
   }

   /**
    *  Adds a handler for the <a href="#Help">Help command</a>.
    **/
   public synchronized void addHelpListener(HelpListener l)
   {
      if (_helpListeners == null)
         _helpListeners = new ListenerManager();

      _helpListeners.addListener(l);
   }

   /**  Removes a handler for the <a href="#Help">Help command</a>. **/
   public synchronized void removeHelpListener(HelpListener l)
   {
      _helpListeners.removeListener(l);
   }

   /**  Adds a handler for selection changes and the <a
    *  href="#Cancel">Cancel</a>, <a href="#Apply">Apply</a> and
    *  <a href="#Finish">Finish</a> commands.
    **/
   public synchronized void addWizardListener(WizardListener l)
   {
      if (_wizardListeners == null)
         _wizardListeners = new ListenerManager();

      _wizardListeners.addListener(l);
   }

   /**  Removes a handler added by addWizardListener.
    **/
   public synchronized void removeWizardListener(WizardListener l)
   {
      _wizardListeners.removeListener(l);
   }

   /**  Also reloads the button texts from the Resource Bundle when
    *   the wizard has a parent. **/
   public
   void setLocale(final Locale locale)
   {
      super.setLocale(locale);
      if (getParent() != null)
         loadButtonText(locale);
   }

   /** Also loads button text, from Resource Bundle. **/
   public
   void addNotify()
   {
      super.addNotify();
      loadButtonText(getLocale());
   }


   /**
    *  Called when the Cancel button is pressed.
    *
    *  <p>
    *  The default implementation generates a WizardEvent.
    *  </p>
    *
    **/
   protected void doCancel()
   {
      // Event ids: 2001 selection changed, 2002 apply, 2003 cancel, 2004 finish.
      // processWizardEvent maps each id to a WizardListener method.
      processEvent(new WizardEvent(this, 2003, getSelectedPage()));
   }


   /**
    *  Called when the Apply button is pressed.
    *
    *  <p>
    *  The default implementation validates the current page, and fires
    *  a WizardEvent.
    *  </p>
    *
    **/
   protected void doApply()
   {
      if (validateSelectedPage())
         processEvent(new WizardEvent(this, 2002, getSelectedPage()));
   }


   /**
    *  Called when the Finish button is pressed.
    *
    *  <p>
    *  The default implementation validates the current page, and fires
    *  a WizardEvent.
    *  </p>
    *
    **/
   protected void doFinish()
   {
      if (validateSelectedPage())
         processEvent(new WizardEvent(this, 2004, getSelectedPage()));
   }


   /**
    *  Called when the Next button is pressed.
    *
    *  <p>
    *  The default implementation validates the current page, and selects
    *  the next page.
    *  </p>
    *
    **/
   protected void doNext()
   {
      if (validateSelectedPage())
      {
         WizardPage next = getNextPage(getSelectedPage());
         // The page was just validated. While the flag is set, TPListener skips a second
         // validation.
         _validated = true;    // may gen. event
         if (next != null)
            selectPage(next);
         _validated = false;
      }
   }

   /**
    *  Called when the Previous button is pressed.
    *
    *  <p>
    *  The default implementation selects the previous page.
    *  </p>
    *
    **/
   protected void doPrevious()
   {
      WizardPage previous = getPreviousPage(getSelectedPage());
      // Moving back is never validated: the flag makes TPListener skip validation.
      _validated = true;
      if (previous != null)
         selectPage(previous);
      _validated = false;
   }


   /**
    *  Fires a HelpEvent to all registered listeners and to the
    *  selected page.  The user selected the Help button.
    *
    *  <p>
    *  See also {@link #addHelpListener(HelpListener) addHelpListener}.
    *  </p>
    *
    **/
   protected void doHelp()
   {
      WizardPage selection = getSelectedPage();

      // Wizard listeners are notified first. Then the selected page's own listeners get a separate
      // event whose source is the page.
      processEvent(new HelpEvent(this, 2000));

      if (selection != null)
         selection.processHelpEvent(new HelpEvent(selection, 2000));
   }

   // Event Support
   /**
    *  Processes events.
    *
    *  <p>
    *  HelpEvents are passed to processHelpEvent, WizardEvents to
    *  processWizardEvent, and all others to the superclass.
    *  </p>
    *
    **/
   protected void processEvent(final AWTEvent e)
   {
      if (e instanceof HelpEvent)
         processHelpEvent((HelpEvent)e);
      else if (e instanceof WizardEvent)
         processWizardEvent((WizardEvent)e);
      else
         super.processEvent(e);
   }


   protected void processHelpEvent(HelpEvent e)
   {
      ListenerManager manager = _helpListeners;
      if (manager != null)
      {
         Enumeration e1 = manager.getListeners();
         if (e1 != null) while (e1.hasMoreElements())
            ((HelpListener)e1.nextElement()).helpRequested(e);
      }
   }


   protected void processWizardEvent(WizardEvent e)
   {
      int id = e.getID();
      ListenerManager manager = _wizardListeners;
      if (manager != null)
      {
         Enumeration e1 = manager.getListeners();
         if (e1 != null) while (e1.hasMoreElements())
         {
            WizardListener l = (WizardListener)e1.nextElement();
            // Ids other than 2001 to 2004 reach no listener method.
            switch (id)
            {
               case 2002:
                  l.wizardApplyState(e);
                  break;
               case 2003:
                  l.wizardCanceled(e);
                  break;
               case 2004:
                  l.wizardFinished(e);
                  break;
               case 2001:
                  l.wizardSelectionChanged(e);
                  break;
            }
         }
      }
   }

   /** Maps a wizard page into its tab panel page. **/
   protected TabPanelPage getTabPanelPage(WizardPage wizardPage)
   {
      return wizardPage.getTabPanelPage();
   }

   private class TPListener implements TabPanelListener
   {
      /**
       * Also covers tab clicks when the wizard is freely navigable. A failed validation vetoes the
       * change, so the event must be Cancelable.
       */
      public void tabPanelSelectionChanging(TabPanelEvent e)
      {
         if (!_validated)
            if (!validateSelectedPage())
               ((Cancelable)e).cancel();
      }
      public void tabPanelSelectionChanged(TabPanelEvent e)
      {
         // The selection is stored before the event fires, so listeners see the new page through
         // getSelectedPage.
         _selectedPage = getPageAt((e.getPage()).getIndex());
         processEvent(new WizardEvent(Wizard.this,
                         2001, _selectedPage));
         _enableButtons();
      }
   }

   private class Action implements ActionListener
   {
      public void actionPerformed(ActionEvent e)
      {
         Object src = e.getSource();
         if (src == _apply)
            doApply();
         else if (src == _cancel)
            doCancel();
         else if (src == _finish)
            doFinish();
         else if (src == _next)
            doNext();
         else if (src == _previous)
            doPrevious();
         else if (src == _help)
            doHelp();
      }
   }

   // *************** text *****************

   /**  Loads all strings for the wizard's buttons. **/
   protected void loadButtonText(Locale l)
   {
      if (l == null)
         l = Locale.getDefault();

      // getBundle throws MissingResourceException if neither this bundle nor a fallback exists.
      // Each cast assumes the EwtButton(String) content is a TextContent.
      ResourceBundle rb = ResourceBundle.getBundle("oracle.ewt.wizard.resource.WizardBundle", l);
      ((TextContent)_finish.getContent()).setText(rb.getString(_FINISH_KEY));
      ((TextContent)_apply.getContent()).setText(rb.getString(_APPLY_KEY));
      ((TextContent)_cancel.getContent()).setText(rb.getString(_CANCEL_KEY));
      ((TextContent)_help.getContent()).setText(rb.getString(_HELP_KEY));
      ((TextContent)_previous.getContent()).setText(rb.getString(_PREVIOUS_KEY));
      ((TextContent)_next.getContent()).setText(rb.getString(_NEXT_KEY));
   }


   /** Returns a string describing the wizard's state, for debugging.
    */
   protected
   String paramString()
   {
      String result = super.paramString();

      final WizardPage selectedPage = _selectedPage;
      if (selectedPage != null)
         result += ",selected page=" + selectedPage;
      if (isFreelyNavigable())
         result += ",freely navigable";
      return result;
   }

//***************** impl ****************

      void _enableButtons()
      {
         // With no selection, getNextPage and getPreviousPage return null. Next and Previous are
         // then disabled, and Finish is enabled even when mustFinish is set.
         final WizardPage page = _selectedPage;
         final WizardPage next = getNextPage(page);
         _next.setEnabled(next != null);
         _previous.setEnabled(getPreviousPage(page) != null);
         // Under mustFinish, Finish is enabled only when no enabled, visible page follows the
         // selection.
         _finish.setEnabled(!getMustFinish() || next == null);
      }

      /** Validate the selected page, if any, returning false if the
       *  page is considered unacceptable.
       */
      protected
      boolean validateSelectedPage()
      {
         // With nothing selected there is nothing to check, so navigation and Finish are allowed.
         final WizardPage selection = getSelectedPage();
         if (selection == null)
            return true;
         else
            return selection.validatePage();
      }

   private TabPanel        _tabPanel;
   private EwtPanel        _buttonRow;
   /**
    * These buttons are package-visible; the Action listener identifies the pressed button by
    * comparing against them.
    */
   EwtButton       _apply;
   EwtButton       _cancel;
   EwtButton       _finish;
   EwtButton       _next;
   EwtButton       _previous;
   EwtButton       _help;
   private boolean         _mustFinish;

   private Vector          _pages;
   private WizardPage      _selectedPage;

   /**
    * True only while doNext or doPrevious selects a page, so the tab panel's selection check does
    * not validate again.
    */
   private boolean             _validated;
   private ListenerManager     _wizardListeners;
   private ListenerManager     _helpListeners;

   private static final int _BUTTON_SEPARATION        = 12;
   private static final int _BUTTON_CONTENT_DISTANCE  = 10;

   private static final Border _buttonContentBorder =
         new SeparatorBorder(2,
                             InsetSeparatorPainter.getSeparatorPainter(),
                             0,
                             new MarginBorder(_BUTTON_CONTENT_DISTANCE, 0, 0, 0));

   private static final String _FINISH_KEY   = "FINISH";
   private static final String _APPLY_KEY    = "APPLY";
   private static final String _CANCEL_KEY   = "CANCEL";
   private static final String _PREVIOUS_KEY = "PREV";
   private static final String _NEXT_KEY     = "NEXT";
   private static final String _HELP_KEY     = "HELP";
}
