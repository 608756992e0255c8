/*
 * Runs as a task that seeds the tracking listener's cache with one default item per name and
 * lazily creates and configures its AdLoader. The names come from CacheManager.listNames plus the
 * first entry key of each page group. Loader settings are read from the AppHost instance's user
 * config store and its settings JSON. When replaceExisting is set, it also stores a fresh snapshot
 * of the names and attaches a new watcher to the tracker. Nothing at all happens when the
 * AdManager has no trackingListener.
 */
package ads.bridge;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

import caching.CacheManager;
import calls.CallContext;
import holders.ContextHolder;
import requests.AdRequestSettings;

public final class AdConfigTask extends SafeTask {

    public final AdManager cache;
    public final LinkedHashMap pageGroups;
    /**
     * Passed to CacheManager.listNames both when collecting names to seed and when taking the
     * replaceExisting snapshot.
     */
    public final boolean clearFirst;

    public final Context context;
    public final boolean replaceExisting;

    public AdConfigTask(AdManager cache, LinkedHashMap pageGroups, boolean clearFirst, Context context, boolean replaceExisting) {
        super();
        this.cache = cache;
        this.pageGroups = pageGroups;
        this.clearFirst = clearFirst;
        this.context = context;
        this.replaceExisting = replaceExisting;
    }

    @Override
    public final void execute() {
        CacheManager tracker = this.cache.trackingListener;
        // Without a tracker there is no primary map to seed and no loader slot, so the whole task
        // is skipped.
        if (tracker != null) {
            LinkedHashMap groups = this.pageGroups;
            boolean clear = this.clearFirst;


            // A new ArrayList is built here so the group keys below can be appended to it.
            ArrayList names = new ArrayList<>(CacheManager.listNames(clear));
            Iterator groupIterator = groups.values().iterator();

            while (groupIterator.hasNext()) {
                List group = (List) groupIterator.next();
                // Groups that are null, empty or start with a null entry are skipped, and only the
                // first entry names a group. For example, a group [A with key "x", B with key "y"]
                // adds only "x".
                if (group != null && !group.isEmpty() && group.get(0) != null) {
                    String name = ((AdEntry) group.get(0)).getKey();
                    if (name != null) {
                        names.add(name);
                    }
                }
            }

            // Duplicates are not filtered: a name from both sources is put twice, and the second
            // put replaces the first with an identical default item.
            Iterator nameIterator = names.iterator();

            while (nameIterator.hasNext()) {

                String name = (String) nameIterator.next();
                // put overwrites any existing item under the same name, so a name already present
                // is reset to these defaults on each run.
                HashMap items = (HashMap) tracker.primary;
                CacheItem item = new CacheItem();
                item.state = DefaultState.DEFAULT;
                item.policy = DefaultPolicy.DEFAULT;
                item.fetchedAt = 0L;
                item.loadedAt = 0L;
                item.expiresAt = 0L;
                item.lastUsed = -1L;
                item.key = name;
                item.id = name;
                items.put(name, item);
            }

            Context taskContext = this.context;

            // The loader is built only when the tracker has none, so repeated runs reuse the first
            // one.
            if (((AdLoader) tracker.secondary) == null) {

                Context applicationContext = taskContext.getApplicationContext();
                // The application context is stored rather than the task's own context.
                tracker.secondary = new AdLoader(new AdRequestSettings(tracker), new CallContext(tracker, 12), new ContextHolder(applicationContext));

                AdManager2 manager = AppHost.getInstance();
                AdLoader loader = (AdLoader) tracker.secondary;

                UserConfigStore userConfigs = manager.userConfigs;
                JSONObject userSettings;
                synchronized (userConfigs) {
                    userSettings = (JSONObject) userConfigs.b;
                }
                // A missing key gives 0 for both the time limit and the count limit.
                long timeLimit = userSettings.optLong(UserConfigStore.TIME_LIMIT_KEY, 0L);

                JSONObject currentUserSettings;
                synchronized (userConfigs) {
                    currentUserSettings = (JSONObject) userConfigs.b;
                }
                int countLimit = currentUserSettings.optInt(UserConfigStore.COUNT_LIMIT_KEY, 0);

                JSONObject managerSettings;
                synchronized (manager) {
                    managerSettings = (JSONObject) manager.b;
                }
                // delayEnabled stays false when the manager has no settings or lacks the key.
                boolean delayEnabled = false;
                if (managerSettings != null) {
                    delayEnabled = managerSettings.optBoolean(manager.baseUrlKey, false);
                }

                int delayMs;
                synchronized (manager) {
                    JSONObject currentSettings;
                    synchronized (manager) {
                        currentSettings = (JSONObject) manager.b;
                    }
                    // The delay falls back to 20000 ms (20 s) when there are no settings or the
                    // key is absent.
                    delayMs = 20000;
                    if (currentSettings != null) {
                        delayMs = currentSettings.optInt(manager.timeoutKey, 20000);
                    }
                }
                boolean testMode = manager.isTestMode();

                // the loader is configured only once
                if (!loader.started) {
                    loader.started = true;
                    loader.timeLimit = timeLimit;
                    loader.countLimit = countLimit;
                    loader.delayEnabled = delayEnabled;
                    loader.delayMs = delayMs;
                    loader.testMode = testMode;
                    // Pending callbacks on the loader's handler are cleared before posting, so
                    // only one LoaderDelayTask is queued. It runs after delayMs, e.g. 20000 ms by
                    // default.
                    if (delayEnabled) {
                        Handler handler = loader.handler;
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                        Handler delayHandler = loader.handler;
                        if (delayHandler != null) {
                            delayHandler.postDelayed(new LoaderDelayTask(loader), loader.delayMs);
                        }
                    }
                }
            }

            // listNames is queried again here instead of reusing the seeded list, so the group
            // keys added above are not part of this snapshot.
            if (this.replaceExisting) {
                ArrayList currentNames = CacheManager.listNames(this.clearFirst);
                tracker.auxiliary = new ArrayList<>(currentNames);

                // The new watcher starts with an empty list and a back-reference to the tracker,
                // and it replaces any previous quaternary value.
                androidx.appcompat.widget.a3_2 watcher = new androidx.appcompat.widget.a3_2(0);
                watcher.d = new ArrayList<>();
                watcher.c = tracker;
                tracker.quaternary = watcher;
            }
        }

    }
}
