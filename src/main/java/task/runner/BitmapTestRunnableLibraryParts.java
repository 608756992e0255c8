/*
 * Runnable with a switch over a final mode: modes 0, 3 and 4 each make one static call, and every
 * other mode falls to a branch that copies a static int into a local and has no other effect.
 */
package task.runner;

// Library code that R8 merged into BitmapTestRunnable; it stays out of the build because the Mintegral, Vungle and AppMetrica SDKs, Play services data transport and the dialog library of the BaseDialog constructor are not part of this program.

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.vungle.ads.internal.AnalyticsClient;
import io.appmetrica.analytics.impl.t0_2;
import ui.BaseDialog;

/**
 * Runs a single task chosen by mode. Modes 2 and 5 do nothing, and unknown modes only read a
 * static field.
 */
public final class BitmapTestRunnableLibraryParts implements Runnable {
    public final int mode;

    /**
     * The dialog argument is not stored, so this constructor always selects mode 2.
     */
    public BitmapTestRunnableLibraryParts(BaseDialog dialog) {
        mode = 2;
    }

    @Override
    public void run() {
        // mode is final and set before run can be called, so every run of one instance takes the
        // same branch.
        switch (mode) {
            case 0:
                com.mbridge.msdk.config.component.common.util.d_2.d();
                break;
            case 3:
                AnalyticsClient.a();
                break;
            case 4:
                t0_2.e();
                break;
            default:
                int wakeLock = AlarmManagerSchedulerBroadcastReceiver.a;
                break;
        }
    }
}
