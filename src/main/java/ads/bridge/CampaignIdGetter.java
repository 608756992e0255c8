/*
 * Bridge action returning the campaign ID of the Smaato Ad passed as its first argument.
 */
package ads.bridge;

import com.smaato.sdk.ng.models.Ad;

import java.util.ArrayList;

import runtime.CallContext;

public final class CampaignIdGetter implements Action {
	@Override
	public final Object invoke(ArrayList args, CallContext callContext) {
		return ((Ad) args.get(0)).getCampaignId();
	}
}
