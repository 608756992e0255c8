/*
 * One-argument function holding a View, a kw0 config and a qy1 state. Each call forwards them,
 * with the argument uncast, to one of four qw0 static methods chosen by kind.
 */
package dispatch;

import android.view.View;

import yads.kw0;
import yads.qw0;
import yads.qy1;

public final class DispatchInvoker5 implements dl.l_2 {
    public final int kind;
    public final View view;
    public final kw0 config;
    public final qy1 state;

    public DispatchInvoker5(View view, kw0 config, qy1 state, int kind) {
        this.kind = kind;
        this.view = view;
        this.config = config;
        this.state = state;
    }

    @Override
    public final Object invoke(Object label) {
        Object result;
        // Mapping is 0 to qw0.c, 1 to qw0.b, 2 to qw0.d and every other kind to qw0.a, so the
        // method letters do not follow kind order.
        switch (kind) {
            case 0:
                result = qw0.c(view, config, state, label);
                break;
            case 1:
                result = qw0.b(view, config, state, label);
                break;
            case 2:
                result = qw0.d(view, config, state, label);
                break;
            default:
                result = qw0.a(view, config, state, label);
                break;
        }
        return result;
    }
}
