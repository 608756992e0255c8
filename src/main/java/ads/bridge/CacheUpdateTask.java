/*
 * Task that inserts or refreshes an AdCache entry keyed from the given JSON, then attaches this
 * task's tracker listener to it.
 */
package ads.bridge;

import callbacks.ResultCallback;

import org.json.JSONObject;

public final class CacheUpdateTask extends SafeTask {

    public final JSONObject json;
    public final ResultCallback callback;
    public final TrackerAdapter listener;
    public final AdCache owner;

    public CacheUpdateTask(AdCache owner, JSONObject jSONObject, ResultCallback resultCallback, TrackerAdapter trackerAdapter) {
        this.json = jSONObject;
        this.callback = resultCallback;
        this.listener = trackerAdapter;
        this.owner = owner;
    }

    @Override
    public final void execute3() {
        CacheEntry2 cacheEntry;
        AdCache adCache = this.owner;
        // JSON objects that produce the same key share one entry, so an update replaces config and
        // callback in place instead of adding a duplicate.
        String strBuildKey = AdCache.buildKey(adCache, this.json);
        CacheEntry2 cacheEntry2 = (CacheEntry2) adCache.cache.get(strBuildKey);
        if (cacheEntry2 == null) {
            cacheEntry = new CacheEntry2(this.json, this.callback);
            adCache.cache.put(strBuildKey, cacheEntry);
        } else {
            cacheEntry2.config = new RemoteConfig(this.json);
            cacheEntry2.callback = this.callback;
            cacheEntry = cacheEntry2;
        }
        // Assigned on both paths, so a new or reused entry always ends with this task's listener.
        cacheEntry.listener = this.listener;
    }
}
