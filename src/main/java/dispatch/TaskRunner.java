/*
 * Runs UI jobs chosen by a kind number. Kind 12 shows an app-open ad on the main screen when a
 * task is pending. Kinds 17 and 18 close an overlay permission dialog. Kind 19 loads a banner ad
 * unless the user is premium. Each kind reads its state from the target when run() executes, not
 * when the runner was built. Other kinds do nothing.
 */
package dispatch;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.evvofen.snap_translate.MainApplication;

import app.tts.AppUtil;

import callback.ActivityTask;

/**
 * One Runnable per kind. The target is cast differently in each case, so a target of the wrong
 * type throws ClassCastException only when run() executes. The library kinds of this merged class
 * are in TaskRunnerLibraryParts.
 */
public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunner(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 12: {
                MainApplication app = (MainApplication) this.target;
                // All conditions must hold before anything is shown: an activity is present, it is
                // neither finishing nor destroyed, and its local class name contains MainActivity.
                Activity activity = app.currentActivity;
                if (activity != null && !activity.isFinishing() && !app.currentActivity.isDestroyed()
                        && app.currentActivity.getLocalClassName().contains("MainActivity")) {
                    // Without a pending task nothing is shown. Otherwise the task is handed to
                    // showAdIfAvailable together with the current activity.
                    ActivityTask task = app.pendingTask;
                    if (task != null) {
                        app.appOpenAdManager.showAdIfAvailable(app.currentActivity, task);
                    }
                }
                return;
            }
            case 17: {
                Dialog dialog = (app.ui.OverlayPermissionDialog) this.target;
                // Any exception from isShowing or dismiss is caught and ignored, so a failure
                // while closing the dialog does not propagate out of run().
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                }
                return;
            }
            case 18: {
                // Same steps as kind 17, so the two kinds behave identically.
                Dialog dialog = (app.ui.OverlayPermissionDialog) this.target;
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                }
                return;
            }
            case 19: {
                app.home.PremiumBanner banner = (app.home.PremiumBanner) this.target;
                AdView adView = banner.adView;
                View placeholder = banner.adPlaceholder;
                // If either view is missing, the banner is left untouched. Otherwise both start
                // hidden, and at most one is shown again when the load ends.
                if (adView != null && placeholder != null) {
                    adView.setVisibility(View.GONE);
                    placeholder.setVisibility(View.GONE);
                    // For premium users both views stay hidden and no ad request is made.
                    if (!AppUtil.isPremium()) {
                        AdRequest.Builder builder = new AdRequest.Builder();
                        adView.loadAd(builder.build());
                        // adView and placeholder are effectively final locals, which lets the
                        // anonymous listener capture them.
                        adView.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                // Only the ad view becomes visible; the placeholder stays gone.
                                adView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // No ad: the premium offer takes its place.
                                placeholder.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
                return;
            }
            default:
                return;
        }
    }
}
