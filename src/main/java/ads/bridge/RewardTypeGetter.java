/*
 * Bridge action returning the reward ad type of the RewardVideoAD passed as its first argument.
 */
package ads.bridge;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.ArrayList;

import runtime.CallContext;

public final class RewardTypeGetter implements Action {
	@Override
	public final Object invoke(ArrayList args, CallContext callContext) {
		return ((RewardVideoAD) args.get(0)).getRewardAdType();
	}
}
