/*
 * Task that, when executed, runs the loader held by the given StartupTask.
 */
package ads.bridge;

public final class DeferredRunTask extends SafeTask {
    public final StartupTask runnable;

    public DeferredRunTask(StartupTask startupTask) {
        this.runnable = startupTask;
    }

    @Override
    public final void execute3() {
        this.runnable.loader.run();
    }
}
