/*
 * Action that returns the native close button delay of the ad passed as its first argument.
 */
package ads.bridge;

import com.smaato.sdk.ng.models.Ad;

import invocation.CallContext;

import java.util.ArrayList;

public final class NativeCloseDelayGetter implements Action {
    @Override
    public final Object execute(ArrayList args, CallContext ctx) {
        return ((Ad) args.get(0)).getNativeCloseButtonDelay();
    }
}
