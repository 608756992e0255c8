/*
 * Looks up the class named in the tracker's config and stores it on the tracker. On success it
 * posts a ClassLoadedCallback to the main thread. A missing class is only logged, and nothing is
 * scheduled.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class ClassLoadTask extends SafeTask {

    public final ActivityLifecycleTracker owner;

    public ClassLoadTask(ActivityLifecycleTracker activityLifecycleTracker) {
        this.owner = activityLifecycleTracker;
    }

    @Override
    public final void execute() {
        ActivityLifecycleTracker activityLifecycleTracker = this.owner;
        try {
            // Class.forName also initializes the class. If the lookup throws, the assignment never
            // happens and activityClass keeps its previous value.
            activityLifecycleTracker.activityClass = Class.forName(activityLifecycleTracker.config.className);
            ThreadUtils.runOnMainThread(new ClassLoadedCallback(this));
            return;
        } catch (ClassNotFoundException e) {
            ErrorLogger.log(StringFog.decrypt("", ""), StringFog.decrypt("", "") + activityLifecycleTracker.config.className + StringFog.decrypt("", "") + e.getLocalizedMessage());
            return;
        }
    }
}
