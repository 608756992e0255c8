/*
 * Empties an AdCache, then clears the value of each removed entry and releases it from the shared
 * ViewRegistry.
 */
package ads.bridge;

import java.util.ArrayList;

public final class CacheClearTask extends SafeTask {

    public final AdCache cache;

    public CacheClearTask(AdCache adCache) {
        this.cache = adCache;
    }

    @Override
    public final void execute() {
        // The values are copied first because the map is cleared next, so the loop walks the copy
        // and not the emptied live view.
        ArrayList arrayList = new ArrayList(this.cache.entries.values());
        this.cache.entries.clear();
        int size = arrayList.size();
        int i = 0;
        while (i < size) {
            Object obj = arrayList.get(i);
            i++;
            CacheEntry cacheEntry = (CacheEntry) obj;
            cacheEntry.value = null;
            ViewRegistry.getInstance().release(cacheEntry);
        }
    }
}
