/*
 * Load callback that stores the ad and load time the same way AppOpenLoadCallback does. It then
 * shows the ad at once through AppOpenAdManager.showAdIfAvailable, using the activity and listener
 * it was built with. On a failed load it only clears isLoading, so this class gives the listener
 * no signal.
 */
package ads.appopen;

import android.app.Activity;
import android.util.Log;

import callback.ActivityTask;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public final class AppOpenShowOnLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final Activity activity;
    public final ActivityTask listener;
    public final AppOpenAdManager manager;

    public AppOpenShowOnLoadCallback(AppOpenAdManager manager, Activity activity, ActivityTask listener) {
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        this.manager.isLoading = false;
        Log.d("AppOpenAdManager", loadAdError.getMessage());
    }

    @Override
    public final void onAdLoaded(AppOpenAd appOpenAd) {
        AppOpenAdManager appOpenAdManager = this.manager;
        appOpenAdManager.ad = appOpenAd;
        appOpenAdManager.isLoading = false;
        appOpenAdManager.loadTime = new Date().getTime();
        Activity activity = this.activity;
        // Skips the show for an activity that is finishing or destroyed. The ad stays stored and
        // available for a later call.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            appOpenAdManager.showAdIfAvailable(activity, this.listener);
        }
    }
}
