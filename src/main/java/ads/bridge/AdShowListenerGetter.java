/*
 * Action that returns the ad show listener of the first argument, which must be a Banner.
 */
package ads.bridge;

import com.moloco.sdk.publisher.Banner;

import java.util.ArrayList;

import runtime.CallContext;

public final class AdShowListenerGetter implements Action {

    @Override
    public final Object invoke(ArrayList arguments, CallContext callContext) {

        ArrayList args  = arguments;
        // An empty argument list makes get(0) throw IndexOutOfBoundsException.
        Object obj   = args.get(0);
        Banner banner   = (Banner) obj;
        Object listener = banner.getAdShowListener();

        return listener;

    }

}
