/*
 * Syncs a registry's weakly held views with a fresh list of views. Entries whose view was
 * garbage-collected, or is no longer in the list, are removed. Views in the list but not yet
 * registered are added, and ViewAddTask runs on the main thread for each one. After that,
 * ViewNotifyTask runs for each removed view that is still alive. For example, registry [A, B
 * (collected), C] with the list [A, D] ends as [A, D]: D gets an add task, C gets a notify task,
 * and B is dropped silently.
 */
package ads.bridge;

import android.graphics.Rect;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Set;

public final class ViewVisibilityTask extends SafeTask {

    public final RegistryHolder holder;
    public final ArrayList views;

    public ViewVisibilityTask(RegistryHolder registryHolder, ArrayList arrayList) {
        this.holder = registryHolder;
        this.views = arrayList;
    }

    @Override
    public final void execute() {
        ViewRegistry registry = this.holder.registry;
        ArrayList registeredViews = registry.views;
        Rect visibleRect = ViewConstants.tempRect;
        // An identity set compares views with ==, so a View subclass that overrides equals cannot
        // make two different views look like one.
        Set viewSet = Collections.newSetFromMap(new IdentityHashMap());
        viewSet.addAll(this.views);

        // Drop entries whose view was collected or is no longer in the given list
        ArrayList removedViews = new ArrayList();
        Iterator iterator = registeredViews.iterator();
        while (iterator.hasNext()) {
            View view = (View) ((WeakReference) iterator.next()).get();
            if (view != null && viewSet.contains(view)) {
                continue;
            }
            iterator.remove();
            // Collected views cannot be notified, so only live views are kept for the removal
            // notices.
            if (view != null) {
                removedViews.add(view);
            }
        }

        for (int i = 0; i < this.views.size(); i++) {
            View newView = (View) this.views.get(i);
            boolean alreadyExists = false;

            ArrayList existingViews = registry.views;
            // The registry is searched by reference for each view. A view that appears twice in
            // the list is found on its second pass and so is added only once.
            for (int j = 0; j < existingViews.size(); j++) {
                WeakReference weakRef = (WeakReference) existingViews.get(j);
                if (weakRef.get() == newView) {
                    alreadyExists = true;
                    break;
                }
            }

            if (!alreadyExists) {
                WeakReference newWeakRef = new WeakReference(newView);
                registry.views.add(newWeakRef);
                ViewAddTask viewAddTask = new ViewAddTask(this, newView);
                ThreadUtils.runOnMainThread(viewAddTask);
            }
        }

        // Removal notices are scheduled after all additions.
        for (int i = 0; i < removedViews.size(); i++) {
            View removedView = (View) removedViews.get(i);
            ViewNotifyTask viewNotifyTask = new ViewNotifyTask(this, removedView);
            ThreadUtils.runOnMainThread(viewNotifyTask);
        }
    }
}
