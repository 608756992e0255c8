/*
 * Returns the icon URI of the AppLovin native ad passed as the first argument.
 */
package ads.bridge;

import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;

import java.util.ArrayList;

import r2.CallContext;

public final class AppLovinIconGetter implements Action {
    @Override
    public final Object invoke(ArrayList values, CallContext callContext) {
        AppLovinNativeAdImpl ad = (AppLovinNativeAdImpl)values.get(0);
        return ad.getIconUri();
    }
}
