/*
 * Consumer that forwards each value, cast to ie_2, with the stored source and tag to one of two
 * nh0 static methods chosen by kind.
 */
package dispatch;

import yads.d03;
import yads.ge_2;
import yads.ie_2;
import yads.nh0;

public final class DispatchConsumer implements d03 {
    public final int kind;
    public final ge_2 source;
    public final String tag;

    public DispatchConsumer(ge_2 source, String tag, int kind) {
        this.kind = kind;
        this.source = source;
        this.tag = tag;
    }

    @Override
    public final void invoke(Object p) {
        // Kind 0 selects nh0.b and any other kind selects nh0.a; the cast sits inside each branch,
        // so a wrong type fails only when invoked.
        switch (kind) {
            case 0:
                nh0.b(source, tag, (ie_2) p);
                return;
            default:
                nh0.a(source, tag, (ie_2) p);
        }
    }
}
