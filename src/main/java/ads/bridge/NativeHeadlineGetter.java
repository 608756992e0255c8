/*
 * Bridge action returning the headline view of the UnifiedNativeAdView in its first argument,
 * fetched through Utils.castArg with the expected class.
 */
package ads.bridge;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;

import runtime.CallContext;

public final class NativeHeadlineGetter implements Action {
	@Override
	public final Object invoke(ArrayList args, CallContext callContext) {
		return ((UnifiedNativeAdView) Utils.castArg(args, 0, UnifiedNativeAdView.class)).getHeadlineView();
	}
}
