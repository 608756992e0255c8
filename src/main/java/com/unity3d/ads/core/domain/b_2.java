/*
 * A Supplier that captures a target c and an argument d, then calls one static method chosen by b
 * and returns its result. Index 0 goes to the AndroidGetLifecycleFlow listener helper, 1 passes a
 * String to CommonInitAwaitingGetHeaderBiddingToken.a, 2 passes an AdObject to
 * LegacyLoadUseCase.b, and any other value passes a LoadResult.Failure to LegacyLoadUseCase.a.
 */
package com.unity3d.ads.core.domain;

import com.unity3d.ads.core.data.model.AdObject;
import com.unity3d.ads.core.data.model.LoadResult;

import functions.Supplier;

public final class b_2 implements Supplier {
  public final Object d;
  public final Object c;
  public final int b;

  /**
   * Unlike the one-object suppliers, the case index comes first here; argument types are checked
   * only by the casts in invoke.
   */
  public b_2(int caseIndex, Object target, Object argument) {
    this.b = caseIndex;
    this.c = target;
    this.d = argument;
  }

  @Override
  public final Object invoke() {
    switch (b) {
      case 0:
        return AndroidGetLifecycleFlow$invoke$2.d((AndroidGetLifecycleFlow)this.c, (AndroidGetLifecycleFlow$invoke$2$listener$1)this.d);
      case 1:
        return CommonInitAwaitingGetHeaderBiddingToken.a((CommonInitAwaitingGetHeaderBiddingToken)this.c, (String)this.d);
      case 2:
        return LegacyLoadUseCase.b((LegacyLoadUseCase)this.c, (AdObject)this.d);
    }
    return LegacyLoadUseCase.a((LegacyLoadUseCase)this.c, (LoadResult.Failure)this.d);
  }
}
