/*
 * Returns the creative id of the banner view passed as the first implicit argument.
 */
package ads.bridge;

import com.smaato.sdk.banner.widget.BannerView;

import java.util.ArrayList;

public final class BannerCreativeIdExtractor implements Action {
    @Override
    public final Object extractValue(ArrayList implicitArguments, invoke.CallContext context) {
        return ((BannerView) implicitArguments.get(0)).getCreativeId();
    }
}
