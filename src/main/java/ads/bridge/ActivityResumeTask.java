/*
 * Restores an ActivityLifecycleTracker's flags from a Bundle when the activity given at
 * construction matches that tracker; execute3 does the work when the task runs.
 */
package ads.bridge;

import android.app.Activity;
import android.os.Bundle;

public final class ActivityResumeTask extends SafeTask {
    public final ActivityLifecycleTracker session;
    public final Bundle savedState;
    public final Activity activity;

    public ActivityResumeTask(ActivityLifecycleTracker activityLifecycleTracker, Activity activity, Bundle bundle) {
        this.session = activityLifecycleTracker;
        this.activity = activity;
        this.savedState = bundle;
    }

    @Override
    public final void execute3() {
        Activity activity = this.activity;
        ActivityLifecycleTracker activityLifecycleTracker = this.session;
        if (ActivityLifecycleTracker.matchesActivity(activityLifecycleTracker, activity)) {
            activityLifecycleTracker.isPaused = false;
            Bundle bundle = this.savedState;
            // With a saved bundle, the stored boolean becomes hasStarted, a true value forces
            // isPaused back to true, and isLoaded is set. Without a bundle, hasStarted is cleared
            // and isLoaded keeps its previous value. A non-matching activity changes nothing.
            if (bundle != null) {
                boolean started = bundle.getBoolean(ActivityLifecycleTracker.trackingValue);
                activityLifecycleTracker.hasStarted = started;
                if (started) {
                    activityLifecycleTracker.isPaused = true;
                }
                activityLifecycleTracker.isLoaded = true;
            } else {
                activityLifecycleTracker.hasStarted = false;
            }
        }
    }
}
