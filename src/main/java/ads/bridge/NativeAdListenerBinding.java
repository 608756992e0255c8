/*
 * Action that attaches the LevelPlayNativeAdListener in the second argument to the
 * LevelPlayNativeAd in the first, then returns null. The arguments are cast directly, so a wrong
 * type throws ClassCastException.
 */
package ads.bridge;

import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAdListener;

import java.util.ArrayList;

import runtime.CallContext;

public final class NativeAdListenerBinding implements Action {
    @Override
    public Object invoke(ArrayList args, CallContext ctx) {
        LevelPlayNativeAd nativeAd = (LevelPlayNativeAd)args.get(0);
        LevelPlayNativeAdListener listener = (LevelPlayNativeAdListener)args.get(1);
        nativeAd.setListener(listener);
        return null;
    }
}
