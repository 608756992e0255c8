/*
 * Action that returns the bid info of the ApsAd passed as the first argument.
 */
package ads.bridge;

import com.amazon.aps.ads.ApsAd;

import java.util.ArrayList;

public final class ApsBidInfoFetcher implements Action {
    @Override
    public final Object invoke(ArrayList arrayList, runtime.CallContext callContext) {
        return ((ApsAd) arrayList.get(0)).getBidInfo();
    }
}
