/*
 * Stateless one-argument function whose kind picks one of 30 static targets, cases 0 to 28 plus a
 * default. Arguments are cast per case to String, im.j_2, Throwable or WeakReference where the
 * target needs it, and passed as Object otherwise. A mismatched kind and value therefore throws
 * ClassCastException before the target runs.
 */
package dispatch;

import java.lang.ref.WeakReference;

import yads.r41;
import yads.ra1;
import yads.rd0;
import yads.rh1;
import yads.rp1;
import yads.rz0;
import yads.s31;
import yads.s51;
import yads.sm1;
import yads.sp0;
import yads.tf1;
import yads.tl3;
import yads.tm0;
import yads.tw0;

public final class DispatchInvoker5Alt implements dl.l_2 {
    public final int kind;

    public DispatchInvoker5Alt(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object v) {
        switch (kind) {
            case 0: return r41.d(v);
            case 1: return r41.e(v);
            case 2: return r41.f(v);
            case 3: return ra1.a(v);
            case 4: return ra1.b(v);
            case 5: return rd0.a((im.j_2) v);
            case 6: return rh1.a(v);
            case 7: return rh1.b(v);
            case 8: return rh1.c(v);
            case 9: return rp1.a((String) v);
            case 10: return rz0.a(v);
            case 11: return rz0.b(v);
            case 12: return rz0.c(v);
            case 13: return rz0.d(v);
            case 14: return rz0.e(v);
            case 15: return rz0.f(v);
            case 16: return rz0.g(v);
            case 17: return s31.a((String) v);
            case 18: return s51.a((String) v);
            case 19: return sm1.a((String) v);
            case 20: return sp0.a((String) v);
            case 21: return tf1.a(v);
            case 22: return tf1.b(v);
            case 23: return tf1.c(v);
            case 24: return tf1.d(v);
            case 25: return tf1.e(v);
            // Kind 26 is the only case that requires a Throwable.
            case 26: return tl3.a((Throwable) v);
            case 27: return tm0.a(v);
            case 28: return tw0.a((String) v);
            // Default covers kind 29 and any unlisted value and requires a WeakReference for
            // u1_2.a; kind 0 of DispatchInvoker6Alt calls the matching u1_2.b.
            default: return yads.u1_2.a((WeakReference) v);
        }
    }
}
