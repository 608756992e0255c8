/*
 * Action that returns the URL of the first argument, which must be an AdData.
 */
package ads.bridge;

import java.util.ArrayList;

import net.pubnative.lite.sdk.models.AdData;

import runtime.CallContext;

public final class UrlExtractor implements Action {

    @Override
    public final Object invoke(ArrayList arguments, CallContext callContext) {

        ArrayList args = arguments;
        Object first = args.get(0);

        // A first argument of another type makes this cast throw ClassCastException.
        AdData adData = (AdData) first;
        String url = adData.getURL();

        return url;

    }

}
