/*
 * Reads the holder's target, which must be an AdHolder, and runs an AdRequestTask for its request
 * on a worker thread.
 */
package ads.bridge;

public final class ClickTrackTask extends SafeTask {
    public final LifecycleCallbacks holder;

    public ClickTrackTask(LifecycleCallbacks holder) {
        this.holder = holder;
    }

    @Override
    public final void execute() {
        ThreadUtils.runOnWorkerThread(new AdRequestTask(((AdHolder) this.holder.target).request));
    }
}
