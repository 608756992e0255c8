/*
 * Action that casts the first argument to an InMobi AdContainer and returns its data model; an
 * empty list or another type throws.
 */
package ads.bridge;

import com.inmobi.ads.AdContainer;

import java.util.ArrayList;

import invoke.CallContext;

public final class InMobiDataExtractor implements Action {
    @Override
    public final Object extract(ArrayList arrayList, CallContext context) {
        AdContainer adContainer = (AdContainer)arrayList.get(0);
        return adContainer.getDataModel();
    }
}
