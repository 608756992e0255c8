package app.core4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.internal.ads.sp;
import com.evvofen.snap_translate.domain.main.activitys.AdsFullActivity;

import app.events.AdShowingEvent;
import app.events.ShowAdsEvent;
import app.tts.TextNormalizer;

import i8.k0_2;
import i8.s_2;

/**
 * Holds a single interstitial ad in static fields, so every caller shares one cached ad, one
 * loading flag and one launch counter.
 */
public abstract class InterstitialAdManager {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Starting at 7 means the first launch happens on the third call to launchAdActivity (8, 9,
     * 10). Later launches happen every tenth call.
     */
    public static int adCounter = 7;
    public static long adLoadedTime = 0;
    public static long lastLoadAttemptTime = 0;
    private static final long RELOAD_COOLDOWN_MS = 30 * 1000;
    public static ClientProbeResult adListener = null;
    public static sp interstitialAd = null;
    public static boolean isLoading = false;
    public static int showCount = 0;


    /**
     * When another ad is already cached, the activity is finished. Otherwise the task is sent to
     * the back, and the activity is finished only if that returns false or throws.
     */
    public static void closeAdActivity(AdsFullActivity activity) {
        try {
            if (activity.isFinishing() || activity.isDestroyed()) return;
            if (InterstitialAdManager.isAdAvailable()) {
                activity.finish();
            } else if (!activity.isFinishing() && !activity.isDestroyed()) {
                boolean ok = activity.moveTaskToBack(true);
                if (!ok) {
                    Log.e("testAdInter", "moveTaskToBack FAILED");
                    activity.finish();
                }
            }
        } catch (Exception e) {
            Log.e("testAdInter", "moveTaskToBack exception", e);
            try {
                if (!activity.isFinishing()) activity.finish();
            } catch (Exception ignored) {
            }
        }
    }

    public static void launchAdActivity(Context context) {
        if (context == null || TextNormalizer.alwaysTrue()) return;
        // The counter is pre-incremented and reset to 0 only after a launch, so exactly one call
        // in ten gets past this point.
        if (++adCounter < 10) return;

        try {
            showCount++;
            adCounter = 0;
            hn.d_2.b().f(new ShowAdsEvent());
            Intent i = new Intent(context, AdsFullActivity.class);
            // NEW_TASK lets startActivity work from a non-Activity context.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(i);
        } catch (Exception ignored) {
        }
    }

    public static void loadAd(Activity context) {
        Log.e("testAdInter", "ensureLoaded");
        if (context == null || TextNormalizer.alwaysTrue()) return;
        // At most one load runs at a time, and none starts while a cached ad is still fresh.
        if (isAdAvailable() || isLoading) return;
        long now = SystemClock.elapsedRealtime();
        // Attempts within 30 seconds of the previous one are dropped. A zero timestamp skips this
        // cooldown.
        if (lastLoadAttemptTime > 0 && now - lastLoadAttemptTime < RELOAD_COOLDOWN_MS) {
            return;
        }
        Log.e("testAdInter", "loadAd....");
        isLoading = true;

        d8.f_2 builder = new d8.f_2(2);

        o8.a_2.a(context, "ca-app-pub-0000000000000000/0000000000", new d8.g_2(builder), new AdLoadCallback());
    }

    public static boolean isAdAvailable() {
        if (interstitialAd == null) return false;
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - adLoadedTime;
        // A cached ad expires 3,000,000 ms (50 minutes) after loading. It is cleared here so the
        // next loadAd can fetch a new one.
        if (elapsed >= 3000000L) {
            interstitialAd = null;
            adLoadedTime = 0;
            return false;
        }
        return true;
    }

    public static void showAd(AdsFullActivity activity) {
        Log.e("testAdInter", "showAd");
        hn.d_2.b().f(new AdShowingEvent());
        // The full-screen callback is attached before interstitialAd.b(activity) is called. A
        // RemoteException is only logged, and the call still goes ahead.
        if (interstitialAd != null) {
            final com.google.ads.mediation.d_2 fullScreenContentCallback = new com.google.ads.mediation.d_2(activity);
            try {
                k0_2 adInterface = interstitialAd.c;
                if (adInterface != null) {
                    adInterface.S1(new s_2(fullScreenContentCallback));
                }
            } catch (RemoteException remoteException) {
                n8.h_2.i("#007 Could not call remote method.", remoteException);
            }
            interstitialAd.b(activity);
        }
    }
}
