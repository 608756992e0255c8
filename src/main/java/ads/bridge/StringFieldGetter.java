/*
 * Action that looks up a string field on the ad data in the first argument, using the second
 * argument as the field name.
 */
package ads.bridge;

import invocation.CallContext;

import java.util.ArrayList;

import net.pubnative.lite.sdk.models.AdData;

public final class StringFieldGetter implements Action {
    @Override
    public final Object execute(ArrayList args, CallContext ctx) {
        return ((AdData) args.get(0)).getStringField((String) args.get(1));
    }
}
