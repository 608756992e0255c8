/*
 * Worker task that marks an AdManager2 as loading, starts its stored config check, then runs the
 * pending jobs and the ready jobs in that order.
 */
package ads.bridge;

import java.util.ArrayList;

public final class CloseTask extends SafeTask {

    public final AdManager2 owner;

    public CloseTask(AdManager2 adManager) {
        this.owner = adManager;
    }

    @Override
    public final void execute() {
        AdManager2 owner = this.owner;
        synchronized (owner) {
            // Set under the manager's lock, which CallbackTask reads under the same lock to decide
            // whether to start its callback itself.
            owner.loading = true;
        }

        ConfigCheckTask eventConfigs = this.owner.eventConfigs;
        if (eventConfigs != null) {
            eventConfigs.start();
        }

        // Iterating over a copy means jobs that change pendingList while they run do not break the
        // loop. The list is emptied afterwards, but readyList is run without being cleared.
        ArrayList jobs = new ArrayList(this.owner.pendingList);
        for (int i = 0; i < jobs.size(); i++) {
            Job job = (Job) jobs.get(i);
            job.run();
        }

        this.owner.pendingList.clear();

        ArrayList cancelledJobs = new ArrayList(this.owner.readyList);
        for (int i = 0; i < cancelledJobs.size(); i++) {
            Job job = (Job) cancelledJobs.get(i);
            job.run();
        }
    }
}
