/*
 * Defers a call on rd0 until invoke() is asked for a value. It captures a Context and an rd0 and
 * returns whatever the selected static rd0 method produces.
 */
package dispatch;

import android.content.Context;

import yads.rd0;

public final class ContextSupplier implements dl.Supplier {
    public final int kind;
    public final Context context;
    public final rd0 source;

    public ContextSupplier(Context context, rd0 source, int i) {
        this.kind = i;
        this.context = context;
        this.source = source;
    }

    @Override // dl.Supplier
    public final Object invoke() {
        // Kinds 3 and 4 call two different overloads named a, which differ in argument order; any
        // value outside 0 to 3 lands on the second.
        switch (this.kind) {
            case 0:
                return rd0.d(this.context, this.source);
            case 1:
                return rd0.c(this.context, this.source);
            case 2:
                return rd0.b(this.context, this.source);
            case 3:
                return rd0.a(this.context, this.source);
            default:
                return rd0.a(this.source, this.context);
        }
    }

    /**
     * Fixes kind at 4, so the result comes from rd0.a(source, context) rather than the
     * context-first overload that kind 3 picks.
     */
    public ContextSupplier(rd0 source, Context context) {
        this.kind = 4;
        this.source = source;
        this.context = context;
    }
}
