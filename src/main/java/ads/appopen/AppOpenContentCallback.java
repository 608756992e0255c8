package ads.appopen;

import android.app.Activity;
import android.util.Log;

import callback.ActivityTask;

import com.google.android.gms.internal.consent_sdk.x2_2;

import ads.bridge.MultiTypeWrapper;

import d8.a_2;
import d8.k_2;

/**
 * Dismissal and show failure both clear the ad and isShowingAd, then notify the listener before
 * any reload.
 */
public final class AppOpenContentCallback extends k_2 {
    public final ActivityTask listener;
    public final AppOpenAdManager manager;
    public final Activity activity;

    public AppOpenContentCallback(AppOpenAdManager appOpenAdManager, Activity activity, ActivityTask activityExtKt) {
        this.manager = appOpenAdManager;
        this.listener = activityExtKt;
        this.activity = activity;
    }

    @Override
    public final void b() {
        AppOpenAdManager appOpenAdManager = this.manager;
        appOpenAdManager.ad = null;
        appOpenAdManager.isShowingAd = false;
        Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
        // The listener is told before reloading, so it finishes even when no new load starts.
        this.listener.onFinished();
        Activity activity = this.activity;
        // A new ad is requested only when the consent wrapper's check returns true.
        if (((x2_2) MultiTypeWrapper.getInstance(activity).value).a()) {
            appOpenAdManager.loadAd(activity);
        }
    }

    @Override
    public final void c(a_2 adError) {
        AppOpenAdManager appOpenAdManager = this.manager;
        appOpenAdManager.ad = null;
        appOpenAdManager.isShowingAd = false;
        Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.b);
        this.listener.onFinished();
        Activity activity = this.activity;
        if (((x2_2) MultiTypeWrapper.getInstance(activity).value).a()) {
            appOpenAdManager.loadAd(activity);
        }
    }

    @Override
    public final void e() {
        // No state changes here, because isShowingAd was already set before the show call.
        Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
    }
}
