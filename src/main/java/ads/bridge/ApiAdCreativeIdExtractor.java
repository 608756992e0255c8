/*
 * Action that reads the creative ID from the first argument, which must be an ApiAdResponse.
 */
package ads.bridge;

import com.smaato.sdk.core.api.ApiAdResponse;

import java.util.ArrayList;

import runtime.CallContext;

public final class ApiAdCreativeIdExtractor implements Action {

    @Override
    public final Object invoke(ArrayList arguments, CallContext callContext) {

        ArrayList list = arguments;
        // An empty list throws IndexOutOfBoundsException, and a first element of another type
        // fails the cast.
        Object  first = list.get(0);

        ApiAdResponse response = (ApiAdResponse) first;
        String        creativeId = response.getCreativeId();

        return creativeId;

    }

}
