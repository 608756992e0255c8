/*
 * Action that sets the listener given as the second argument on the interstitial ad given as the
 * first and returns null.
 */
package ads.bridge;

import com.ogury.ad.OguryInterstitialAd;
import com.ogury.ad.OguryInterstitialAdListener;

import java.util.ArrayList;

public final class SetOguryListenerFunction implements Action {
   @Override
   public final Object call(ArrayList args, r2.CallContext context) {
      ((OguryInterstitialAd)args.get(0)).setListener((OguryInterstitialAdListener)args.get(1));
      return null;
   }
}
