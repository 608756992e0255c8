/*
 * Completes a load started by AppOpenAdManager.loadAd. It stores the ad and its load time on
 * success and clears isLoading in both outcomes, so a later loadAd call can run.
 */
package ads.appopen;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenAdManager manager;

    public AppOpenLoadCallback(AppOpenAdManager appOpenAdManager) {
        this.manager = appOpenAdManager;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.d("AppOpenAdManager", loadAdError.getMessage());
        this.manager.isLoading = false;
    }

    @Override
    public final void onAdLoaded(AppOpenAd appOpenAd) {
        Log.d("AppOpenAdManager", "Ad was loaded.");
        AppOpenAdManager appOpenAdManager = this.manager;
        appOpenAdManager.ad = appOpenAd;
        appOpenAdManager.isLoading = false;
        // loadTime starts the four-hour window that isAdAvailable measures against the current
        // time.
        appOpenAdManager.loadTime = new Date().getTime();
    }
}
