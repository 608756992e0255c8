package app.core4;

import java.util.concurrent.ThreadFactory;

/**
 * ThreadFactory creating daemon threads named "parallel-work".
 * Daemon threads don't keep the process alive.
 */

public final class DaemonThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        // Every thread gets the same name, so thread dumps cannot tell pool threads apart.
        Thread t = new Thread(r, "parallel-work");
        t.setDaemon(true);
        return t;
    }
}
