/*
 * Adapter action that returns the body of the ApiAdResponse passed as the first argument.
 */
package ads.bridge;

import com.smaato.sdk.core.api.ApiAdResponse;

import java.util.ArrayList;

public final class ApiBodyFunction implements Action {
   @Override
   public final Object call(ArrayList args, r2.CallContext context) {
      return ((ApiAdResponse)args.get(0)).getBody();
   }
}
