/*
 * Action that casts the first argument to a VAST Wrapper and returns its creatives, without using
 * the call context.
 */
package ads.bridge;

import calls.CallContext;

import java.util.ArrayList;

import net.pubnative.lite.sdk.vpaid.models.vast.Wrapper;

public final class WrapperCreativesGetter implements Action {
    @Override
    public final Object run(ArrayList args, CallContext callContext) {
        return ((Wrapper) args.get(0)).getCreatives();
    }
}
