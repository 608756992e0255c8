/*
 * Action that returns the URL held by the first argument, which must be an
 * AdPayload.CacheableReplacement.
 */
package ads.bridge;

import com.vungle.ads.internal.model.AdPayload;

import java.util.ArrayList;

import runtime.CallContext;

public final class CacheableUrlExtractor implements Action {

    @Override
    public final Object invoke(ArrayList arguments, CallContext callContext) {

        ArrayList head = arguments;
        // The list needs at least one element, and that element must be of the cast type.
        Object first = head.get(0);

        AdPayload.CacheableReplacement replacement = (AdPayload.CacheableReplacement) first;
        String url = replacement.getUrl();

        return url;

    }
}
