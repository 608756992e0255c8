/*
 * SafeTask that captures a payload, a view, an action listener and a key callback at construction.
 * When run, it passes all four to the BridgeListener's attachListener. As a SafeTask it can be
 * handed to the ThreadUtils dispatch methods, so the attachment happens on the thread they choose.
 */
package ads.bridge;

import android.view.KeyEvent;
import android.view.View;

import org.json.JSONObject;

public final class ViewEventTask2 extends SafeTask {
    public final View target;
    public final BridgeListener owner;
    public final KeyEvent.Callback callback;
    public final JSONObject payload;
    public final ActionListener listener;

    public ViewEventTask2(BridgeListener bridgeListener, JSONObject payload, View view, ActionListener actionListener, KeyEvent.Callback callback) {
        this.owner = bridgeListener;
        this.payload = payload;
        this.target = view;
        this.listener = actionListener;
        this.callback = callback;
    }

    @Override
    public final void execute3() {
        ActionListener actionListener = this.listener;
        KeyEvent.Callback callback = this.callback;
        BridgeListener bridgeListener = this.owner;
        JSONObject payload = this.payload;
        View view = this.target;
        bridgeListener.attachListener(payload, view, actionListener, callback);
    }
}
