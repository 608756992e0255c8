/*
 * Wraps a timestamp and one of two ih predicates as a dl.Function over ApplicationExitInfo. The
 * function returns the predicate's boolean as its result.
 */
package dispatch;

import android.app.ApplicationExitInfo;

import yads.ih;

public final class ExitInfoFilter implements dl.Function {
    public final int kind;
    public final long timestamp;

    public ExitInfoFilter(long timestamp, int i) {
        this.kind = i;
        this.timestamp = timestamp;
    }

    @Override // dl.Function
    public final Object invoke(Object obj) {
        boolean matches;
        // Kind 0 uses ih.a; any other kind uses ih.b. A non-ApplicationExitInfo argument throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                matches = ih.a(this.timestamp, (ApplicationExitInfo) obj);
                break;
            default:
                matches = ih.b(this.timestamp, (ApplicationExitInfo) obj);
                break;
        }
        // The boolean is autoboxed to Boolean because the interface returns Object.
        return matches;
    }
}
