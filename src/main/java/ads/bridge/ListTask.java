/*
 * Worker task that applies the stored items to the owner's cache through
 * CacheEntries.updateEntries when it runs.
 */
package ads.bridge;

import java.util.ArrayList;

public final class ListTask extends SafeTask {
    public final ListOwner owner;
    public final ArrayList items;

    public ListTask(ListOwner owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void execute() {
        CacheEntries.updateEntries(this.owner.cache, this.items);
    }
}
