package oracle.ewt.alert;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.ewt.button.EwtButton;
import oracle.ewt.button.TextContent;
import oracle.ewt.event.HelpEvent;
import oracle.ewt.event.HelpListener;
import oracle.ewt.event.ListenerManager;

/**
 * dialog box used to provide warnings and interact with a user.
 */
public class Alert extends BaseAlert implements ActionListener
{
  // ----- Your basic constants -----
  
  // Values to construct this alert with.

  /**
   * Denotes a clickable Yes button.
   */
  public static final int BUTTON_YES    = 1 << 0;  

  /**
   * Denotes a clickable No button.
   */
  public static final int BUTTON_NO     = 1 << 1;  

  /**
   * Denotes a clickable Cancel button.
   */
  public static final int BUTTON_CANCEL = 1 << 2;  

  /**
   * Denotes a clickable Help button.
   */
  public static final int BUTTON_HELP   = 1 << 3;  

  /**
   *  denotes a button other than the standard ones, such as one added by the user.
   */
  public static final int BUTTON_USER   = 0;  

  // Alert types for the constructor.

  /**
   * alert box type to be set in the constructor.
   */
  public static final int TYPE_STOP     = 0;

  /**
   * alert box type to be set in the constructor.
   */
  public static final int TYPE_CAUTION  = 1;

  /**
   * alert box type to be set in the constructor.
   */
  public static final int TYPE_NOTE     = 2;

  /**
   * alert box type to be set in the constructor.
   */
  public static final int TYPE_MISC     = 3;

  // ----- Alert lifespan -----

  // Interfaces ----------------------------------------------------

  public  Alert(Frame myParent, int type, int bitmask)
  {
    // The title is empty.
    this(myParent, "", type, bitmask);
  }

  // bitmask is one of the BUTTON_* values, ORed together.
  
  /**
   *  constructor which takes a parent frame,
   *  a title, an alert type (one of
   *       TYPE_STOP, TYPE_CAUTION, TYPE_NOTE or TYPE_MISC and
   *        a bitmask of BUTTON_YES, BUTTON_NO, BUTTON_CANCEL and
   *        BUTTON_HELP ORed together.)
   */
  public  Alert(Frame myParent, String title, int type, int bitmask)
  {
    super(myParent, title, type);

    // At least one of the four standard bits must be set, and no other bit. YES|NO (3) passes,
    // while 0, which is BUTTON_USER alone, and 16 throw.
    if ((bitmask & _ALL_BUTTONS_MASK) == 0 ||
        (bitmask & ~_ALL_BUTTONS_MASK) != 0)
      throw new IllegalArgumentException(
        "Illegal button bitmask"
        );

    // Buttons are added in the order Yes, No, Cancel, Help.
    if ((bitmask & BUTTON_YES) != 0)
    {
      _yes = createButton(BUTTON_YES, bitmask);
      _yes.addActionListener(this);
      addUserButton("Yes", _yes);
      // Yes is the default whenever present. Without Yes, Cancel becomes the default, and with
      // neither no default is set here.
      setDefaultComponent   (_yes);

      // If neither NO nor CANCEL is present,
      // then make it the cancel button.
      if ((bitmask & (BUTTON_NO     |
                      BUTTON_CANCEL )
          ) == 0
         )
      {
        // The cancel component is chosen in the order Cancel, then No, then Yes. For example,
        // YES|NO makes No the cancel component.
        setCancelComponent(_yes);
      }
    }

    if ((bitmask & BUTTON_NO) != 0)
    {
      _no  = createButton(BUTTON_NO, bitmask);
      _no.addActionListener(this);
      addUserButton ("No", _no);

      // If CANCEL is not present,
      // then NO becomes cancel.
      if ((bitmask & (BUTTON_CANCEL )
          ) == 0)
        setCancelComponent(_no);
    }

    if ((bitmask & BUTTON_CANCEL) != 0)
    {
      _cancel = createButton(BUTTON_CANCEL, bitmask);
      _cancel.addActionListener(this);
      addUserButton ("Cancel", _cancel);

      if ((bitmask & BUTTON_YES) == 0)
        setDefaultComponent(_cancel);

      // CANCEL, when present, is always the cancel component.
      setCancelComponent(_cancel);
    }

    if ((bitmask & BUTTON_HELP) != 0)
    {
      _help = createButton(BUTTON_HELP, bitmask);
      _help.addActionListener(this);
      addUserButton ("Help", _help);

      setHelpComponent(_help);
    }

    // Labels are loaded only after all buttons exist, because Yes's label depends on whether No
    // exists.
    loadButtonText(getLocale());
  }

  /**
   *       runs the alert.
   */
  
  public int runAlert()
  {
    // The pressed component is mapped back to a BUTTON_* value. A button added through
    // addDismissButton maps to BUTTON_USER.
    setVisible(true);
    return _whichButton(getPressed());
  }

  /**
   * gets the label text for a given button.
   */
  
  public String getButtonLabel(int buttonId)
  {
    // buttonId must name a button this alert created. Unknown ids throw IllegalArgumentException,
    // and BUTTON_USER or a button left out of the bitmask gives null here.
    EwtButton button = _whichComponent(buttonId);
    TextContent boxtext = (TextContent)button.getContent();

    return boxtext.getText();
  }

  /**
   * sets the label text for a given button.
   */
  
  public void setButtonLabel(int buttonId, String text)
  {
    EwtButton button = _whichComponent(buttonId);
    TextContent bottext = (TextContent)button.getContent();

    bottext.setText(text);
  }

  /**
   * gets the default button.
   */
  
  public int getDefaultButton()
  {
    return _whichButton(getDefaultComponent());
  }

  /**
   * sets the default button.
   */
  
  public void setDefaultButton(int buttonId)
  {
    // BUTTON_USER passes null as the default component.
    setDefaultComponent(_whichComponent(buttonId));
  }

  /**
   * adds a help listener for this alert.
   */
  
  public synchronized void addHelpListener(HelpListener listener)
  {
    if (_helpListeners == null)
      _helpListeners = new ListenerManager();

    _helpListeners.addListener(listener);
  }

  /**
   * removes a help listener for this alert.
   */
  
  public synchronized void removeHelpListener(HelpListener listener)
  {
    if (_helpListeners != null)
      _helpListeners.removeListener(listener);
  }

  /**
   * adds an existing button to dismiss this alert.
   */
  
  public Component addDismissButton(String tip, EwtButton button)
  {
    // The added button dismisses the alert through actionPerformed, just like the standard
    // buttons.
    button.addActionListener(this);

    return addUserButton(tip, button);
  }

  /**
   * adds an existing button to dismiss this alert.
   */
  public final Component addDismissButton(EwtButton button)
  {
    return addDismissButton(null, button);
  }

  /**
   * sets the locale for this alert.
   */
  
  public void setLocale(Locale loc)
  {
    super.setLocale(loc);
    // Reloading overwrites any text set through setButtonLabel on the standard buttons.
    loadButtonText(loc);
  }

  // ----- ActionListener interface -----

  public void actionPerformed(ActionEvent ae)
  {
    Component source = (Component)ae.getSource();

    // Every source except Help dismisses, including buttons from addDismissButton.
    if (source != _help)
    { // We got a real button press.
      dismissAlert(source);
    }
    else
    {
      // We got a help button press; 2000 is the help-requested event id.
      HelpEvent iHelpEve =
        new HelpEvent (this, 2000);
      // Routing through processEvent lets subclasses that override it see help events as well.
      processEvent(iHelpEve);
    }
  }

  protected void doComponentKey(Component keyed)
  {
    // Only buttons react to the key, by simulating a push.
    if (keyed instanceof EwtButton)
      ((EwtButton)keyed).simulatePush();
  }

  protected void processEvent(AWTEvent awtEve)
  {
    if (awtEve instanceof HelpEvent)
    { // help event
      processHelpEvent((HelpEvent)awtEve);
      return;
    }

    // others delegated to super
    super.processEvent(awtEve);
  }

  protected void processHelpEvent(HelpEvent helpEve)
  { // help event
    ListenerManager lm = _helpListeners;
    if (lm == null)
      return;

    Enumeration listeners = lm.getListeners();
    if (listeners == null)
      return;

    while (listeners.hasMoreElements())
    {
      Object listener = listeners.nextElement();

      // Only id 2000 is dispatched, and other ids reach no listener.
      switch (helpEve.getID())
      {
      case 2000: // help requested
        ((HelpListener)listener).helpRequested(helpEve);
        break;
      }
    }
  }

  protected void loadButtonText(Locale locale)
  {
    // A null locale means the default locale. getBundle and getString throw
    // MissingResourceException when the bundle or a key is missing.
    if (locale == null)
      locale = Locale.getDefault();

    // Load the resources.
    ResourceBundle rb =
      ResourceBundle.getBundle("oracle.ewt.alert.resource.AlertBundle", locale);

    if (_yes != null)
    {
      TextContent bottext = (TextContent) _yes.getContent();
      String resKey = _YES_KEY;

      // With no No button, Yes is labelled with the OK key.
      if (_no == null)
        resKey = _OK_KEY;
      // If there is a no button,
      // then we'll assume that yes
      // is not just OK.

      bottext.setText(rb.getString(resKey));
    }

    if (_no != null)
    {
      TextContent bottext = (TextContent) _no.getContent();
      bottext.setText(rb.getString(_NO_KEY));
    }

    if (_cancel != null)
    {
      TextContent bottext = (TextContent) _cancel.getContent();
      bottext.setText(rb.getString(_CANCEL_KEY));
    }

    if (_help != null)
    {
      TextContent bottext = (TextContent) _help.getContent();
      bottext.setText(rb.getString(_HELP_KEY));
    }
  }

  // Implementations -----------------------------------------------

  protected EwtButton createButton(int which, int bitmask)
  {
    // Called from the constructor, before subclass fields are set. The result must be non-null and
    // have TextContent content, because the label methods cast to it.
    return new EwtButton(""); // guaranteed non-null
  }

  private EwtButton _whichComponent(int buttonId)
  {
    EwtButton result = null;

    switch (buttonId)
    {
    // BUTTON_USER is 0 and maps to no button.
    case Alert.BUTTON_USER:   result = null; break;
    case Alert.BUTTON_YES:    result = _yes;    break;
    case Alert.BUTTON_NO:     result = _no;     break;
    case Alert.BUTTON_CANCEL: result = _cancel; break;
    case Alert.BUTTON_HELP:   result = _help;   break;
    default:
      throw new IllegalArgumentException();
    }

    return result;
  }

  private int  _whichButton(Component c)
  {
    // No component is no button, even where a standard button is missing too.
    if      (c == null    ) return Alert.BUTTON_USER;
    else if (c == _yes    ) return Alert.BUTTON_YES;
    else if (c == _no     ) return Alert.BUTTON_NO;
    else if (c == _cancel ) return Alert.BUTTON_CANCEL;
    else if (c == _help   ) return Alert.BUTTON_HELP;

    return Alert.BUTTON_USER;
  }

  // Implementation. Data. Instance -----------

  private EwtButton   _yes;
  private EwtButton   _no;
  private EwtButton   _cancel;
  private EwtButton   _help;
  /**
   * Null until the first addHelpListener call.
   */
  private ListenerManager _helpListeners;

  // Implementation. Data. Class --------------

  private static final int
    _ALL_BUTTONS_MASK = BUTTON_YES |
                        BUTTON_NO |
                        BUTTON_CANCEL |
                        BUTTON_HELP
    ;

  private static final String
  _YES_KEY     = "YES",
  _OK_KEY      = "OK",
  _CANCEL_KEY  = "CANCEL",
  _NO_KEY      = "NO",
  _HELP_KEY    = "HELP"
  ;

}
