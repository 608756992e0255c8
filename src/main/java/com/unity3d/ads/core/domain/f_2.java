/*
 * A Supplier bound to one HandleInvocationsFromAdViewer. Its index b selects one of 23 static
 * methods on that class, each taking only the viewer. Indices 0 to 21 each have their own case;
 * any other value, including 22 and negative numbers, falls through to o.
 */
package com.unity3d.ads.core.domain;

import functions.Supplier;

public final class f_2 implements Supplier {
  public final HandleInvocationsFromAdViewer c;
  public final int b;

  /**
   * Nothing checks the index, so a wrong value silently runs the fallback method.
   */
  public f_2(HandleInvocationsFromAdViewer viewer, int caseIndex) {
    this.b = caseIndex;
    this.c = viewer;
  }

  @Override
  public final Object invoke() {
    switch (b) {
      case 0:
        return HandleInvocationsFromAdViewer.T(this.c);
      case 1:
        return HandleInvocationsFromAdViewer.C(this.c);
      case 2:
        return HandleInvocationsFromAdViewer.h(this.c);
      case 3:
        return HandleInvocationsFromAdViewer.x(this.c);
      case 4:
        return HandleInvocationsFromAdViewer.R(this.c);
      case 5:
        return HandleInvocationsFromAdViewer.O(this.c);
      case 6:
        return HandleInvocationsFromAdViewer.A(this.c);
      case 7:
        return HandleInvocationsFromAdViewer.V(this.c);
      case 8:
        return HandleInvocationsFromAdViewer.a0(this.c);
      case 9:
        return HandleInvocationsFromAdViewer.P(this.c);
      case 10:
        return HandleInvocationsFromAdViewer.L(this.c);
      case 11:
        return HandleInvocationsFromAdViewer.e(this.c);
      case 12:
        return HandleInvocationsFromAdViewer.J(this.c);
      case 13:
        return HandleInvocationsFromAdViewer.E(this.c);
      case 14:
        return HandleInvocationsFromAdViewer.M(this.c);
      case 15:
        return HandleInvocationsFromAdViewer.D(this.c);
      case 16:
        return HandleInvocationsFromAdViewer.I(this.c);
      case 17:
        return HandleInvocationsFromAdViewer.G(this.c);
      case 18:
        return HandleInvocationsFromAdViewer.s(this.c);
      case 19:
        return HandleInvocationsFromAdViewer.z(this.c);
      case 20:
        return HandleInvocationsFromAdViewer.w(this.c);
      case 21:
        return HandleInvocationsFromAdViewer.B(this.c);
    }
    // Fallback for every index outside 0 to 21.
    return HandleInvocationsFromAdViewer.o(this.c);
  }
}
