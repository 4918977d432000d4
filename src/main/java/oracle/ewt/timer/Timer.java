package oracle.ewt.timer;

/**
 * A general purpose timer class, used to generate timing events.
 * The <i>start</i> of a timer can be scheduled to occur after a given
 * interval.  Once its time expires, the timer executes its Runnable.<p>
 *
 * The following example demonstrates a timer which will run at
 * some time in the future:<br>
 * <code>
 * somewhere in Foo:<br>
 *   bar = new Bar();<br>
 *   baz = new Baz();<br>
 *   one = new Timer(bar);<br>
 *   one.schedule(1000); // fire in 1 second<br>
 *   two = new Periodic(baz); <br>
 *   two.schedule(2000); // fire every two seconds<br>
 * </code><br>
 *
 * Each timer runs its Runnable on its own thread.  A timer may be
 * cancelled from within its Runnable.
 *
 * @see Periodic
 */
public class Timer implements Runnable
{
  /**
   * Constructor creates a timer with the specified Runnable
   * as a target.  Until the timer is started, it will do
   * nothing.
   */
  public Timer(Runnable target)
  {
    // Create a thread to manage this timer's "sleeping"
    // (waiting until it's ready to go off again).

    _thread = new Thread(this, _name);

    _target = target;
  }

  /**
   * Constructs a timer and sets it off.  Once <i>delay</i>
   * milliseconds has passed, its target Runnable will be run. 
   *
   * @param target
   *     the target which runs when the timer goes off (e.g. timer expires)
   * @param delay the time, in milliseconds, after which the timer should
   * be scheduled.
   */
  public Timer(Runnable target, long delay)
  {
    // The thread created here is started by the first schedule() and runs this object's run().
    this(target);
    schedule(delay);
  }

  /**
   * Set the amount of time in milliseconds before the timer will go off.
   * If this method is called during the midst of an ongoing timer,
   * it will stop the original timer and reset the delay.
   */
  public synchronized void schedule(long delay)
  {
    // Keep the old expiration so a move to an earlier time can be detected.
    long previousExpiration = _expirationTime;
    setDelay(delay);
    _expirationTime = System.currentTimeMillis() + delay;
    // A sleeping thread is left alone when the new time is later. The wait loop in run() reads the
    // expiration again after each sleep and keeps waiting.
    if (!_isSleeping() || previousExpiration > _expirationTime)
    {
      // cancel() interrupts the waiting thread. _scheduled is set true again just below, so run()
      // passes _waitTilScheduled at once and waits for the new expiration.
      if (!_thread.isAlive())
        _thread.start();
      else if (isScheduled() && _thread != Thread.currentThread())
        cancel();
    }
    _setScheduled(true);
    // Wakes run() if it is blocked in _waitTilScheduled().
    notify();
  }

  /**
   * Returns true if the timer is scheduled to go off in the future, or if
   * it's still in the process of 'going off'
   */
  public synchronized boolean isScheduled()
  {
    return _scheduled;
  }

  /**
   * Returns the timer's delay (the time interval in milliseconds).
   */
  public synchronized long getDelay()
  {
    return _delay;
  }

  /**
   * Sets the timer's delay (the time interval in milliseconds).
   */
  public synchronized void setDelay(long delay)
  {
    _delay = delay;
  }

  /**
   * Returns the elapsed number of milliseconds since the timer was due to go
   * off.
   */
  public synchronized long getMillisSinceExpired()
  {
    // Negative while the timer is still pending; run() waits for the negated value.
    return System.currentTimeMillis() - _expirationTime;
  }

  /**
   * Cancels the timer.
   *
   * @see Timer#schedule
   */
  public synchronized void cancel()
  {
    // If the timer's scheduled, then the next few statements stop it
    // from going off.  Thus, if the timer schedules and cancels itself
    // in its doRun(), it will not be re-run.
    //
    // The extra cruft is included because cancel can be called from any
    // thread, and from within doRun().

    boolean scheduled = isScheduled();
    _setScheduled(false);

    // Handle the "timer cancels itself" case from above.

    if (_thread == Thread.currentThread())
    {
      // Flag that the timer was canceled during run.  
      _cancelled = true;   
      // The timer's own thread is not interrupted. The flag is read by wasCancelledDuringRun() and
      // cleared once doRun() returns.
      return;
    }

    // Let run() pick up that cancel was called.

    _setSleeping(false);

    // If the thread's waiting, wake it up.

    if (_thread.isAlive() && scheduled)
      _thread.interrupt();
  }

  /**
   * Kills the timer completely.  Once it's dead, the only way it can be 
   * resurrected is by explicitly creating another timer object.
   */  
  public synchronized void kill()
  {
    _killed = true;
    _cancelled = true; // kills a currently scheduled doRun if possible
    _setScheduled(false);
    // Wakes the thread from _waitTilScheduled() or from its sleep toward a scheduled run, so run()
    // sees _killed and returns.
    notifyAll();
    if (_thread != null && _thread != Thread.currentThread())
      _thread.interrupt();
    // A null thread makes wasCancelledDuringRun() report true, which stops Periodic from
    // rescheduling.
    _thread = null;
  }

  /**
   * Sets the timer's name.
   */
  public void setName(String name)
  {
    _name = name;
    _thread.setName(name);
  }

  /**
   * Returns the timer's name.
   */
  public String getName()
  {
    return _name;
  }

  /**
   * Sets whether or not the timer is a daemon-type timer (meaning it
   * doesn't impact the VM's exit conditions).
   */
  public void setDaemon(boolean isDaemon)
  {
    _thread.setDaemon(isDaemon);
    _daemon = isDaemon;
  }

  /**
   * Returns whether or not the timer is a daemon-type timer (meaning
   * it doesn't impact the VM's exit conditions).
   */
  public boolean isDaemon()
  {
    return _daemon;
  }

  /**
   * Set the priority of the timer's thread.  For more information
   * on threads, see the documentation for the Java Thread class.
   *
   * @see Thread#setPriority
   */
  public void setPriority(int priority)
  {
    _thread.setPriority(priority);
  }

  /**
   * Returns the priority of the timer's thread.  For more information
   * on threads, see the documentation for the Java Thread class.
   *
   * @see Thread#setPriority
   */
  public int getPriority()
  {
    return _thread.getPriority();
  }

   /**
    * Executes the timer.  Note that it's public, but should never be
    * called explicitly by users.
    */
   public void run()
   {
     // Loops until kill(). An interrupt from cancel() lands in the catch below and returns to
     // waiting for the next schedule().
     while (!_killed)
     {
       try
       {
         _waitTilScheduled();

         // The timer may have been started and killed at approximately
         // the same time, handle this condition.

         if (_killed)
           return;
     
         // The wait is recomputed after each sleep: accurateSleep returns THREAD_FUDGE_FACTOR
         // early, and schedule() may have moved the expiration.
         long waitTime;
     
         // See if the timer hasn't started yet.  If not, schedule it
         // to go off at its expiration time.

         while ((waitTime = -getMillisSinceExpired()) > 0)
         {
           // _sleeping lets schedule() tell whether this thread is inside the wait loop.
           _setSleeping(true);
           accurateSleep(waitTime);
           _setSleeping(false);
         }

         // A cancel() too late to interrupt the sleep still stops the run.
         synchronized (this)
         {
           if (_scheduled)
             doRun();
         }
         // Cleared after each run so a cancel made inside one run does not affect the next.
         _cancelled  = false;
       }
       catch (InterruptedException e)
       {
         // interrupted by cancel(); wait until scheduled again.
       }
     }
   }

   /**
    * Sleeps until close to the expiration time.  Thread.sleep() is used
    * for the bulk of the time, stopping THREAD_FUDGE_FACTOR milliseconds
    * early; the last few milliseconds are spent yielding in a loop until
    * the timer expires.
    *
    * This method is protected so that subclasses can use it.
    */
   protected void accurateSleep(long waitTime) throws InterruptedException
   {
     // E.g. a 500 ms wait sleeps 490 ms. The caller's loop then finds 10 ms left, and this method
     // yields in a loop until expiry.
     if (waitTime > THREAD_FUDGE_FACTOR)
     {
       Thread.sleep(waitTime - THREAD_FUDGE_FACTOR);
     }
     else
     {
       // The last stretch spins with yields instead of sleeping, so it keeps using CPU.
       while (getMillisSinceExpired() < 0)
       {
         Thread.yield();
       }
     }
   }

   /**
    * Runs the timer's target.  Called from run() once the timer
    * has expired.
    */
  protected synchronized void doRun()
  {
    // The order of the next lines is important.
    // The timer must be marked as no longer
    // scheduled so that the target can
    // reschedule the timer if necessary.  The
    // killed check is then done so that a killed
    // timer doesn't run its target.
    
    _setScheduled(false);
    if (!_killed)
      _target.run();
  }

  /**
   * Returns whether or not the timer was canceled during a run, or
   * has been killed.
   */
  protected synchronized boolean wasCancelledDuringRun()
  {
    // True after a cancel from the timer's own thread, or once kill() has cleared _thread.
    if (!_cancelled && _thread != null)
      return false;
    else
      return true;
  }

  /**
   * Returns the default name of the timer.
   */
  protected String getDefaultName()
  {
    // Called from a field initializer before any constructor body runs, so an override must not
    // rely on subclass instance fields.
    return "EWT-Timer" + _sInstanceCounter++;
  }

  /**
   * This method is called at garbage collection time to clean up
   * the timer.
   */
  protected void finalize()
    throws Throwable
  {
    // Marks the timer killed so a thread waiting in run() can leave it.
    kill();
    super.finalize();
  }

  //
  // PRIVATE
  //

  private synchronized void _waitTilScheduled()
    throws InterruptedException
  {
    // Loops because wait() can return without a schedule(); kill() also ends the wait.
    while (!isScheduled() && !_killed)
      wait();
  }

  /**
   * All flag accessors synchronize so the timer thread and callers see current values.
   */
  private synchronized void _setScheduled(boolean s)
  {
    _scheduled = s;
  }

  private synchronized boolean _isSleeping()
  {
    return _sleeping;
  }
  
  private synchronized void _setSleeping(boolean s)
  {
    _sleeping = s;
  }
  
  // Timer's name
  private String _name = getDefaultName();

  // Number of timers created in this VM
  private static int _sInstanceCounter;

  // Delay in milliseconds until the timer goes off
  private long _delay;

  // Time that the timer would have gone off (if it wasn't cancelled)
  private long _expirationTime;    // time
  
  // Target of the timer
  private Runnable _target;

  // Indicates that kill() was called
  private boolean _killed;

  // Indicates that the timer is scheduled to go off, or if it's currently
  // "going off" (executing its Runnable target)
  private boolean _scheduled;

  // Indicates that the timer was canceld during a run
  private boolean _cancelled;

  // Indicates that the timer is sleeping (waiting to go off)
  private boolean _sleeping;
  
  // Indicates if the thread is a daemon-type thread
  private boolean _daemon;

  // Thread on which the timer waits and runs its target
  
  private Thread _thread;


  // Time to fudge the sleep to allow for scheduling delays for a given
  // thread in the JVM.  Note that termination conditions are not
  // affected by this value.

  private static final long THREAD_FUDGE_FACTOR = 10;   
}
