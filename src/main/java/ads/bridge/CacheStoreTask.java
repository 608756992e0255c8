/*
 * Deferred task that stores one key and value in a cache store's entry map.
 */
package ads.bridge;

public final class CacheStoreTask extends SafeTask {
    public final CacheStore owner;
    public final String key;
    public final CacheValue value;

    public CacheStoreTask(CacheStore cacheStore, String key, CacheValue val) {
        this.owner = cacheStore;
        this.key = key;
        this.value = val;
    }

    @Override
    public final void execute() {
        // Locks on the store itself, so code that synchronizes on the same object never sees the
        // map mid-update.
        synchronized (owner) {
            owner.entries.put(key, value);
        }
    }
}
