/*
 * Extractor returning the slot UUID of the Amazon APS ad held in the first element of the argument
 * list.
 */
package ads.bridge;

import com.amazon.aps.ads.ApsAd;

import java.util.ArrayList;

import calls.CallContext;

public final class ApsSlotUuidReader implements Extractor {
    @Override
    public final Object invoke(ArrayList list, CallContext context) {
        ApsAd ad = (ApsAd)list.get(0);
        return ad.getSlotUuid();
    }
}
