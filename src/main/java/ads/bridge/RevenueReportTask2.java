/*
 * Sends an ironSource custom mediation revenue record through the reporter's adapter as a single
 * JSON argument, then marks the reporter enabled.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.ISAdQualityCustomMediationRevenue;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.Collections;

public final class RevenueReportTask2 extends SafeTask {

	public final RevenueReporter reporter;
	public final ISAdQualityCustomMediationRevenue revenue;

	public RevenueReportTask2(RevenueReporter reporter, ISAdQualityCustomMediationRevenue revenueReport) {
		this.reporter = reporter;
		this.revenue = revenueReport;
	}

	@Override
	public final void execute3() {
		this.reporter.adapter.callMethod(StringFog.decrypt("", ""),
			Collections.singletonList(RevenueReporter.buildRevenueJson(this.reporter, revenue)));
		// Set only after callMethod returns, so a call that throws leaves enabled unchanged.
		reporter.enabled = true;
	}
}
