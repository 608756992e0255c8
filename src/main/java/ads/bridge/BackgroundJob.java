/*
 * Runs one of five jobs picked by mode, against a target whose type depends on that mode. The jobs
 * are: computing time offsets, refreshing settings and releasing pending ad entries, loading start
 * time and remote config, activating a state monitor, or draining a client's queued tasks. Modes 0
 * and 2 read time values from the time config under its lock, taking the lock again for each read.
 * A target that does not match the mode's cast makes the job throw ClassCastException.
 */
package ads.bridge;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class BackgroundJob implements Job {
    public final Object target;
    public final int mode;

    public BackgroundJob(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void execute() {
        switch (this.mode) {
            case 0: {
                androidx.appcompat.app.z_2 timeConfig = AppHost.getConfig().timeConfig;
                JSONObject json;
                synchronized (timeConfig) {
                    json = (JSONObject) timeConfig.b;
                }
                // Zero means the current time is missing. The fallback time then stands in, and
                // hasTime is set false.
                long now = json.optLong(UserConfigStore.currentTimeKey, 0L);
                TimeOffsets offsets = (TimeOffsets) this.target;
                if (now == 0L) {
                    offsets.hasTime = Boolean.FALSE;
                    JSONObject fallbackJson;
                    synchronized (timeConfig) {
                        fallbackJson = (JSONObject) timeConfig.b;
                    }
                    now = fallbackJson.optLong(UserConfigStore.fallbackTimeKey, 0L);
                    BaseBridge.reportError(null, StringFog.decrypt("", ""), false,
                            StringFog.decrypt("", ""));
                } else {
                    offsets.hasTime = Boolean.TRUE;
                }
                TimeOffsets startOffsets = (TimeOffsets) this.target;
                JSONObject startJson;
                synchronized (timeConfig) {
                    startJson = (JSONObject) timeConfig.b;
                }
                startOffsets.startTime = startJson.optLong(UserConfigStore.startTimeKey, 0L);
                TimeOffsets fallbackOffsets = (TimeOffsets) this.target;
                JSONObject fallbackJson;
                synchronized (timeConfig) {
                    fallbackJson = (JSONObject) timeConfig.b;
                }
                fallbackOffsets.fallbackTime = fallbackJson.optLong(UserConfigStore.fallbackTimeKey, 0L);
                TimeOffsets result = (TimeOffsets) this.target;
                // Both offsets are measured from the chosen now. For example, now 5000, start 2000
                // and fallback 4500 give 3000 and 500. When the current time is missing and
                // fallback is 4500, now becomes 4500 and the fallback offset is 0.
                result.startOffset = now - result.startTime;
                result.fallbackOffset = now - result.fallbackTime;
                break;
            }
            case 1:
                loadSettings();
                break;
            case 2:
                loadTimers();
                break;
            case 3: {
                StateMonitor monitor = (StateMonitor) this.target;
                synchronized (monitor) {
                    // Both steps happen under the monitor's lock, so no other holder of that lock
                    // sees the flag set without the update.
                    monitor.active = true;
                    monitor.update(true);
                }
                break;
            }
            default: {
                ArrayList tasks;
                synchronized (this) {
                    // The queue is copied and cleared inside the lock and run outside it. Tasks
                    // queued while these run wait for the next drain.
                    tasks = new ArrayList(((AdQualityClient) this.target).pendingTasks);
                    ((AdQualityClient) this.target).pendingTasks.clear();
                }
                int size = tasks.size();
                for (int i = 0; i < size; i++) {
                    ((Runnable) tasks.get(i)).run();
                }
                break;
            }
        }
    }

    /**
     * Refreshes two global flags from remote config, both false when no config is loaded. It then
     * copies custom params to the manager and releases every pending entry whose key is ready.
     */
    private void loadSettings() {
        RemoteConfig config = AppHost.getConfig();
        JSONObject json;
        synchronized (config) {
            json = (JSONObject) config.b;
        }
        TokenCache.enabled = json != null && json.optBoolean(config.tokenCacheKey, false);

        RemoteConfig lexerConfig = AppHost.getConfig();
        JSONObject lexerJson;
        synchronized (lexerConfig) {
            lexerJson = (JSONObject) lexerConfig.b;
        }
        TokenLexer.useMatcherCache = lexerJson != null && lexerJson.optBoolean(lexerConfig.matcherCacheKey, false);

        ((InitTask2) this.target).adapter.customParams = AppHost.getConfig().getCustomParams();

        String var1 = StringFog.decrypt("", "");
        String var2 = StringFog.decrypt("", "");
        ErrorLogger.logInfo(var1, var2);

        AdManager manager = ((InitTask2) this.target).adapter;
        ArrayList ready = new ArrayList();
        ArrayList pending;
        // Works on a copy because ready entries are removed from the manager's list below. A null
        // list means nothing is pending.
        if (manager.pendingEntries != null) {
            pending = new ArrayList(manager.pendingEntries);
        } else {
            pending = new ArrayList();
        }
        int pendingSize = pending.size();
        for (int i = 0; i < pendingSize; i++) {
            PendingEntry entry = (PendingEntry) pending.get(i);
            if (manager.isReady(entry.info.key)) {
                ready.add(entry);
            }
        }
        int readySize = ready.size();
        for (int i = 0; i < readySize; i++) {
            PendingEntry entry = (PendingEntry) ready.get(i);
            String tag = AdManager.TAG;
            ErrorLogger.logMessage(tag, tag,
                    BaseBridge.joinMessage(new StringBuilder().append(StringFog.decrypt("", ""))
                    .append(entry.info.name), "", ""), true);
            String key = entry.info.key;
            HashMap configs;
            synchronized (manager) {
                configs = manager.configs;
            }
            // Each ready entry gets its stored config applied, then its task is scheduled, then it
            // leaves the pending list.
            manager.applyConfig(key, (JSONObject) configs.get(key));
            ThreadUtils.execute(new PendingEntryTask(entry));
            ArrayList entries;
            synchronized (manager) {
                entries = manager.pendingEntries;
            }
            entries.remove(entry);
        }
    }

    /**
     * Copies the configured start time to the error notifier, then fetches a config string through
     * the client and stores the parsed JSON in the config defaults.
     */
    private void loadTimers() {
        InitErrorNotifier callback = ((AdUnitInfo) this.target).host.errorNotifier;
        androidx.appcompat.app.z_2 timeConfig = AppHost.getConfig().timeConfig;
        JSONObject var2;
        synchronized (timeConfig) {
            var2 = (JSONObject) timeConfig.b;
        }
        long value = var2.optLong(UserConfigStore.startTimeKey, 0L);
        synchronized (callback) {
            // Only the first positive start time is kept. A later value never replaces one already
            // set, and zero or negative values are ignored.
            if (callback.startTime <= 0L && value > 0L) {
                callback.startTime = value;
            }
        }

        androidx.appcompat.app.z_2 appConfig = AppHost.getConfig();
        AdQualityClient client = ((AdUnitInfo) this.target).host.client;

        ConfigDefaults store = (ConfigDefaults) appConfig.c;

        String requestKey = StringFog.decrypt("", "");
        String requestArg = StringFog.decrypt("", "");
        webbridge.DelegatingAdapter visitor = new webbridge.DelegatingAdapter(store);

        ConfigRequest call = new ConfigRequest(requestKey, requestArg);
        KeyedConfig keyedConfig = AppHost.getConfig().stringConfig;
        JSONObject keyedJson;
        synchronized (keyedConfig) {
            keyedJson = (JSONObject) keyedConfig.b;
        }
        String response;
        // If the keyed config has its root key, a non-empty configured value for the request key
        // turns the request into an override, and an empty one skips the fetch. Without the root
        // key, the plain request is fetched.
        if (keyedJson.has(keyedConfig.rootKey)) {
            String configuredValue = AppHost.getConfig().stringConfig.getConfigString(requestKey);
            if (TextUtils.isEmpty(configuredValue)) {
                response = null;
            } else {
                call = new OverrideConfigRequest(requestKey, requestArg, configuredValue);
                response = client.fetch(call, visitor);
            }
        } else {
            response = client.fetch(call, visitor);
        }
        if (!TextUtils.isEmpty(response)) {
            try {
                store.config = new JSONObject(response);
            } catch (JSONException e) {
            }
        }
    }
}
