package oracle.ewt.toolBar;

import java.awt.Graphics;

/**
 * A ToolBarButton that keeps a state: while the state is true it is drawn
 * pressed. Subclasses decide when the state changes.
 *
 * @see oracle.ewt.toolBar.ToolBarCheck
 */
public
class ToolBarToggleButton
  extends ToolBarButton
{
  /**
  Returns true if the button is set (drawn pressed).
  */
  public boolean
  getState()
  {
    return _state;
  }

  /**
  Sets the state and repaints the button.
  */
  public void
  setState(boolean state)
  {
    if (_state != state) {
      _state = state;
      paintItem();
    }
  }

  public void
  paint(Graphics g)
  {
    if (isArmed() || getState())
      drawPressed(g);
    else
      drawReleased(g);
  }

  private boolean _state;
}
