/*
 * Script action that casts the second argument to an AppLovin click listener, sets it on the
 * interstitial dialog given first, and returns null.
 */
package ads.bridge;

import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAdClickListener;

import java.util.ArrayList;

import script.CallContext;

public final class SetAdClickListenerHandler implements Action {
	@Override
	public final Object handle(ArrayList args, CallContext ctx) {
		final AppLovinInterstitialAdDialog ad = (AppLovinInterstitialAdDialog)args.get(0);
		final Object obj = (Object)args.get(1);
		ad.setAdClickListener((AppLovinAdClickListener)obj);
		return null;
	}

}
