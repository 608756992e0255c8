/*
 * Action that returns the creative type of the FiveAdInterface passed as its first argument.
 */
package ads.bridge;

import com.five_corp.ad.FiveAdInterface;

import java.util.ArrayList;

public final class FiveAdCreativeType implements Action {
    @Override
    public final Object createListener(ArrayList args, callback.CallContext callContext) {
        return ((FiveAdInterface) args.get(0)).getCreativeType();
    }
}
