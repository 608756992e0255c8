/*
 * Action that casts its first argument to a rewarded listener and returns null. Any other argument
 * type makes the cast throw.
 */
package ads.bridge;

import com.fyber.fairbid.ads.rewarded.RewardedListener;

import invocation.CallContext;

import java.util.ArrayList;

public final class RewardedListenerSetter implements Action {

    @Override
    public final Object execute(ArrayList args, CallContext ctx) {
        RewardedListener listener = (RewardedListener) args.get(0);
        return null;
    }
}
