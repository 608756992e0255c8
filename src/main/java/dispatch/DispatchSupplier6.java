/*
 * Supplier returning tu1.a(source) for kind 0 and tu1.b(source) for any other kind, recomputed on
 * every call.
 */
package dispatch;

import yads.tu1;

public final class DispatchSupplier6 implements dl.a_2 {
    public final int kind;
    public final tu1 source;

    public DispatchSupplier6(tu1 source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return tu1.a(source);
            default:
                return tu1.b(source);
        }
    }
}
