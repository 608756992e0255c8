/*
 * Three-argument function whose kind picks one of five behaviours on the stored holder. Kinds 0
 * and 1 forward all three arguments to dm2.a or kl2.a and return their result. Kind 2 hands the
 * first argument, a Throwable, to a one-argument function and ignores the rest. Kind 3 clears a
 * value on a yl.c_2 through g and then calls f(null), and other kinds call b() on a yl.g_2.
 */
package dispatch;

import yads.dm2;
import yads.fc3;
import yads.gn_2;
import yads.jm3;
import yads.kl2;
import yads.w8_2;

import yl.b_2;

public final class DispatchFunction3 implements dl.q_2 {
    public final int kind;
    public final Object holder;

    public DispatchFunction3(Object holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    /**
     * Always builds the kind-3 variant, so holder must be a yl.c_2.
     */
    public DispatchFunction3(yl.c_2 holder, b_2 extra) {
        this.kind = 3;
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        switch (kind) {
            case 0: return dm2.a((dm2) holder, (jm3) p0, (w8_2) p1, (fc3) p2);
            case 1: return kl2.a((kl2) holder, (gn_2) p0, (w8_2) p1, (fc3) p2);
            case 2: {
                dl.l_2 f = (dl.l_2) holder;
                Throwable cause = (Throwable) p0;
                tk.g_2 context = (tk.g_2) p2;
                f.invoke(cause);
                // Returns the shared pk.w_2.a constant whatever f returned; kinds 3 and up do the
                // same.
                return pk.w_2.a;
            }
            case 3: {
                yl.c_2 belt = (yl.c_2) holder;
                Throwable cause = (Throwable) p0;
                pk.w_2 value = (pk.w_2) p1;
                tk.g_2 context = (tk.g_2) p2;
                yl.c_2.g.set(belt, null);
                belt.f(null);
                return pk.w_2.a;
            }
            default: {
                yl.g_2 owner = (yl.g_2) holder;
                Throwable cause = (Throwable) p0;
                pk.w_2 value = (pk.w_2) p1;
                tk.g_2 context = (tk.g_2) p2;
                owner.b();
                return pk.w_2.a;
            }
        }
    }
}
