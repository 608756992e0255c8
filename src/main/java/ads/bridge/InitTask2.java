/*
 * Hands the host's custom parameters to an AdManager and starts it with the stored context and
 * parameter map. It then posts a follow-up BackgroundJob to the host's main handler.
 */
package ads.bridge;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.LinkedHashMap;

public final class InitTask2 extends SafeTask {

    public final AdManager adapter;

    public final Context context;

    public final LinkedHashMap params;

    public InitTask2(AdManager manager, Context context, LinkedHashMap hashMap) {
        this.adapter = manager;
        this.context = context;
        this.params = hashMap;
    }

    @Override
    public final void perform() {
        HashMap customParams = AppHost.getInstance().getCustomParams();
        AdManager manager = this.adapter;
        // Assigned before start, so the manager already holds the custom parameters when it
        // starts.
        manager.customParams = customParams;
        manager.start(this.context, this.params, new InitCallback(this));
        HostConfig host = AppHost.getInstance();
        BackgroundJob job = new BackgroundJob(this, 1);
        Handler handler = host.mainHandler;
        // If the host has no main handler, the follow-up job is skipped without any error.
        if (handler != null) {
            handler.post(new PostedTask(host, job));
        }
    }

}
