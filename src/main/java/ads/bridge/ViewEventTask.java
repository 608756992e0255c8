/*
 * Deferred task that passes a JSON payload, a view and its key-event callback to the bridge
 * listener's onEvent when it runs. Until then it holds them in final fields.
 */
package ads.bridge;

import android.view.KeyEvent;
import android.view.View;

import org.json.JSONObject;

public final class ViewEventTask extends SafeTask {
    public final BridgeListener owner;
    public final JSONObject payload;
    public final View view;
    public final KeyEvent.Callback callback;


    public ViewEventTask(BridgeListener owner, JSONObject payload, View view, KeyEvent.Callback callback) {
        super();
        this.owner = owner;
        this.payload = payload;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        View view = this.view;
        KeyEvent.Callback callback = this.callback;
        this.owner.onEvent(this.payload, view, callback);
    }
}
