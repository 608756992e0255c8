/*
 * Processes a response payload. It records the payload in the context's metrics and derives a load
 * target from the app prefix and a configured value. It then starts a load on a new single-thread
 * executor unless the loader reports it is enabled. Debug mode decides which default is used when
 * the configuration lacks the setting.
 */
package ads.bridge;

import android.content.Context;
import android.text.TextUtils;

import app.listeners.CallbackHolder;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.concurrent.Executors;

import org.json.JSONObject;

import session.SessionHolder;

public final class ResponseProcessTask extends SafeTask {
    public final ResponseHandler owner;
    public final JSONObject payload;

    public ResponseProcessTask(ResponseHandler owner, JSONObject payload) {
        super();
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void execute() {
        SessionHolder holder = this.owner.holder;
        JSONObject response = this.payload;
        ((AdContext) holder.context).metrics.record(response);
        AdContext ctx = (AdContext) holder.context;
        HandlerFactory loader = ctx.loader;
        AppInfo appInfo = ctx.info;
        String value;
        // Both branches read the same section and key and differ only in the fallback:
        // defaultValue in normal mode, debugDefaultValue in debug mode. The fallback is also used
        // when the section is missing.
        if (!AdManager2.instance().debugMode) {
            UserConfigStore store = ctx.store();
            JSONObject data;
            synchronized (store) {
                data = (JSONObject) store.b;
            }
            JSONObject section = data.optJSONObject(StringFog.decrypt("", ""));
            if (section != null) {
                value = section.optString(StringFog.decrypt("", ""), store.defaultValue);
            } else {
                value = store.defaultValue;
            }
        } else {
            UserConfigStore store = ctx.store();
            JSONObject data;
            synchronized (store) {
                data = (JSONObject) store.b;
            }
            JSONObject section = data.optJSONObject(StringFog.decrypt("", ""));
            if (section != null) {
                value = section.optString(StringFog.decrypt("", ""), store.debugDefaultValue);
            } else {
                value = store.debugDefaultValue;
            }
        }

        String prefix = appInfo.prefix;
        // A null prefix or value becomes empty text, so the target is prefix, then separator, then
        // value.
        String target = new StringBuilder().append(prefix == null ? "" : prefix).append(StringFog.decrypt("", ""))
                .append(value == null ? "" : value).toString();
        AdContext settingsOwner = (AdContext) holder.context;
        AdCallback2 callback = settingsOwner.settings.callback;
        Context context = settingsOwner.context;
        BaseConfig config = AdManager2.instance();
        JSONObject configData;
        synchronized (config) {
            configData = (JSONObject) config.b;
        }
        // True only when the flag under consentKey is set and errorCount differs from
        // getTimeout().
        boolean consentChanged = configData.optBoolean(config.consentKey, false) && config.errorCount != config.getTimeout();

        CallbackHolder listener = new CallbackHolder(holder);
        // An empty target skips loading and ends with the warning below.
        if (!TextUtils.isEmpty(target)) {
            AdRequest request = new AdRequest(response, target, callback, context, consentChanged);
            // With the loader enabled, the request is built but only logged, and no load task
            // starts.
            if (loader.enabled) {
                Logger2.info(HandlerFactory.TAG, StringFog.decrypt("", ""));
                return;
            }
            LoadTask task = new LoadTask(loader, listener, request);
            String name = AdConstants.NAME;
            try {
                // A failure to submit the task is reported instead of escaping from the task.
                Executors.newSingleThreadExecutor().execute(task);
                return;
            } catch (Throwable e) {
                BaseBridge.reportError(e, AdConstants.NAME, false, StringFog.decrypt("", ""));
                return;
            }
        }
        String tag = HandlerFactory.TAG;
        Logger2.warn(tag, tag, StringFog.decrypt("", ""), true);
    }
}
