/*
 * Action that takes the first argument as a RewardedVideoAd through BaseBridge.getArg and returns
 * the listener currently set on it.
 */
package ads.bridge;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.ArrayList;

import calls.CallContext;

public final class RewardedVideoListenerExtractor implements Action {

    @Override
    public final Object extract(ArrayList vars, CallContext callContext) {
        return ((RewardedVideoAd) BaseBridge.getArg(vars, 0, RewardedVideoAd.class)).getRewardedVideoAdListener();
    }

}
