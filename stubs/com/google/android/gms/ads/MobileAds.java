// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: only the members
// the app calls. There is no ad network on this host, so there is nothing to initialise.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
