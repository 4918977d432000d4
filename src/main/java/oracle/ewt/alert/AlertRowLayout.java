package oracle.ewt.alert;

import oracle.ewt.layout.EqualRowLayout;

/**
 * The layout of an alert's button panel: one row of equally wide buttons
 * in the order they were added, aligned right, 12 pixels apart.  The names
 * the buttons are added under are not used.
 *
 * @see BaseAlert#createRowLayout
 */
public class AlertRowLayout extends EqualRowLayout
{
    public AlertRowLayout()
    {
        super(_BUTTON_SEPARATION, 2, 0);
    }

    private static final int _BUTTON_SEPARATION = 12;
}
