/*
 * Packs four close actions into one xn0 implementation. The constructor stores a numeric kind with
 * an owner and an argument, and close() picks the static helper that receives them. Both fields
 * are plain Objects, so each kind relies on its creator passing matching types.
 */
package dispatch;

import android.view.View;

import yads.op4;
import yads.ou1;
import yads.ru1;
import yads.v55;
import yads.w55;
import yads.xn0;
import yads.xo0;

public final class CloseDispatcher implements xn0 {
    public final int kind;
    public final Object owner;
    public final Object argument;

    public CloseDispatcher(int i, Object owner, Object argument) {
        this.kind = i;
        this.owner = owner;
        this.argument = argument;
    }

    @Override // yads.xn0
    public final void close() {
        // Kinds 0 to 2 select op4, ou1 and ru1. Every other value, negatives included, falls to
        // w55, so an unexpected kind does not fail here but can fail the casts with
        // ClassCastException.
        switch (this.kind) {
            case 0:
                op4.a((op4) this.owner, (View) this.argument);
                return;
            case 1:
                ou1.a((ou1) this.owner, (dl.Callback) this.argument);
                return;
            case 2:
                ru1.a((ru1) this.owner, (dl.Function) this.argument);
                return;
            default:
                w55.a((xo0) this.owner, (v55) this.argument);
                return;
        }
    }
}
