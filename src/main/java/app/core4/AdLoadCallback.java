/*
 * Receives the result of one interstitial ad request and records it in InterstitialAdManager's
 * static fields. Each result is stamped with SystemClock.elapsedRealtime so the ad's age and the
 * retry cooldown can be measured.
 */
package app.core4;

import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Stores a loaded interstitial in InterstitialAdManager. Both outcomes clear isLoading; a failure
 * starts the reload cooldown.
 */
public final class AdLoadCallback extends InterstitialAdLoadCallback {

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        Log.e("testAdInter", "onAdLoaded");
        InterstitialAdManager.interstitialAd = ad;
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so the
        // ad's age stays correct.
        InterstitialAdManager.adLoadedTime = SystemClock.elapsedRealtime();
        InterstitialAdManager.isLoading = false;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.e("testAdInter", "onAdFailedToLoad: " + loadAdError.getMessage());
        // Clearing the ad here means no older ad stays stored after a failed reload.
        InterstitialAdManager.interstitialAd = null;
        InterstitialAdManager.isLoading = false;
        InterstitialAdManager.lastLoadAttemptTime = SystemClock.elapsedRealtime();
    }
}
