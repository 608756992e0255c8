/*
 * Action that casts the first argument to an InMobi Ad and returns its rewards; an empty list or
 * another type throws.
 */
package ads.bridge;

import com.inmobi.media.ads.network.common.model.Ad;

import java.util.ArrayList;

import invoke.CallContext;

public final class RewardsExtractor implements Action {
    @Override
    public final Object extract(ArrayList arrayList, CallContext context) {
        Ad ad = (Ad)arrayList.get(0);
        return ad.getRewards();
    }
}
