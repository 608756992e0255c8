/*
 * Action that returns the placement id of the AdResponse passed as the first argument.
 */
package ads.bridge;

import com.inmobi.media.ads.network.common.model.AdResponse;

import java.util.ArrayList;

public final class PlacementIdFunction implements Action {
   @Override
   public final Object call(ArrayList args, r2.CallContext context) {
      return ((AdResponse)args.get(0)).getPlacementId();
   }
}
