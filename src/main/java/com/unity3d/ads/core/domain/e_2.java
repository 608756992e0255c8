/*
 * A Supplier holding five captured objects, c through g, plus a case index b. invoke casts the
 * objects according to b and passes them to one static method. Case 0 goes to
 * HandleInvocationsFromAdViewer.v with three Strings and an AdObject. Cases 1 to 4 go to methods
 * in the yads classes, and any other value goes to tp1.a with c as a pg1 array.
 */
package com.unity3d.ads.core.domain;

import android.view.View;

import com.unity3d.ads.core.data.model.AdObject;

import dispatch.AdSessionCallback;

import java.util.List;

import yads.ci1;
import yads.dt;
import yads.hq0;
import yads.ii1;
import yads.iv1;
import yads.ky1;
import yads.my1;
import yads.p30;
import yads.pg1;
import yads.qy1;
import yads.tp1;
import yads.xo0;

import functions.Supplier;

public final class e_2 implements Supplier {
  public final int b;
  public final Object c;
  public final Object d;
  public final Object e;
  public final Object f;
  public final Object g;

  /**
   * The case index comes last here. The objects are stored in order c through g, and their meaning
   * depends entirely on b.
   */
  public e_2(Object first, Object second, Object third, Object fourth, Object fifth, int caseIndex) {
    this.b = caseIndex;
    this.c = first;
    this.d = second;
    this.e = third;
    this.f = fourth;
    this.g = fifth;
  }

  @Override
  public final Object invoke() {
    switch (b) {
      case 0:
        return HandleInvocationsFromAdViewer.v((HandleInvocationsFromAdViewer)this.c, (String)this.d, (String)this.e, (String)this.f, (AdObject)this.g);
      case 1:
        // Cases 1 and 2 both call ci1.a, but with different argument types and orders, so the
        // casts decide which overload runs.
        return ci1.a((ci1)this.c, (ii1)this.d, (dt)this.e, (qy1)this.f, (List)this.g);
      case 2:
        return ci1.a((ci1)this.c, (xo0)this.d, (qy1)this.e, (List)this.f, (ii1)this.g);
      case 3:
        // Here the first captured object is a View, not the owning instance.
        return hq0.a((View)this.c, (my1)this.d, (dt)this.e, (hq0)this.f, (List)this.g);
      case 4:
        return ky1.a((p30)this.c, (ky1)this.d, (iv1)this.e, (qy1)this.f, (AdSessionCallback)this.g);
    }
    return tp1.a((pg1[])this.c, (tp1)this.d, (xo0)this.e, (qy1)this.f, (View)this.g);
  }
}
