/*
 * Action that casts the first argument to an Ad and returns its link. An empty list or another
 * type throws.
 */
package ads.bridge;

import com.smaato.sdk.ng.models.Ad;

import java.util.ArrayList;

import calls.CallContext;

public final class LinkExtractor implements Action {

    @Override
    public final Object extractValue(ArrayList list, CallContext callContext) {
        Object firstItem = list.get(0);
        String link = ((Ad) firstItem).getLink();
        return link;
    }
}
