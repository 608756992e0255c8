package ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import callback.ActivityTask;

import com.google.android.gms.internal.ads.bi_2;
import com.google.android.gms.internal.consent_sdk.x2_2;

import ads.bridge.MultiTypeWrapper;

import d8.f_2;
import d8.g_2;

import java.util.Date;

/**
 * Holds at most one app open ad. isLoading and isShowingAd stop overlapping loads and shows.
 */
public final class AppOpenAdManager {
    public bi_2 ad;
    public boolean isLoading;
    public boolean isShowingAd;
    public long loadTime;

    // A loaded ad counts as available for four hours.
    public final boolean isAdAvailable() {
        // 14400000 ms = 4 × 60 × 60 × 1000.
        return this.ad != null && new Date().getTime() - this.loadTime < 14400000L;
    }

    public final void loadAd(Context context) {
        // If a load is in progress or a fresh ad is held, this does nothing.
        if (!this.isLoading && !isAdAvailable()) {
            this.isLoading = true;
            f_2 newAdRequestBuilder = new f_2(2);
            bi_2.b(context, "ca-app-pub-0000000000000000/0000000000", new g_2(newAdRequestBuilder), new AppOpenLoadCallback(this));
        }
    }

    public final void showAdIfAvailable(Activity activity, ActivityTask listener) {
        if (this.isShowingAd) {
            Log.d("AppOpenAdManager", "The app open ad is already showing.");
        } else if (isAdAvailable()) {
            Log.d("AppOpenAdManager", "Will show ad.");
            // The callback is attached and isShowingAd set before showing, so callbacks fired
            // during the show see current state.
            this.ad.c.b = new AppOpenContentCallback(this, activity, listener);
            this.isShowingAd = true;
            listener.onShowing();
            try {
                this.ad.c(activity);
            } catch (Exception showError) {
                this.ad = null;
                this.isShowingAd = false;
                try {
                    listener.onFinished();
                } catch (Exception ignored) {
                }
            }
        } else {
            Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
            // With no ad, the listener finishes at once. A reload starts only if the consent check
            // passes.
            listener.onFinished();
            if (((x2_2) MultiTypeWrapper.getInstance(activity).value).a()) {
                loadAd(activity);
            }
        }
    }
}
