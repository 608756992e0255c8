/*
 * Action that returns the click tracking URLs of the ad response passed as its first argument.
 */
package ads.bridge;

import com.smaato.sdk.core.mvvm.model.AdResponse;

import invocation.CallContext;

import java.util.ArrayList;

public final class ClickTrackingUrlsGetter implements Action {
    @Override
    public final Object execute(ArrayList args, CallContext ctx) {
        return ((AdResponse) args.get(0)).getClickTrackingUrls();
    }
}
