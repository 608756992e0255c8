/*
 * A Supplier with two constructors that each fix b. The error constructor sets 0, and invoke sends
 * it to LegacyShowUseCase$showError$1.d. The status constructor sets 1, and invoke sends it to
 * LegacyShowUseCase.e. Fields e and f swap roles between the two: the first stores the error in f
 * and the message in e, the second stores the ShowStatus in e and the use case in f.
 */
package com.unity3d.ads.core.domain;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.adplayer.model.ShowStatus;
import com.unity3d.ads.core.data.model.Listeners;

import functions.Supplier;

public final class k_2 implements Supplier {
  public final Listeners c;
  public final String d;
  public final Object f;
  public final Object e;
  public final int b;

  /**
   * The error goes into f and the detail string into e, matching the casts on the b == 0 path.
   */
  public k_2(Listeners listeners, String placementId, UnityAds.UnityAdsShowError payload, String detail) {
    this.b = 0;
    this.c = listeners;
    this.d = placementId;
    this.f = payload;
    this.e = detail;
  }

  /**
   * The status goes into e and the use case into f, matching the casts on the nonzero path.
   */
  public k_2(Listeners listeners, String placementId, ShowStatus detail, LegacyShowUseCase payload) {
    this.b = 1;
    this.c = listeners;
    this.d = placementId;
    this.e = detail;
    this.f = payload;
  }

  @Override
  public final Object invoke() {
    // Any nonzero b takes the status path; only the first constructor yields 0.
    if (this.b != 0) {
      return LegacyShowUseCase.e(this.c, this.d, (ShowStatus)this.e, (LegacyShowUseCase)this.f);
    }
    return LegacyShowUseCase$showError$1.d(this.c, this.d, (UnityAds.UnityAdsShowError)this.f, (String)this.e);
  }
}
