/*
 * Action that sets the AdListener in the second argument on the PublisherAdView in the first, then
 * returns null. Both are fetched through BaseBridge.getArgument with their expected class.
 */
package ads.bridge;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;

import runtime.CallContext;

public final class PublisherAdListenerBinding implements Action {
    @Override
    public Object invoke(ArrayList args, CallContext ctx) {
        PublisherAdView publisherAdView = (PublisherAdView) BaseBridge.getArgument(args, 0, PublisherAdView.class);
        AdListener listener = (AdListener) BaseBridge.getArgument(args, 1, AdListener.class);
        publisherAdView.setAdListener(listener);
        return null;
    }
}
