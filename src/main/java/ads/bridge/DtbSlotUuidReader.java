/*
 * Extractor returning the slot UUID of the Amazon DTBAdSize passed as the first element of the
 * argument list.
 */
package ads.bridge;

import com.amazon.device.ads.DTBAdSize;

import java.util.ArrayList;

import calls.CallContext;

public final class DtbSlotUuidReader implements Extractor {
    @Override
    public final Object invoke(ArrayList list, CallContext context) {
        DTBAdSize adSize = (DTBAdSize)list.get(0);
        return adSize.getSlotUUID();
    }
}
