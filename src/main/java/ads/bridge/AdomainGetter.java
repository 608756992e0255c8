/*
 * Returns the adomain entry of a protobuf Ad at the index given as the Integer second argument.
 */
package ads.bridge;

import com.explorestack.protobuf.adcom.Ad;

import java.util.ArrayList;

import r2.CallContext;

public final class AdomainGetter implements Action {
    @Override
    public final Object run(ArrayList args, CallContext context) {
        Ad ad = (Ad) args.get(0);
        return ad.getAdomain((Integer) args.get(1));
    }
}
