/*
 * Extractor that casts the first list element to a Vungle AdPayload.AdUnit and returns that unit's
 * campaign value as an Object.
 */
package ads.bridge;

import com.vungle.ads.internal.model.AdPayload;

import java.util.ArrayList;

import calls.CallContext;

public final class AdCampaignReader implements Extractor {
    @Override
    public final Object invoke(ArrayList list, CallContext context) {
        AdPayload.AdUnit adUnit = (AdPayload.AdUnit)list.get(0);
        return adUnit.getCampaign();
    }
}
