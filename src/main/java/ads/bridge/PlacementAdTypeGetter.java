/*
 * Action that casts its first argument to a FairBid Placement and returns the placement's ad type.
 */
package ads.bridge;

import calls.CallContext;

import com.fyber.fairbid.sdk.placements.Placement;

import java.util.ArrayList;

public final class PlacementAdTypeGetter implements Action {
    @Override
    public final Object invoke(ArrayList args, CallContext context) {
        return ((Placement) args.get(0)).getAdType();
    }
}
