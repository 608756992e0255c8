/*
 * Runnable that acts on a TransparentActivity by a mode fixed at construction: mode 0 finishes the
 * activity, and any other value starts the screen-translation service and then loads an
 * interstitial ad.
 */
package app.listeners;

import android.content.Intent;

import app.core4.InterstitialAdManager;

import com.evvofen.snap_translate.domain.main.activitys.TransparentActivity;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;

public final class TransparentActivityTask implements Runnable {
    public final int mode;
    public final TransparentActivity activity;

    public TransparentActivityTask(TransparentActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                activity.finish();
                break;
            default:
                // Any exception is caught and dropped, so if startService throws, the ad load is
                // skipped and run still returns normally.
                try {
                    activity.startService(new Intent(activity, ScreenTranslateService.class));
                    InterstitialAdManager.loadAd(activity);
                } catch (Exception unused) {
                }
                break;
        }
    }
}
