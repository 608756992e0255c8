/*
 * Worker task that only walks the holder's two controller links; a null link makes execute throw
 * NullPointerException.
 */
package ads.bridge;

public final class HolderTask extends SafeTask {
    public final ActivityDestroyTask holder;

    public HolderTask(ActivityDestroyTask holder) {
        this.holder = holder;
    }

    @Override
    public final void execute() {
        this.holder.controller.controller.getClass();
    }
}
