/*
 * Action that returns the price point of the ApsAd passed as the first argument, ignoring the
 * context.
 */
package ads.bridge;

import com.amazon.aps.ads.ApsAd;

import java.util.ArrayList;

import runtime.CallContext;

public final class PricePointGetter implements Action {
    @Override
    public Object invoke(ArrayList args, CallContext ctx) {
        ApsAd ad = (ApsAd)args.get(0);
        return ad.getPricePoint();
    }
}
