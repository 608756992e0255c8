/*
 * A Supplier that captures a Listeners object and a placement id. b picks LegacyShowUseCase.c for
 * 0, d for 1, a for 2, and b for any other value; each gets both values in the same order.
 */
package com.unity3d.ads.core.domain;

import com.unity3d.ads.core.data.model.Listeners;

import functions.Supplier;

public final class j_2 implements Supplier {
  public final Listeners c;
  public final String d;
  public final int b;

  public j_2(Listeners listeners, String placementId, int caseIndex) {
    this.b = caseIndex;
    this.c = listeners;
    this.d = placementId;
  }

  @Override
  public final Object invoke() {
    switch (b) {
      case 0:
        return LegacyShowUseCase.c(this.c, this.d);
      case 1:
        return LegacyShowUseCase.d(this.c, this.d);
      case 2:
        return LegacyShowUseCase.a(this.c, this.d);
    }
    return LegacyShowUseCase.b(this.c, this.d);
  }
}
