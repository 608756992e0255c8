/*
 * Action that casts its first two arguments to the rewarded-ad notifications and event listener
 * types and returns null; a wrong argument type ends in a ClassCastException.
 */
package ads.bridge;

import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications;

import java.util.ArrayList;

public final class RewardedListenerFunction implements Action {
   @Override
   public final Object call(ArrayList args, r2.CallContext context) {
      RewardedAdEventListenerNotifications notifications = (RewardedAdEventListenerNotifications)args.get(0);
      EventListener listener = (EventListener)args.get(1);
      return null;
   }
}
