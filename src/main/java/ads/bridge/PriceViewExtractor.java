/*
 * Fetches the first implicit argument as a native app install ad view through the bridge helper
 * and returns its price view.
 */
package ads.bridge;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.ArrayList;

public final class PriceViewExtractor implements Action {
    @Override
    public final Object extractValue(ArrayList implicitArguments, invoke.CallContext context) {
        return ((NativeAppInstallAdView) BaseBridge.getArgument(implicitArguments, 0, NativeAppInstallAdView.class)).getPriceView();
    }
}
