/*
 * Turns a single rd0 into a no-argument dl.Supplier. The kind chosen at construction names which
 * of nineteen one-argument rd0 methods runs when invoke() is called, and that method's return
 * value is passed back as is.
 */
package dispatch;

import yads.rd0;

public final class ResultSupplier implements dl.Supplier {
    public final int kind;
    public final rd0 source;

    /**
     * The kind is not validated here; an unknown value only shows up as the default branch at
     * invoke time.
     */
    public ResultSupplier(rd0 source, int i) {
        this.kind = i;
        this.source = source;
    }

    @Override // dl.Supplier
    public final Object invoke() {
        // Kind numbers do not follow the method letters: for example, kind 3 calls rd0.k and kind
        // 14 calls rd0.a. Values outside 0 to 17 all call rd0.q. When adding or reading a kind,
        // check this table rather than inferring from the letter.
        switch (this.kind) {
            case 0:
                return rd0.p(this.source);
            case 1:
                return rd0.o(this.source);
            case 2:
                return rd0.s(this.source);
            case 3:
                return rd0.k(this.source);
            case 4:
                return rd0.j(this.source);
            case 5:
                return rd0.b(this.source);
            case 6:
                return rd0.d(this.source);
            case 7:
                return rd0.c(this.source);
            case 8:
                return rd0.h(this.source);
            case 9:
                return rd0.r(this.source);
            case 10:
                return rd0.g(this.source);
            case 11:
                return rd0.f(this.source);
            case 12:
                return rd0.e(this.source);
            case 13:
                return rd0.i(this.source);
            case 14:
                return rd0.a(this.source);
            case 15:
                return rd0.l(this.source);
            case 16:
                return rd0.m(this.source);
            case 17:
                return rd0.n(this.source);
            default:
                return rd0.q(this.source);
        }
    }
}
