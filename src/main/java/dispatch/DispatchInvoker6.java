/*
 * One-argument function that casts its argument to k31 and passes it, with the stored bz4 source,
 * to tj1.a for kind 0 or tj1.b for any other kind.
 */
package dispatch;

import yads.bz4;
import yads.k31;
import yads.tj1;

public final class DispatchInvoker6 implements dl.l_2 {
    public final int kind;
    public final bz4 source;

    public DispatchInvoker6(bz4 source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke(Object p) {
        Object result;
        switch (kind) {
            case 0:
                result = tj1.a(source, (k31) p);
                break;
            default:
                result = tj1.b(source, (k31) p);
                break;
        }
        return result;
    }
}
