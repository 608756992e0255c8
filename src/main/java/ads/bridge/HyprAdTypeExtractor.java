/*
 * Action that returns the type field of the Ad passed as the first argument. The call context is
 * ignored.
 */
package ads.bridge;

import com.hyprmx.android.sdk.api.data.Ad;

import java.util.ArrayList;

import calls.CallContext;

public final class HyprAdTypeExtractor implements Action {

    @Override
    public final Object extract(ArrayList vars, CallContext callContext) {
        return ((Ad) vars.get(0)).type;
    }

}
