/*
 * Action that casts its first argument to InterstitialListener and returns null.
 */
package ads.bridge;

import com.fyber.fairbid.ads.interstitial.InterstitialListener;

import java.util.ArrayList;

import runtime.CallContext;

public final class InterstitialListenerNoOp implements Action {

    @Override
    public final Object invoke(ArrayList arguments, CallContext callContext) {

        ArrayList args = arguments;
        Object arg = args.get(0);

        // The cast still runs, so a first argument of another type throws ClassCastException even
        // though nothing is returned.
        InterstitialListener callback = (InterstitialListener) arg;

        return null;

    }

}
