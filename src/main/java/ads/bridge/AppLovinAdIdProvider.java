/*
 * Action that returns the numeric ad id of the AppLovinAd passed as its first argument, boxed as
 * an Object.
 */
package ads.bridge;

import com.applovin.sdk.AppLovinAd;

import java.util.ArrayList;

public final class AppLovinAdIdProvider implements Action {
    @Override
    public final Object createListener(ArrayList args, callback.CallContext callContext) {
        return ((AppLovinAd) args.get(0)).getAdIdNumber();
    }
}
