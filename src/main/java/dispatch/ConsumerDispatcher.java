/*
 * Turns a stored config and listener into a d03 callback that takes one item per call. The kind
 * picks which of two nh0 helpers handles the item, which is cast to ie_2 before being passed on.
 */
package dispatch;

import yads.d03;
import yads.ge_2;
import yads.h73;
import yads.ie_2;
import yads.nh0;

public final class ConsumerDispatcher implements d03 {
    public final int kind;
    public final ge_2 config;
    public final h73 listener;

    public ConsumerDispatcher(ge_2 config, h73 listener, int i) {
        this.kind = i;
        this.config = config;
        this.listener = listener;
    }

    @Override // yads.d03
    public final void invoke(Object obj) {
        // Only 0 selects nh0.b; every other kind, including values above 1, goes to nh0.a. An
        // argument that is not an ie_2 throws ClassCastException at the cast.
        switch (this.kind) {
            case 0: {
                h73 listener = this.listener;
                ie_2 item = (ie_2) obj;
                nh0.b(this.config, listener, item);
                return;
            }
            default: {
                h73 listener = this.listener;
                ie_2 item = (ie_2) obj;
                nh0.a(this.config, listener, item);
                return;
            }
        }
    }
}
