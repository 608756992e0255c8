/*
 * Task that empties an AdCache and then disposes each entry it held.
 */
package ads.bridge;

import java.util.ArrayList;

public final class ClearAllTask extends SafeTask {
    public final AdCache cache;

    public ClearAllTask(AdCache cache) {

        this.cache = cache;

    }

    @Override
    public final void execute3() {

        AdCache local = this.cache;
        // Copying the values first lets the map be cleared before any entry is disposed, and the
        // loop walks that copy instead of the live map.
        ArrayList pending = new ArrayList(local.entries.values());
        local.entries.clear();
        int idx = 0;
        int size = pending.size();
        while (idx < size) {
            CacheEntry2 entry = (CacheEntry2) pending.get(idx);
            idx++;
            entry.dispose();
        }
    }
}
