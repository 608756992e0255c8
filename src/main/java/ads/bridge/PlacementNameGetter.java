/*
 * Action that casts the first argument to TJPlacementData and returns its placement name. The call
 * context is ignored.
 */
package ads.bridge;

import calls.CallContext;

import com.tapjoy.TJPlacementData;

import java.util.ArrayList;

public final class PlacementNameGetter implements Action {
    @Override
    public final Object run(ArrayList args, CallContext callContext) {
        return ((TJPlacementData) args.get(0)).getPlacementName();
    }
}
