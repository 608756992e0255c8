/*
 * Passes a task's outcome on to a downstream TaskHandle. dispatch schedules a runnable for the
 * task on the given executor, and the runnable type depends on mode. The cancel, failure and
 * success callbacks copy the matching outcome into the downstream handle, so a chained task
 * mirrors the task it follows.
 */
package app.tasks2;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

import jobs.ListenerRunnable;

import workers.ContinuationRunnable;

public final class TaskForwarder
        implements TaskCallback,
        CodecControl,
        ComponentRegistrar,
        CanceledListener {
    public final Executor executor;

    public final Callback continuation;

    public final TaskHandle taskCompletionSource;

    /**
     * Zero schedules a ListenerRunnable; any other value schedules a ContinuationRunnable.
     */
    public final int mode;

    @Override
    public final void dispatch(Task task) {
        if (this.mode != 0) {
            ContinuationRunnable runnable = new ContinuationRunnable(9, this, task, false);
            this.executor.execute(runnable);
        } else {
            ListenerRunnable listenerRunnable = new ListenerRunnable(14, this, task, false);
            this.executor.execute(listenerRunnable);
        }
    }

    @Override
    public void onCanceled() {
        // キャンセルを後続タスクに伝える
        taskCompletionSource.setCanceled();
    }

    @Override
    public void onFailure(Exception exc) {
        // タスクが失敗した場合、例外を設定
        taskCompletionSource.setException(exc);
    }

    @Override
    public void onSuccess(Object obj) {
        // タスクが成功した場合、結果を設定
        taskCompletionSource.setResult(obj);
    }

    public TaskForwarder(Executor executor, Callback callback, TaskHandle taskCompletionSource, int mode) {
        this.mode = mode;
        this.executor = executor;
        this.continuation = callback;
        this.taskCompletionSource = taskCompletionSource;
    }
}
