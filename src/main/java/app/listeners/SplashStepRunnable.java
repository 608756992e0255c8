/*
 * Runs one of three splash steps picked by the final kind field, so each instance always repeats
 * the same step: 0 opens the main screen at once, 1 marks the timeout, and 2 reveals the start
 * button.
 */
package app.listeners;

import android.view.View;

import com.evvofen.snap_translate.domain.main.activitys.SplashActivity;

/** Timed splash steps; the kind picks what runs. */
public final class SplashStepRunnable implements Runnable {
    public final int kind;
    public final SplashActivity activity;

    public SplashStepRunnable(SplashActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        SplashActivity splash = this.activity;
        switch (this.kind) {
            case 0:
                // Premium: no consent or ads to wait for.
                splash.startMainActivity();
                return;
            case 1:
                // The splash has timed out. If consent is already gathered, go on now; otherwise
                // onConsentGathered goes on when it ends.
                splash.hasNavigated = true;
                // The mainStarted check stops startMainActivity from running a second time when
                // the main screen was already opened by another path.
                if (splash.hasStartedFlow && !splash.mainStarted) {
                    splash.startMainActivity();
                }
                return;
            case 2:
                // The user may go on by hand from now on.
                splash.startButton.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }
}
