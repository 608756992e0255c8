/*
 * Worker task that cleans up every waterfall held by the AdManager and then empties and detaches
 * the manager's waterfall list and cache.
 */
package ads.bridge;

import java.util.ArrayList;

public final class QueueFlushTask extends SafeTask {
    public final AdManager queue;

    public QueueFlushTask(AdManager queue) {
        this.queue = queue;
    }

    @Override
    public final void execute() {
        AdManager adQueue = this.queue;
        // Cleanup loops over a copy, so changes to the shared list during cleanup cannot break the
        // iteration. A null list gives an empty copy and no cleanup.
        ArrayList waterfallsToCleanup = adQueue.waterfalls != null ? new ArrayList(adQueue.waterfalls) : new ArrayList();
        for (Object waterfall : waterfallsToCleanup) {
            ((AdWaterfall)waterfall).cleanup();
        }
        final AdManager queue = this.queue;
        ArrayList waterfalls;
        // Only this read is done under the manager's lock. Clearing the list and nulling both
        // fields happen after the lock is released.
        synchronized (queue) {
            waterfalls = queue.waterfalls;
        }
        if (waterfalls != null) {
            waterfalls.clear();
        }
        queue.waterfalls = null;
        queue.cache = null;
    }
}
