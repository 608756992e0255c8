package app.core4;

/**
 * Pairs an elapsed-realtime timestamp with a measured duration.
 */

public final class TimestampedValue {
    /**
     * Milliseconds from SystemClock.elapsedRealtime(), unaffected by wall-clock changes.
     */
    public final long timestamp;
    public final long duration;

    public TimestampedValue(long timestamp, long duration) {
        this.timestamp = timestamp;
        this.duration = duration;
    }
}
