/*
 * A Supplier over one captured object c, with b choosing among four static calls: 0 is
 * AndroidGetInitModuleListeners.a, 1 is AndroidGetIsAdActivity.a, 2 is
 * CommonInitAwaitingGetHeaderBiddingToken.b, and any other value is CommonTokenNumberProvider.a.
 */
package com.unity3d.ads.core.domain;

import com.unity3d.ads.core.data.repository.SessionRepository;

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
        return AndroidGetInitModuleListeners.a((AndroidGetInitModuleListeners)this.c);
      case 1:
        return AndroidGetIsAdActivity.a((AndroidGetIsAdActivity)this.c);
      case 2:
        return CommonInitAwaitingGetHeaderBiddingToken.b((CommonInitAwaitingGetHeaderBiddingToken)this.c);
    }
    // In the fallback branch, c must be a SessionRepository; the cast happens only when invoke
    // runs.
    return CommonTokenNumberProvider.a((SessionRepository)this.c);
  }
}
