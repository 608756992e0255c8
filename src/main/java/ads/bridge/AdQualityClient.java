/*
 * Serves values from a local cache keyed by a normalized request key, and refreshes that cache
 * through ConfigFetchTask. getCachedValue returns the cached value straight away. Depending on
 * whether the current host manager is loading, it either starts an asynchronous fetch or queues a
 * PendingRequest in pendingTasks. resolveRequest rewrites TaggedRequest keys from the manager's
 * JSON settings before any key is built. executeAsync builds the request URL, checks two settings
 * flags and hands the fetch to a one-shot single-thread executor. The constructor posts a
 * background job to the manager's main handler if that handler exists.
 */
package ads.bridge;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class AdQualityClient {
    public static final String logTag;
    /**
     * Requests are parked here by getCachedValue while the manager is not loading; appends happen
     * under this object's lock.
     */
    public final ArrayList pendingTasks = new ArrayList();
    public final MultiTypeWrapper cache;
    public final String placementKey;
    public final NetworkMonitor connectivityMonitor;

    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        logTag = StringFog.decrypt("", "");
    }

    public AdQualityClient(Context context, NetworkMonitor networkMonitor, String str) {
        this.cache = new MultiTypeWrapper(context, StringFog.decrypt("", ""), StringFog.decrypt("", ""));
        this.connectivityMonitor = networkMonitor;
        this.placementKey = str;
        AdManager2 manager = AppHost.current();
        BackgroundJob backgroundJob = new BackgroundJob(this, 4);
        Handler handler = manager.mainHandler;
        // If the manager has no main handler, nothing is posted and the background job is not run
        // from here.
        if (handler != null) {
            handler.post(new JobRunner(manager, backgroundJob));
        }
    }

    /**
     * Only TaggedRequest keys change. When a settings entry is present and the placement differs
     * from the manager's base URL, the key is renamed to that URL. extra is then set on the
     * renamed key, or on the caller's own key if no rename happened. Any other key type is
     * returned untouched.
     */
    public static AdRequestKey resolveRequest(AdRequestKey adRequestKey) {
        if (adRequestKey instanceof TaggedRequest) {
            AdManager2 manager = AppHost.current();
            JSONObject settings;
            synchronized (manager) {
                settings = (JSONObject) manager.b;
            }
            if (settings.has(StringFog.decrypt("", ""))) {
                String baseUrl = manager.getBaseUrl();
                if (!baseUrl.equals(adRequestKey.placement)) {
                    adRequestKey = ((TaggedRequest) adRequestKey).withName(baseUrl);
                }
            }
        }
        if (!(adRequestKey instanceof TaggedRequest)) {
            return adRequestKey;
        }
        String extra;
        // There are three outcomes: a disabled key gets one value, and an enabled key gets one of
        // two values depending on a boolean setting that defaults to false when absent.
        if (adRequestKey.enabled) {
            AdManager2 manager = AppHost.current();
            JSONObject settings;
            synchronized (manager) {
                settings = (JSONObject) manager.b;
            }
            if (settings.optBoolean(StringFog.decrypt("", ""))) {
                extra = StringFog.decrypt("", "");
            } else {
                extra = StringFog.decrypt("", "");
            }
        } else {
            extra = StringFog.decrypt("", "");
        }
        adRequestKey.extra = extra;
        return adRequestKey;
    }

    /**
     * Resolves the key and builds the request URL from the key plus the current placement key. It
     * then starts a background fetch, which normally returns before the fetch finishes.
     */
    public final void executeAsync(AdRequestKey adRequestKey, ErrorListener2 errorListener2) {
        AdRequestKey resolvedKey = resolveRequest(adRequestKey);
        String requestKey = resolvedKey.buildKey();
        StringBuilder sb = new StringBuilder();
        String placement;
        synchronized (this) {
            placement = this.placementKey;
        }
        String requestUrl = BaseBridge.compose("", "", requestKey, sb.append(placement));
        // This replacement matches the one in getCachedValue, so a fetch stores under the same
        // cache key a later lookup reads.
        String cacheKey = resolvedKey.buildKey().replace(StringFog.decrypt("", ""), StringFog.decrypt("", ""));
        AdManager2 manager = AppHost.current();
        JSONObject settings;
        synchronized (manager) {
            settings = (JSONObject) manager.b;
        }
        // Both flags default to true when absent. If the first is false, no fetch runs. If the
        // second is false, the fetch runs only when the cache has no value for this key.
        if (settings.optBoolean(StringFog.decrypt("", ""), true)) {
            AdManager2 currentManager = AppHost.current();
            JSONObject currentSettings;
            synchronized (currentManager) {
                currentSettings = (JSONObject) currentManager.b;
            }
            if (currentSettings.optBoolean(StringFog.decrypt("", ""), true) || this.cache.getDecryptedValue(cacheKey) == null) {
                ConfigFetchTask task = new ConfigFetchTask(this, requestUrl, adRequestKey, cacheKey, errorListener2);
                String str = Constants2.NAME;
                try {
                    // A fresh executor runs just this task. shutdown lets the task finish and then
                    // lets the thread end. Any failure to create the executor or submit the task
                    // is reported instead of thrown.
                    ExecutorService fetchExecutor = Executors.newSingleThreadExecutor();
                    fetchExecutor.execute(task);
                    fetchExecutor.shutdown();
                } catch (Throwable th) {
                    BaseBridge.reportFailure(th, Constants2.NAME, false, StringFog.decrypt("", ""));
                }
            }
        }
    }

    /**
     * Returns null, and queues nothing, when the SDK key or the placement is empty. Otherwise the
     * cached value is read right after the fetch is scheduled or queued, so the result does not
     * wait for that fetch.
     */
    public final String getCachedValue(AdRequestKey adRequestKey, ErrorListener2 errorListener2) {
        if (TextUtils.isEmpty(adRequestKey.sdkKey) || TextUtils.isEmpty(adRequestKey.placement)) {
            return null;
        }
        String cacheKey = resolveRequest(adRequestKey).buildKey().replace(StringFog.decrypt("", ""), StringFog.decrypt("", ""));
        boolean runNow;
        // The loading check and the queue append happen together under this object's lock; the
        // fetch itself is started outside the lock.
        synchronized (this) {
            AdManager2 manager = AppHost.current();
            boolean loading;
            synchronized (manager) {
                loading = manager.loading;
            }
            // requests are queued until the manager allows them to run
            if (!loading) {
                this.pendingTasks.add(new PendingRequest(this, adRequestKey, errorListener2));
                runNow = false;
            } else {
                runNow = true;
            }
        }
        if (runNow) {
            executeAsync(adRequestKey, errorListener2);
        }
        return this.cache.getDecryptedValue(cacheKey);
    }
}
