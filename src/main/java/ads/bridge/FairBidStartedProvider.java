/*
 * Action that ignores its arguments and returns the result of FairBid.assertStarted().
 */
package ads.bridge;

import com.fyber.FairBid;

import java.util.ArrayList;

public final class FairBidStartedProvider implements Action {
    @Override
    public final Object createListener(ArrayList args, callback.CallContext callContext) {
        return FairBid.assertStarted();
    }
}
