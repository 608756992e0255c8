/*
 * Extractor returning whether the Smaato Ad passed as the first list element has an end card,
 * boxed as an Object.
 */
package ads.bridge;

import com.smaato.sdk.ng.models.Ad;

import java.util.ArrayList;

import calls.CallContext;

public final class AdEndCardReader implements Extractor {
    @Override
    public final Object invoke(ArrayList list, CallContext context) {
        Ad ad = (Ad)list.get(0);
        return ad.hasEndCard();
    }
}
