/*
 * Action that returns the bid id of the DTBAdResponse passed as the first argument; the context is
 * ignored.
 */
package ads.bridge;

import com.amazon.device.ads.DTBAdResponse;

import java.util.ArrayList;

import runtime.CallContext;

public final class BidIdGetter implements Action {
    @Override
    public Object invoke(ArrayList args, CallContext ctx) {
        DTBAdResponse response = (DTBAdResponse)args.get(0);
        return response.getBidId();
    }
}
