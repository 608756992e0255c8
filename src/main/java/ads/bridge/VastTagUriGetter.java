/*
 * Bridge action returning the VAST ad tag URI of the VAST Wrapper element given as its first
 * argument.
 */
package ads.bridge;

import java.util.ArrayList;

import net.pubnative.lite.sdk.vpaid.models.vast.Wrapper;

import runtime.CallContext;

public final class VastTagUriGetter implements Action {
	@Override
	public final Object invoke(ArrayList args, CallContext callContext) {
		return ((Wrapper) args.get(0)).getVastAdTagURI();
	}
}
