/*
 * Base Runnable whose run calls execute3 and sends any Throwable to reportError, so no exception
 * escapes run onto the thread that executes the task.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONException;

public abstract class SafeTask implements Runnable {
    public static final String LOG_TAG = StringFog.decrypt("", "");

    public abstract void execute3() throws JSONException;

    /**
     * Reports through BaseBridge first, ignoring any failure there, then writes two log entries;
     * each message carries the runtime subclass name so the failing task can be told apart.
     */
    public void reportError(Throwable e) {
        String tag = LOG_TAG;
        String msg = StringFog.decrypt("", "") + this.getClass().getName();
        String html = BaseBridge.concat(new StringBuilder().append(StringFog.decrypt("", "")).append(this.getClass().getName()), "", "");
        try {
            BaseBridge.reportException(tag, msg, html, e, null, null, false, false, false);
        } catch (Throwable e2) {}
        AdLogger.log(tag, StringFog.decrypt("", "") + this.getClass().getName());
        AdLogger.logException(tag, tag, StringFog.decrypt("", ""), e, null, false);
    }

    @Override
    public final void run() {
        try {
            this.execute3();
        } catch (Throwable throwable) {
            // A failure inside reportError is swallowed as well, which keeps run from throwing.
            try {
                this.reportError(throwable);
            } catch (Throwable e) {}
        }
    }
}
