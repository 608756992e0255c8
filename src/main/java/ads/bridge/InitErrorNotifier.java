/*
 * Delivers SDK initialization errors to listeners on the main thread. For its own listener set,
 * once initialized, it also sends one telemetry event for error kinds in REPORTABLE_ERRORS. The
 * payload carries the error name and, when a start time is set, the time elapsed since then.
 */
package ads.bridge;

import android.os.SystemClock;

import app.listeners.CallbackHolder;

import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public final class InitErrorNotifier {

    /**
     * Errors outside this set still reach listeners but never produce the telemetry event.
     */
    public static final EnumSet REPORTABLE_ERRORS = EnumSet.of(ISAdQualityInitError.CONNECTOR_LOAD_TIMEOUT,
            ISAdQualityInitError.AD_NETWORK_VERSION_NOT_SUPPORTED_YET,
            ISAdQualityInitError.AD_NETWORK_SDK_REQUIRES_NEWER_AD_QUALITY_SDK,
            ISAdQualityInitError.NO_NETWORK_CONNECTION, ISAdQualityInitError.CONFIG_LOAD_TIMEOUT,
            ISAdQualityInitError.EXCEPTION_ON_INIT);
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet<>();
    /**
     * Start point compared with SystemClock.elapsedRealtime. Zero or less leaves the elapsed field
     * out of the payload.
     */
    public long startTime = 0L;
    public final AtomicBoolean reported = new AtomicBoolean(false);
    public volatile boolean initialized = false;
    public volatile boolean failed = false;
    public final CallbackHolder callback;

    public InitErrorNotifier(CallbackHolder callback) {
        super();
        this.callback = callback;
    }

    public final void notifyError(Set listeners, ISAdQualityInitError error, String message) {

        if (listeners == null) {
            return;
        } else if (listeners == this.listeners && initialized && REPORTABLE_ERRORS.contains(error)) {
            String eventName = StringFog.decrypt("", "");

            String errorName = error.name();
            JSONObject payload = new JSONObject();
            try {
                payload.put(StringFog.decrypt("", ""), errorName);
                String elapsedTime = StringFog.decrypt("", "");
                long start;
                synchronized (this) {
                    start = this.startTime;
                }
                // For example, a start of 1000 and a current elapsedRealtime of 4500 record 3500
                // milliseconds.
                if (start > 0L) {
                    String name = AdConstants.NAME;
                    payload.put(elapsedTime, SystemClock.elapsedRealtime() - start);
                }
            } catch (JSONException e) {
            }

            // Only the first reportable error is sent.
            if (reported.compareAndSet(false, true)) {
                ThreadUtils.postToWorker(new EventDispatchTask(this, eventName, payload));
            }
        }

        // Every non-null listener set is notified, whether or not telemetry was sent.
        ThreadUtils.runOnMainThread(new NotifyTask(listeners, error, message));
    }


}
