package oracle.ewt.toolBar;

import java.awt.Image;

/**
A ToolBarCheck is a toggle button that flips its state each time it is activated.
@see oracle.ewt.toolBar.ToolBarToggleButton
*/
public
class ToolBarCheck 
extends      ToolBarToggleButton {

  public ToolBarCheck()
  {
    this(-1, null);
  }

  /*
   * @param id application specified toolbar item identifier
   * @param icon  image for the button
   */
  public ToolBarCheck(int id, Image icon)
  {
    setID(id);
    setIcon(icon);
  }

  public void
  activate() 
  {
    // The state flips before listeners run, so they see the new state.
    setState(!getState());
    super.activate();
  }

}
