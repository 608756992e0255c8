/*
 * Action that reads its first argument as an AdRequestParameters and returns the name of that
 * request's ads type.
 */
package ads.bridge;

import calls.CallContext;

import io.bidmachine.AdRequestParameters;

import java.util.ArrayList;

public final class AdRequestTypeName implements Action {
    @Override
    public final Object invoke(ArrayList args, CallContext context) {
        return ((AdRequestParameters) args.get(0)).getAdsType().getName();
    }
}
