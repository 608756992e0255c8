/*
 * Action that returns the creative type of the StaticResource at index 0; any other first element
 * fails the cast.
 */
package ads.bridge;

import calls.CallContext;

import java.util.ArrayList;

import net.pubnative.lite.sdk.vpaid.models.vast.StaticResource;

public final class StaticResourceTypeExtractor implements Action {

    @Override
    public final Object extract(ArrayList list, CallContext callContext) {
        return ((StaticResource) list.get(0)).getCreativeType();
    }

}
