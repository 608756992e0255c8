/*
 * Binds a u91 receiver together with a View, kw0 settings, qy1 state and an ou1 observer. On each
 * invoke it forwards the argument with all five to one of two u91 static methods. The captured
 * references are final, so the same set is reused on every call.
 */
package dispatch;

import android.view.View;

import yads.kw0;
import yads.ou1;
import yads.qy1;
import yads.u91;

public final class FunctionDispatcher implements dl.Function {
    public final int kind;
    public final u91 receiver;
    public final View view;
    public final kw0 settings;
    public final qy1 state;
    public final ou1 observer;

    public FunctionDispatcher(u91 receiver, View view, kw0 settings, qy1 state, ou1 observer, int i) {
        this.kind = i;
        this.receiver = receiver;
        this.view = view;
        this.settings = settings;
        this.state = state;
        this.observer = observer;
    }

    @Override // dl.Function
    public final Object invoke(Object obj) {
        // Kind 0 calls u91.a. Every other value calls u91.b with the same arguments in the same
        // order, with the invoke argument last.
        switch (this.kind) {
            case 0: {
                qy1 state = this.state;
                ou1 observer = this.observer;
                return u91.a(this.receiver, this.view, this.settings, state, observer, obj);
            }
            default: {
                qy1 state = this.state;
                ou1 observer = this.observer;
                return u91.b(this.receiver, this.view, this.settings, state, observer, obj);
            }
        }
    }
}
