/*
 * One-argument function that routes to one of three dm2.a overloads with the stored source: kind 0
 * takes sm3, kind 1 takes ym3, any other kind takes jm3.
 */
package dispatch;

import yads.dm2;
import yads.jm3;
import yads.sm3;
import yads.ym3;

public final class DispatchInvoker0 implements dl.l_2 {
    public final int kind;
    public final dm2 source;

    public DispatchInvoker0(dm2 source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke(Object p) {
        Object result;
        // Each cast fixes the overload at compile time, so the runtime argument must match the
        // kind or ClassCastException follows.
        switch (kind) {
            case 0:
                result = dm2.a(source, (sm3) p);
                break;
            case 1:
                result = dm2.a(source, (ym3) p);
                break;
            default:
                result = dm2.a(source, (jm3) p);
                break;
        }
        return result;
    }
}
