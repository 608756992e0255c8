/*
 * Returns the placement name of the ironSource banner layout passed as the first implicit
 * argument.
 */
package ads.bridge;

import com.ironsource.mediationsdk.IronSourceBannerLayout;

import java.util.ArrayList;

public final class PlacementNameExtractor implements Action {
    @Override
    public final Object extractValue(ArrayList implicitArguments, invoke.CallContext context) {
        return ((IronSourceBannerLayout) implicitArguments.get(0)).getPlacementName();
    }
}
