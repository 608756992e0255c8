package ads.appopen;

import ads.bridge.MultiTypeWrapper;

import lc.a_2;

public final class ConsentHolder {
    public final MultiTypeWrapper host;

    public ConsentHolder(MultiTypeWrapper multiTypeWrapper) {
        this.host = multiTypeWrapper;
    }

    /**
     * Passes formError unchanged to the wrapper's onConsentGathered.
     */
    public final void forward(a_2 formError) {
        this.host.onConsentGathered(formError);
    }
}
