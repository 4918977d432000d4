package oracle.ewt.grid;

/**
 * The default input handler of the grid: a press focuses and selects the
 * cell, as in <code>CellInputHandler</code>; there is no edit control and
 * keys are ignored.
 */
public class NullInputHandler extends CellInputHandler
{
  /**
   * Returns the shared instance of this handler.
   */
  public static CellInputHandler getCellInputHandler ()
  {
    if (_sInputHandler == null)

      _sInputHandler = new NullInputHandler();

    return _sInputHandler;
  }


  private NullInputHandler ()
  {
  }


  private static NullInputHandler _sInputHandler;
}
