/*
 * Action that builds a forwarding listener for an AdOwner, picking the forwarder kind from the
 * type fixed at construction. Every forwarder also receives the call context.
 */
package ads.bridge;

import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;

import ads.Ad;
import adsize.NewAdSize;

public final class ListenerFactory implements Action {
    public final int type;
    public final AdOwner owner;

    public ListenerFactory(AdOwner adOwner, int i) {
        this.type = i;
        this.owner = adOwner;
    }

    @Override
    public final Object createListener(ArrayList args, callback.CallContext callContext) {
        // Type 0 wraps an Ad argument and type 1 wraps a NewAdSize.
        switch (this.type) {
            case 0:
                Ad ad = (Ad) BaseBridge.getArgument(args, 0, Ad.class);
                return new CallbackForwarder(this.owner, ad, callContext);
            case 1:
                NewAdSize newAdSize = (NewAdSize) BaseBridge.getArgument(args, 0, NewAdSize.class);
                return new AdSizeForwarder(this.owner, newAdSize, callContext);
            // Any other type, including negative values, wraps a Google Mobile Ads AdListener
            // taken from the first argument.
            default:
                AdListener adListener = (AdListener) BaseBridge.getArgument(args, 0, AdListener.class);
                return new AdListenerForwarder(this.owner, adListener, callContext);
        }
    }
}
