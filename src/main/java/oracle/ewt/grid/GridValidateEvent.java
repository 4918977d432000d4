package oracle.ewt.grid;

import oracle.ewt.event.Cancelable;

/**
 * A grid event posted before a change; a listener that cancels it stops
 * the change.
 */
class GridValidateEvent extends GridEvent implements Cancelable
{
  public GridValidateEvent (Object source, int id)
  {
    super(source, id);
  }


  public GridValidateEvent (Object source, int id, int column, int row)
  {
    super(source, id, column, row);
  }


  /**
   * Cancelling is one-way; nothing clears the flag once set.
   */
  public void cancel ()
  {
    _cancel = true;
  }


  public boolean isCancelled ()
  {
    return _cancel;
  }


  private boolean _cancel = false;
}
