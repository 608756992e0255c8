/*
 * Carries out one splash step picked by kind. Kind 0 closes the splash Activity. Kind 1 starts the
 * ads SDK and then queues the app-open ad preload on the main handler. Any other kind does
 * nothing.
 */
package app.listeners;

import android.app.Activity;

import com.evvofen.snap_translate.MainApplication;
import com.google.android.gms.ads.MobileAds;

import app.core4.ThreadPools;

/** Splash work; the kind picks what runs. */
public final class SplashRunnable implements Runnable {
    public final int kind;
    public final Activity activity;

    public SplashRunnable(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // MainActivity is on its way in: the splash leaves the back stack.
                activity.finish();
                return;
            case 1:
                // Runs on its own thread once consent allows ads: initialise the ads SDK, then
                // preload the app-open ad on the main thread.
                MobileAds.initialize(activity);
                // The application must be a MainApplication, or this cast throws.
                MainApplication app = (MainApplication) activity.getApplication();
                // The preload is posted only after initialize has returned, and loadAd runs on the
                // main handler's thread.
                ThreadPools.mainHandler.post(() -> app.appOpenAdManager.loadAd(app));
                return;
            default:
                return;
        }
    }
}
