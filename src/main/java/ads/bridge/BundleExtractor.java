/*
 * Action that reads an Ad at index 0 and an Integer index at index 1, then returns that bundle.
 */
package ads.bridge;

import calls.CallContext;

import com.explorestack.protobuf.adcom.Ad;

import java.util.ArrayList;

public final class BundleExtractor implements Action {

    @Override
    public final Object extract(ArrayList list, CallContext callContext) {
        Ad ad = (Ad) list.get(0);
        return ad.getBundle((Integer) list.get(1));
    }

}
