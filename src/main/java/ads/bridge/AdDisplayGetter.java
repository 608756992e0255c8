/*
 * Action that returns the display of the Ad passed as the first argument, ignoring the call
 * context.
 */
package ads.bridge;

import calls.CallContext;

import com.explorestack.protobuf.adcom.Ad;

import java.util.ArrayList;

public final class AdDisplayGetter implements Action {
    @Override
    public final Object run(ArrayList args, CallContext callContext) {
        return ((Ad) args.get(0)).getDisplay();
    }
}
