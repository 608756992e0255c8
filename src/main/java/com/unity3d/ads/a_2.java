/*
 * A Supplier that defers one static call on the captured target c, chosen by b: 0 calls
 * BannerAd$1$1$2.a, 1 calls InterstitialAd$1$1$2.a, and any other value calls RewardedAd$1$1$2.a,
 * each with c cast to the matching type.
 */
package com.unity3d.ads;

import functions.Supplier;

public final class a_2 implements Supplier {
  public final Object c;
  public final int b;

  public a_2(Object target, int caseIndex) {
    this.b = caseIndex;
    this.c = target;
  }

  @Override
  public final Object invoke() {
    switch (b) {
      case 0:
        return BannerAd$1$1$2.a((BannerAd)this.c);
      case 1:
        return InterstitialAd$1$1$2.a((InterstitialAd)this.c);
    }
    return RewardedAd$1$1$2.a((RewardedAd)this.c);
  }
}
