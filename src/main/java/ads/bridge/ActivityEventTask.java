/*
 * Worker-thread task queued when a tracked activity exits; it runs the tracker's class match for
 * that activity and reads the tracker's controller only when the activity matches.
 */
package ads.bridge;

import android.app.Activity;

public final class ActivityEventTask extends SafeTask {

    public final Activity activity;
    public final ActivityLifecycleTracker owner;

    public ActivityEventTask(ActivityLifecycleTracker tracker, Activity activityInstance) {
        this.owner = tracker;
        this.activity = activityInstance;
    }

    @Override
    public final void execute() {
        Activity targetActivity = this.activity;
        ActivityLifecycleTracker tracker = this.owner;
        boolean matches = ActivityLifecycleTracker.matchesActivity(tracker, targetActivity);
        if (matches) {
            tracker.controller.getClass();
        }
    }
}
