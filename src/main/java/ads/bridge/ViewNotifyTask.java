/*
 * Task that hands one view to every listener in the tracker's view registry. It iterates while
 * holding the registry's lock, so other code synchronized on the registry cannot change the list
 * mid-loop.
 */
package ads.bridge;

import android.view.View;

import java.util.ArrayList;

public final class ViewNotifyTask extends SafeTask {

    public final ViewVisibilityTask tracker;
    public final View view;

    public ViewNotifyTask(ViewVisibilityTask tracker, View view) {
        super();
        this.tracker = tracker;
        this.view = view;
    }

    @Override
    public final void execute() {
        ViewRegistry registry = this.tracker.holder.registry;
        View view = this.view;
        ViewRegistry instance = ViewRegistry.INSTANCE;

        // Listeners run in list order while the lock is held, so a listener that blocks also
        // delays any code waiting on the registry.
        synchronized(registry) {
            final ArrayList listeners = registry.listeners;
            for (Object listener : listeners) {
                ViewListener viewListener = (ViewListener) listener;
                viewListener.notifyView(view);
            }

        }
    }

}
