/*
 * Deferred task that reports one event, with a single string parameter, through the session
 * reporter of the ad unit wrapped by an AppAdapter.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.Collections;

import app.settings.AppAdapter;

public final class EventReportTask extends SafeTask {
    public final AppAdapter owner;
    public final String param;

    public EventReportTask(AppAdapter appAdapter, String param) {
        this.owner = appAdapter;
        this.param = param;
    }

    @Override
    public final void execute() {
        // The wrapped object must be an AdUnitInfo; anything else throws ClassCastException when
        // the task runs.
        AdUnitInfo adUnitInfo = (AdUnitInfo) owner.wrapped;
        adUnitInfo.session.reporter.report(StringFog.decrypt("", ""), Collections.singletonList(param));
    }
}
