/*
 * Script action that returns the asset URL of the Ad in argument 0 for the String key in argument
 * 1.
 */
package ads.bridge;

import java.util.ArrayList;

import net.pubnative.lite.sdk.models.Ad;

import scripting.CallContext;

public final class AssetUrlFunction implements Action {

    @Override
    public final Object call(ArrayList arrayList, CallContext callContext) {
        return ((Ad) arrayList.get(0)).getAssetUrl((String) arrayList.get(1));
    }
}
