// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: only the members
// the app calls. An ad request carries nothing on this host.
package com.google.android.gms.ads;

public class AdRequest {

    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
