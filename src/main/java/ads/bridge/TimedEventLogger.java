/*
 * Event logger that adds timing, session and configuration fields to the payload built by
 * BaseEventLogger. buildPayload reads the wall clock and elapsed realtime first. If the base
 * payload carries a stored timestamp, both readings are moved back to that moment and the current
 * readings go under separate keys. The session key, index, retry count, test flag, base URL and
 * optional tracking configuration follow. Each instance starts its own HandlerThread, and its
 * handler is kept in workerHandler.
 */
package ads.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TimedEventLogger extends BaseEventLogger {
    public static final String TAG;
    public final String sessionKey;
    public final Handler workerHandler;
    public final int sessionIndex;
    public int retryCount;
    public int state;

    static {
        TAG = StringFog.decrypt("", "");
    }

    public TimedEventLogger(Context context, AdQualityConfig adQualityConfig, int i, String str, long j) {
        super(context, adQualityConfig, j);
        this.sessionIndex = i;
        this.retryCount = 0;
        this.state = 1;
        this.sessionKey = str;
        // The thread must be started before its looper is fetched for the Handler.
        HandlerThread handlerThread = new HandlerThread(StringFog.decrypt("", ""));
        handlerThread.start();
        this.workerHandler = new Handler(handlerThread.getLooper());
    }

    @Override
    public final JSONObject buildPayload(JSONObject jsonObject, boolean firstFlag, boolean withDeviceInfo, boolean lastFlag) throws JSONException {
        long timeInMillis;
        long elapsedRealtime;
        // Both clocks are read back to back under the lock so the pair describes nearly the same
        // instant.
        synchronized (this) {
            String str = Constants2.NAME;
            timeInMillis = Calendar.getInstance().getTimeInMillis();
            elapsedRealtime = SystemClock.elapsedRealtime();
        }
        JSONObject payload = super.buildPayload(jsonObject, firstFlag, withDeviceInfo, lastFlag);
        try {
            String timeKey = PayloadKeys.TIMESTAMP;
            // optLong gives 0 when the timestamp key is missing or unparseable. The key is removed
            // in every case, so it is never sent under its original name.
            long storedTime = payload.optLong(timeKey);
            payload.remove(timeKey);
            // Example: wall clock 10000 ms, elapsed 5000 ms, stored 9000 ms. The event lies 1000
            // ms back, so elapsed becomes 4000 and time becomes 9000, while 10000 and 5000 go
            // under the current-reading keys.
            if (storedTime != 0) {
                // shift the elapsed time to the stored timestamp
                long adjustedElapsed = elapsedRealtime - (timeInMillis - storedTime);
                payload.put(StringFog.decrypt("", ""), timeInMillis);
                payload.put(StringFog.decrypt("", ""), elapsedRealtime);
                elapsedRealtime = adjustedElapsed;
                timeInMillis = storedTime;
            }
            payload.put(StringFog.decrypt("", ""), timeInMillis);
            payload.put(StringFog.decrypt("", ""), elapsedRealtime);
            payload.put(StringFog.decrypt("", ""), this.sessionKey);
            payload.put(StringFog.decrypt("", ""), this.sessionIndex);
            int retries = this.retryCount;
            // A retry count of 0 is sent as 1, so 0 becomes 1 while 3 stays 3.
            payload.put(StringFog.decrypt("", ""), retries == 0 ? 1 : retries);
            if (AppHost.current().isTestMode()) {
                payload.put(StringFog.decrypt("", ""), true);
            }
            payload.put(StringFog.decrypt("", ""), AppHost.current().getBaseUrl());
            // Configuration fields are added only when present: the string when it is non-empty
            // and the array when it is not null.
            androidx.appcompat.app.z_2 trackingConfigs = AppHost.current().trackingConfigs;
            if (trackingConfigs != null) {
                JSONObject configs;
                synchronized (trackingConfigs) {
                    configs = (JSONObject) trackingConfigs.b;
                }
                String configValue = configs.optString(ThemedActivity.STRING_KEY);
                if (!TextUtils.isEmpty(configValue)) {
                    payload.put(StringFog.decrypt("", ""), configValue);
                }
                JSONObject currentConfigs;
                synchronized (trackingConfigs) {
                    currentConfigs = (JSONObject) trackingConfigs.b;
                }
                JSONArray configArray = currentConfigs.optJSONArray(ThemedActivity.ARRAY_KEY);
                if (configArray != null) {
                    payload.put(StringFog.decrypt("", ""), configArray);
                }
            }
            if (withDeviceInfo) {
                attachDeviceInfo(payload);
            }
        } catch (JSONException e) {
            String str3 = TAG;
            ErrorLogger.logError(str3, str3, StringFog.decrypt("", ""), e, null, false);
        }
        return payload;
    }

    /**
     * Reads deviceState under the AdViewManager lock, builds a device JSON from its density,
     * width, height and scale, and stores it under one key. A failure is logged instead of thrown.
     */
    public final synchronized void attachDeviceInfo(JSONObject jsonObject) {
        AdViewManager adViewManager = AdViewManager.getInstance();
        DeviceState deviceState;
        synchronized (adViewManager) {
            deviceState = adViewManager.deviceState;
        }
        int width = deviceState.width;
        int height = deviceState.height;
        JSONObject deviceJson = JsonUtils.toDeviceJson(deviceState.density, width, height, deviceState.scale);
        try {
            jsonObject.put(StringFog.decrypt("", ""), deviceJson);
        } catch (JSONException e) {
            String str = TAG;
            ErrorLogger.logError(str, str, StringFog.decrypt("", ""), e, null, false);
        }
    }
}
