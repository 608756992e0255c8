/*
 * Action that takes the ad view unit controller at index 0 of the argument list and returns its ad
 * spot.
 */
package ads.bridge;

import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;

import java.util.ArrayList;

import calls.CallContext;

public final class AdSpotExtractor implements Action {

    @Override
    public final Object extractValue(ArrayList list, CallContext callContext) {
        // An empty list throws IndexOutOfBoundsException, and any other type there throws
        // ClassCastException.
        InneractiveAdViewUnitController controller =
                (InneractiveAdViewUnitController) list.get(0);
        return controller.getAdSpot();
    }
}
