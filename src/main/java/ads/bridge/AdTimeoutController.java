/*
 * Holds the state of one ad load and, once finishAd runs, stops its pending main-thread callbacks
 * and hands a JSON snapshot of the loader's holder to a report task on a worker thread. The
 * constructor binds the Handler to the main looper, so anything posted through it runs on the UI
 * thread. finishAd acts once: after it succeeds, the requested flag makes every later call return
 * early.
 */
package ads.bridge;

import android.os.Handler;
import android.os.Looper;

import com.ironsource.adqualitysdk.sdk.StringFog;

import app.codec.MultiTypeHolder;

import org.json.JSONObject;

public final class AdTimeoutController {

    public static final String TAG;
    public int errorCode;
    public final appcontext.ContextHolder eventSink;
    public boolean loading;
    public volatile long startTime;
    public boolean enabled;
    public final runtime.CallContext callbackRunner;
    public boolean paused;
    public final request.AdRequestSettings loader;
    public int lastState;
    public Handler handler;
    public boolean cancelled;
    public volatile int retryCount;
    public long timeoutMillis;
    public boolean requested;

    static {
        TAG = StringFog.decrypt("", "");
    }

    public AdTimeoutController(request.AdRequestSettings adRequestSettings, runtime.CallContext callContext, appcontext.ContextHolder contextHolder) {
        super();
        this.loader = adRequestSettings;
        this.callbackRunner = callContext;
        this.eventSink = contextHolder;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns without effect while the shared AppSession is paused; requested is not set on that
     * path, so a later call can still finish. Setting requested before clearing the handler means
     * repeated calls send only one report.
     */
    public final void finishAd(boolean force) {
        if (this.requested || this.handler == null) {
            return;
        }
        AppSession session = AppSession.getInstance();
        boolean sessionPaused;
        synchronized (session) {
            sessionPaused = session.paused;
        }
        if (sessionPaused) {
            return;
        }
        this.requested = true;
        Handler handler = this.handler;
        if (handler != null) {
            // A null token removes every pending callback and message on this handler, including
            // any timeout posted earlier.
            handler.removeCallbacksAndMessages(null);
        }
        MultiTypeHolder multiTypeHolder = (MultiTypeHolder) this.loader.holder;
        multiTypeHolder.getClass();
        JSONObject json = new JSONObject();
        // An exception while building the JSON is swallowed, so the report then goes out with an
        // empty object.
        try {
            json.put(StringFog.decrypt("", ""), multiTypeHolder.toJson());
        } catch (Exception ignored) {
        }
        // force, timeoutMillis and lastState are read at this moment and passed by value, so later
        // changes to the fields do not reach this report.
        ImpressionReportTask impressionReportTask = new ImpressionReportTask(this, json, force, this.timeoutMillis, this.lastState);
        ThreadUtils.postToWorker(new MainThreadTask(impressionReportTask));
    }
}
