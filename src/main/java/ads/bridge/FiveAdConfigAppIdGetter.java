/*
 * Action that returns the appId field of the FiveAdConfig given as the first argument, without
 * using the call context.
 */
package ads.bridge;

import calls.CallContext;

import com.five_corp.ad.FiveAdConfig;

import java.util.ArrayList;

public final class FiveAdConfigAppIdGetter implements Action {
    @Override
    public final Object run(ArrayList args, CallContext callContext) {
        return ((FiveAdConfig) args.get(0)).appId;
    }
}
