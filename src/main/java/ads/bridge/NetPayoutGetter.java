/*
 * Action that returns the net payout from the impression data passed as its first argument.
 */
package ads.bridge;

import com.fyber.fairbid.ads.ImpressionData;

import invocation.CallContext;

import java.util.ArrayList;

public final class NetPayoutGetter implements Action {
    @Override
    public final Object execute(ArrayList args, CallContext ctx) {
        return ((ImpressionData) args.get(0)).getNetPayout();
    }
}
