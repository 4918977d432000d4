package oracle.ewt.spinBox;

/**
 * The component beside the arrows of a SpinBox that shows its value.
 * Every SpinBuddy must also be a java.awt.Component.
 * @see oracle.ewt.spinBox.BuddyTextField
 * @see oracle.ewt.spinBox.BuddyImage
 */
public interface SpinBuddy
{
    /**
     * Shows the value.
     */
    public void setValue(Object value);
}
