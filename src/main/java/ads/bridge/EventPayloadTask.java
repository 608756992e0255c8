/*
 * Task that builds one event payload from the base data, stamps it with the event name, a sequence
 * number and a value, and passes it through the logger's buildPayload. The built JSON is then
 * posted to a worker thread in an EventPayloadRunnable. Each run changes the logger's state
 * counter, and runs for one particular event name also bump its retryCount.
 */
package ads.bridge;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.bridge.TaskDispatcher;

public final class EventPayloadTask extends SafeTask {

    public final TimedEventLogger logger;
    public final String eventName;
    public final JSONObject data;
    public final JSONObject extras;
    public final boolean retry;
    public final TaskDispatcher dispatcher;

    public EventPayloadTask(TimedEventLogger logger, String eventName, JSONObject data, JSONObject extras, boolean retry, TaskDispatcher dispatcher) {
        this.logger = logger;
        this.eventName = eventName;
        this.data = data;
        this.extras = extras;
        this.retry = retry;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void execute3() throws JSONException {

        String      countedName = StringFog.decrypt("","");
        String      eventName = this.eventName;
        boolean     match     = eventName.equals(countedName);

        TimedEventLogger eventLogger = this.logger;

        // Only the event whose name equals the counted name bumps retryCount; every other event
        // leaves it unchanged.
        if (match) {
            eventLogger.retryCount++;
        }

        // This is a post-increment. If state is 4, this payload gets seq 4 and state becomes 5.
        int seq = eventLogger.state++;

        JSONObject data    = this.data;
        boolean copyData = false;
        JSONObject payload = JsonUtils.copyOf(data, copyData);

        String nameKey = StringFog.decrypt("","");
        // The puts below write into the object returned by copyOf.
        payload.put(nameKey, eventName);

        String seqKey = StringFog.decrypt("","");
        payload.put(seqKey, seq);

        String value = StringFog.decrypt("","");

        JSONObject extras    = this.extras;

        if (extras != null) {

            String sourceKey = EventKeys.SOURCE_KEY;
            // optString returns an empty string when the source key is absent, and the isEmpty
            // check below then replaces it.
            String existing = extras.optString(sourceKey);
            value = existing;

            String copiedKey    = EventKeys.COPIED_KEY;
            // With a null fallback a missing key yields null, and JSONObject.put with a null value
            // removes the key, so the payload then carries no copied entry.
            String copiedValue    = extras.optString(copiedKey, null);
            payload.put(copiedKey, copiedValue);

        }

        // TextUtils.isEmpty is true for null and for "", so both a missing and an empty source
        // fall back to a second decoded default.
        boolean isEmpty = TextUtils.isEmpty(value);
        if (isEmpty) {
            value = StringFog.decrypt("","");
        }

        String valueKey = EventKeys.VALUE_KEY;
        payload.put(valueKey, value);

        String fallbackKey      = EventKeys.FALLBACK_KEY;
        boolean hasFallback     = payload.has(fallbackKey);

        // The fallback key is only filled when the payload does not already hold it, so a value
        // carried in the base data wins over the computed one.
        if (!hasFallback) {
            payload.put(fallbackKey, value);
        }

        String flaggedName = StringFog.decrypt("","");
        boolean isFlagged   = eventName.equals(flaggedName);

        TimedEventLogger finalLogger = this.logger;
        // buildPayload gets the task's retry flag, a fixed true, and whether the event name equals
        // the flagged name.
        JSONObject built           = finalLogger.buildPayload(payload, this.retry, true, isFlagged);

        ThreadUtils.runOnWorkerThread(new EventPayloadRunnable(this, built));

    }

}
