/*
 * Owns a TaskHandle and completes it through set and try-set methods. The set methods delegate to
 * the handle, and the try forms report whether this call was the one that completed it. The second
 * constructor instead registers a CallbackHolder, run on the shared pool executor, on the
 * TaskHandle held as the given settings object's target.
 */
package app.tasks2;

import app.listeners.CallbackHolder;
import webbridge.ListItemParser;

import i9.t_2;

public final class Completer {
    public final TaskHandle task = new TaskHandle();

    public Completer() {
    }

    public Completer(AdRequestSettings onCompleteListener) {
        ListItemParser cancelCallback = new ListItemParser(this, 1);
        CallbackHolder callbackHolder = new CallbackHolder(onCompleteListener, cancelCallback);
        TaskHandle taskCompletionSource = (TaskHandle) onCompleteListener.target;
        taskCompletionSource.addListener(TaskExecutors.poolExecutor, callbackHolder);
    }

    public final void setException(Exception exception) {
        this.task.setException(exception);
    }

    public final void setResult(Object obj) {
        this.task.setResult(obj);
    }

    public final boolean trySetException(Exception exception) {
        TaskHandle task = this.task;
        // A null exception is rejected with this message before any state changes.
        t_2.i(exception, "Exception must not be null");
        synchronized (task.lock) {
            // Only the first completion wins; later calls return false and leave the stored
            // outcome untouched.
            if (task.complete) {
                return false;
            }
            task.complete = true;
            task.exception = exception;
        }
        // Listeners are flushed after the lock is released, so their code does not run while
        // holding it.
        task.listenerQueue.flush(task);
        return true;
    }

    public final void trySetResult(Object obj) {
        this.task.trySetResult(obj);
    }
}
