/*
 * Duplicates each view-scoped WebView event to two WebViewEventBridge instances: the primary
 * listener is called directly on the caller's thread, and the secondary gets the same arguments in
 * a task queued with ThreadUtils.runOnWorkerThread. All eight dispatch methods follow this
 * primary-then-queued-secondary order, each wrapping the call in its own task type. Unlike the
 * activity relay, the client parameter is already typed here, so no cast can fail between the two
 * calls.
 */
package ads.bridge;

import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;

public final class DualWebViewListener extends BaseBridge {
    public final WebViewEventBridge primaryListener;
    public final WebViewEventBridge secondaryListener;

    public DualWebViewListener(WebViewEventBridge primaryListener, WebViewEventBridge secondaryListener) {
        super(5);
        this.primaryListener = primaryListener;
        this.secondaryListener = secondaryListener;
    }

    @Override
    public final void dispatchWithTracker(JSONObject object, WebView view, InstrumentedWebViewClient client, View anchor) {
        // Synchronous call; if it throws, the worker task below is never queued and the secondary
        // listener misses this event.
        this.primaryListener.dispatchWithTracker(object, view, client, anchor);
        // The task gets the same references the primary received and runs later on a worker
        // thread, possibly while the caller is still using them.
        ThreadUtils.runOnWorkerThread(new TrackerEventTask(this.secondaryListener, object, view, client, anchor));
    }

    @Override
    public final void dispatchSimple(JSONObject object, WebView view, View anchor) {
        this.primaryListener.dispatchSimple(object, view, anchor);
        ThreadUtils.runOnWorkerThread(new SimpleEventTask(this.secondaryListener, object, view, anchor));
    }

    @Override
    public final void dispatchWithListener(JSONObject object, WebView view, ActionListener listener, View anchor) {
        this.primaryListener.dispatchWithListener(object, view, listener, anchor);
        ThreadUtils.runOnWorkerThread(new ViewEventTask2(this.secondaryListener, object, view, listener, anchor));
    }

    @Override
    public final void dispatchWithCallback(JSONObject object, WebView view, InstrumentedWebViewClient client, View anchor) {
        this.primaryListener.dispatchWithCallback(object, view, client, anchor);
        ThreadUtils.runOnWorkerThread(new DispatchKeyTask(this.secondaryListener, object, view, client, anchor));
    }

    @Override
    public final void dispatchNotify(JSONObject object, WebView view, View anchor) {
        this.primaryListener.dispatchNotify(object, view, anchor);
        ThreadUtils.runOnWorkerThread(new NotifyEventTask(this.secondaryListener, object, view, anchor));
    }

    @Override
    public final void dispatchMessage(JSONObject object, WebView view, View anchor) {
        this.primaryListener.dispatchMessage(object, view, anchor);
        ThreadUtils.runOnWorkerThread(new MessageEventTask(this.secondaryListener, object, view, anchor));
    }

    @Override
    public final void dispatchState(JSONObject object, WebView view, View anchor) {
        this.primaryListener.dispatchState(object, view, anchor);
        ThreadUtils.runOnWorkerThread(new ViewKeyTask(this.secondaryListener, object, view, anchor));
    }

    @Override
    public final void dispatchUpdate(JSONObject object, WebView view, View anchor) {
        this.primaryListener.dispatchUpdate(object, view, anchor);
        ThreadUtils.runOnWorkerThread(new ViewEventTask(this.secondaryListener, object, view, anchor));
    }
}
