// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: only the members
// the app calls: the load result of an interstitial ad.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
