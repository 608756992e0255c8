/*
 * Defers one BridgeListener.dispatch call by capturing its four arguments at construction. When
 * the SafeTask machinery calls execute, those same references are passed through unchanged.
 */
package ads.bridge;

import android.view.KeyEvent;
import android.view.View;

import org.json.JSONObject;

public final class DispatchKeyTask extends SafeTask {

    public final BridgeListener holder;
    public final JSONObject params;
    public final View view;
    public final InstrumentedWebViewClient listener;
    public final KeyEvent.Callback callback;

    public DispatchKeyTask(BridgeListener bridgeListener, JSONObject params, View view, InstrumentedWebViewClient webViewClient, KeyEvent.Callback callback) {
        this.holder = bridgeListener;
        this.params = params;
        this.view = view;
        this.listener = webViewClient;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        // Argument order must match BridgeListener.dispatch: the params, then the view, the web
        // view client, and the key callback.
        this.holder.dispatch(this.params, this.view, this.listener, this.callback);
    }
}
