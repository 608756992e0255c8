/*
 * Supplier that recomputes a value from the stored yo0 source on each call, choosing one of eight
 * yo0 static methods by kind.
 */
package dispatch;

import yads.yo0;

public final class DispatchSupplier7 implements dl.a_2 {
    public final int kind;
    public final yo0 source;

    public DispatchSupplier7(yo0 source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        Object projection;
        // Kinds 0 to 3 map to h, e, f and g, and kinds 4 to 6 to c, d and a; every other kind,
        // including 7, uses b.
        switch (kind) {
            case 0: projection = yo0.h(source); break;
            case 1: projection = yo0.e(source); break;
            case 2: projection = yo0.f(source); break;
            case 3: projection = yo0.g(source); break;
            case 4: projection = yo0.c(source); break;
            case 5: projection = yo0.d(source); break;
            case 6: projection = yo0.a(source); break;
            default: projection = yo0.b(source); break;
        }
        return projection;
    }
}
