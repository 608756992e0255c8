/*
 * Dispatches SafeTasks to the main looper or to one background worker, and runs them inline when
 * the caller is already on a suitable thread. The static block tries up to three times to start a
 * HandlerThread for the worker. A single-thread scheduled executor is created only when no handler
 * was obtained. Failures while posting are caught and logged rather than thrown to the caller.
 */
package ads.bridge;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class ThreadUtils {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Handler workerHandler;
    public static final ScheduledExecutorService workerExecutor;

    static {
        Handler handler = null;
        // A successful start leaves the loop at once. If the cleanup after a failed start itself
        // throws, retrying stops early and the handler stays null.
        for (int i = 0; i < 3; ++i) {
            HandlerThread thread = null;
            try {
                thread = new HandlerThread(StringFog.decrypt("", ""));
                thread.start();
                handler = new Handler(thread.getLooper());
                break;
            }
            catch (Throwable throwable) {
                // the failed thread is stopped below before the next attempt
            }
            try {
                if (thread != null) {
                    thread.quitSafely();
                }
                ErrorLogger.log(StringFog.decrypt("", ""), StringFog.decrypt("", ""), true);
            }
            catch (Throwable throwable) {
                ErrorLogger.log(StringFog.decrypt("", ""), StringFog.decrypt("", ""), true);
                break;
            }
        }
        workerHandler = handler;
        // The fallback executor exists only without a handler, so worker posts always have a
        // single target.
        ScheduledExecutorService scheduledExecutorService = workerHandler == null ? Executors.newSingleThreadScheduledExecutor() : null;
        workerExecutor = scheduledExecutorService;
    }

    public static void runOnMainThread(SafeTask safeTask) {
        // On the main looper the task runs synchronously before this returns. From any other
        // thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            safeTask.run();
            return;
        }
        ThreadUtils.postToMain(safeTask);
    }

    /**
     * Only calls made on the main looper are moved to the worker. Calls from any other thread,
     * including threads that are not the worker, run the task inline on that thread.
     */
    public static void runOnWorkerThread(SafeTask safeTask) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadUtils.postToWorker(safeTask);
            return;
        }
        safeTask.run();
    }

    public static void postToMain(SafeTask safeTask) {
        try {
            mainHandler.post((Runnable)safeTask);
            return;
        }
        catch (Throwable throwable) {
            ErrorLogger.log(StringFog.decrypt("", ""), StringFog.decrypt("", ""), false);
            return;
        }
    }

    public static void postToMainDelayed(SafeTask safeTask, long delayMillis) {
        try {
            mainHandler.postDelayed((Runnable)safeTask, delayMillis);
            return;
        }
        catch (Throwable throwable) {
            ErrorLogger.log(StringFog.decrypt("", ""), StringFog.decrypt("", ""), false);
            return;
        }
    }

    /**
     * Prefers the HandlerThread, falls back to the executor, and only logs when neither exists, in
     * which case the task is dropped.
     */
    public static void postToWorker(SafeTask safeTask) {
        try {
            if (workerHandler != null) {
                workerHandler.post((Runnable)safeTask);
                return;
            }
            if (workerExecutor != null) {
                workerExecutor.execute((Runnable)safeTask);
                return;
            }
            ErrorLogger.log(StringFog.decrypt("", ""), StringFog.decrypt("", ""), false);
            return;
        }
        catch (Throwable throwable) {
            ErrorLogger.log(StringFog.decrypt("", ""), StringFog.decrypt("", ""), false);
            return;
        }
    }

    /**
     * Uses the same target order as postToWorker, passing the delay in milliseconds to postDelayed
     * or to schedule.
     */
    public static void postToWorkerDelayed(SafeTask safeTask, long delayMillis) {
        try {
            if (workerHandler != null) {
                workerHandler.postDelayed((Runnable)safeTask, delayMillis);
                return;
            }
            if (workerExecutor != null) {
                workerExecutor.schedule((Runnable)safeTask, delayMillis, TimeUnit.MILLISECONDS);
                return;
            }
            ErrorLogger.log(StringFog.decrypt("", ""), StringFog.decrypt("", ""), false);
            return;
        }
        catch (Throwable throwable) {
            ErrorLogger.log(StringFog.decrypt("", ""), StringFog.decrypt("", ""), false);
            return;
        }
    }
}
