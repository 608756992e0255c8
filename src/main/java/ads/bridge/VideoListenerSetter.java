/*
 * Sets the TJPlacementVideoListener from the second argument on the TJPlacement from the first,
 * then returns null because the action produces no value.
 */
package ads.bridge;

import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementVideoListener;

import java.util.ArrayList;

import r2.CallContext;

public final class VideoListenerSetter implements Action {
    @Override
    public final Object run(ArrayList args, CallContext context) {
        TJPlacement placement = (TJPlacement) args.get(0);
        TJPlacementVideoListener listener = (TJPlacementVideoListener) args.get(1);
        placement.setVideoListener(listener);
        return null;
    }
}
