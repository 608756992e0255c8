/*
 * Action that returns the icon view of the first argument, treated as a UnifiedNativeAdView.
 */
package ads.bridge;

import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;

import runtime.CallContext;

public final class IconViewExtractor implements Action {

    @Override
    public final Object invoke(ArrayList arguments, CallContext callContext) {

        ArrayList    args    = arguments;
        // castArg is given the expected class for index 0, and the explicit cast below is applied
        // to whatever it returns.
        Object       first    = BaseBridge.castArg(args, 0, UnifiedNativeAdView.class);
        UnifiedNativeAdView view = (UnifiedNativeAdView) first;
        View     iconView   = view.getIconView();

        return iconView;

    }

}
