package ads.appopen;

import android.util.Log;

import com.google.android.gms.internal.ads.bi_2;

import d8.l_2;

import f8.a_2;

import java.util.Date;

/**
 * Both outcomes clear isLoading so a later loadAd can start. Success also stores the ad and stamps
 * loadTime for the four-hour availability check.
 */
public final class AppOpenLoadCallback extends a_2 {
    public final AppOpenAdManager manager;

    public AppOpenLoadCallback(AppOpenAdManager appOpenAdManager) {
        this.manager = appOpenAdManager;
    }

    @Override
    public final void a(l_2 loadAdError) {
        Log.d("AppOpenAdManager", loadAdError.b);
        this.manager.isLoading = false;
    }

    @Override
    public final void b(Object obj) {
        bi_2 appOpenAd = (bi_2) obj;
        Log.d("AppOpenAdManager", "Ad was loaded.");
        AppOpenAdManager appOpenAdManager = this.manager;
        appOpenAdManager.ad = appOpenAd;
        appOpenAdManager.isLoading = false;
        appOpenAdManager.loadTime = new Date().getTime();
    }
}
