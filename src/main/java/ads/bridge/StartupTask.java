/*
 * Startup sequence that first queues a DeferredRunTask on the main thread. Unless test mode is on,
 * it then schedules a ConfigTask on a worker after a configured delay. Finally it queues InitTask2
 * on the main thread.
 */
package ads.bridge;

import android.content.Context;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class StartupTask extends SafeTask {

    public final AdManager adapter;

    public final AdLoader callback;

    public final Context context;

    public final LinkedHashMap params;

    public StartupTask(AdManager manager, AdLoader loader, Context context, LinkedHashMap hashMap) {
        this.adapter = manager;
        this.callback = loader;
        this.context = context;
        this.params = hashMap;
    }

    @Override
    public final void perform() {
        ThreadUtils.runOnMainThread(new DeferredRunTask(this));
        AdManager manager = this.adapter;
        Context context = this.context;
        LinkedHashMap hashMap = this.params;
        boolean testMode;
        // Test mode is read while holding the manager's lock, and it decides whether the config
        // task is scheduled at all.
        synchronized (manager) {
            testMode = AppHost.getInstance().isTestMode();
        }
        if (!testMode) {
            ConfigTask task = new ConfigTask(manager);
            HostConfig host = AppHost.getInstance();
            JSONObject config;
            // The config JSON is read under the host's lock. The delay comes from intervalKey, or
            // from defaultInterval when that key is absent or not numeric.
            synchronized (host) {
                config = (JSONObject) host.config;
            }
            ThreadUtils.postToWorkerDelayed(task, config.optInt(host.intervalKey, host.defaultInterval));
        }
        // InitTask2 is queued last, after the config task has been scheduled or skipped.
        ThreadUtils.runOnMainThread(new InitTask2(manager, context, hashMap));
    }

}
