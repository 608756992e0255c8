/*
 * Action that ignores its arguments and returns the app key held by the SDK's static
 * AdRegistration.
 */
package ads.bridge;

import com.amazon.device.ads.AdRegistration;

import java.util.ArrayList;

public final class AppKeyFunction implements Action {
   @Override
   public final Object call(ArrayList args, r2.CallContext context) {
      return AdRegistration.getAppKey();
   }
}
