/*
 * Refreshable that, on each refresh, sets the retry host's paused state to false.
 */
package ads.bridge;

public final class ManagerPauseListener implements Refreshable {
    public final RetryHost manager;

    public ManagerPauseListener(RetryHost retryHost) {
        this.manager = retryHost;
    }

    @Override
    public final void refresh() {
        this.manager.setPaused(false);
    }
}
