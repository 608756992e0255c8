/*
 * Returns the name of the AdSourceResponseInfo in the first argument, fetched through
 * ArgUtils.castArg with the expected class.
 */
package ads.bridge;

import com.google.android.libraries.ads.mobile.sdk.common.AdSourceResponseInfo;

import java.util.ArrayList;

import r2.CallContext;

public final class AdSourceNameGetter implements Action {

    @Override
    public final Object run(ArrayList args, CallContext context) {
        return ((AdSourceResponseInfo) ArgUtils.castArg(args, 0, AdSourceResponseInfo.class)).getName();
    }
}
