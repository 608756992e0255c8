/*
 * Action that reads its first argument as a Smaato AdResponse and returns that response's
 * impression tracking URLs.
 */
package ads.bridge;

import com.smaato.sdk.core.mvvm.model.AdResponse;

import java.util.ArrayList;

public final class AdImpressionTrackingUrlsProvider implements Action {
    @Override
    public final Object createListener(ArrayList args, callback.CallContext callContext) {
        return ((AdResponse) args.get(0)).getImpressionTrackingUrls();
    }
}
