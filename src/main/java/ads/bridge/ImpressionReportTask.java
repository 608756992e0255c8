/*
 * Runnable that adds timing deltas and a closed flag to an impression payload, then reports it
 * through the event reporter reached from the controller's callback runner. Nothing is sent while
 * the app session is disabled.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONObject;

import app.codec.MultiTypeHolder;
import webbridge.ListItemParser;

public final class ImpressionReportTask implements Runnable {
    public final AdTimeoutController session;
    public final JSONObject extras;
    public final boolean isClosed;
    public final long startTime;
    public final int elapsedMs;

    public ImpressionReportTask(AdTimeoutController session, JSONObject extras, boolean isClosed, long startTime, int elapsedMs) {
        this.session = session;
        this.extras = extras;
        this.isClosed = isClosed;
        this.startTime = startTime;
        this.elapsedMs = elapsedMs;
    }

    @Override
    public final void run() {
        AdTimeoutController controller = this.session;
        JSONObject payload = this.extras;
        boolean closed = this.isClosed;
        long time = this.startTime;
        int elapsed = this.elapsedMs;
        AppSession appSession = AppSession.getInstance();
        // Only the disabled check is done under the lock; once it is released the session may
        // change state before the report goes out.
        synchronized(appSession) {
            if (appSession.disabled) {
                return;
            }

        }

        try {
            // A delta is added only when both times are positive; for example, a controller start
            // of 1000 and a task time of 1600 put 600.
            if (controller.startTime > 0L && time > 0L) {
                payload.put(StringFog.decrypt("", ""), time - controller.startTime);
            }

            // For example, elapsed 900 with retryCount 300 puts 600; a zero or negative value on
            // either side adds nothing.
            if (controller.retryCount > 0 && elapsed > 0) {
                payload.put(StringFog.decrypt("", ""), elapsed - controller.retryCount);
            }

            payload.put(StringFog.decrypt("", ""), closed);
        } catch (Exception exception) {
            String tag = AdTimeoutController.TAG;
            AdLogger.logException(tag, tag, StringFog.decrypt("", ""), exception, null, false);
        }

        ((AdUnitInfo)((ListItemParser) ((MultiTypeHolder)controller.callbackRunner.eventSink).tertiary).target).session.eventReporter.report(StringFog.decrypt("", ""), payload, null, null);
    }
}
