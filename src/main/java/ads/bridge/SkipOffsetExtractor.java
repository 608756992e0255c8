/*
 * Action that returns the MRAID rewarded skip offset of the Ad passed as the first argument.
 */
package ads.bridge;

import com.smaato.sdk.ng.models.Ad;

import java.util.ArrayList;

import calls.CallContext;

public final class SkipOffsetExtractor implements Action {

    @Override
    public final Object extract(ArrayList vars, CallContext callContext) {
        return ((Ad) vars.get(0)).getMraidRewardedSkipOffset();
    }

}
