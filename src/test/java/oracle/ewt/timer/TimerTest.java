/*
 * Exercises Timer and Periodic: a delayed single run, repeated runs, cancelling and rescheduling,
 * and kill ending the waiting thread. Runs are counted in an AtomicInteger because the task runs
 * off the test thread while the test reads the count. waitFor polls instead of blocking, so a
 * timer that never fires shows up as a wrong count rather than a hung test.
 */
package oracle.ewt.timer;

import static org.junit.Assert.*;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class TimerTest
{
    private static void waitFor(AtomicInteger runs, int count) throws InterruptedException
    {
        // Polls every 10 ms for at most 200 rounds, about two seconds, and returns early once the
        // count is reached; on timeout it returns quietly and leaves the failure to the caller's
        // assertion.
        for (int i = 0; i < 200 && runs.get() < count; i++)
            Thread.sleep(10);
    }

    @Test
    public void timerRunsOnceAfterItsDelay() throws Exception
    {
        AtomicInteger runs = new AtomicInteger();
        long start = System.currentTimeMillis();
        long[] ranAt = new long[1];
        Timer timer = new Timer(() -> { ranAt[0] = System.currentTimeMillis(); runs.incrementAndGet(); }, 50);
        waitFor(runs, 1);
        // The extra 150 ms would reveal a second run of the 50 ms timer.
        Thread.sleep(150);
        assertEquals(1, runs.get());
        assertTrue(ranAt[0] - start >= 50);
        assertFalse(timer.isScheduled());
        timer.kill();
    }

    @Test
    public void periodicRunsUntilCancelled() throws Exception
    {
        AtomicInteger runs = new AtomicInteger();
        Periodic periodic = new Periodic(runs::incrementAndGet, 20);
        waitFor(runs, 3);
        assertTrue(runs.get() >= 3);
        periodic.cancel();
        // The 50 ms pause lets a run already under way finish before the baseline is taken; after
        // that the count must not change.
        Thread.sleep(50);
        int after = runs.get();
        Thread.sleep(100);
        assertEquals(after, runs.get());
        periodic.kill();
    }

    @Test
    public void cancelStopsAScheduledRun() throws Exception
    {
        AtomicInteger runs = new AtomicInteger();
        Timer timer = new Timer(runs::incrementAndGet, 100);
        timer.cancel();
        assertFalse(timer.isScheduled());
        Thread.sleep(200);
        assertEquals(0, runs.get());
        // A cancelled Timer can be scheduled again and then runs once.
        timer.schedule(10);
        waitFor(runs, 1);
        assertEquals(1, runs.get());
        timer.kill();

        // A cancel from another thread in the last milliseconds before the due time stops the run.
        AtomicInteger late = new AtomicInteger();
        // This is roughly when the Periodic created next first falls due, so the loop below
        // cancels within about 5 ms of that moment.
        long due = System.currentTimeMillis() + 100;
        Periodic periodic = new Periodic(late::incrementAndGet, 100);
        while (System.currentTimeMillis() < due - 5)
            Thread.sleep(1);
        periodic.cancel();
        Thread.sleep(300);
        assertEquals(0, late.get());
        assertFalse(periodic.isScheduled());
        periodic.kill();
    }

    @Test
    public void killEndsTheThreadOfAWaitingTimer() throws Exception
    {
        // A one minute delay keeps the timer waiting for the whole test.
        Timer timer = new Timer(() -> {}, 60000);
        timer.setName("killed-while-waiting");
        Thread.sleep(50);
        // The name set above is how the timer's thread is found among all live threads; get()
        // fails the test if none has it.
        Thread thread = Thread.getAllStackTraces().keySet().stream()
                              .filter(t -> t.getName().equals("killed-while-waiting")).findFirst().get();
        timer.kill();
        // The join is bounded at one second, so a thread that ignores kill fails the assertion
        // instead of hanging.
        thread.join(1000);
        assertFalse(thread.isAlive());
        assertFalse(timer.isScheduled());
    }
}
