package app.core4;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lightweight thread pool utility.
 * <p>
 * - Lazily created single-thread executors for serialized work
 * - A fixed pool of up to {@link #MAX_PARALLEL_THREADS} daemon threads for parallel work
 * - {@link #runOnMainThread} for UI updates
 * - {@link #invokeAllTasks} for parallel CPU-bound work dispatch
 */

public abstract class ThreadPools {

    private static final int MAX_PARALLEL_THREADS = 4;  // Up to 4 threads for parallel work

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ExecutorService singleExecutor;          // 1 thread
    public static ExecutorService serialExecutor = null;   // 1 thread
    public static ExecutorService parallelExecutor = null; // up to MAX_PARALLEL_THREADS daemon threads
    public static ExecutorService queueExecutor;           // 1 thread
    public static ExecutorService secondaryExecutor;       // 1 thread

    /**
     * Each getter is synchronized so concurrent first calls create exactly one executor. Nothing
     * here shuts them down.
     */
    public static synchronized ExecutorService getSingleExecutor() {
        if (singleExecutor == null) {
            singleExecutor = Executors.newSingleThreadExecutor();
        }
        return singleExecutor;
    }

    public static synchronized ExecutorService getSerialExecutor() {
        if (serialExecutor == null) {
            serialExecutor = Executors.newSingleThreadExecutor();
        }
        return serialExecutor;
    }

    public static synchronized ExecutorService getParallelExecutor() {
        if (parallelExecutor == null) {
            // One core is left free for the caller. With 8 cores, min(4, 7) gives 4 threads; with
            // 1 core, max(1, 0) gives 1.
            int threads = Math.max(1, Math.min(MAX_PARALLEL_THREADS, Runtime.getRuntime().availableProcessors() - 1));
            parallelExecutor = Executors.newFixedThreadPool(threads, new DaemonThreadFactory());
        }
        return parallelExecutor;
    }

    public static synchronized ExecutorService getQueueExecutor() {
        if (queueExecutor == null) {
            queueExecutor = Executors.newSingleThreadExecutor();
        }
        return queueExecutor;
    }

    public static synchronized ExecutorService getSecondaryExecutor() {
        if (secondaryExecutor == null) {
            secondaryExecutor = Executors.newSingleThreadExecutor();
        }
        return secondaryExecutor;
    }

    /**
     * On the main thread the command runs before this call returns. From other threads it is
     * queued and runs later.
     */
    public static void runOnMainThread(Runnable command) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            command.run();
        } else {
            mainHandler.post(command);
        }
    }


    /**
     * Runs a list of callables and waits for all to complete. A single callable runs on the
     * calling thread; more are dispatched to the parallel pool.
     */
    public static void invokeAllTasks(ArrayList tasks) {
        if (tasks.isEmpty()) return;
        // A lone task bypasses the pool. Its exception is swallowed, just as invokeAll's results
        // are discarded here.
        if (tasks.size() == 1) {
            try {
                ((Callable) tasks.get(0)).call();
            } catch (Exception ignored) {
            }
            return;
        }
        try {
            getParallelExecutor().invokeAll(tasks);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for callers. invokeAll cancels tasks left unfinished
            // when interrupted.
            Thread.currentThread().interrupt();
        }
    }
}
