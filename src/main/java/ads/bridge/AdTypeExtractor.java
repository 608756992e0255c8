/*
 * Action that reads the first argument as an AppLovinAd and returns its getType(). The call
 * context is ignored.
 */
package ads.bridge;

import com.applovin.sdk.AppLovinAd;

import java.util.ArrayList;

import calls.CallContext;

public final class AdTypeExtractor implements Action {

    @Override
    public final Object extract(ArrayList vars, CallContext callContext) {
        return ((AppLovinAd) vars.get(0)).getType();
    }

}
