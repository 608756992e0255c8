/*
 * When the task runs, it passes a lifecycle event's activity to its dispatcher's resumed callback.
 */
package ads.bridge;

public final class ResumeTask extends SafeTask {
    public final LifecycleEvent host;

    public ResumeTask(LifecycleEvent host) {
        this.host = host;
    }

    @Override
    public final void execute3() {
        LifecycleEvent host = this.host;
        host.dispatcher.callbacks.onActivityResumed(host.activity);
    }
}
