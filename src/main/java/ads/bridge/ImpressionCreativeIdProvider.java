/*
 * Action that returns the creative id from the FairBid ImpressionData passed as its first
 * argument.
 */
package ads.bridge;

import com.fyber.fairbid.ads.ImpressionData;

import java.util.ArrayList;

public final class ImpressionCreativeIdProvider implements Action {
    @Override
    public final Object createListener(ArrayList args, callback.CallContext callContext) {
        return ((ImpressionData) args.get(0)).getCreativeId();
    }
}
