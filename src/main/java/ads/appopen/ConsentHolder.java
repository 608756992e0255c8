/*
 * Passes the FormError given to forward straight on to onConsentGathered of the MultiTypeWrapper
 * it was built with.
 */
package ads.appopen;

import ads.bridge.MultiTypeWrapper;

import com.google.android.ump.FormError;

public final class ConsentHolder {
    public final MultiTypeWrapper host;

    public ConsentHolder(MultiTypeWrapper multiTypeWrapper) {
        this.host = multiTypeWrapper;
    }

    public final void forward(FormError formError) {
        this.host.onConsentGathered(formError);
    }
}
