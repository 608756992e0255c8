/*
 * Builds an ad waterfall for one ad unit and passes it to a load runnable on a worker thread. When
 * there is no ad unit id, or when an error is reported, it posts the fallback task instead.
 * execute3 assembles the waterfall from the manager's app config, ad cache, networks and the
 * shared callback. reportError tells the holder about the failure on the main thread, but only
 * when this adapter is not among the manager's loaded adapters. It then logs the error with the
 * request id and posts the same fallback.
 */
package ads.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;

import app.codec.MultiTypeHolder;

public final class AdLoadTask2 extends SafeTask {
    public final AdManager loader;
    public final Context context;
    public final String adUnitId;
    public final BaseInvoker callback;
    public final String placement;
    public final String requestId;
    public final AdNetworkAdapter adapterInfo;
    /**
     * This fallback is posted to a worker on two paths: when no waterfall can be built, and after
     * an error has been reported.
     */
    public final FallbackTask fallback;

    public AdLoadTask2(AdManager adManager, Context context, String adUnitId, BaseInvoker callback, String placement, String requestId, AdNetworkAdapter adNetworkAdapter, FallbackTask fallback) {
        this.loader = adManager;
        this.context = context;
        this.adUnitId = adUnitId;
        this.callback = callback;
        this.placement = placement;
        this.requestId = requestId;
        this.adapterInfo = adNetworkAdapter;
        this.fallback = fallback;
    }

    @Override
    public final void execute3() {
        AdWaterfall wateer;
        // TextUtils.isEmpty is true for both null and zero-length ids, so either one leaves the
        // waterfall null and sends control to the fallback.
        if (TextUtils.isEmpty(this.adUnitId)) {
            wateer = null;
        } else {
            AdSettings settings = new AdSettings(this.adUnitId, this.loader.appConfig);
            AdManager adManager = this.loader;
            wateer = new AdWaterfall(this.context, settings, adManager.adCache, adManager.networks, this.callback);
        }
        AdWaterfall adWaterfall = wateer;
        if (adWaterfall != null) {
            // The runnable gets the same callback the waterfall was built with, plus the request
            // id, placement and fallback, so it can continue the chain on its own.
            ThreadUtils.postToWorker(new AdLoadRunnable(this.loader, adWaterfall, this.adapterInfo, this.requestId, true, this.fallback, this.placement, this.callback));
        } else {
            ThreadUtils.postToWorker(this.fallback);
        }
    }

    @Override
    public final void reportError(Throwable error) {
        MultiTypeHolder multiTypeHolder = this.loader.holder;
        if (multiTypeHolder != null) {
            AdManager adManager = this.loader;
            ArrayList loadedAdapters;
            // The list field is read while holding the manager's monitor.
            synchronized (adManager) {
                loadedAdapters = adManager.loadedAdapters;
            }
            // A failure notice goes to the holder only for an adapter that is not in the loaded
            // list, so an adapter that already loaded gets no such notice.
            if (!loadedAdapters.contains(this.adapterInfo)) {
                ThreadUtils.runOnMainThread(new AdFailureNotifier(multiTypeHolder, this.requestId, DefaultPolicy.DEFAULT));
            }
        }
        BaseBridge.logError(StringFog.decrypt("", ""), StringFog.decrypt("", "") + this.requestId, error, true, true, false);
        // The fallback is posted after logging, whether or not the holder was notified.
        ThreadUtils.postToWorker(this.fallback);
    }
}
