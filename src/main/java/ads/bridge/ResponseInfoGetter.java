/*
 * Returns the response info of the rewarded ad in the first argument, fetched through
 * ArgUtils.castArg with the expected class.
 */
package ads.bridge;

import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;

import java.util.ArrayList;

import r2.CallContext;

public final class ResponseInfoGetter implements Action {

    @Override
    public final Object run(ArrayList args, CallContext context) {
        return ((RewardedAd) ArgUtils.castArg(args, 0, RewardedAd.class)).getResponseInfo();
    }
}
