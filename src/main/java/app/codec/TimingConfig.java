/*
 * Mutable static settings read across the program; the delays are in milliseconds, three and
 * thirty seconds.
 */
package app.codec;

public abstract class TimingConfig {
    public static boolean debug = false;

    /**
     * Volatile so a change made on one thread is seen by others.
     */
    public static volatile boolean active = true;

    public static long shortDelayMillis = 3000L;

    public static long longDelayMillis = 30000L;

    public static int retryCount = 3;
}
