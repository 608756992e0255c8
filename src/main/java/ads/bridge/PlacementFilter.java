/*
 * Action that casts the first argument to Placement and always returns false; a first element of
 * another type fails the cast.
 */
package ads.bridge;

import calls.CallContext;

import com.vungle.ads.internal.model.Placement;

import java.util.ArrayList;

public final class PlacementFilter implements Action {

    @Override
    public final Object extract(ArrayList list, CallContext callContext) {
        Placement placement = (Placement) list.get(0);
        return false;
    }

}
