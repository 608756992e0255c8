/*
 * Sends one revenue event through the reporter's adapter. The event name comes from
 * StringFog.decrypt. The payload is a one-element list holding the JSON that buildRevenueJson
 * makes from the reporter and the stored revenue.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.ISAdQualityCustomMediationRevenue;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.Collections;

public final class RevenueReportTask extends SafeTask {
    public final ISAdQualityCustomMediationRevenue revenue;
    public final RevenueReporter adRef;

    public RevenueReportTask(RevenueReporter ref, ISAdQualityCustomMediationRevenue revenue) {
        this.adRef = ref;
        this.revenue = revenue;
    }

    @Override
    public final void execute() {
        RevenueReporter ref = this.adRef;
        ref.adapter.sendEvent(StringFog.decrypt("", ""),
                Collections.singletonList(RevenueReporter.buildRevenueJson(ref, this.revenue)));
    }
}
