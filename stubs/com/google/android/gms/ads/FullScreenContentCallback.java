// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: only the members
// the app calls: the events of a full-screen (interstitial or app-open) ad.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
