/*
 * Sends two session events. One goes through the app adapter via an EventReportTask on a worker
 * thread. The other goes directly through AdSession.sendEvent with an empty JSON object and null
 * trailing arguments.
 */
package ads.bridge;

import app.settings.AppAdapter;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONObject;

public final class InitTask extends SafeTask {

    public final AdSession session;

    public InitTask(AdSession adSession) {
        this.session = adSession;
    }

    @Override
    public final void execute() {
        AdSession adSession = this.session;
        AppAdapter appAdapter = adSession.appAdapter;
        String event = StringFog.decrypt("", "");
        appAdapter.getClass();
        ThreadUtils.runOnWorkerThread(new EventReportTask(appAdapter, event));
        adSession.sendEvent(StringFog.decrypt("", ""), new JSONObject(), null, null);
    }
}
