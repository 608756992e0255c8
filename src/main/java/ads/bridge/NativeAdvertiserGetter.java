/*
 * Action that fetches argument 0 through BaseBridge.getArgument, typed as UnifiedNativeAdView, and
 * returns that view's advertiser view.
 */
package ads.bridge;

import calls.CallContext;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;

public final class NativeAdvertiserGetter implements Action {
    @Override
    public final Object invoke(ArrayList args, CallContext context) {
        return ((UnifiedNativeAdView) BaseBridge.getArgument(args, 0, UnifiedNativeAdView.class)).getAdvertiserView();
    }
}
