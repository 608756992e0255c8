/*
 * Script action that takes an ImpressionData as its first argument and returns its rendering SDK
 * value.
 */
package ads.bridge;

import com.fyber.fairbid.ads.ImpressionData;

import java.util.ArrayList;

import script.CallContext;

public final class RenderingSdkHandler implements Action {
	@Override
	public final Object handle(ArrayList args, CallContext ctx) {
		final ImpressionData data = (ImpressionData)args.get(0);
		return data.getRenderingSdk();
	}

}
