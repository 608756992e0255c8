/*
 * Bridge action that sets the second argument as the video playback listener of the AppLovin
 * interstitial dialog given as the first argument, then returns null.
 */
package ads.bridge;

import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.ArrayList;

import runtime.CallContext;

public final class AppLovinVideoListenerSetter implements Action {
	@Override
	public final Object invoke(ArrayList args, CallContext callContext) {
		((AppLovinInterstitialAdDialog) args.get(0))
			.setAdVideoPlaybackListener((AppLovinAdVideoPlaybackListener) args.get(1));
		return null;
	}
}
