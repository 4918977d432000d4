package oracle.ewt.util;

import java.awt.Component;
import java.awt.Frame;

public
class WindowUtils
{
  /**
   * Return Frame associated with component, null if none exists.
   */
  public static Frame
  parentFrame(Component c)
  {
    // Walks up the containers; c itself is returned if it is a Frame.
    while (c != null) {
      if (c instanceof Frame)
	return (Frame) c;

      c = c.getParent();
    }

    return null;
  }
}
