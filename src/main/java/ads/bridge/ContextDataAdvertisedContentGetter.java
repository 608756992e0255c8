/*
 * Action that casts the first argument to ContextData and returns its advertised content. The call
 * context is not used.
 */
package ads.bridge;

import calls.CallContext;

import com.inmobi.media.ads.network.common.model.ContextData;

import java.util.ArrayList;

public final class ContextDataAdvertisedContentGetter implements Action {
    @Override
    public final Object run(ArrayList args, CallContext callContext) {
        return ((ContextData) args.get(0)).getAdvertisedContent();
    }
}
