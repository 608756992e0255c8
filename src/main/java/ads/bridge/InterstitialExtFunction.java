/*
 * Action that returns the extension data of the UnifiedInterstitialAD passed as the first
 * argument.
 */
package ads.bridge;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.ArrayList;

public final class InterstitialExtFunction implements Action {
   @Override
   public final Object call(ArrayList args, r2.CallContext context) {
      return ((UnifiedInterstitialAD)args.get(0)).getExt();
   }
}
