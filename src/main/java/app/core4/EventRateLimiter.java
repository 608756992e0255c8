package app.core4;

import android.os.SystemClock;

import java.util.ArrayDeque;

/**
 * All state is static and shared. recordEvent locks on the class, so other readers of eventWindow
 * need that same lock.
 */
public abstract class EventRateLimiter {
    public static final ArrayDeque<TimestampedValue> eventWindow = new ArrayDeque<>();
    /**
     * Only ever set to true in this class, and nothing here resets it.
     */
    public static boolean limited = false;
    public static int eventCount = 0;

    /**
     * Records an event and evaluates whether recent duration values should
     * activate {@link #limited}.
     *
     * <p>The limiter inspects the most recent events (at most 6, none older than
     * 2 minutes) and raises the {@code limited} flag when either condition is met:
     *
     * <ul>
     *     <li>At least <b>2 events</b> have durations ≥ 4000ms</li>
     *     <li>OR at least <b>3 events</b> have durations ≥ 2500ms</li>
     * </ul>
     */
    public static synchronized void recordEvent(long duration, String provider) {
        // Null and non-matching providers leave the window untouched.
        if (provider == null) return;
        if (provider.equalsIgnoreCase("gcev2raw")
                || provider.equalsIgnoreCase("gcev2")
        ) {
            boolean shouldLimit = false;

            long now = SystemClock.elapsedRealtime();

            // Expiry runs before the add. An entry exactly 120000 ms old is kept.
            while (!eventWindow.isEmpty() && now - eventWindow.peekFirst().timestamp > 120_000) {
                eventWindow.removeFirst();
            }

            eventWindow.addLast(new TimestampedValue(now, duration));

            // The window keeps the newest six. Durations 2600, 3000, 2700 set limited, as do 4100,
            // 5000.
            while (eventWindow.size() > 6) {
                eventWindow.removeFirst();
            }

            int long4000Count = 0;
            int long2500Count = 0;
            for (TimestampedValue tv : eventWindow) {
                if (tv.duration >= 2500) long2500Count++;
                if (tv.duration >= 4000) long4000Count++;
            }
            if (long4000Count >= 2 || long2500Count >= 3) {
                shouldLimit = true;
            }
            if (shouldLimit) {
                limited = true;
            }
        }
    }
}
