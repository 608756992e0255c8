/*
 * Action that ignores its arguments and returns the listener SAVideoAd currently holds statically.
 */
package ads.bridge;

import java.util.ArrayList;

import invoke.CallContext;
import tv.superawesome.sdk.publisher.SAVideoAd;

public final class VideoListenerExtractor implements Action {
    @Override
    public final Object extract(ArrayList arrayList, CallContext context) {
        return SAVideoAd.getListener();
    }
}
