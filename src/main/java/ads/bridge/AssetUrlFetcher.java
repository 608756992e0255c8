/*
 * Action that returns the asset URL of the ad in the first argument, looked up by the string in
 * the second.
 */
package ads.bridge;

import com.smaato.sdk.ng.models.Ad;

import java.util.ArrayList;

public final class AssetUrlFetcher implements Action {
    @Override
    public final Object invoke(ArrayList arrayList, runtime.CallContext callContext) {
        return ((Ad) arrayList.get(0)).getAssetUrl((String) arrayList.get(1));
    }
}
