/*
 * Fans each tracking event out to two AdTracker instances. The primary tracker is called directly
 * on the caller's thread. Then a task that wraps the secondary tracker and the same arguments is
 * handed to runOnWorkerThread. Because of this order, the primary always sees an event before the
 * secondary does. An exception thrown by the primary stops the secondary task from being
 * scheduled. Both trackers get the same JSONObject, view and activity references, so a change one
 * of them makes to the data can be seen by the other.
 */
package ads.bridge;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;

public final class TrackerAdapter extends BaseBridge {

    public final AdTracker primary;
    public final AdTracker secondary;

    public TrackerAdapter(AdTracker primary, AdTracker secondary) {
        // The constant is passed unchanged to BaseBridge.
        super(4);
        this.secondary = secondary;
        this.primary = primary;
    }

    @Override
    public final void onAdClick(JSONObject data, View view, ActionListener listener, Activity activity) {
        // The primary runs first and synchronously. If it throws, the secondary never gets this
        // click.
        this.primary.onAdClick(data, view, listener, activity);
        ViewAppTask2 task = new ViewAppTask2(this.secondary, data, view, listener, activity);
        ThreadUtils.runOnWorkerThread(task);
    }

    @Override
    public final void onAdReward(JSONObject data, View view, InstrumentedWebViewClient client, Activity activity) {
        this.primary.onAdReward(data, view, client, activity);
        ProviderTask2 task = new ProviderTask2(this.secondary, data, view, client, activity);
        ThreadUtils.runOnWorkerThread(task);
    }

    @Override
    public final void onAdLoad(JSONObject data, View view, Activity activity) {
        this.primary.onAdLoad(data, view, activity);
        ClientTask2 task = new ClientTask2(this.secondary, data, view, activity);
        ThreadUtils.runOnWorkerThread(task);
    }

    @Override
    public final void onAdStart(JSONObject data, View view, Activity activity) {
        this.primary.onAdStart(data, view, activity);
        AdTask2 task = new AdTask2(this.secondary, data, view, activity);
        ThreadUtils.runOnWorkerThread(task);
    }

    @Override
    public final void onInit(JSONObject data, View view, Activity activity) {
        this.primary.onInit(data, view, activity);
        ClickTask2 task = new ClickTask2(this.secondary, data, view, activity);
        ThreadUtils.runOnWorkerThread(task);
    }

    @Override
    public final void onWebLoad(JSONObject data, WebView webView, Activity activity) {
        // This is the only event that uses a TaskScheduler rather than a dedicated task class. It
        // carries the secondary tracker, data, WebView and activity in the same way.
        this.primary.onWebLoad(data, webView, activity);
        TaskScheduler task = new TaskScheduler(this.secondary, data, webView, activity);
        ThreadUtils.runOnWorkerThread(task);
    }

    @Override
    public final void onAdEnd(JSONObject data, View view, Activity activity) {
        this.primary.onAdEnd(data, view, activity);
        AdPlay2 task = new AdPlay2(this.secondary, data, view, activity);
        ThreadUtils.runOnWorkerThread(task);
    }

    @Override
    public final void onWebEvent(JSONObject data, WebView webView, InstrumentedWebViewClient client, Activity activity) {
        this.primary.onWebEvent(data, webView, client, activity);
        ConfigTask2 task = new ConfigTask2(this.secondary, data, webView, client, activity);
        ThreadUtils.runOnWorkerThread(task);
    }
}
