/*
 * A Supplier that captures an AdObject d and a HandleInvocationsFromAdViewer c. invoke passes
 * both, ad object first, to one of 19 static methods chosen by b. Indices 0 to 17 each have their
 * own case, and every other index reaches Y.
 */
package com.unity3d.ads.core.domain;

import com.unity3d.ads.core.data.model.AdObject;

import functions.Supplier;

public final class g_2 implements Supplier {
  public final AdObject d;
  public final HandleInvocationsFromAdViewer c;
  public final int b;

  /**
   * This two-argument constructor fixes b at 18, which has no case, so invoke always calls Y.
   */
  public g_2(AdObject adObject, HandleInvocationsFromAdViewer viewer) {
    this.b = 18;
    this.d = adObject;
    this.c = viewer;
  }

  /**
   * The constructor takes the viewer first, but every call in invoke passes the ad object first.
   */
  public g_2(HandleInvocationsFromAdViewer viewer, AdObject adObject, int caseIndex) {
    this.b = caseIndex;
    this.c = viewer;
    this.d = adObject;
  }

  @Override
  public final Object invoke() {
    switch (b) {
      case 0:
        return HandleInvocationsFromAdViewer.k(this.d, this.c);
      case 1:
        return HandleInvocationsFromAdViewer.b0(this.d, this.c);
      case 2:
        return HandleInvocationsFromAdViewer.q(this.d, this.c);
      case 3:
        return HandleInvocationsFromAdViewer.f(this.d, this.c);
      case 4:
        return HandleInvocationsFromAdViewer.l(this.d, this.c);
      case 5:
        return HandleInvocationsFromAdViewer.t(this.d, this.c);
      case 6:
        return HandleInvocationsFromAdViewer.d(this.d, this.c);
      case 7:
        return HandleInvocationsFromAdViewer.i(this.d, this.c);
      case 8:
        return HandleInvocationsFromAdViewer.Z(this.d, this.c);
      case 9:
        return HandleInvocationsFromAdViewer.n(this.d, this.c);
      case 10:
        return HandleInvocationsFromAdViewer.U(this.d, this.c);
      case 11:
        return HandleInvocationsFromAdViewer.u(this.d, this.c);
      case 12:
        return HandleInvocationsFromAdViewer.X(this.d, this.c);
      case 13:
        return HandleInvocationsFromAdViewer.K(this.d, this.c);
      case 14:
        return HandleInvocationsFromAdViewer.a(this.d, this.c);
      case 15:
        return HandleInvocationsFromAdViewer.c(this.d, this.c);
      case 16:
        return HandleInvocationsFromAdViewer.F(this.d, this.c);
      case 17:
        return HandleInvocationsFromAdViewer.W(this.d, this.c);
    }
    // Reached for index 18 from the two-argument constructor, and for any out-of-range index.
    return HandleInvocationsFromAdViewer.Y(this.d, this.c);
  }
}
