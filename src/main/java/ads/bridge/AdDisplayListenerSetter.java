/*
 * Action that sets the second argument as the display listener of the ad view controller passed
 * first, and returns null. Arguments of other types make the casts throw ClassCastException.
 */
package ads.bridge;

import com.applovin.adview.AdViewController;
import com.applovin.sdk.AppLovinAdDisplayListener;

import invocation.CallContext;

import java.util.ArrayList;

public final class AdDisplayListenerSetter implements Action {
    @Override
    public final Object execute(ArrayList args, CallContext ctx) {
        ((AdViewController) args.get(0)).setAdDisplayListener((AppLovinAdDisplayListener) args.get(1));
        return null;
    }
}
