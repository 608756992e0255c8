/*
 * Task that later replaces the policy of one entry in a MultiTypeHolder, marks it UPDATED and asks
 * the holder to refresh it; a key with no entry is left alone.
 */
package ads.bridge;

import app.codec.MultiTypeHolder;

public final class DeferredSetTask extends SafeTask {
   public final MultiTypeHolder table;
   public final String key;
   public final DefaultPolicy value;

   public DeferredSetTask(MultiTypeHolder table, String key, DefaultPolicy value) {
      this.table = table;
      this.key = key;
      this.value = value;
   }

   @Override
   public final void execute() {
      MultiTypeHolder table = this.table;
      String key = this.key;
      CacheItem entry = table.findEntry(key);
      if (entry != null) {
         entry.policy = this.value;
         entry.setState(DefaultState.UPDATED);
         // Refresh runs only after the policy and state are both set, so it sees the updated
         // entry.
         MultiTypeHolder.refreshEntry(table, key, entry);
      }

   }
}
