/*
 * Holds up to seven captured objects in untyped fields. On invoke it casts them to the parameter
 * types of g05.a, pz0.a or t61.a and calls that helper with the invoke argument last. What each
 * slot means depends on the kind, so the slots must be filled the way the chosen helper expects.
 */
package dispatch;

import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import yads.a81;
import yads.dt;
import yads.g05;
import yads.hy0;
import yads.li1;
import yads.my1;
import yads.o61;
import yads.ou1;
import yads.pz0;
import yads.qy1;
import yads.rn1;
import yads.t61;
import yads.xo0;
import yads.yy0;

public final class ViewBinder implements dl.Function {
    public final int kind;
    /**
     * Slot names are positional only; kind 2 stores its values out of sequence through the second
     * constructor.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;

    public ViewBinder(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh, int i) {
        this.kind = i;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
    }

    @Override // dl.Function
    public final Object invoke(Object obj) {
        // Kinds other than 0 and 1 take the t61 path, which reads seventh before fourth, fifth and
        // sixth.
        switch (this.kind) {
            case 0:
                return g05.a((TextView) this.first, (my1) this.second, (my1) this.third, (my1) this.fourth, (my1) this.fifth, (rn1) this.sixth, (qy1) this.seventh, obj);
            case 1:
                return pz0.a((hy0) this.first, (dt) this.second, (ViewGroup) this.third, (pz0) this.fourth, (yy0) this.fifth, (li1) this.sixth, (ou1) this.seventh, obj);
            default:
                // t61.a receives items, source, binder, state, observer, adapter and target.
                // seventh is passed fourth because the kind-2 constructor stores the qy1 there.
                return t61.a((ArrayList) this.first, (o61) this.second, (t61) this.third, (qy1) this.seventh, (ou1) this.fourth, (a81) this.fifth, (xo0) this.sixth, obj);
        }
    }

    /**
     * Fills the slots out of sequence: state goes into seventh, observer into fourth, adapter into
     * fifth and target into sixth, so the default branch's casts line up. Changing either this
     * constructor or those casts alone causes ClassCastException at invoke.
     */
    public ViewBinder(ArrayList items, o61 source, t61 binder, qy1 state, ou1 observer, a81 adapter, xo0 target) {
        this.kind = 2;
        this.first = items;
        this.second = source;
        this.third = binder;
        this.seventh = state;
        this.fourth = observer;
        this.fifth = adapter;
        this.sixth = target;
    }
}
