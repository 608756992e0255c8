/*
 * Bridge action that registers its first argument as a Unity Ads listener through
 * UnityAds.addListener and returns null.
 */
package ads.bridge;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;

import runtime.CallContext;

public final class UnityListenerRegistrar implements Action {
	@Override
	public final Object invoke(ArrayList args, CallContext callContext) {
		UnityAds.addListener((IUnityAdsListener) args.get(0));
		return null;
	}
}
