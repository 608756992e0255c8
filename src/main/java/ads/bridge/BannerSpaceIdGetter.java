/*
 * Returns the ad space id of the Smaato banner view given as the first argument.
 */
package ads.bridge;

import com.smaato.sdk.banner.widget.BannerView;

import java.util.ArrayList;

import r2.CallContext;

public final class BannerSpaceIdGetter implements Action {
    @Override
    public final Object invoke(ArrayList values, CallContext callContext) {
        return (((BannerView) values.get(0))).getAdSpaceId();
    }
}
