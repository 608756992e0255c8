/*
 * Counts the outcomes of a fixed number of tasks and completes one TaskHandle when every task has
 * reported. Each callback updates its counter under the shared lock, then checks whether the
 * successes, failures and cancellations add up to the total. Any failure wins and produces an
 * ExecutionException that wraps the last failure. Otherwise any cancellation cancels the handle,
 * and if there was neither, the handle gets a null result.
 */
package app.tasks2;

import java.util.concurrent.ExecutionException;

public final class AllTasksCounter implements CodecControl, ComponentRegistrar, CanceledListener {
    public int cancelCount;
    public boolean cancelled;
    public Exception lastException;
    /**
     * Guards all counters; checkCompletion has no lock of its own and is only called while the
     * lock is held.
     */
    public final Object lock = new Object();
    public int failureCount;
    public final int totalTasks;
    public int successCount;
    public final TaskHandle taskCompletionSource;

    public AllTasksCounter(int totalTasks, TaskHandle taskCompletionSource) {
        this.totalTasks = totalTasks;
        this.taskCompletionSource = taskCompletionSource;
    }

    public final void checkCompletion() {
        int successes = this.successCount;
        int failures = this.failureCount;
        int cancels = this.cancelCount;
        int finished = successes + failures + cancels;
        int total = this.totalTasks;
        // Counts only grow, so equality is reached once. A total of 0 never completes, because the
        // check runs only from a callback.
        if (finished == total) {
            Exception lastException = this.lastException;
            TaskHandle taskCompletionSource = this.taskCompletionSource;
            // For example, 2 failures out of 5 tasks give "2 out of 5 underlying tasks failed",
            // with the most recent exception as the cause.
            if (lastException != null) {
                StringBuilder message = new StringBuilder(
                        String.valueOf(failures).length() + String.valueOf(total).length() + 32);
                message.append(failures);
                message.append(" out of ");
                message.append(total);
                message.append(" underlying tasks failed");
                Exception cause = this.lastException;
                taskCompletionSource.setException(new ExecutionException(message.toString(), cause));
            } else if (this.cancelled) {
                taskCompletionSource.setCanceled();
            } else {
                taskCompletionSource.setResult(null);
            }
        }
    }

    @Override
    public final void onCanceled() {
        synchronized (this.lock) {
            this.cancelCount++;
            this.cancelled = true;
            checkCompletion();
        }
    }

    @Override
    public final void onFailure(Exception exc) {
        synchronized (this.lock) {
            this.failureCount++;
            this.lastException = exc;
            checkCompletion();
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        synchronized (this.lock) {
            this.successCount++;
            checkCompletion();
        }
    }
}
