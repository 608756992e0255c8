/*
 * Task tied to an ActivityLifecycleTracker and an Activity that only acts when
 * ActivityLifecycleTracker.matchesActivity accepts the pair.
 */
package ads.bridge;

import android.app.Activity;

public final class ShowBannerTask extends SafeTask {

    public final ActivityLifecycleTracker banner;
    public final Activity activity;

    public ShowBannerTask(ActivityLifecycleTracker activityLifecycleTracker, Activity activity) {
        this.banner = activityLifecycleTracker;
        this.activity = activity;
    }

    @Override
    public final void execute() {
        Activity activity = this.activity;
        ActivityLifecycleTracker activityLifecycleTracker = this.banner;
        if (ActivityLifecycleTracker.matchesActivity(activityLifecycleTracker, activity)) {
            // getClass here only dereferences controller: it throws if controller is null and
            // otherwise has no effect.
            activityLifecycleTracker.controller.getClass();
        }
    }

}
