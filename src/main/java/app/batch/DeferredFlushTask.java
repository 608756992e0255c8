/*
 * Runnable that hands its DeferredBatchExecutor to one of two static executor routines when run.
 * Mode 0 picks c and every other mode value picks d. Both fields are fixed at construction.
 */
package app.batch;

import io.appmetrica.analytics.coreutils.internal.buffering.DeferredBatchExecutor;

public final class DeferredFlushTask implements Runnable {

    // selects which executor routine this task runs
    public final int mode;
    public final DeferredBatchExecutor executor;

    public DeferredFlushTask(DeferredBatchExecutor executor, int mode) {
        this.mode = mode;
        this.executor = executor;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                DeferredBatchExecutor.c(this.executor);
                return;
            default:
                DeferredBatchExecutor.d(this.executor);
                return;
        }
    }
}
