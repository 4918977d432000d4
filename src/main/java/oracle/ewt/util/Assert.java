package oracle.ewt.util;

/**
 *  Checks of conditions the code relies on.
 */
public final class Assert
{
    private Assert() {}

    /**
     * Throws an Error when the condition is false.
     */
    public static void assert_(boolean condition)
    {
        if (!condition)
            throw new Error("Assertion failed");
    }
}
