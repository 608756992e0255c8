/*
 * Action that fetches the first argument as a RewardItem through BaseBridge.getArg and returns the
 * reward's type string.
 */
package ads.bridge;

import com.google.android.gms.ads.reward.RewardItem;

import java.util.ArrayList;

import calls.CallContext;

public final class RewardItemTypeExtractor implements Action {

    @Override
    public final Object extract(ArrayList vars, CallContext callContext) {
        return ((RewardItem) BaseBridge.getArg(vars, 0, RewardItem.class)).getType();
    }

}
