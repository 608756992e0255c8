/*
 * Task that holds the ad context's lock while it drops pending handler work and then shuts the
 * context down.
 */
package ads.bridge;

import android.os.Handler;

public final class CleanupTask extends SafeTask {
    public final CleanupSource owner;

    public CleanupTask(CleanupSource owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void execute() {
        AdContext context = this.owner.source.context;
        synchronized (context) {
            Handler handler = context.handler;
            if (handler != null) {
                // A null token removes every queued callback and message on this handler, not only
                // those tied to one token.
                handler.removeCallbacksAndMessages(null);
            }

            context.shutdown(true);
        }
    }

}
