/*
 * No-argument supplier that computes its value from the stored im2 source on each call, via al4.a
 * for kind 0 or im2.a for any other kind; nothing is cached.
 */
package dispatch;

import yads.al4;
import yads.im2;

public final class DispatchSupplier implements dl.a_2 {
    public final int kind;
    public final im2 source;

    public DispatchSupplier(im2 source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        Object projection;
        switch (kind) {
            case 0:
                projection = al4.a(source);
                break;
            default:
                projection = im2.a(source);
                break;
        }
        return projection;
    }
}
