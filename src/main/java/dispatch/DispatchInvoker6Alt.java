/*
 * Stateless one-argument function routing by kind to one of 30 static targets, cases 0 to 28 plus
 * a default. It keeps the layout of DispatchInvoker5Alt: no stored state, and a cast only where
 * the target's parameter type needs one. A mismatched value throws ClassCastException from that
 * cast.
 */
package dispatch;

import java.lang.ref.WeakReference;

import yads.ht2;
import yads.k10;
import yads.l83;
import yads.u10;
import yads.u31;
import yads.u73;
import yads.uh1;
import yads.uh_2;
import yads.ui1;
import yads.uy0;
import yads.vb1;
import yads.vc1;
import yads.vz0;
import yads.w31;
import yads.w41;
import yads.w51;
import yads.wp0;
import yads.wt2;
import yads.wy0;
import yads.xf1;
import yads.xj1;

public final class DispatchInvoker6Alt implements dl.l_2 {
    public final int kind;

    public DispatchInvoker6Alt(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object v) {
        switch (kind) {
            // Kind 0 expects a WeakReference and calls u1_2.b; DispatchInvoker5Alt's default calls
            // u1_2.a with the same argument type.
            case 0: return yads.u1_2.b((WeakReference) v);
            case 1: return u10.a((k10) v);
            case 2: return u31.a((String) v);
            case 3: return u73.a((l83) v);
            case 4: return uh_2.a(v);
            case 5: return uh1.a(v);
            case 6: return uh1.b(v);
            case 7: return ui1.a(v);
            case 8: return uy0.a((String) v);
            case 9: return vb1.a(v);
            case 10: return vb1.b(v);
            case 11: return vb1.c(v);
            case 12: return vb1.d(v);
            case 13: return vb1.e(v);
            case 14: return vb1.f(v);
            case 15: return vc1.a((String) v);
            case 16: return vz0.a((String) v);
            case 17: return w31.a((String) v);
            case 18: return w41.a(v);
            case 19: return w41.b(v);
            case 20: return w41.c(v);
            case 21: return w41.d(v);
            case 22: return w41.e(v);
            case 23: return w51.a((String) v);
            case 24: return wp0.a(v);
            case 25: return wp0.b(v);
            case 26: return wt2.a((ht2) v);
            case 27: return wy0.a((String) v);
            case 28: return xf1.a((String) v);
            // Default serves kind 29 and every other unlisted value, including negatives, passing
            // the argument uncast to xj1.a.
            default: return xj1.a(v);
        }
    }
}
