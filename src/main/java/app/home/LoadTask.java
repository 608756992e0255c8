/*
 * Each instance does one job, chosen by kind. Kind 0 fills the language chooser from
 * LanguageSettings and then runs PermissionChecker kind 1 synchronously on the same thread. Kind 1
 * attaches a listener to the banner before requesting it. Any other kind preloads an interstitial
 * through InterstitialAdManager.
 */
package app.home;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import app.core4.InterstitialAdManager;
import app.core4.LanguageSettings;
import app.tts.AppUtil;

/**
 * Runnables that HomeFragment posts. Kind 0 shows the stored language pair and runs the
 * first-launch bookkeeping, kind 1 loads the banner ad, kind 2 preloads an interstitial after the
 * service was started.
 */
public final class LoadTask implements Runnable {

    public final HomeFragment fragment;
    public final int kind;

    public LoadTask(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // The chooser may be unset; the permission step still runs.
                if (fragment.languageChooser != null) {
                    fragment.languageChooser.sourceText.setText(LanguageSettings.getSourceLanguage());
                    fragment.languageChooser.targetText.setText(LanguageSettings.getTargetLanguage());
                }
                new PermissionChecker(fragment, 1).run();
                break;
            case 1:
                // Guards against a destroyed view or an unbound banner, in which case nothing is
                // loaded.
                if (fragment.getView() == null || fragment.bannerAd == null) return;
                // Premium users get no banner; the container and its placeholder are hidden.
                if (AppUtil.isPremium()) {
                    fragment.adContainer.setVisibility(View.GONE);
                    return;
                }
                // Set before loadAd so the callbacks of this request reach it. Success hides the
                // shimmer, and failure hides the whole container.
                fragment.bannerAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (fragment.loadingShimmer != null) fragment.loadingShimmer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        if (fragment.adContainer != null) fragment.adContainer.setVisibility(View.GONE);
                    }
                });
                fragment.bannerAd.loadAd(new AdRequest.Builder().build());
                break;
            default:
                // A detached fragment has no activity, so no interstitial is preloaded.
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    InterstitialAdManager.loadAd(activity);
                }
                break;
        }
    }
}
