/*
 * A Supplier with no captured object: the index b picks one of 30 static no-argument calls.
 * Indices 0 to 3 go to HandleInvocationsFromAdViewer, 4 goes to WebViewScreenCapture.a, 5 to 28 go
 * to ServiceProvider methods, and every other value goes to ServiceProvider.B.
 */
package com.unity3d.ads.core.domain;

import com.unity3d.services.core.di.ServiceProvider;

import functions.Supplier;

public final class i implements Supplier {
  public final int b;

  /**
   * The index is the only state, so two instances with the same index behave the same.
   */
  public i(int caseIndex) {
    this.b = caseIndex;
  }

  @Override
  public final Object invoke() {
    // Each invoke makes the call again; nothing is cached here.
    switch (b) {
      case 0:
        return HandleInvocationsFromAdViewer.g();
      case 1:
        return HandleInvocationsFromAdViewer.N();
      case 2:
        return HandleInvocationsFromAdViewer.y();
      case 3:
        return HandleInvocationsFromAdViewer.r();
      case 4:
        return WebViewScreenCapture.a();
      case 5:
        return ServiceProvider.e3();
      case 6:
        return ServiceProvider.o0();
      case 7:
        return ServiceProvider.U0();
      case 8:
        return ServiceProvider.Q1();
      case 9:
        return ServiceProvider.b1();
      case 10:
        return ServiceProvider.k0();
      case 11:
        return ServiceProvider.F1();
      case 12:
        return ServiceProvider.m();
      case 13:
        return ServiceProvider.S1();
      case 14:
        return ServiceProvider.s3();
      case 15:
        return ServiceProvider.p();
      case 16:
        return ServiceProvider.i0();
      case 17:
        return ServiceProvider.g0();
      case 18:
        return ServiceProvider.U();
      case 19:
        return ServiceProvider.j0();
      case 20:
        return ServiceProvider.L2();
      case 21:
        return ServiceProvider.Z2();
      case 22:
        return ServiceProvider.n3();
      case 23:
        return ServiceProvider.P();
      case 24:
        return ServiceProvider.E();
      case 25:
        return ServiceProvider.W2();
      case 26:
        return ServiceProvider.J0();
      case 27:
        return ServiceProvider.V1();
      case 28:
        return ServiceProvider.u1();
    }
    // Fallback for indices outside 0 to 28.
    return ServiceProvider.B();
  }
}
