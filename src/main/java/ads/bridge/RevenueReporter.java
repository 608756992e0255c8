/*
 * Registers lifecycle callbacks with the activity tracker when it is built. It also turns custom
 * mediation revenue into JSON through a revenue builder, naming the mediation network with a
 * StringFog label.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.ISAdQualityCustomMediationRevenue;
import com.ironsource.adqualitysdk.sdk.ISAdQualityMediationNetwork;
import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONObject;

public final class RevenueReporter {
    public static final String TAG = StringFog.decrypt("", "");
    public boolean enabled;
    public final AdManager adapter;

    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
    }

    public RevenueReporter(AdManager adManager) {
        this.adapter = adManager;
        // The callbacks are created with this reporter and mode 0, then added to the tracker's
        // listeners while holding the tracker's lock.
        LifecycleCallbacks callback = new LifecycleCallbacks(this, 0);
        ActivityTracker instance = ActivityTracker.getInstance();
        synchronized (instance) {
            instance.listeners.add(callback);
        }
    }

    /**
     * Compares the network with each known constant in turn and returns that constant's label.
     * Null, or any constant not listed here, gives an empty string.
     */
    public static String networkName(ISAdQualityMediationNetwork network) {
        if (network == ISAdQualityMediationNetwork.ADMOB) {
            return StringFog.decrypt("", "");
        }
        if (network == ISAdQualityMediationNetwork.DT_FAIR_BID) {
            return StringFog.decrypt("", "");
        }
        if (network == ISAdQualityMediationNetwork.HELIUM) {
            return StringFog.decrypt("", "");
        }
        if (network == ISAdQualityMediationNetwork.LEVEL_PLAY) {
            return StringFog.decrypt("", "");
        }
        if (network == ISAdQualityMediationNetwork.MAX) {
            return StringFog.decrypt("", "");
        }
        if (network == ISAdQualityMediationNetwork.UNITY) {
            return StringFog.decrypt("", "");
        }
        if (network == ISAdQualityMediationNetwork.SELF_MEDIATED) {
            return StringFog.decrypt("", "");
        }
        return network == ISAdQualityMediationNetwork.OTHER ? StringFog.decrypt("", "") : "";
    }

    /**
     * Marks the result as custom and copies the revenue, network label, placement and custom data
     * from the revenue object before building the JSON.
     */
    public static JSONObject buildRevenueJson(RevenueReporter self, ISAdQualityCustomMediationRevenue revenue) {
        RevenueBuilder builder = new RevenueBuilder();
        builder.custom = true;
        builder.revenue = revenue.getRevenue();
        builder.mediationNetwork = networkName(revenue.getMediationNetwork());
        builder.placement = revenue.getPlacement();
        builder.customData = revenue.getCustomData();
        return builder.toJson();
    }
}
