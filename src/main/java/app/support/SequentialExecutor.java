/*
 * Runs tasks one at a time on a delegate executor, with the queue's monitor guarding the deque,
 * state and runCount. When no worker is queued or running, execute puts a wrapped task in the
 * deque, sets state 2 and submits the shared worker to the delegate. Otherwise the task only waits
 * in the deque.
 */
package app.support;

import gc.p_2;

import i9.t_2;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.logging.Logger;

public final class SequentialExecutor implements Executor {

    // Logger
    public static final Logger logger = Logger.getLogger(SequentialExecutor.class.getName());

    // Deque
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    // Worker state: 1 idle, 2 queuing, 3 queued, 4 running.
    public int state = 1;
    /**
     * execute takes a snapshot of this count before submitting, to see whether a run happened
     * before it checks state again.
     */
    public long runCount = 0L;

    // Executor
    public final TaskRunnableLibraryParts worker = new TaskRunnableLibraryParts(this);
    public final Executor delegate;

    public SequentialExecutor(Executor executor) {
        t_2.h(executor);
        this.delegate = executor;
    }

    @Override
    public final void execute(Runnable task) {

        t_2.h(task);
        long oldRunCount;
        p_2 runnable;
        synchronized (queue) {
            int current = state;
            // In states 3 and 4 a worker is already pending or running, so nothing is submitted to
            // the delegate.
            if (current == 4 || current == 3) {
                queue.add(task);
                return;
            }

            oldRunCount = runCount;
            // The wrapper is kept in a local so that, if submission fails, this exact entry can be
            // removed again.
            runnable = new p_2(2, task);
            queue.add(runnable);
            state = 2;
        }
        // The submission happens outside the lock.
        try {
            delegate.execute(this.worker);
        } catch (Error | RuntimeException e) {
            synchronized (queue) {
                int i = state;
                // Non-rejection errors are always rethrown. A rejection is rethrown only if the
                // wrapper was still queued and was removed. Otherwise the rejection is swallowed
                // and the method returns.
                boolean removed = (i == 1 || i == 2) && queue.removeLastOccurrence(runnable);
                if (!(e instanceof RejectedExecutionException) || removed) {
                    throw e;
                }
                return;
            }
        }
        // This read is unsynchronized. The check is repeated under the lock below.
        if (state != 2) {
            return;
        }
        synchronized (queue) {
            // The state moves to 3 only if runCount still equals the snapshot and the state is
            // still 2.
            if (runCount == oldRunCount && state == 2) {
                state = 3;
            }
        }
    }

    @Override
    public final String toString() {
        return "SequentialExecutor@" + System.identityHashCode(this) + "{" + this.delegate + "}";
    }
}
