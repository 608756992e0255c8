/*
 * Bridge action that casts its first argument to DTBAdResponse and returns that response's
 * creative id from getCrid.
 */
package ads.bridge;

import app.common.CallContext;

import com.amazon.device.ads.DTBAdResponse;

import java.util.ArrayList;

public final class GetCreativeIdCall implements Action {

    @Override
    public final Object call(ArrayList arrayList, CallContext callContext) {
        return ((DTBAdResponse) arrayList.get(0)).getCrid();
    }

}
