/*
 * Holds one app-open ad, its load time and two flags, and the callback classes in this package
 * change these public fields directly. loadAd starts a load that AppOpenLoadCallback completes.
 * showAdIfAvailable installs an AppOpenContentCallback before showing; that callback resets the
 * manager when the ad closes or fails and reloads if consent allows. When no ad is ready, the
 * listener gets onFinished at once.
 */
package ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import callback.ActivityTask;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.ump.ConsentInformation;

import ads.bridge.MultiTypeWrapper;

import java.util.Date;

public final class AppOpenAdManager {
    /**
     * Null until a load succeeds, and set back to null after a show ends, fails or throws. That
     * makes isAdAvailable false, which lets the next load start.
     */
    public AppOpenAd ad;
    public boolean isLoading;
    public boolean isShowingAd;
    public long loadTime;

    // A loaded ad counts as available for four hours.
    public final boolean isAdAvailable() {
        return this.ad != null && new Date().getTime() - this.loadTime < 14400000L;
    }

    public final void loadAd(Context context) {
        // Starts at most one load at a time and skips while a fresh ad is held. isLoading stays
        // true until the load callback clears it.
        if (!this.isLoading && !isAdAvailable()) {
            this.isLoading = true;
            AdRequest.Builder newAdRequestBuilder = new AdRequest.Builder();
            AppOpenAd.load(context, "ca-app-pub-0000000000000000/0000000000", newAdRequestBuilder.build(), new AppOpenLoadCallback(this));
        }
    }

    public final void showAdIfAvailable(Activity activity, ActivityTask listener) {
        // A second call while an ad is on screen leaves the listener untouched, so neither
        // onShowing nor onFinished fires for it.
        if (this.isShowingAd) {
            Log.d("AppOpenAdManager", "The app open ad is already showing.");
        } else if (isAdAvailable()) {
            Log.d("AppOpenAdManager", "Will show ad.");
            this.ad.setFullScreenContentCallback(new AppOpenContentCallback(this, activity, listener));
            this.isShowingAd = true;
            listener.onShowing();
            try {
                this.ad.show(activity);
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
            listener.onFinished();
            if (((ConsentInformation) MultiTypeWrapper.getInstance(activity).value).canRequestAds()) {
                loadAd(activity);
            }
        }
    }
}
