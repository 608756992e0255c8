/*
 * Holds immutable retry settings: a delay in milliseconds, whether to retry, and whether to
 * complete without failure instead. Three shared presets are built once in the static initializer,
 * and the constructor checks that completing without failure rules out retrying.
 */
package app;

import app.shared.Preconditions;

public final class RetryPolicy {

    public static final RetryPolicy DEFAULT;
    public static final RetryPolicy NONE;

    /** Completes without failure instead of retrying. */
    public static final RetryPolicy SKIP_FAILURE;

    public final boolean completeWithoutFailure;
    public final long delayMillis;
    public final boolean shouldRetry;

    static {
        // DEFAULT retries after 500 ms; NONE neither waits nor retries.
        DEFAULT = new RetryPolicy(500L, true, false);
        NONE = new RetryPolicy(0L, false, false);
        new RetryPolicy(100L, true, false);
        SKIP_FAILURE = new RetryPolicy(0L, false, true);
    }

    public RetryPolicy(long delayMillis, boolean shouldRetry, boolean completeWithoutFailure) {
        this.shouldRetry = shouldRetry;
        this.delayMillis = delayMillis;
        // The check runs only when completeWithoutFailure is true, so (0, true, false) skips it,
        // while (0, true, true) hands Preconditions.check a false condition.
        if (completeWithoutFailure) {
            Preconditions.check(
                    "shouldRetry must be false when completeWithoutFailure is set to true",
                    !shouldRetry);
        }
        this.completeWithoutFailure = completeWithoutFailure;
    }
}
