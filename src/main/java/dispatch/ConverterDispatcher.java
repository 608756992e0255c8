/*
 * Maps an integer kind to one of thirty single-argument conversions and exposes the chosen one as
 * a dl.Function. The kind is fixed at construction. Each invoke call forwards its argument to the
 * matching static helper and returns that helper's result unchanged.
 */
package dispatch;

import yads.b81;
import yads.bh1;
import yads.bl1;
import yads.bn1;
import yads.c21;
import yads.c31;
import yads.cb1;
import yads.cg1;
import yads.ci1;
import yads.ck1;
import yads.cr0;
import yads.cx2;
import yads.d71;
import yads.dp0;

public final class ConverterDispatcher implements dl.Function {
    /**
     * Selects the conversion. Values 0 to 28 have explicit cases, and every other int, including
     * negatives, reaches d71.j.
     */
    public final int kind;

    @Override // dl.Function
    public final Object invoke(Object obj) {
        // Kinds 4, 5, 9, 10, 11, 12 and 18 cast the argument first, so a value of another type
        // throws ClassCastException; the other kinds pass the Object through uncast. Kinds 9 and
        // 10 share a method name, as do kinds 11 and 12. In each pair the cast chooses between the
        // dp0 and b81 overloads of ci1.
        switch (this.kind) {
            case 0:
                return bh1.a(obj);
            case 1:
                return bl1.a(obj);
            case 2:
                return bl1.b(obj);
            case 3:
                return bl1.c(obj);
            case 4:
                return bn1.a((String) obj);
            case 5:
                return c21.a((String) obj);
            case 6:
                return c31.a(obj);
            case 7:
                return cb1.a(obj);
            case 8:
                return cg1.a(obj);
            case 9:
                return ci1.a((dp0) obj);
            case 10:
                return ci1.a((b81) obj);
            case 11:
                return ci1.b((dp0) obj);
            case 12:
                return ci1.b((b81) obj);
            case 13:
                return ck1.a(obj);
            case 14:
                return ck1.b(obj);
            case 15:
                return ck1.c(obj);
            case 16:
                return ck1.d(obj);
            case 17:
                return ck1.e(obj);
            case 18:
                return cr0.a((String) obj);
            case 19:
                return cx2.b(obj);
            case 20:
                return d71.a(obj);
            case 21:
                return d71.b(obj);
            case 22:
                return d71.c(obj);
            case 23:
                return d71.d(obj);
            case 24:
                return d71.e(obj);
            case 25:
                return d71.f(obj);
            case 26:
                return d71.g(obj);
            case 27:
                return d71.h(obj);
            case 28:
                return d71.i(obj);
            default:
                return d71.j(obj);
        }
    }

    /**
     * No range check is made here: any int is accepted, and values outside 0 to 28 select the
     * default conversion.
     */
    public ConverterDispatcher(int i) {
        this.kind = i;
    }
}
