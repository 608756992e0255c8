package app.core4;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.orhanobut.hawk.Hawk;

import components.DeferredTask;

/**
 * Thread-safe in-memory cache for Hawk reads/writes.
 * <p>
 * On first access for a given key, the value is read from Hawk and cached.
 * Subsequent reads return the cached value.
 * Writes update Hawk and the cache.
 */
public abstract class PrefsCache {
    public static final Map cache = Collections.synchronizedMap(new HashMap());

    /**
     * Read a value from cache (or Hawk on first access).
     * Safe to call from any thread.
     */
    public static Object read(Object orElse, String key) {
        // Two threads missing at once may both read Hawk. The last put wins.
        if (cache.containsKey(key)) {
            return cache.get(key);
        }
        Object val = Hawk.get(key, orElse);
        // The fallback is cached too, so a later change made to Hawk outside this class is not
        // seen.
        cache.put(key, val);
        return val;
    }

    /**
     * Write a value to Hawk + update cache.
     * Safe to call from any thread.
     */
    public static void write(Object obj, String key) {
        Hawk.put(key, obj);
        cache.put(key, obj);
    }

    public static final ExecutorService writeExecutor =
            Executors.newSingleThreadExecutor();

    /**
     * Write a value to cache immediately (for readers), then persist it
     * on a background thread so callers don't block.
     */
    public static void writeAsync(Object obj, String key) {
        // The cache is updated before persisting is queued, so reads see the value at once. The
        // single-thread executor keeps writes in call order.
        cache.put(key, obj);
        writeExecutor.execute(new DeferredTask(10, key, obj));
    }
}
