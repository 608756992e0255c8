/*
 * Five-argument function that casts its arguments to xo0, qy1, View, dp0 and pg1 and passes them,
 * with the stored yp1 source, to yp1.a for kind 0 or yp1.b for any other kind.
 */
package dispatch;

import android.view.View;

import yads.dp0;
import yads.pg1;
import yads.qy1;
import yads.xo0;
import yads.yp1;

public final class DispatchFunction5 implements dl.s_2 {
    public final int kind;
    public final yp1 source;

    public DispatchFunction5(yp1 source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object c(Object p0, Object p1, Object p2, Object p3, Object p4) {
        switch (kind) {
            case 0:
                return yp1.a(source,
                        (xo0) p0, (qy1) p1, (View) p2, (dp0) p3, (pg1) p4);
            default:
                return yp1.b(source,
                        (xo0) p0, (qy1) p1, (View) p2, (dp0) p3, (pg1) p4);
        }
    }
}
