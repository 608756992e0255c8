/*
 * Turns activity lifecycle callbacks into tasks that each get the tracker itself and the activity.
 * Entered, exited, paused and started events always go to the worker thread. Created, destroyed,
 * resumed, save-state and stopped events go through runOnMainThread when config.mainThread is set
 * and through postToMain otherwise. The tasks call back into matchesActivity, which compares the
 * activity's class with channelClass. Because several tasks read config, config has to be assigned
 * before the first callback arrives. The tracker also finds activity content views and collects
 * WebView instances using the settings in config.
 */
package ads.bridge;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;

import engine.EngineHolder;

public final class ActivityLifecycleTracker extends ScreenTracker implements ActivityEventListener {

    public Class channelClass;

    public boolean activityEntered;

    public boolean activityExited;

    public boolean activityCreated;

    public boolean activityStarted;

    public LifecycleCallbacks controller;

    public TrackerConfig config;

    public static final String trackingKey = StringFog.decrypt("", "");
    public static final String trackingValue = StringFog.decrypt("", "");

    /**
     * Compares the activity's runtime class with channelClass. With config.exactMatch only the
     * identical class matches; otherwise subclasses match too. For example, a channelClass of
     * Activity.class matches every activity unless exact matching is on. A null channelClass
     * always gives false, and config must be non-null whenever channelClass is set.
     */
    public static boolean matchesActivity(ActivityLifecycleTracker tracker, Activity activity) {
        Class activityClass = activity.getClass();
        Class channelClass = tracker.channelClass;
        if (channelClass != null) {
            if (tracker.config.exactMatch) {
                return channelClass.equals(activityClass);
            } else {
                return channelClass.isAssignableFrom(activityClass);
            }
        }
        return false;
    }

    @Override
    public final View findContentView(Object activity) {
        // Casts to Activity, so any other object throws ClassCastException. android.R.id.content
        // is the activity's content root, and findViewById returns null before a content view is
        // set.
        return ((Activity) activity).findViewById(android.R.id.content);
    }

    @Override
    public final ViewFinder createHelper() {
        return new DefaultViewFinder();
    }

    @Override
    public final void showWebView(Object activity, ArrayList configs) {
        // Reads url, debugMode and extras from the shared config on every call, and passes through
        // the caller's list for collectViews to use.
        TrackerConfig config = this.config;
        ViewConstants.collectViews(
            (Activity) activity,
            WebView.class,
            config.url,
            config.debugMode,
            false,
            false,
            null,
            (ArrayList) config.extras,
            configs
        );
    }

    @Override
    public final BridgeListener asListener() {
        // The tracker is its own listener, so the same object gets both the bridge events and the
        // lifecycle events.
        return this;
    }

    @Override
    public final void onActivityEntered(Activity activity) {
        DemoActivity2 demoActivity2 = new DemoActivity2(this, activity);
        ThreadUtils.postToWorker(demoActivity2);
    }

    @Override
    public final void onActivityExited(Activity activity) {
        ActivityEventTask activityEventTask = new ActivityEventTask(this, activity);
        ThreadUtils.postToWorker(activityEventTask);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        ActivityResumeTask activityResumeTask = new ActivityResumeTask(this, activity, bundle);
        // The same mainThread switch picks the dispatch route for created, destroyed, resumed,
        // save-state and stopped events, so changing it changes all five at once.
        if (this.config.mainThread) {
            ThreadUtils.runOnMainThread(activityResumeTask);
        } else {
            ThreadUtils.postToMain(activityResumeTask);
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        ActivityDestroyTask activityDestroyTask = new ActivityDestroyTask(this, activity);
        if (this.config.mainThread) {
            ThreadUtils.runOnMainThread(activityDestroyTask);
        } else {
            ThreadUtils.postToMain(activityDestroyTask);
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        ActivityPauseTask activityPauseTask = new ActivityPauseTask(this, activity);
        ThreadUtils.postToWorker(activityPauseTask);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        ActivityResumedTask activityResumedTask = new ActivityResumedTask(this, activity);
        if (this.config.mainThread) {
            ThreadUtils.runOnMainThread(activityResumedTask);
        } else {
            ThreadUtils.postToMain(activityResumedTask);
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        ActivitySaveStateTask activitySaveStateTask = new ActivitySaveStateTask(this, activity, bundle);
        if (this.config.mainThread) {
            ThreadUtils.runOnMainThread(activitySaveStateTask);
        } else {
            ThreadUtils.postToMain(activitySaveStateTask);
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        ShowBannerTask showBannerTask = new ShowBannerTask(this, activity);
        ThreadUtils.postToWorker(showBannerTask);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        ActivityFinishTask activityFinishTask = new ActivityFinishTask(this, activity);
        if (this.config.mainThread) {
            ThreadUtils.runOnMainThread(activityFinishTask);
        } else {
            ThreadUtils.postToMain(activityFinishTask);
        }
    }

    public ActivityLifecycleTracker(EngineHolder engineHolder) {
        super(engineHolder);
    }
}
