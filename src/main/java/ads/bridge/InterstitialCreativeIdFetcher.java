/*
 * Action that returns the creative ID of the Smaato interstitial ad passed as the first argument.
 */
package ads.bridge;

import com.smaato.sdk.interstitial.InterstitialAdBase;

import java.util.ArrayList;

public final class InterstitialCreativeIdFetcher implements Action {
    @Override
    public final Object invoke(ArrayList arrayList, runtime.CallContext callContext) {
        return ((InterstitialAdBase) arrayList.get(0)).getCreativeId();
    }
}
