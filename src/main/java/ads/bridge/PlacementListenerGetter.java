/*
 * Action that returns the listener currently set on the placement passed as its first argument.
 */
package ads.bridge;

import com.tapjoy.TJPlacement;

import invocation.CallContext;

import java.util.ArrayList;

public final class PlacementListenerGetter implements Action {
    @Override
    public final Object execute(ArrayList args, CallContext ctx) {
        return ((TJPlacement) args.get(0)).getListener();
    }
}
