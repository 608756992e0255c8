/*
 * Worker task that asks the tracker whether the captured activity matches, and only on a match
 * reads the tracker's controller. The getClass call throws NullPointerException if that controller
 * is null.
 */
package ads.bridge;

import android.app.Activity;

public final class ActivityCheckTask extends SafeTask {

    public final ActivityLifecycleTracker owner;
    public final Activity activity;

    public ActivityCheckTask(ActivityLifecycleTracker owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void execute() {
        Activity activity = this.activity;
        ActivityLifecycleTracker owner = this.owner;
        if (ActivityLifecycleTracker.matchesActivity(owner, activity)) {
            owner.controller.getClass();
        }
    }
}
