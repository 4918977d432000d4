package oracle.ewt.tabPanel;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Vector;

import oracle.ewt.event.Cancelable;
import oracle.ewt.event.ListenerManager;
import oracle.ewt.tabBar.SquareTabStyle;
import oracle.ewt.tabBar.TabBar;
import oracle.ewt.tabBar.TabBarEvent;
import oracle.ewt.tabBar.TabBarItem;
import oracle.ewt.tabBar.TabBarListener;
import oracle.ewt.tabBar.TabStyle;
import oracle.ewt.timer.Timer;

/**
 * TabPanel is a component which displays a tabbed set of pages.
 * In the tabbed pane, one tab is active, meaning that its associated page
 * is being displayed.
 * When a page is chosen (becomes the active page), a validation
 * event is generated. This event is generated before the page is
 * chosen. If this event is cancelled by the listener (it will receive a
 * TabPanelListener callback) then the page is not chosen.
 * Another TabPanelEvent is generated when the page becomes chosen.
 *<p>
 * Like TabBar, pages can be added dynamically.
 *
 * @see oracle.ewt.tabBar.TabBar
 * @see oracle.ewt.tabBar.SquareTabStyle
 * @see #addPage
 * @see TabPanelPage#setPanel
 * @see #setOrientation
 * @see #setFont
 */

public class TabPanel extends Panel implements TabBarListener
{
    /*--Create a tab panel with square tabs.*/

    public TabPanel()
    {
	this(SquareTabStyle.getTabStyle(), true);
    }

    /*--Create a tab panel with the specified tab style; drawBorder tells
        the sheet whether to draw its border.*/

    public TabPanel( TabStyle style, boolean drawBorder )
    {
	// A null style is rejected before any child is created.
	if ( style == null )
	    throw new IllegalArgumentException();

	setLayout ( new BorderLayout() );
	TabBar bar = createTabBar( style );
	_tabBar = bar;
	_pagePack = new Vector();
	_sheet = new TabPanelSheet( this, drawBorder );

	// Reads both _tabBar and _sheet, so it must come after they are created.
	setOrientation( TOP );
	add( "North", bar );
	add( "Center", _sheet );
	bar.addTabBarListener( this );
	// The name is the simple class name plus a counter shared by all instances, for example
	// "TabPanel0".
	setName( getBaseClassName() + _sInstanceCounter++ );
    }

    //---        ADD AND REMOVE PAGES    //---

    /*--Create a new page with the given label to be the last page of
        page-collection. The page uses the given panel for contents.
        */

    final public TabPanelPage addPage( String str, Panel panel )
    {
	return addPage( str, panel, null, false );
    }

    final public TabPanelPage addPage( String str, Panel panel, 
            TabPanelPage before, boolean hidden ) 
    {
	TabPanelPage page = new TabPanelPage( panel, str );
	if ( hidden )
	    page.setVisible( false );
        return addPage( page, before );
    }

    final public TabPanelPage addPage( TabPanelPage page )
    {
        return addPage( page, null );
    }

    public TabPanelPage addPage( TabPanelPage page, TabPanelPage before )
    {
        TabBar tabBar = getTabBar();

	// A page that belongs to another TabPanel is removed from it first.
	if (page.getParent() != null)
	    page.getParent().removePage(page);

        Panel pagePanel = page.getPanel();
	// The sheet keys panels by label, and each panel stays hidden until its page is shown.
	pagePanel.setVisible( false );
	_sheet.add( page.getLabel(),pagePanel );
	
	if ( before == null )
	{
	    // _pagePack keeps the same order as the tab bar's items, so an item's index is also its
	    // page index.
	    _pagePack.addElement( page );
    	    page.setParent( this );
	    tabBar.addItem(page.getTabBarItem());
	}
	else
	{
	    // before must belong to this panel, otherwise the index is -1 and the insert fails.
	    int indexBefore = getIndexOf( before );
	    _pagePack.insertElementAt( page, indexBefore );
    	    page.setParent( this );
	    tabBar.addItem( page.getTabBarItem(), tabBar.getItem( indexBefore) );
	}
        return page;
    }

    public TabPanelPage getPage ( int index )
    {
	if ( index < 0 || index >= getPageCount() )
	    throw new IllegalArgumentException();
	return (TabPanelPage)_pagePack.elementAt(index);
    }

    /*--Get the index of a specific page instance--*/ 

    public int getIndexOf( TabPanelPage page )
    {
	return ( page != null )? _pagePack.indexOf( page ): -1 ;
    }

    /*--Get the selected page, if any.*/

    public TabPanelPage getSelectedPage()
    {
	return _selectedPage;
    }

    /*--Get the number of pages in the TabPanel*/

    public synchronized int getPageCount()
    {
	return _pagePack.size();
    }

    /*--Remove all pages from the TabPanel.*/

    public synchronized void removeAllPages()
    {
	// Removing from the end keeps the lower indexes valid while looping. The selected page goes
	// last, so the selection never moves to a page about to be removed.
	TabPanelPage selected = getSelectedPage();
	for ( int i=getPageCount()-1; i >= 0; i-- )
	    if ( getPage(i) != selected )
		removePage( getPage(i) );
	if ( selected != null )
	    removePage( selected );
    }

    public synchronized void removeAll()
    {
        removeAllPages();
	_sheet.removeAll();
	super.removeAll();
	// Once cleared, any method that uses the tab bar or sheet can no longer be called.
	_sheet = null;
	_tabBar = null;
    }


    /*--Remove a page from the TabPanel.
      	@exception IllegalArgumentException if the page is null
	*/

    public synchronized void removePage( TabPanelPage page )
    {
	if ( page == null ) throw new IllegalArgumentException();

	TabBar tabBar = getTabBar();
	tabBar.removeItem (page.getTabBarItem ());
	// With no tab left to take over, the removed page is no longer selected.
	if ( getSelectedPage() == page )
	    setSelectedPage( null );
	_sheet.remove ( page.getPanel() );

	_pagePack.removeElement( page );
	page.setParent( null );
    }

    //---        PAGE ORIENTATION    //---

    /* Set the edge of the TabPanel that pages are drawn in.
       <p>
       Initially, pages are on the TOP.  Valid
       arguments are TabPanel.TOP or TabPanel.BOTTOM.
       */

    public void setOrientation( int o )
    {
        TabBar tabBar = getTabBar ();
	if ( o != tabBar.getOrientation() )
	{
	    // A BorderLayout position changes only by removing and re-adding the component.
	    remove( tabBar );
	    tabBar.setOrientation( o );
	    if(o == TOP)
	      add( "North", tabBar );
	    else
	      add( "South", tabBar );
	
	    _sheet.setOrientation( o );
	    if( isTabsVisible() )
	      repaint();	
	}
    }

    //---        FONT / COLOR    //---

    /*Set the font used to draw tabs. */

    public void setFont( Font fnt )
    {
        super.setFont ( fnt );
	getTabBar().setFont( fnt );
    }

    /**
    *  Set the background color of this TabPanel, its tabs and its sheet.
    */

    public void setBackground ( Color color )
    {
        super.setBackground( color );
	getTabBar().setBackground( color );
	_sheet.setBackground( color );
    }
    /**
    *  Set the background color of all the tabs and of the sheet.
    */

    public void setContentBackground ( Color color )
    {
      getTabBar().setItemBackground( color );
      _sheet.setBackground( color );
    }

    /**
    *  Set the foreground color for this TabPanel.
    */

    public void setForeground ( Color color )
    {
      super.setForeground ( color );
      getTabBar().setForeground ( color );
      _sheet.setForeground ( color );
    }

    /**
    *  Set the page tabs visible or hidden.
    */

    public void setTabsVisible ( boolean tabsVisible )
    {
      Component tabBar = getTabBar();
      if( tabsVisible != tabBar.isVisible() )
      {

        tabBar.setVisible( tabsVisible );

	_sheet.repaint();
      }
    }

    /**
    *  Ask whether tabs are visible or hidden.
    */

    public boolean isTabsVisible ()
    {
	return getTabBar().isVisible();
    }

    public int getOrientation()
    {
      return getTabBar().getOrientation();
    }

    public Color getContentBackground()
    {
      return getTabBar().getItemBackground();
    }

    public TabStyle getTabStyle()
    {
      return getTabBar().getStyle();
    }

    public void setTabStyle(TabStyle style)
    {
      getTabBar().setStyle(style);
    }

    //---        LISTENERS    //---
    /*--Add a listener to be notified about selection of new page.*/

    public void addTabPanelListener( TabPanelListener tl )
    {
	if ( _listeners == null )
	    _listeners = new ListenerManager();
	_listeners.addListener( tl );
    }

    /*--Remove a selection listener.*/

    public void removeTabPanelListener( TabPanelListener tl ) 
    {
	if ( _listeners != null )
	    _listeners.removeListener( tl );
    }


    //---     INTERFACES    //---
    /*--Implementation of TabBarListener method. Do not call.*/

    public void tabBarSelectionChanged(TabBarEvent event) 
    {
        TabPanelPage selectedPage;
    	synchronized (this) 
    	{
	    /* The items has been selected */

            selectedPage = getSelectedPage();
	    // Repaints the borders of both the previous and the new selection.
	    if ( selectedPage != null)
	    	_sheet.repaintItemBorder( _getItemForPage(selectedPage) );

	    TabBarItem selectItem = event.getItem();

	    _sheet.repaintItemBorder( selectItem );

	    // Relies on the page order matching the item order.
	    selectedPage = getPage(selectItem.indexOf());

	    setSelectedPage( selectedPage );

            // The timer is created lazily. removeNotify kills it, and the next selection creates
            // it again.
            if (_timer == null) 
	    {
            	Runner runner = new Runner();
            	_timer = new Timer(runner);
		_timer.setName (( getName() ) + " timer" );
            }

            // The contents are shown on the timer after _SHOW_PANEL_DELAY (200 ms), not inside
            // this callback.
            _timer.schedule(_SHOW_PANEL_DELAY);
        }
        // Fired outside the synchronized block, so listeners run without holding this panel's
        // lock.
        processEvent(new TabPanelEvent(this, 2001, selectedPage));
    }

    /*--Implementation of TabBarListener method. Do not call.*/

    public void tabBarSelectionChanging(TabBarEvent event) 
    {
        TabPanelPage page = getPage(event.getItem().indexOf());
	TabPanelValidateEvent vEvent = new TabPanelValidateEvent(this, 2000, page);
        processEvent(vEvent);

        if (vEvent.isCancelled())
            ((Cancelable)event).cancel();
    }

    public void tabBarLayoutChanged(TabBarEvent event) 
    {
      _sheet.repaintAllItems();
    }

    public void update(Graphics g) 
    {
	// validate the layout before painting
    	validate();
    	super.update( g );
    }

    
    /*--Enable the tab panel and its tab bar.*/

    public synchronized void enable() 
    {
	getTabBar().setEnabled( true );
	super.enable();
    }

    /*--Disable the tab panel and its tab bar.*/

    public synchronized void disable() 
    {
	getTabBar().setEnabled( false );
	super.disable();
    }

    /*--Implementation of Component method. Do not call.*/

    public synchronized void removeNotify() 
    {
	if(_timer != null) 
	{
	    _timer.kill();
	    _timer = null;
	}
	super.removeNotify();
    }

    /*--Implementation of Object method. Do not call.*/

    protected void finalize() throws Throwable 
    {
	if(_timer != null) 
	{
	    _timer.kill();
	    _timer = null;
	}
	super.finalize();
    }

    /*--Dispatch event to this components listeners.*/

    protected void processEvent(AWTEvent event) 
    {
	if ( event instanceof TabPanelEvent )
	    processTabPanelEvent((TabPanelEvent)event);
	else 
	    super.processEvent(event);
    }

    /*--Dispatch TabPanelEvent to this components listeners.*/

    protected void processTabPanelEvent ( TabPanelEvent tpe )
    {
	ListenerManager lm = _listeners;
	if (lm != null)
	{
	    Enumeration enumeration = lm.getListeners();
	    if (enumeration == null)
		return;
	    while (enumeration.hasMoreElements()) 
	    {
	    	TabPanelListener listener = (TabPanelListener)enumeration.nextElement();
		// Only ids 2000 (changing) and 2001 (changed) reach listeners; other ids are ignored.
		switch ( tpe.getID() )
		{
		    case 2000:
			listener.tabPanelSelectionChanging( tpe );
			break;

		    case 2001:
			listener.tabPanelSelectionChanged( tpe );
			break;
	        }
	    }
	}
    }

    //---        PROTECTED    //---

    /*--Return the TabBar used to draw the page tabs. */

    protected TabBar getTabBar()
    { 
	return _tabBar;
    }

    /*--Creates a custom subclass of TabBar if you want. Called from the 
       constructor.*/

    protected TabBar createTabBar ( TabStyle style )
    {
	return new TabBar (style);
    }

    /*--Set the selected page.  This does no event dispatching--*/

    protected void setSelectedPage( TabPanelPage newPage )
    {
	_selectedPage = newPage;
    }

    protected String getBaseClassName()
    {
	String className = getClass().getName();
	int index = className.lastIndexOf('.');
        // For a class with no package, lastIndexOf is -1 and the whole name is kept.
        return className.substring(index+1);
    }

    //---        PRIVATE    //---

    void _setPanel ( Panel panel, TabPanelPage page )
    {
	if (panel == null)
	    throw new NullPointerException();

	// The old panel is removed, and the new one is added hidden under the same label. It is shown
	// again at once only if this page is selected.
	_sheet.remove(page.getPanel());
	page.setPagePanel ( panel );
	panel.setVisible ( false );
	_sheet.add ( page.getLabel(), panel );
	if ( getSelectedPage() == page )
	    _displaySelectedContents();
    }

    void _setLabel ( String label, TabPanelPage page )
    {
	Panel panel = page.getPanel();
	// The sheet keys panels by label, so a rename re-adds the panel under the new key.
	_sheet.remove ( panel );
	_sheet.add ( label, panel);
	if ( getSelectedPage() == page )
	{
	    panel.setVisible( false);
	    _displaySelectedContents();
	}
    }

    void _displaySelectedContents()
    {
	 // Show the selected page's panel in the sheet; after all pages were removed there is none
	TabBarItem item = getTabBar().getSelectedItem();
	if ( item != null )
	    _sheet.displayContents( item.getLabel());
    }

    private TabBarItem _getItemForPage(TabPanelPage page)
    {
	return page.getTabBarItem();
    }


    // ---    INNER CLASS
    private class Runner implements Runnable 
    {
        public void run() 
	{
            _displaySelectedContents();
        }
    }

    public static final int TOP    = 0;
    public static final int BOTTOM = 1;

    private static final int _SHOW_PANEL_DELAY = 200;

    private TabPanelSheet	_sheet;
    private TabBar		_tabBar;
    private Vector 		_pagePack;
    private Timer 		_timer;
    private TabPanelPage 	_selectedPage;
    private ListenerManager 	_listeners; // tab panel listeners

    private static int  _sInstanceCounter;
}
