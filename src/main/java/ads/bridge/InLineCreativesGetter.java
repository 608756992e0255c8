/*
 * Action that casts the first argument to a VAST InLine and returns its creatives, ignoring the
 * call context.
 */
package ads.bridge;

import calls.CallContext;

import java.util.ArrayList;

import net.pubnative.lite.sdk.vpaid.models.vast.InLine;

public final class InLineCreativesGetter implements Action {
    @Override
    public final Object run(ArrayList args, CallContext callContext) {
        return ((InLine) args.get(0)).getCreatives();
    }
}
