/*
 * Action that answers whether the first argument is an AppLovinAd of type INCENTIVIZED. A null ad
 * yields false instead of throwing.
 */
package ads.bridge;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdType;

import java.util.ArrayList;

import calls.CallContext;

public final class RewardedAdCheck implements Action {

    @Override
    public final Object extract(ArrayList vars, CallContext callContext) {
        AppLovinAd ad = (AppLovinAd) vars.get(0);
        return ad != null && ad.getType().equals(AppLovinAdType.INCENTIVIZED);
    }
}
