/*
 * Bridge action that casts its first argument to DTBAdSize and returns that ad size's
 * getPubSettings result.
 */
package ads.bridge;

import app.common.CallContext;

import com.amazon.device.ads.DTBAdSize;

import java.util.ArrayList;

public final class GetPubSettingsCall implements Action {

    @Override
    public final Object call(ArrayList arrayList, CallContext callContext) {
        return ((DTBAdSize) arrayList.get(0)).getPubSettings();
    }

}
