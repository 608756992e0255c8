/*
 * Fans each activity-scoped WebView event out to two ActivityEventBridge instances: the primary is
 * called synchronously on the caller's thread, then the secondary receives the same arguments
 * inside a task queued with ThreadUtils.runOnWorkerThread. The primary call finishes, or throws,
 * before the secondary task is queued, so an exception from the primary means the secondary never
 * sees that event. Both receivers are handed the same JSONObject, WebView and Activity references,
 * so the secondary may read them after the caller has moved on.
 */
package ads.bridge;

import android.app.Activity;
import android.webkit.WebView;

import org.json.JSONObject;

public final class DualWebViewCallbackRelay extends BaseBridge {
    public final ActivityEventBridge primaryRelay;
    public final ActivityEventBridge secondaryRelay;

    public DualWebViewCallbackRelay(ActivityEventBridge primaryRelay, ActivityEventBridge secondaryRelay) {
        super(16);
        this.primaryRelay = primaryRelay;
        this.secondaryRelay = secondaryRelay;
    }

    @Override
    public final void dispatchWithTrackerActivity(JSONObject object, WebView view, Object target, Activity activity) {
        // Runs first; anything it changes in the shared JSONObject is visible to the secondary
        // task when that task runs.
        this.primaryRelay.dispatchWithTrackerActivity(object, view, target, activity);
        // The cast comes after the primary call, so a target that is not an
        // InstrumentedWebViewClient throws ClassCastException only after the primary has already
        // handled the event, and no task is queued.
        InstrumentedWebViewClient client = (InstrumentedWebViewClient)target;
        ThreadUtils.runOnWorkerThread(new TrackerEventTask(this.secondaryRelay, object, view, client, activity));
    }

    @Override
    public final void dispatchNotifyActivity(JSONObject object, WebView view, Activity activity) {
        this.primaryRelay.dispatchNotifyActivity(object, view, activity);
        ThreadUtils.runOnWorkerThread(new NotifyEventTask(this.secondaryRelay, object, view, activity));
    }

    @Override
    public final void dispatchSimpleActivity(JSONObject object, WebView view, Activity activity) {
        this.primaryRelay.dispatchSimpleActivity(object, view, activity);
        ThreadUtils.runOnWorkerThread(new SimpleEventTask(this.secondaryRelay, object, view, activity));
    }

    @Override
    public final void dispatchWithCallbackActivity(JSONObject object, WebView view, Object target, Activity activity) {
        this.primaryRelay.dispatchWithCallbackActivity(object, view, target, activity);
        // Same cast as in dispatchWithTrackerActivity: the primary receives the untyped Object and
        // only the secondary task needs the typed client.
        InstrumentedWebViewClient client = (InstrumentedWebViewClient)target;
        ThreadUtils.runOnWorkerThread(new DispatchKeyTask(this.secondaryRelay, object, view, client, activity));
    }

    @Override
    public final void dispatchMessageActivity(JSONObject object, WebView view, Activity activity) {
        this.primaryRelay.dispatchMessageActivity(object, view, activity);
        ThreadUtils.runOnWorkerThread(new MessageEventTask(this.secondaryRelay, object, view, activity));
    }

    @Override
    public final void dispatchStateActivity(JSONObject object, WebView view, Activity activity) {
        this.primaryRelay.dispatchStateActivity(object, view, activity);
        ThreadUtils.runOnWorkerThread(new ViewKeyTask(this.secondaryRelay, object, view, activity));
    }

    @Override
    public final void dispatchWithListenerActivity(JSONObject object, WebView view, ActionListener listener, Activity activity) {
        // The listener object is passed to both receivers, so it may be invoked from the caller's
        // thread and from the worker thread.
        this.primaryRelay.dispatchWithListenerActivity(object, view, listener, activity);
        ThreadUtils.runOnWorkerThread(new ViewEventTask2(this.secondaryRelay, object, view, listener, activity));
    }

    @Override
    public final void dispatchUpdateActivity(JSONObject object, WebView view, Activity activity) {
        this.primaryRelay.dispatchUpdateActivity(object, view, activity);
        ThreadUtils.runOnWorkerThread(new ViewEventTask(this.secondaryRelay, object, view, activity));
    }
}
