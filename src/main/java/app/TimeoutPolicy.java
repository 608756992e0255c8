package app;

import com.google.android.gms.internal.ads.r7_2;
import impl.Duration;

public interface TimeoutPolicy {
    public static final Duration DEFAULT_TIMEOUT = new Duration(6000L, 0);
    /**
     * This initializer makes initialize() run when the interface is initialized. The value is
     * always true.
     */
    boolean INITIALIZED = initialize();

    // Builds a second timeout value while the interface is initialized; the value is discarded.
    static boolean initialize() {
        new Duration(6000L, 1);
        return true;
    }

    long getTimeoutMillis();

    RetryPolicy createRequest(r7_2 request);
}
