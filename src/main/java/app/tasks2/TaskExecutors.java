/*
 * Shared static executors: one pool executor for background callbacks, one main executor.
 */
package app.tasks2;

import executors.MainExecutor;
import executors.PoolExecutor;

public abstract class TaskExecutors {
    public static final PoolExecutor poolExecutor = new PoolExecutor(3);
    public static final MainExecutor mainExecutor = new MainExecutor(1);
}
