/*
 * Maps the ad-type string in the first argument to a FairBid Constants.AdType value by comparing
 * it with four fixed strings in turn.
 */
package ads.bridge;

import com.fyber.fairbid.internal.Constants;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;

import runtime.CallContext;

public final class AdTypeMapper implements Action {
	@Override
	public final Object invoke(ArrayList args, CallContext callContext) {
		final String adType = (String) args.get(0);

		if (adType.equals(StringFog.decrypt("", ""))) {
			return Constants.AdType.INTERSTITIAL;
		} else if (adType.equals(StringFog.decrypt("", ""))) {
			return Constants.AdType.REWARDED;
		} else if (adType.equals(StringFog.decrypt("", ""))) {
			return Constants.AdType.BANNER;
		} else if (adType.equals(StringFog.decrypt("", ""))) {
			return Constants.AdType.UNKNOWN;
		}

		// Reached when the input matches none of the four strings; a null first argument throws at
		// equals before getting here.
		return null;
	}
}
