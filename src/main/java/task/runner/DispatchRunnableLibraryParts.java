// Library code that R8 merged into DispatchRunnable; it stays out of the build because the Mintegral ads SDK is not part of this program.
package task.runner;

import com.mbridge.msdk.config.component.common.util.c_2;
import com.mbridge.msdk.config.component.common.util.d_2;

/**
 * Runnable that passes two strings to one of two static calls, picked by kind; the strings are
 * stored as given, null included, and forwarded in the same order.
 */
public final class DispatchRunnableLibraryParts implements Runnable {
    public final String firstArg;
    public final String secondArg;
    public final int kind;

    public DispatchRunnableLibraryParts(String firstArg, String secondArg, int kind) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        // Kinds other than 0 and 1 match no case, so run returns without calling anything.
        switch (this.kind) {
            case 0:
                c_2.c(firstArg, secondArg);
                return;
            case 1:
                d_2.c(firstArg, secondArg);
                return;
        }
    }
}
