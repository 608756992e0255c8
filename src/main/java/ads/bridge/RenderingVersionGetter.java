/*
 * Returns the rendering SDK version recorded in the FairBid impression data passed as the first
 * argument.
 */
package ads.bridge;

import com.fyber.fairbid.ads.ImpressionData;

import java.util.ArrayList;

import r2.CallContext;

public final class RenderingVersionGetter implements Action {
    @Override
    public final Object invoke(ArrayList values, CallContext callContext) {
        ImpressionData ad = (ImpressionData)values.get(0);
        return ad.getRenderingSdkVersion();
    }
}
