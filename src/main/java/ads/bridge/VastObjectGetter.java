/*
 * Action that returns the VAST object carried by the first argument, an AdResponse.
 */
package ads.bridge;

import com.smaato.sdk.core.mvvm.model.AdResponse;

import java.util.ArrayList;

import runtime.CallContext;

public final class VastObjectGetter implements Action {

    @Override
    public final Object invoke(ArrayList arguments, CallContext callContext) {

        ArrayList     list     = arguments;
        // The list needs at least one element, and that element must be an AdResponse for the cast
        // to succeed.
        Object element  = list.get(0);

        AdResponse response = (AdResponse) element;
        Object     vastObject     = response.getVastObject();

        return vastObject;

    }

}
