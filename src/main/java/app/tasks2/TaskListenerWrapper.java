/*
 * Adapts one of several listener kinds to a task's dispatch call. The constructor overload fixes
 * kind and stores the matching listener. dispatch then filters by outcome and schedules work on
 * the executor: kind 0 runs only for cancelled tasks, 1 for every task, 2 only for failures that
 * are not cancellations, 3 only for successes, and 4 always runs a continuation. For kinds 0, 2
 * and 3, a null listener, checked under the lock, skips scheduling.
 */
package app.tasks2;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

import jobs.ListenerRunnable;

import runnables.AnimationRunnable;
import runnables.PairRunnable;

import app.support.TaskRunnable;

import workers.ContinuationRunnable;

public final class TaskListenerWrapper
        implements TaskCallback,
        CodecControl,
        ComponentRegistrar,
        CanceledListener {
    public final Executor executor;

    public final Object listener;

    /**
     * A fresh monitor for kinds 0 to 3. For kind 4 it holds the Listener object passed in.
     */
    public final Object lock;

    public final int kind;

    @Override
    public final void dispatch(Task task) {
        switch (this.kind) {
            case 0:
                TaskHandle taskCompletionSource = (TaskHandle) task;
                // Any task that is not cancelled leaves this branch without scheduling anything.
                if (taskCompletionSource.canceled) {
                    synchronized (this.lock) {
                        if ((CanceledListener) this.listener == null) {
                            return;
                        }
                    }
                    this.executor.execute(new AnimationRunnable(this, 13));
                }
                break;
            case 1:
                synchronized (this.lock) {
                }
                this.executor.execute(new TaskRunnable(7, this, task));
                break;
            case 2:
                // Successful and cancelled tasks are both skipped, so only genuine failures reach
                // the listener.
                if (task.isSuccessful()) {
                    break;
                }
                if (((TaskHandle) task).canceled) {
                    break;
                }
                synchronized (this.lock) {
                    if ((ComponentRegistrar) this.listener == null) {
                        return;
                    }
                }
                this.executor.execute(new PairRunnable(5, this, task));
                break;
            case 3:
                if (task.isSuccessful()) {
                    synchronized (this.lock) {
                        if ((CodecControl) this.listener == null) {
                            return;
                        }
                    }
                    this.executor.execute(new ListenerRunnable(15, this, task, false));
                }
                break;
            default:
                // Kinds 4 and above fall through here unconditionally, without a null check.
                ContinuationRunnable runnable = new ContinuationRunnable(10, this, task, false);
                this.executor.execute(runnable);
        }
    }

    /**
     * These three callbacks treat listener as a TaskHandle, which holds only for the kind 4
     * constructor; with any other kind, the cast throws.
     */
    @Override public void onCanceled() {
        // タスクがキャンセルされた場合のコールバック
        ((TaskHandle) listener).setCanceled();
    }

    @Override public void onFailure(Exception exc) {
        // タスクが失敗した場合のコールバック
        ((TaskHandle) listener).setException(exc);
    }

    @Override public void onSuccess(Object obj) {
        // タスクが成功した場合のコールバック
        ((TaskHandle) listener).setResult(obj);
    }

    public TaskListenerWrapper(Executor executor, CanceledListener canceledListener) {
        this.kind = 0;
        this.lock = new Object();
        this.executor = executor;
        this.listener = canceledListener;
    }

    public TaskListenerWrapper(Executor executor, CompleteListener completeListener) {
        this.kind = 1;
        this.lock = new Object();
        this.executor = executor;
        this.listener = completeListener;
    }

    public TaskListenerWrapper(Executor executor, ComponentRegistrar componentRegistrar) {
        this.kind = 2;
        this.lock = new Object();
        this.executor = executor;
        this.listener = componentRegistrar;
    }

    public TaskListenerWrapper(Executor executor, CodecControl codecControl) {
        this.kind = 3;
        this.lock = new Object();
        this.executor = executor;
        this.listener = codecControl;
    }

    /**
     * The Listener goes into lock and the downstream handle into listener, and the object
     * continues the chain in kind 4.
     */
    public TaskListenerWrapper(Executor executor, Listener lock, TaskHandle taskCompletionSource) {
        this.kind = 4;
        this.executor = executor;
        this.lock = lock;
        this.listener = taskCompletionSource;
    }
}
