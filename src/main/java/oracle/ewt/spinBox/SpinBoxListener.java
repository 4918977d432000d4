package oracle.ewt.spinBox;

import java.util.EventListener;

/**
 * Told after each change of a SpinBox value, once the buddy shows it.
 */
public interface SpinBoxListener extends EventListener
{
    public void spinBoxValueChanged(SpinBoxEvent event);
}
