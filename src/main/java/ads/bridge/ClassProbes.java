/*
 * Builds a fixed, insertion-ordered table that maps keys to pairs of probe adapters, and offers
 * probe, which reports whether one adapter can be verified. The table is built once in the static
 * initializer. Each entry's key comes from a chain of nested BaseBridge.putAndNext calls: every
 * call receives the map and an empty adapter array, and its return value becomes the key argument
 * of the next call out. The map is frozen before any caller can read it.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

// checks whether the classes that adapters rely on can be loaded at runtime
public abstract class ClassProbes {

    /**
     * Exposed constant string that this class never reads itself.
     */
    public static final String key = StringFog.decrypt("", "");
    /**
     * Fixed-size list of three strings, backed by the array passed to Arrays.asList.
     */
    public static final List names = Arrays.asList(new String[]{StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", "")});
    /**
     * Read-only map from key to a two-adapter list. It is assigned once, at the end of the static
     * block.
     */
    public static final Map probes;

    static {
        LinkedHashMap linkedHashMap = new LinkedHashMap<>();
        String firstKey = StringFog.decrypt("", "");
        // First group: nine nested putAndNext calls produce the key for the IndexedProbe(0) and
        // IndexedAltProbe(0) pair.
        linkedHashMap.put(BaseBridge.putAndNext(new AdNetworkAdapter[0], linkedHashMap,
                BaseBridge.putAndNext(new AdNetworkAdapter[0], linkedHashMap,
                BaseBridge.putAndNext(new AdNetworkAdapter[0], linkedHashMap,
                BaseBridge.putAndNext(new AdNetworkAdapter[0], linkedHashMap,
                BaseBridge.putAndNext(new AdNetworkAdapter[0], linkedHashMap,
                BaseBridge.putAndNext(new AdNetworkAdapter[0], linkedHashMap,
                BaseBridge.putAndNext(new AdNetworkAdapter[0], linkedHashMap,
                BaseBridge.putAndNext(new AdNetworkAdapter[0], linkedHashMap,
                BaseBridge.putAndNext(new AdNetworkAdapter[0], linkedHashMap,
                firstKey, "", ""), "", ""), "", ""), "", ""), "", ""), "", ""), "", ""), "", ""), "", ""),
                Arrays.asList(new AdNetworkAdapter[]{new IndexedProbe(0), new IndexedAltProbe(0)}));
        String secondKey = StringFog.decrypt("", "");
        // Second group: eleven nested putAndNext calls produce the key for the DirectProbe and
        // DirectAltProbe pair.
        linkedHashMap.put(BaseBridge.putAndNext(new AdNetworkAdapter[0], linkedHashMap,
                BaseBridge.putAndNext(new AdNetworkAdapter[0], linkedHashMap,
                BaseBridge.putAndNext(new AdNetworkAdapter[0], linkedHashMap,
                BaseBridge.putAndNext(new AdNetworkAdapter[0], linkedHashMap,
                BaseBridge.putAndNext(new AdNetworkAdapter[0], linkedHashMap,
                BaseBridge.putAndNext(new AdNetworkAdapter[0], linkedHashMap,
                BaseBridge.putAndNext(new AdNetworkAdapter[0], linkedHashMap,
                BaseBridge.putAndNext(new AdNetworkAdapter[0], linkedHashMap,
                BaseBridge.putAndNext(new AdNetworkAdapter[0], linkedHashMap,
                BaseBridge.putAndNext(new AdNetworkAdapter[0], linkedHashMap,
                BaseBridge.putAndNext(new AdNetworkAdapter[0], linkedHashMap,
                secondKey, "", ""), "", ""), "", ""), "", ""), "", ""), "", ""), "", ""), "", ""), "", ""), "", ""), "", ""),
                Arrays.asList(new AdNetworkAdapter[]{new DirectProbe(), new DirectAltProbe()}));
        String thirdKey = StringFog.decrypt("", "");
        // Third group: four nested putAndNext calls produce the key for the StaticProbe and
        // StaticAltProbe pair.
        linkedHashMap.put(BaseBridge.putAndNext(new AdNetworkAdapter[0], linkedHashMap,
                BaseBridge.putAndNext(new AdNetworkAdapter[0], linkedHashMap,
                BaseBridge.putAndNext(new AdNetworkAdapter[0], linkedHashMap,
                BaseBridge.putAndNext(new AdNetworkAdapter[0], linkedHashMap,
                thirdKey, "", ""), "", ""), "", ""), "", ""),
                Arrays.asList(new AdNetworkAdapter[]{new StaticProbe(), new StaticAltProbe()}));
        // The wrapper prevents callers from changing the map. The backing LinkedHashMap is local,
        // so nothing else holds a reference to it.
        probes = Collections.unmodifiableMap(linkedHashMap);
    }

    /**
     * Returns true when verification, or the class lookup, completes without throwing. Any
     * Throwable, including linkage errors raised while loading a class, becomes false.
     */
    public static boolean probe(AdNetworkAdapter adNetworkAdapter) {
        try {
            if (!BaseBridge.class.getName().equals("")) {
                adNetworkAdapter.verify();
            } else {
                String className = adNetworkAdapter.getClassName();
                AdManager2 manager = AdManagers.get();
                JSONObject jSONObject;
                // The settings are read under the manager's monitor so the read sees a value
                // written by code that also synchronizes on the manager.
                synchronized (manager) {
                    jSONObject = (JSONObject) manager.settings;
                }
                // If the settings exist and the flag named by skipInitKey is true, the class is
                // only loaded, not initialized, using this class's loader. If the settings are
                // missing or the flag is false, the class is loaded with full initialization.
                if (jSONObject != null && jSONObject.optBoolean(manager.skipInitKey, false)) {
                    Class.forName(className, false, ClassProbes.class.getClassLoader());
                } else {
                    Class.forName(className);
                }
            }
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }
}
