package oracle.ewt.tabPanel;

import java.awt.Image;
import java.awt.Panel;

import oracle.ewt.tabBar.TabBarItem;

/**
* Book-keeping object for a page in a TabPanel.
* @see oracle.ewt.tabPanel.TabPanel
**/

public class TabPanelPage 
{

// ---    CREATE
/**
* Create a page given a panel and label.
**/
  public TabPanelPage(Panel panel, String label)
  {
    setPagePanel(panel);
    _item = new TabBarItem(label);
  }
// ---    LABEL
  /**
   * Change the page's label.
   **/

  public void setLabel(String s)
  {
    // The item label changes before the TabPanel re-keys the sheet. _setLabel then looks up the
    // selected item's label, which by then is the new one.
    _item.setLabel(s);
    if(getParent() != null)
      getParent()._setLabel(s, this);
  }

  /**
   * Return the page's label.
   **/

public String getLabel()
  {
    return _item.getLabel();
  }
  /** 
   * Return the index of the page in its TabPanel, using TabPanel's
   *  getPage(index) method.
   **/

// ---    INDEX
  public int getIndex()
  {
    // The index comes from the tab bar and matches this page's position in the TabPanel.
    return _item.indexOf();
  }
// ---    PANEL
/**
* Set the panel displayed by the page.
**/

  public void setPanel(Panel contentsPanel)
  {
    TabPanel p = getParent();
    // Inside a TabPanel the sheet must swap panels too; otherwise only the reference is stored.
    if(p != null)
      p._setPanel(contentsPanel, this);
    else
      setPagePanel(contentsPanel);
  }
  /**
   * Return the panel set on the page.  Set with setPanel.
   **/

public Panel getPanel()
  {
    return _panel;
  }
// ---    ENABLED
/**
* Enable or disable the page's tab and panel.
**/

  public void setEnabled(boolean b)
  {
    _item.setEnabled(b);
    // Requires a panel to be set.
    getPanel().setEnabled(b);
  }
  /**
   * Return true if page is enabled.
   **/

  public boolean isEnabled()
  {
    return _item.isEnabled();
  }


// ---    SELECT
  /**
   * Select or unselect the page.  The TabPane's active page is changed.
   **/

public void setSelected(boolean b)
  {
    // Selecting goes through the tab bar's validation and does nothing while the page has no
    // TabPanel.
    _item.setSelected(b);
  }
/**
* Return true if the page is currently active.
**/

  public boolean isSelected()
  {
    return _item.isSelected();
  }


// ---   ICON
/**
* Set the image displayed in the page's tab.
**/

  public void setIcon (Image newIcon)
  {
    _item.setIcon(newIcon);
  }

/**
* Return the image set on the page.  Set with setIcon.
**/

  public Image getIcon ()
  {
    return _item.getIcon();
  }

// ---   SHOW/HIDE

/**
* Makes a page visible in tab pane or not.
**/

public synchronized void setVisible(boolean b)
{
  // A hidden page keeps its place and index in the TabPanel.
  _item.setVisible(b);
}

/**
* Is a page visible ?
**/

public boolean isVisible() 
{
  return _item.isVisible();
}

// ---    PARENT
  /**
   * Return the TabPanel that the page belongs to.
   **/

public TabPanel getParent()
  {
    return _parentTabPanel;
  }

// ---    PROTECTED
protected void setPagePanel(Panel p)
  {
    _panel = p;
  }
  /**
   * Return the TabBarItem used to hold the page label.  Do not use.
   **/

protected TabBarItem getTabBarItem()
  {
    return _item;
  }
// ---    PRIVATE
void setParent(TabPanel tp)
  {
    _parentTabPanel = tp;
  }

// ---    PRIVATE INSTANCE MEMBERS
private TabPanel   	_parentTabPanel;
private Panel      	_panel;
private TabBarItem _item;
}
