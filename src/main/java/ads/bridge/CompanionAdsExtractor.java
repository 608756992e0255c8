/*
 * Action that returns the companion ads of the first argument, which must be a Creative.
 */
package ads.bridge;

import java.util.ArrayList;

import net.pubnative.lite.sdk.vpaid.models.vast.Creative;

import runtime.CallContext;

public final class CompanionAdsExtractor implements Action {

    @Override
    public final Object invoke(ArrayList arguments, CallContext callContext) {

        ArrayList args     = arguments;
        // The list must hold at least one element, and the cast fails for any type other than
        // Creative.
        Object first      = args.get(0);

        Creative creative = (Creative) first;
        Object ads       = creative.getCompanionAds();

        return ads;

    }

}
