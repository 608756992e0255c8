/*
 * One-argument function that holds a TextView, two my1 values and a qy1. Each call passes them,
 * together with the argument, to g05.b for kind 0, g05.a for kind 1 or g05.c otherwise.
 */
package dispatch;

import android.widget.TextView;

import yads.g05;
import yads.my1;
import yads.qy1;

public final class DispatchInvoker1 implements dl.l_2 {
    public final int kind;
    public final TextView view;
    public final my1 first;
    public final my1 second;
    public final qy1 state;

    public DispatchInvoker1(TextView view, my1 first,
            my1 second, qy1 state, int kind) {
        this.kind = kind;
        this.view = view;
        this.first = first;
        this.second = second;
        this.state = state;
    }

    @Override
    public final Object invoke(Object label) {
        switch (kind) {
            case 0:
                // The argument is passed as Object with no cast, so this class imposes no type on
                // it.
                return g05.b(view, first, second, state, label);
            case 1:
                return g05.a(view, first, second, state, label);
            default:
                return g05.c(view, first, second, state, label);
        }
    }
}
