/*
 * Task that creates or refreshes the ActivityLifecycleTracker kept in an AdCache under a key
 * derived from the config. A new tracker starts with its four state flags false and is stored in
 * the cache's map. An existing tracker keeps its flags and is given this task's engine. In both
 * cases the tracker gets a fresh ConfigState and a ClassLoadTask is queued on a worker thread, and
 * its relay and callbacks are then replaced.
 */
package ads.bridge;

import java.util.HashMap;

import org.json.JSONObject;

import holders.EngineHolder;

public final class UpdateInstanceTask extends SafeTask {

    public final AdCache cache;
    public final JSONObject config;
    public final EngineHolder engine;
    public final DualWebViewCallbackRelay relay;
    public final LifecycleCallbacks callbacks;

    public UpdateInstanceTask(AdCache cache, JSONObject config, EngineHolder engine,
                         DualWebViewCallbackRelay relay, LifecycleCallbacks callbacks) {

        this.cache = cache;
        this.config = config;
        this.engine = engine;
        this.relay = relay;
        this.callbacks = callbacks;

    }

    @Override
    public final void execute3() {

        AdCache    cache   = this.cache;
        JSONObject config  = this.config;
        // Configs that map to the same key share one tracker, so the later task replaces the
        // earlier one's settings.
        String key     = AdCache.keyFor(cache, config);

        HashMap    map     = cache.trackers;
        ActivityLifecycleTracker tracker = (ActivityLifecycleTracker) map.get(key);

        // The new and reused paths differ only in flag reset, engine handling and map insertion;
        // the config refresh and the worker task happen in both.
        if (tracker == null) {

            tracker = new ActivityLifecycleTracker(this.engine);

            tracker.hasStarted    = false;
            tracker.isPaused      = false;
            tracker.isResumed     = false;
            tracker.isLoaded      = false;
            tracker.configState            = new ConfigState(config);
            // config and configState point at the same new ConfigState.
            tracker.config   = tracker.configState;

            ThreadUtils.runOnWorkerThread(new ClassLoadTask(tracker));

            // The tracker is put in the map after its ClassLoadTask has already been queued.
            map.put(key, tracker);
        } else {

            EngineHolder holder = this.engine;
            tracker.engine = holder;
            tracker.configState       = new ConfigState(config);
            tracker.config  = tracker.configState;

            ThreadUtils.runOnWorkerThread(new ClassLoadTask(tracker));
        }

        // Relay and callbacks are set last for new and reused trackers alike, replacing any
        // earlier values.
        DualWebViewCallbackRelay newRelay = this.relay;
        tracker.relay                = newRelay;

        LifecycleCallbacks newCallbacks = this.callbacks;
        tracker.controller   = newCallbacks;

    }

}
