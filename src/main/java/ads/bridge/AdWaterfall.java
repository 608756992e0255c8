/*
 * Keeps the AdProcessor items of a waterfall together with its settings, reporter, registry and
 * invoker. It offers teardown, config lookup and descriptor-chain building. cleanup releases each
 * processor's tracker through main-thread tasks, drops its quality check, ads handle and callback,
 * and then queues a final flush task. getItems returns a copy taken under the instance lock.
 * resolveConfigValue picks a version-matched value from the settings JSON and caches it on the
 * AdSettings object.
 */
package ads.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import app.core.ComponentHolder;

public final class AdWaterfall {
    public final Context appContext;
    public final AdSettings configStore;
    public final ArrayList items;
    public final EventReporter requestQueue;
    public final AdNetworkRegistry sessionState;
    public final BaseInvoker settings;
    public AdConfig pendingAd;

    public AdWaterfall(Context context, AdSettings adSettings, EventReporter eventReporter, AdNetworkRegistry adNetworkRegistry, BaseInvoker baseInvoker) {
        this.configStore = adSettings;
        this.requestQueue = eventReporter;
        this.sessionState = adNetworkRegistry;
        this.settings = baseInvoker;
        this.appContext = context.getApplicationContext();
        this.items = new ArrayList();
    }

    public final void cleanup() {
        ArrayList items = this.items;
        int size = items.size();
        int i = 0;
        while (i < size) {
            AdProcessor adProcessor = (AdProcessor) items.get(i);
            i++;
            // The three tracker tasks are queued in this order. On the main thread they run
            // inline; from elsewhere they are posted and run after this loop returns.
            ThreadUtils.runOnMainThread(new TrackerCleanupTask(adProcessor.tracker));
            ThreadUtils.runOnMainThread(new TrackerDetachTask(adProcessor.tracker));
            ThreadUtils.runOnMainThread(new TrackerReleaseTask(adProcessor.tracker));
            if (adProcessor.qualityCheck != null) {
                ActivityTracker activityTracker = ActivityTracker.getInstance();
                AdQualityCheck adQualityCheck = adProcessor.qualityCheck;
                // Removal holds the ActivityTracker monitor while touching its listeners.
                synchronized (activityTracker) {
                    activityTracker.listeners.remove(adQualityCheck);
                }
                adProcessor.qualityCheck = null;
            }
            com.google.android.gms.internal.ads.d_2 adsHandle = adProcessor.adsHandle;
            if (adsHandle != null) {
                adsHandle.p();
                adProcessor.adsHandle = null;
            }
            adProcessor.callback = null;
        }
        // The flush task comes after every processor's tracker tasks. Whether they run inline or
        // are posted to the main looper in order, it runs after them.
        ThreadUtils.runOnMainThread(new FlushTask(this));
    }

    public final String resolveConfigValue() {
        BaseInvoker settings = this.settings;
        String name = settings.getName();
        boolean empty = TextUtils.isEmpty(name);
        String result = null;
        // No value is resolved when the invoker name is empty or equals either of the two excluded
        // names.
        if (!empty && !StringFog.decrypt("", "").equals(name)
                && !StringFog.decrypt("", "").equals(name)) {
            String current = settings.getName();
            AdSettings store = this.configStore;
            // A non-null cached value is returned without reparsing. A missing values object, or
            // no key that matches, leaves it null, so the lookup runs again on the next call.
            if (store.resolvedValue == null) {
                JSONObject object = store.config.optJSONObject(AdSettings.valuesKey);
                LinkedHashMap map;
                if (object != null) {
                    map = new LinkedHashMap<>();
                    Iterator<String> iterator = object.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        map.put(key, object.optString(key, null));
                    }
                } else {
                    map = null;
                }
                if (map != null) {
                    ArrayList keys = new ArrayList<>(map.keySet());
                    // The winner depends on the order this comparator gives. With sorted keys a,
                    // b, c where compareVersions is non-negative only for a and b, b's value is
                    // cached.
                    Collections.sort(keys, new androidx.viewpager.widget.d_2(16));
                    int size = keys.size();
                    int i = 0;
                    while (i < size) {
                        String key = (String) keys.get(i);
                        i++;
                        // the last key not above the current version wins
                        if (BaseBridge.compareVersions(current, key) >= 0) {
                            result = (String) map.get(key);
                        }
                    }
                    store.resolvedValue = result;
                }
            }
            return store.resolvedValue;
        }
        return null;
    }

    /**
     * Returns a fresh copy, so callers can iterate without holding the lock and changes to the
     * copy do not reach items.
     */
    public final synchronized ArrayList getItems() {
        ArrayList arrayList;
        arrayList = this.items;
        if (arrayList != null) {
            arrayList = new ArrayList(this.items);
        } else {
            arrayList = new ArrayList();
        }
        return arrayList;
    }

    /**
     * Builds the chain from this descriptor upward through parentKey lookups in the settings'
     * descriptor map, nesting each parent's holder inside the child's. A missing parent ends the
     * chain with null. Parent keys must not loop back, or the recursion never ends.
     */
    public final ComponentHolder buildNode(AdUnitDescriptor adUnitDescriptor) {
        if (adUnitDescriptor == null) {
            return null;
        }
        return new ComponentHolder(22, adUnitDescriptor, this.buildNode((AdUnitDescriptor) this.configStore.getDescriptors().get(adUnitDescriptor.parentKey)));
    }
}
