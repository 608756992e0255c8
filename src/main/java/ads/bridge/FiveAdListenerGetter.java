/*
 * Bridge action returning the listener currently set on the Five ad object given as its first
 * argument.
 */
package ads.bridge;

import com.five_corp.ad.FiveAdInterface;

import java.util.ArrayList;

import runtime.CallContext;

public final class FiveAdListenerGetter implements Action {
	@Override
	public final Object invoke(ArrayList args, CallContext callContext) {
		return ((FiveAdInterface) args.get(0)).getListener();
	}
}
