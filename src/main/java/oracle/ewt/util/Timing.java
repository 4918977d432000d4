package oracle.ewt.util;

import java.applet.Applet;

/**
Timing provides some simple functions for getting elapsed time.
*/
public
class Timing
{

  // == get time == Timing ==

  /**
   Initialize time measurement (gets start time millis)
   @return start time in millis
  */
  public static long
  getStartTimeMillis()
  {
    // Requests a collection first so that clearing existing garbage is less likely to fall inside
    // the measured interval.
    System.gc();

    return System.currentTimeMillis();
  }

  /**
   Get elapsed time measurement (in millis)
   @param startTime start time in millis
   @return elapsed time in millis
  */
  public static long
  getElapsedMillis(long startTime)
  {
    return System.currentTimeMillis() - startTime;
  }

  /**
   Get elapsed time measurement (in seconds)
   @return elapsed time in seconds
  */
  public static double
  getElapsedSeconds(long startTime)
  {
    // 1500 ms gives 1.5.
    return (double) getElapsedMillis(startTime) / 1000;
  }

  /**
   Get elapsed time measurement string
   @return  a string representation of elapsed time in seconds
  */
  public static String
  getElapsedString(long startTime)
  {
    return new StringBuffer("Elapsed time:")
      .append(getElapsedSeconds(startTime))
      .append(" seconds")
      .toString();
  }

  public static void
  displayElapsedString(Applet applet, long startTime) {
    String s = getElapsedString(startTime);

    // Without an applet, the text goes to standard output.
    if (applet != null)
      applet.showStatus(s);
    else
      System.out.println(s);
  }
}
