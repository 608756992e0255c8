/*
 * Bridge action that casts its first argument to an ad and returns that ad's source name.
 */
package ads.bridge;

import com.smaato.sdk.ng.models.Ad;

import java.util.ArrayList;

public final class AdSourceNameGetter2 implements Action
{
    @Override
    public final Object apply(final ArrayList params, final runtime.CallContext context) {
        return ((Ad)params.get(0)).getAdSourceName();
    }
}
