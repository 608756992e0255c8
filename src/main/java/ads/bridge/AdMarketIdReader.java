/*
 * Extractor that reads the ad market id from a Vungle Advertisement passed as the first element of
 * the argument list.
 */
package ads.bridge;

import com.vungle.warren.model.Advertisement;

import java.util.ArrayList;

import calls.CallContext;

public final class AdMarketIdReader implements Extractor {
    @Override
    public final Object invoke(ArrayList list, CallContext context) {
        Advertisement advertisement = (Advertisement)list.get(0);
        return advertisement.getAdMarketId();
    }
}
