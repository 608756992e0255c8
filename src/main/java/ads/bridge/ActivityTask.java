/*
 * Task that, when run, posts an event report with a decoded label to a worker thread through the
 * session controller's event reporter. It then sends a keyed event whose payload is JSON built
 * from the adapter and the activity.
 */
package ads.bridge;

import android.app.Activity;

import com.ironsource.adqualitysdk.sdk.StringFog;

import app.settings.AppAdapter;

public final class ActivityTask extends SafeTask {

    public final AppAdapter adapter;
    public final Activity activity;

    public ActivityTask(AppAdapter adapter, Activity activity) {

        this.adapter = adapter;
        this.activity = activity;

    }

    @Override
    public final void execute3() {

        AppAdapter adapter = this.adapter;
        // adapter.wrapped must hold a SessionController, or this cast throws ClassCastException.
        SessionController sessionController = (SessionController) adapter.wrapped;

        AppAdapter reporter = sessionController.eventReporter;

        String label = StringFog.decrypt("","");

        ThreadUtils.runOnWorkerThread(new EventReportTask(reporter, label));

        String key = StringFog.decrypt("","");
        sessionController.sendEvent(key, AppAdapter.buildActivityJson(adapter, this.activity), null, null);

    }

}
