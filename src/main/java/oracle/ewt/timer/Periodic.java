package oracle.ewt.timer;

/**
 * A Periodic timer is like a Timer, but once it completes
 * it automatically reschedules itself.<p>
 *
 * @see Timer
 */
public class Periodic extends Timer
{
  public Periodic(Runnable target)
  {
    super(target);
  }
  
  public Periodic(Runnable target, long delay)
  {
    super(target, delay);
  }

  //
  // PROTECTED
  //

  /**
   * @see Timer#doRun
   */
  protected synchronized void doRun()
  {
    super.doRun();
    // Reschedules with the same delay unless the target cancelled the timer or it was killed
    // during the run.
    if (!wasCancelledDuringRun())
      schedule(getDelay());
  }

  /**
   * @see Timer#getDefaultName 
   */
  protected String getDefaultName()
  {
    // This counter is separate from Timer's, so periodic and plain timers are numbered separately.
    return "EWT-Periodic" + _sInstanceCounter++;
  }

  //
  // PRIVATE
  //

  private static int _sInstanceCounter;
}
