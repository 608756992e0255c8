/*
 * Deferred task that hands a view and its source to the delegate of a ViewCallbackWrapper by
 * calling onView when it runs.
 */
package ads.bridge;

import android.view.View;

public final class ViewAttachTask extends SafeTask {
    public final ViewCallbackWrapper owner;
    public final ViewSource target;
    public final View view;

    public ViewAttachTask(ViewCallbackWrapper viewCallbackWrapper, ViewSource target, View view) {
        this.owner = viewCallbackWrapper;
        this.target = target;
        this.view = view;
    }

    @Override
    public final void execute() {
        owner.delegate.onView(target, view);
    }
}
