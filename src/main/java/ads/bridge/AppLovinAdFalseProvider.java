/*
 * Action that casts its first argument to AppLovinAd and returns false whatever the ad holds.
 */
package ads.bridge;

import com.applovin.sdk.AppLovinAd;

import java.util.ArrayList;

public final class AppLovinAdFalseProvider implements Action {
    @Override
    public final Object createListener(ArrayList args, callback.CallContext callContext) {
        AppLovinAd appLovinAd = (AppLovinAd) args.get(0);
        return false;
    }
}
