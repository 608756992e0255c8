/*
 * SafeTask that captures a payload, a view and a key callback, and when run passes them to the
 * BridgeListener's attachCallback. It can be handed to ThreadUtils so the call runs on the thread
 * that dispatcher picks.
 */
package ads.bridge;

import android.view.KeyEvent;
import android.view.View;

import org.json.JSONObject;

public final class ViewKeyTask extends SafeTask {
    public final BridgeListener owner;
    public final View target;
    public final KeyEvent.Callback callback;
    public final JSONObject payload;

    public ViewKeyTask(BridgeListener bridgeListener, JSONObject payload, View view, KeyEvent.Callback callback) {
        this.owner = bridgeListener;
        this.payload = payload;
        this.target = view;
        this.callback = callback;
    }

    @Override
    public final void execute3() {
        View view = this.target;
        KeyEvent.Callback callback = this.callback;
        this.owner.attachCallback(this.payload, view, callback);
    }
}
