/*
 * Runs submitted tasks on a ThreadPoolExecutor whose thread count follows the number of config
 * entries. The shared lock guards the executor field, so execute and updatePoolSize never see a
 * half-replaced pool, and updatePoolSize rebuilds the pool first if it was shut down.
 */
package app;

import config.ExecutorConfig;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ResizableExecutor implements Executor {
    public static final ExecutorThreadFactory threadFactory = new ExecutorThreadFactory(0);

    public final Object lock;
    public ThreadPoolExecutor executor;

    public ResizableExecutor() {
        lock = new Object();
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        // One thread and an unbounded queue, so the rejection handler only sees tasks submitted
        // after shutdown.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, queue, threadFactory);
        executor.setRejectedExecutionHandler(new ExecutorRejectionHandler());
        this.executor = executor;
    }

    public void updatePoolSize(ExecutorConfig state) {
        // Throws NullPointerException on a null config.
        state.getClass();

        ThreadPoolExecutor safeExecutor;

        synchronized (lock) {
            if (executor.isShutdown()) {
                LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();

                ThreadPoolExecutor executor = new ThreadPoolExecutor(
                        1,
                        1,
                        0,
                        TimeUnit.MILLISECONDS,
                        queue,
                        threadFactory
                );

                executor.setRejectedExecutionHandler(new ExecutorRejectionHandler());
                this.executor = executor;
            }

            safeExecutor = this.executor;
        }

        // Never below one thread: no entries gives 1, three entries gives 3.
        int poolSize = Math.max(1, state.getEntries().size());
        // This order keeps core from exceeding maximum, which ThreadPoolExecutor rejects:
        // shrinking 4 to 2 lowers core first, and growing 1 to 3 raises maximum first.
        if (poolSize < safeExecutor.getCorePoolSize()) {
            safeExecutor.setCorePoolSize(poolSize);
            safeExecutor.setMaximumPoolSize(poolSize);
        } else {
            safeExecutor.setMaximumPoolSize(poolSize);
            safeExecutor.setCorePoolSize(poolSize);
        }
    }

    @Override
    public void execute(Runnable runnable) {
        runnable.getClass();

        synchronized (lock) {
            executor.execute(runnable);
        }
    }
}
