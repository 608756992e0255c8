/*
 * Counts started activities to spot a return from the background. onActivityStopped sets
 * wasInBackground when the count reaches zero, and the next onActivityStarted, seeing the count
 * leave zero, clears the flag and posts TaskRunner kind 12 to the main handler. currentActivity
 * follows the last started activity unless the app-open ad is showing, and is cleared when that
 * activity is destroyed.
 */
package com.evvofen.snap_translate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;

import ads.appopen.AppOpenAdManager;
import app.core4.ThreadPools;
import callback.ActivityTask;
import dispatch.TaskRunner;

/**
 * Initialises Hawk, tracks the activity in front and holds the app-open ad manager. When the app
 * comes back to the foreground, the app-open ad is offered to the pending task of MainActivity
 * (TaskRunner kind 12).
 */
public class MainApplication extends Application implements Application.ActivityLifecycleCallbacks {
    public Activity currentActivity;
    public ActivityTask pendingTask;
    public AppOpenAdManager appOpenAdManager;
    public int startedActivities;
    public boolean wasInBackground;

    @Override
    public void onCreate() {
        super.onCreate();
        // Hawk's default encryption needs Facebook Conceal; NoEncryption only Base64-encodes.
        Hawk.init(this).setEncryption(new NoEncryption()).build();
        appOpenAdManager = new AppOpenAdManager();
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The ad's own activity must not replace the one the ad was shown over.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
        // The post-increment tests the old value. After a full stop the count is 0, so the next
        // start passes and raises it to 1. The very first launch does not pass, because
        // wasInBackground starts false.
        if (startedActivities++ == 0 && wasInBackground) {
            wasInBackground = false;
            // Posting queues the task on the main looper, so it runs after the current
            // onActivityStarted returns.
            ThreadPools.mainHandler.post(new TaskRunner(this, 12));
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement tests the new value, so only the stop that takes the count from 1 to 0
        // marks the app as backgrounded.
        if (--startedActivities == 0) {
            wasInBackground = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            // Only the tracked activity clears the reference, so destroying some other activity
            // leaves the current one in place.
            currentActivity = null;
        }
    }
}
