/*
 * Keeps one interstitial ad in shared static state and coordinates loading it, launching a
 * separate full-screen activity to show it, and closing that activity afterwards. launchAdActivity
 * throttles by a call counter. loadAd requests an ad unless one is cached, loading, or recently
 * attempted, and isAdAvailable expires a cached ad after a fixed age. showAd presents the ad with
 * callbacks that discard it, reload, and close the host. Premium users skip both loading and
 * launching.
 */
package app.core4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.evvofen.snap_translate.domain.main.activitys.AdsFullActivity;

import app.events.AdShowingEvent;
import app.events.ShowAdsEvent;
import app.tts.AppUtil;

import org.greenrobot.eventbus.EventBus;

public abstract class InterstitialAdManager {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Starting at 7 means the third launchAdActivity call reaches 10 and shows; after that the
     * counter resets to 0 and ten more calls are needed.
     */
    public static int adCounter = 7;
    /**
     * Compared against elapsedRealtime in isAdAvailable to measure the cached ad's age.
     */
    public static long adLoadedTime = 0;
    /**
     * Zero disables the cooldown check in loadAd; otherwise a new request waits 30 seconds after
     * this time.
     */
    public static long lastLoadAttemptTime = 0;
    private static final long RELOAD_COOLDOWN_MS = 30 * 1000;
    public static InterstitialAd interstitialAd = null;
    public static boolean isLoading = false;
    public static int showCount = 0;


    /**
     * With an ad still cached the host activity finishes; without one its task is sent to the
     * back, and if that is refused or anything throws, the activity is finished instead.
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
        if (context == null || AppUtil.isPremium()) return;
        // The pre-increment counts this call before the threshold test.
        if (++adCounter < 10) return;

        try {
            showCount++;
            adCounter = 0;
            EventBus.getDefault().post(new ShowAdsEvent());
            Intent intent = new Intent(context, AdsFullActivity.class);
            // NEW_TASK lets a non-activity context start the activity, and with MULTIPLE_TASK each
            // launch opens a fresh task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    public static void loadAd(Activity context) {
        Log.e("testAdInter", "ensureLoaded");
        if (context == null || AppUtil.isPremium()) return;
        if (isAdAvailable() || isLoading) return;
        long now = SystemClock.elapsedRealtime();
        // Skips a request within 30 seconds of the last recorded attempt, measured on
        // elapsedRealtime so wall-clock changes do not affect it.
        if (lastLoadAttemptTime > 0 && now - lastLoadAttemptTime < RELOAD_COOLDOWN_MS) {
            return;
        }
        Log.e("testAdInter", "loadAd....");
        // Set before the asynchronous load, so further calls return early while it stays set.
        isLoading = true;

        AdRequest.Builder builder = new AdRequest.Builder();

        InterstitialAd.load(context, "ca-app-pub-0000000000000000/0000000000", builder.build(), new AdLoadCallback());
    }

    public static boolean isAdAvailable() {
        if (interstitialAd == null) return false;
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - adLoadedTime;
        // A cached ad 3,000,000 ms (50 minutes) old or older is dropped here, so this check also
        // clears the slot and allows a new load.
        if (elapsed >= 3000000L) {
            interstitialAd = null;
            adLoadedTime = 0;
            return false;
        }
        return true;
    }

    public static void showAd(AdsFullActivity activity) {
        Log.e("testAdInter", "showAd");
        EventBus.getDefault().post(new AdShowingEvent());
        // The full-screen callback is attached before interstitialAd.show(activity) is called. A
        // shown ad is used up; once it is closed the next one is requested, and once it is closed or
        // fails to show, the host activity goes away.
        if (interstitialAd != null) {
            final FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // Clearing on show frees the slot, so the reload on dismissal is not blocked
                    // by isAdAvailable.
                    interstitialAd = null;
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    loadAd(activity);
                    // The load is asynchronous, so closeAdActivity normally sees no cached ad yet
                    // and moves the task back rather than finishing.
                    closeAdActivity(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.e("testAdInter", "show failed: " + adError.getMessage());
                    interstitialAd = null;
                    closeAdActivity(activity);
                }
            };
            interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
            interstitialAd.show(activity);
        }
    }
}
