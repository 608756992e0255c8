/*
 * Bridge action returning the variant ID from the FairBid ImpressionData passed as its first
 * argument.
 */
package ads.bridge;

import com.fyber.fairbid.ads.ImpressionData;

import java.util.ArrayList;

import runtime.CallContext;

public final class VariantIdGetter implements Action {
	@Override
	public final Object invoke(ArrayList args, CallContext callContext) {
		return ((ImpressionData) args.get(0)).getVariantId();
	}
}
