/*
 * Action that takes the first argument as an Ad and returns its creative ID.
 */
package ads.bridge;

import com.smaato.sdk.ng.models.Ad;

import java.util.ArrayList;

import runtime.CallContext;

public final class AdCreativeIdExtractor implements Action {

    @Override
    public final Object invoke(ArrayList arguments, CallContext callContext) {

        ArrayList args = arguments;
        Object first = args.get(0);

        // A first argument of any other type makes this cast throw ClassCastException.
        Ad ad = (Ad) first;
        String result = ad.getCreativeId();

        return result;

    }

}
