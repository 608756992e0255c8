/*
 * Script action that takes an AdParams as its first argument and returns that ad's end-card URL
 * list.
 */
package ads.bridge;

import java.util.ArrayList;

import net.pubnative.lite.sdk.vpaid.response.AdParams;

import script.CallContext;

public final class EndCardUrlListHandler implements Action {
	@Override
	public final Object handle(ArrayList args, CallContext ctx) {
		final AdParams ad = (AdParams)args.get(0);
		return ad.getEndCardUrlList();
	}

}
