// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: only the members
// the app calls. An app-open ad that draws nothing: a load succeeds on the main thread; show
// reports "showed", then "dismissed", through the normal callback.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class AppOpenAd {

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, AppOpenAdLoadCallback loadCallback) {
        AppOpenAd ad = new HostAppOpenAd();
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(ad));
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);

    private static final class HostAppOpenAd extends AppOpenAd {
        private FullScreenContentCallback callback;

        HostAppOpenAd() {
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        /**
         * Every call replays showed, impression and dismissed, while the SDK shows an ad once and
         * reports a second show as a failure to show.
         */
        @Override
        public void show(Activity activity) {
            new Handler(Looper.getMainLooper()).post(() -> {
                FullScreenContentCallback c = callback;
                if (c != null) {
                    c.onAdShowedFullScreenContent();
                    c.onAdImpression();
                    c.onAdDismissedFullScreenContent();
                }
            });
        }
    }
}
