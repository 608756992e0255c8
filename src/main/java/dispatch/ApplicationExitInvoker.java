/*
 * Casts its argument to ApplicationExitInfo, so any other type throws ClassCastException, and
 * returns ih.a's result.
 */
package dispatch;

import android.app.ApplicationExitInfo;

import yads.ih;

public final class ApplicationExitInvoker implements dl.l_2 {
    @Override
    public final Object invoke(Object p) {
        return ih.a((ApplicationExitInfo) p);
    }
}
