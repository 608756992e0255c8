package ads.bridge;

import com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity;

import java.util.ArrayList;

import runtime.CallContext;

public final class FullscreenLayoutGetter implements Action {
	@Override
	public final Object invoke(ArrayList args, CallContext callContext) {
		return ((InneractiveFullscreenAdActivity) args.get(0)).getLayout();
	}
}
