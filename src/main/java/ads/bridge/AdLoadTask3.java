/*
 * Background task that asks the request's manager to fetch an ad for one unit id. The manager's
 * cancelled flag is checked first, and the task does nothing if it is set. On any throwable, it
 * does three things: it schedules a DeferredSetTask on the main thread when the manager has a
 * tracker, it stores the text of the deepest cause in the manager's errors map, and it reports the
 * original throwable.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

import app.codec.MultiTypeHolder;

public final class AdLoadTask3 extends SafeTask {
    public final AdRequest request;
    public final String adUnitId;

    public AdLoadTask3(AdRequest adRequest, String str) {
        this.request = adRequest;
        this.adUnitId = str;
    }

    @Override
    public final void execute3() {
        // The flag is read once, before the fetch, so a cancellation that arrives later does not
        // stop a fetch already under way.
        if (this.request.manager.cancelled.get()) {
            return;
        }
        ErrorLogger.logInfo(StringFog.decrypt("", ""), StringFog.decrypt("", "") + this.adUnitId);
        try {
            AdRequest adRequest = this.request;
            adRequest.manager.fetchAd(adRequest.key, adRequest.adUnitId, this.adUnitId, adRequest.extras, adRequest.debugMode);
        } catch (Throwable th) {
            MultiTypeHolder multiTypeHolder = this.request.manager.tracker;
            if (multiTypeHolder != null) {
                String str = this.adUnitId;
                DefaultPolicy defaultPolicy = DefaultPolicy.DEFAULT;
                ThreadUtils.runOnMainThread(new DeferredSetTask(multiTypeHolder, str, defaultPolicy));
            }
            AdManager adManager = this.request.manager;
            HashMap errors;
            synchronized (adManager) {
                errors = adManager.errors;
            }
            String requestUnitId = this.request.adUnitId;
            // the innermost cause is stored as the error
            Throwable rootCause = th;
            while (rootCause.getCause() != null) {
                rootCause = rootCause.getCause();
            }
            // The key is the request's unit id, not this task's, so a later failure for the same
            // request replaces the earlier entry in the map.
            errors.put(requestUnitId, rootCause.toString());
            BaseBridge.reportError(StringFog.decrypt("", ""), StringFog.decrypt("", "") + this.adUnitId, th, true, true, true);
        }
    }
}
