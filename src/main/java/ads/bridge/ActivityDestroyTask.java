/*
 * Runs an activity-destroy check: if the tracker still refers to this activity, it posts a
 * HolderTask to a worker thread. It reports destruction only when the tracker is paused and
 * started and the activity is finishing.
 */
package ads.bridge;

import android.app.Activity;

public final class ActivityDestroyTask extends SafeTask {

	public final ActivityLifecycleTracker controller;
	public final Activity activity;

	public ActivityDestroyTask(ActivityLifecycleTracker controller, Activity activity) {
		this.controller = controller;
		this.activity = activity;
	}

	@Override
	public final void execute3() {

		if (ActivityLifecycleTracker.matchesActivity(controller, activity)) {
			ThreadUtils.postToWorker(new HolderTask(this));
			// All three conditions must hold. Clearing hasStarted afterwards keeps a later run
			// from reporting the same destruction again.
			if (controller.isPaused && controller.hasStarted && activity.isFinishing()) {
				controller.onActivityDestroyed(activity);
				controller.hasStarted = false;
			}
		}
	}
}
