/*
 * A Supplier holding one AdObject: index 0 calls HandleInvocationsFromAdViewer.b, 1 calls S, and
 * any other index calls Q.
 */
package com.unity3d.ads.core.domain;

import com.unity3d.ads.core.data.model.AdObject;

import functions.Supplier;

public final class h_2 implements Supplier {
  public final AdObject c;
  public final int b;

  public h_2(AdObject adObject, int caseIndex) {
    this.b = caseIndex;
    this.c = adObject;
  }

  @Override
  public final Object invoke() {
    switch (b) {
      case 0:
        return HandleInvocationsFromAdViewer.b(this.c);
      case 1:
        return HandleInvocationsFromAdViewer.S(this.c);
    }
    return HandleInvocationsFromAdViewer.Q(this.c);
  }
}
