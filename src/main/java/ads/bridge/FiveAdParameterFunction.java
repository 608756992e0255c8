/*
 * Action that casts its first argument to FiveAdInterface and returns that ad's parameter value.
 */
package ads.bridge;

import calls.CallContext;

import com.five_corp.ad.FiveAdInterface;

import java.util.ArrayList;

public final class FiveAdParameterFunction implements Action {
    @Override
    public final Object invoke(ArrayList args, CallContext context) {
        return ((FiveAdInterface) args.get(0)).getAdParameter();
    }
}
