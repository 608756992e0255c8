/*
 * Action that removes the listener given as the first argument from the SDK's static listener
 * registry and returns null.
 */
package ads.bridge;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;

public final class RemoveUnityListenerFunction implements Action {
   @Override
   public final Object call(ArrayList args, r2.CallContext context) {
      UnityAds.removeListener((IUnityAdsListener)args.get(0));
      return null;
   }
}
