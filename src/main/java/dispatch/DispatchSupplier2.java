/*
 * Supplier that passes the stored am1 source to one of its static methods on each invoke: kind 0
 * uses am1.c, kind 1 am1.b, and every other kind am1.a. Results are not cached.
 */
package dispatch;

import yads.am1;

public final class DispatchSupplier2 implements dl.a_2 {
    public final int kind;
    public final am1 source;

    public DispatchSupplier2(am1 source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        Object result;
        switch (kind) {
            case 0:
                result = am1.c(source);
                break;
            case 1:
                result = am1.b(source);
                break;
            default:
                result = am1.a(source);
                break;
        }
        return result;
    }
}
