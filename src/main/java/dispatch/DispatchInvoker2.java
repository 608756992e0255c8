/*
 * Stateless one-argument function with no stored source: kind alone selects which static method
 * receives the argument, across 30 branches, cases 0 through 28 plus a default. Many cases first
 * cast the argument to String or another type, so each kind must be paired with a matching value
 * or the cast throws. Cases passing Object need no cast.
 */
package dispatch;

import yads.be5;
import yads.i41;
import yads.i61;
import yads.ik1;
import yads.ip0;
import yads.is3;
import yads.jb1;
import yads.jj1;
import yads.jo_2;
import yads.js0;
import yads.k10;
import yads.k14;
import yads.k21;
import yads.k31;
import yads.k51;
import yads.k61;
import yads.kd5;
import yads.kf1;
import yads.kp0;
import yads.ku0;
import yads.kv1;
import yads.l10;
import yads.l83;
import yads.m61;
import yads.z84;

public final class DispatchInvoker2 implements dl.l_2 {
    public final int kind;

    public DispatchInvoker2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p) {
        switch (kind) {
            case 0: return i41.d(p);
            case 1: return i41.f(p);
            case 2: return i61.a((String) p);
            case 3: return ik1.a((String) p);
            case 4: return ip0.a((String) p);
            // Kinds 5, 6 and 8 reach different is3.a overloads, picked by the cast type kd5, be5
            // or l83; kind 7 uses is3.b with kd5.
            case 5: return is3.a((kd5) p);
            case 6: return is3.a((be5) p);
            case 7: return is3.b((kd5) p);
            case 8: return is3.a((l83) p);
            case 9: return jb1.a((String) p);
            case 10: {
                CharSequence result;
                // Kind 10 produces a value only for a null argument, by calling jo_2.a with null.
                // A non-null argument goes to NullArgumentHandler.onNonNullArgument, and the
                // method returns null.
                if (p == null) {
                    result = jo_2.a((z84) null);
                } else {
                    NullArgumentHandler.onNonNullArgument();
                    result = null;
                }
                return result;
            }
            case 11: return js0.a(p);
            case 12: return k14.a((im.j_2) p);
            case 13: return k21.a(p);
            case 14: return k31.a((String) p);
            case 15: return k51.a(p);
            case 16: return k51.b(p);
            case 17: return k51.c(p);
            case 18: return k51.d(p);
            case 19: return k51.e(p);
            case 20: return k51.f(p);
            case 21: return k51.g(p);
            case 22: return k61.a((String) p);
            case 23: return kf1.a((jj1) p);
            case 24: return kp0.a((String) p);
            case 25: return ku0.a((String) p);
            case 26: return kv1.a(p);
            case 27: return kv1.c(p);
            case 28: return l10.a((k10) p);
            // Default handles kind 29 and every unlisted value, including negatives, and always
            // casts to String.
            default: return m61.a((String) p);
        }
    }
}
