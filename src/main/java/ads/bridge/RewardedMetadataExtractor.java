/*
 * Action that takes argument 0 as a RewardedAd through BaseBridge.getArgument, which receives the
 * expected class. It returns that ad's metadata.
 */
package ads.bridge;

import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;

import java.util.ArrayList;

import invoke.CallContext;

public final class RewardedMetadataExtractor implements Action {
    @Override
    public final Object extract(ArrayList arrayList, CallContext context) {
        RewardedAd rewardedAd = (RewardedAd)BaseBridge.getArgument(arrayList, 0, RewardedAd.class);
        return rewardedAd.getAdMetadata();
    }
}
