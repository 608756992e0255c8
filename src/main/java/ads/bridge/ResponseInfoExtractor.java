/*
 * Action that returns the response info of the first argument, an InterstitialAd.
 */
package ads.bridge;

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;

import java.util.ArrayList;

import runtime.CallContext;

public final class ResponseInfoExtractor implements Action {

    @Override
    public final Object invoke(ArrayList arguments, CallContext callContext) {

        ArrayList     args  = arguments;
        // castArg is given the expected class, and the result is then cast to InterstitialAd
        // before use.
        InterstitialAd interstitialAd = (InterstitialAd) BaseBridge.castArg(args, 0, InterstitialAd.class);

        return interstitialAd.getResponseInfo();

    }

}
