/*
 * Reports telemetry events. Each report call deduplicates its key and trigger pair and samples by
 * a configured percentage. It then builds a JSON payload, lets every registered hook add fields,
 * and hands the result to the sink. The sentKeys set is shared between callers and guarded by its
 * own lock.
 */
package ads.bridge;

import android.os.Handler;
import android.text.TextUtils;

import app.listeners.CallbackHolder;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventReporter {

    public static final String LOG_TAG = StringFog.decrypt("", "");
    public static final String EVENT_TYPE = StringFog.decrypt("", "");
    public static final String EVENT_TRIGGER = StringFog.decrypt("", "");
    public static final String EVENT_KEY = StringFog.decrypt("", "");
    public static final String EVENT_DETAIL = StringFog.decrypt("", "");
    public static final String EVENT_NAME = StringFog.decrypt("", "");
    public static final String EVENT_SOURCE = StringFog.decrypt("", "");
    public static final String EVENT_EXTRA = StringFog.decrypt("", "");

    public CallbackHolder listener;
    public final HashSet hooks = new HashSet<>();
    /**
     * Key and trigger pairs already reported, read and updated only under this set's own lock.
     */
    public final HashSet sentKeys = new HashSet<>();
    public final AdContext sink;
    public final Handler handler;

    public EventReporter(Handler handler, AdContext sink) {
        super();
        this.sink = sink;
        this.handler = handler;
    }

    public final void report(String eventType, String trigger, String fallbackKey, String detail, JSONObject extra, boolean bypassFilters) {

        synchronized (sentKeys) {
            // A repeated pair is dropped unless bypassFilters is set or the config flag read below
            // is true. Adding the key again then leaves the HashSet unchanged.
            String key = fallbackKey + StringFog.decrypt("", "") + trigger;
            if (sentKeys.contains(key) && !bypassFilters) {
                androidx.appcompat.app.z_2 config = AdManager2.instance();
                JSONObject data;
                synchronized (config) {
                    data = (JSONObject) config.b;
                }
                if (!data.optBoolean(StringFog.decrypt("", ""), false)) {
                    return;
                }
            }
            sentKeys.add(key);
        }

        // Sampled reporting: everything in debug mode, otherwise the configured percentage.
        double percent = Math.random() * 100.0D;
        // In debug mode the limit stays 100, so every event passes. Otherwise the default limit is
        // 5: a draw of 3.2 is sent, and a draw of 7.9 is only logged.
        double limit = 100.0D;
        if (!AdManager2.instance().debugMode) {
            androidx.appcompat.app.z_2 config = AdManager2.instance();
            JSONObject data;
            synchronized (config) {
                data = (JSONObject) config.b;
            }
            limit = data.optDouble(StringFog.decrypt("", ""), 5.0D);
        }

        if (percent < limit) {
            JSONObject payload = new JSONObject();
            // A JSONException is logged, and the possibly partial payload still goes through the
            // hooks and to the sink.
            try {
                payload.put(StringFog.decrypt("", ""), eventType);
                payload.put(StringFog.decrypt("", ""), trigger);
                payload.put(StringFog.decrypt("", ""), fallbackKey);
                if (!TextUtils.isEmpty(detail)) {
                    payload.put(StringFog.decrypt("", ""), detail);
                }

                if (extra != null) {
                    JsonUtils.merge(payload, extra, false);
                }
            } catch (JSONException e) {
                String tag = AdContext.TAG;
                Logger2.error(tag, tag, StringFog.decrypt("", ""), e, null, false);
            }

            String hookKey = StringFog.decrypt("", "");
            // Iterating over a copy means hooks added or removed during the loop don't break
            // iteration. A hook that returns null adds nothing.
            for (Iterator iterator = new HashSet<>(hooks).iterator(); iterator.hasNext();) {
                EventHook hook = (EventHook) iterator.next();
                JSONObject enriched = hook.enrich(hookKey, payload);
                if (enriched != null) {
                    JsonUtils.merge(payload, enriched, false);
                }
            }
            sink.send(StringFog.decrypt("", ""), payload, null, null);
            return;
        }
        Logger2.debug(LOG_TAG, StringFog.decrypt("", ""));

    }


}
