/*
 * Dispatches on kind. Kind 2 passes owner, payload, extra and flag to a static ad-network call.
 * Every other kind may write a debug log line, then calls e on owner.c with payload, extra.a and
 * flag.
 */
package ocr;

// Library code that R8 merged into MultiTaskRunnable; it stays out of the build because the Vungle and Firebase Crashlytics SDKs are not part of this program.

import android.util.Log;

import td.q2_2;

public final class MultiTaskRunnableLibraryParts implements Runnable {

    public final int kind;
    public final Object owner;
    public final Object payload;
    public final Object extra;
    public final boolean flag;

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                com.vungle.ads.internal.network.r_2.a((com.vungle.ads.internal.network.r_2) owner,
                        (com.vungle.ads.internal.network.q_2) payload, (String) extra, flag);
                return;
            default: {
                // The casts happen only inside the branch that uses them, so an owner of the wrong
                // type fails with ClassCastException only when that branch runs.
                wd.c_2 owner = (wd.c_2) this.owner;
                q2_2 payload = (q2_2) this.payload;
                sd.c_2 extra = (sd.c_2) this.extra;
                // The debug line is written only when the tag is loggable at DEBUG (3).
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", "disk worker: log non-fatal event to persistence", null);
                }
                ((wd.a_2) owner.c).e(payload, extra.a, this.flag);
                return;
            }
        }
    }
}
