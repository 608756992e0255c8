/*
 * A callback pair that an app-open ad flow uses to report when it starts and when it ends.
 */
package callback;

/**
 * Told when an app-open ad starts to show and when it is over (dismissed, failed to show, or
 * there was no ad to show).
 */
public interface ActivityTask {
    void onShowing();

    void onFinished();
}
