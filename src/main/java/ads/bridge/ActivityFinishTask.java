/*
 * Deferred task that first checks the tracker still refers to this activity, then schedules a
 * close task on a worker thread. If the activity is finishing while paused and not resumed, it
 * also replays the pause and clears the started flag.
 */
package ads.bridge;

import android.app.Activity;

public final class ActivityFinishTask extends SafeTask {

    public final ActivityLifecycleTracker owner;
    public final Activity activity;

    public ActivityFinishTask(ActivityLifecycleTracker owner, Activity activity) {
        super();
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void execute() {
        ActivityLifecycleTracker tracker = this.owner;
        Activity activity = this.activity;
        if (ActivityLifecycleTracker.matchesActivity(tracker, activity)) {
            ThreadUtils.postToWorker(new ActivityCloseTask(this));
            if (tracker.isPaused && !tracker.isResumed && activity.isFinishing()) {
                tracker.onActivityPaused(activity);
                tracker.hasStarted = false;
            }
        }

    }

}
