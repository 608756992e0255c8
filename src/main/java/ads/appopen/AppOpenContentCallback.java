/*
 * Reacts to the full-screen events of an ad shown by AppOpenAdManager.showAdIfAvailable. On
 * dismissal or a failed show it returns the manager to idle and tells the listener the flow is
 * over. It then starts a fresh load when the ConsentInformation held by MultiTypeWrapper for the
 * activity allows requests.
 */
package ads.appopen;

import android.app.Activity;
import android.util.Log;

import callback.ActivityTask;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.ump.ConsentInformation;

import ads.bridge.MultiTypeWrapper;

public final class AppOpenContentCallback extends FullScreenContentCallback {
    public final ActivityTask listener;
    public final AppOpenAdManager manager;
    public final Activity activity;

    public AppOpenContentCallback(AppOpenAdManager appOpenAdManager, Activity activity, ActivityTask listener) {
        this.manager = appOpenAdManager;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        AppOpenAdManager appOpenAdManager = this.manager;
        // Both fields must be cleared before loadAd is called: loadAd does nothing while
        // isAdAvailable is true, and showAdIfAvailable refuses while isShowingAd is set.
        appOpenAdManager.ad = null;
        appOpenAdManager.isShowingAd = false;
        Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
        this.listener.onFinished();
        Activity activity = this.activity;
        if (((ConsentInformation) MultiTypeWrapper.getInstance(activity).value).canRequestAds()) {
            appOpenAdManager.loadAd(activity);
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        AppOpenAdManager appOpenAdManager = this.manager;
        // Same reset as on dismissal, so a failed show leaves the manager ready for the reload
        // below and for the next showAdIfAvailable call.
        appOpenAdManager.ad = null;
        appOpenAdManager.isShowingAd = false;
        Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
        this.listener.onFinished();
        Activity activity = this.activity;
        if (((ConsentInformation) MultiTypeWrapper.getInstance(activity).value).canRequestAds()) {
            appOpenAdManager.loadAd(activity);
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
    }
}
