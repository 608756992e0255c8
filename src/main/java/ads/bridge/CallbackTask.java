/*
 * Worker task that hands a ConfigCheckTask to an AdManager2 and starts it right away when the
 * manager is already marked as loading.
 */
package ads.bridge;

public final class CallbackTask extends SafeTask {

    public final AdManager2 target;
    public final ConfigCheckTask callback;

    public CallbackTask(AdManager2 adManager, ConfigCheckTask configCheckTask) {
        this.target = adManager;
        this.callback = configCheckTask;
    }

    @Override
    public final void execute() {
        AdManager2 target = this.target;
        // Assigned before loading is read. If CloseTask has not yet run, it finds this callback
        // later and starts it, so the callback starts once whichever task runs first.
        target.eventConfigs = callback;

        boolean isLoading;
        synchronized (target) {
            isLoading = target.loading;
        }
        if (isLoading) {
            this.callback.start();
        }
    }
}
