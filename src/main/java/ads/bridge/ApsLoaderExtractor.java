/*
 * Action that casts the first argument to an ApsAd and returns its ad loader; an empty list or
 * another type throws.
 */
package ads.bridge;

import com.amazon.aps.ads.ApsAd;

import java.util.ArrayList;

import invoke.CallContext;

public final class ApsLoaderExtractor implements Action {
    @Override
    public final Object extract(ArrayList arrayList, CallContext context) {
        ApsAd apsAd = (ApsAd)arrayList.get(0);
        return apsAd.getAdLoader();
    }
}
