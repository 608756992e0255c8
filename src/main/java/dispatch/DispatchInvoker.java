/*
 * One-argument function over a stored ak5 source. Kind 0 casts the value to cg0 for ak5.a, kind 1
 * casts it to String for the String overload of ak5.a, and other kinds pass a String to ak5.b.
 */
package dispatch;

import yads.ak5;
import yads.cg0;

public final class DispatchInvoker implements dl.l_2 {
    public final int kind;
    public final ak5 source;

    public DispatchInvoker(ak5 source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke(Object v) {
        Object result;
        switch (kind) {
            case 0:
                // Kinds 0 and 1 reach different ak5.a overloads, chosen by the static type of each
                // cast.
                result = ak5.a(source, (cg0) v);
                break;
            case 1:
                result = ak5.a(source, (String) v);
                break;
            default:
                result = ak5.b(source, (String) v);
                break;
        }
        return result;
    }
}
