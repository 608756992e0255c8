/*
 * Routes Android activity lifecycle callbacks to one of several behaviours chosen by the kind code
 * given at construction, with target cast to the type that kind expects. Kind 1 sends entry and
 * exit to worker-thread tasks. Kind 4 flushes a TrackingState on entry and schedules a flush on
 * exit. Kind 0 posts a task when an activity is destroyed. Kind 2 drives delayed work on the
 * Handler held by its target, and kind 3 records pause and resume events on an AdProcessor. Any
 * other kind, and any callback that a kind does not handle, does nothing.
 */
package ads.bridge;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public final class LifecycleCallbacks extends ActivityCallbacks {

    /**
     * Fixed at construction. If target is not of the type this kind casts it to, a handled
     * callback throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public LifecycleCallbacks(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onActivityEntered(Activity activity) {
        switch (kind) {
            case 1: {
                // The work runs off the calling thread. The task is given this callbacks object,
                // not the activity.
                ThreadUtils.runOnWorkerThread(new ClickTrackTask(this));
                break;
            } case 4: {
                ((TrackingState) target).flush();
                break;
            } default: {
                break;
            }
        }
    }

    @Override
    public void onActivityExited(Activity activity) {
        switch (kind) {
            case 1: {
                ThreadUtils.runOnWorkerThread(new ExitedTask(this));
                break;
            } case 4: {
                final TrackingState trackingState = (TrackingState)target;
                // A flush is scheduled only if data is pending. The flag is then cleared either
                // way, so a second exit with nothing new schedules nothing.
                if (trackingState.pending) {
                    ThreadUtils.runOnWorkerThread(new FlushTask(trackingState));
                }
                trackingState.pending = false;
                break;
            } default: {
                break;
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        switch(kind) {
            case 2: {
                // Creating any activity clears everything queued on the target's handler,
                // including a start task posted by an earlier pause.
                final com.google.android.gms.internal.ads.d_2 appStateDetector = (com.google.android.gms.internal.ads.d_2)target;
                ((Handler)appStateDetector.e).removeCallbacksAndMessages(null);
                break;
            } default: {
                break;
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        switch (kind) {
            case 0: {
                // Unlike kind 1, this uses postToWorker, and the task is given this object rather
                // than the activity.
                ThreadUtils.postToWorker(new DestroyedTask(this));
                break;
            } case 2: {
                final com.google.android.gms.internal.ads.d_2 appStateDetector = (com.google.android.gms.internal.ads.d_2)target;
                ((Handler)appStateDetector.e).removeCallbacksAndMessages(null);
                break;
            } default: {
                break;
            }
        }
    }

    @Override
    public void onActivityPaused(final Activity activity) {
        switch (kind) {
            case 2: {
                // The ActivityStartTask runs only if no other kind-2 callback clears the handler
                // within 500 ms. For example, a pause at 0 ms followed by a resume at 200 ms
                // cancels it, while a pause with nothing after it runs the task at about 500 ms.
                final com.google.android.gms.internal.ads.d_2 appStateDetector = (com.google.android.gms.internal.ads.d_2)target;
                ((Handler)appStateDetector.e).postDelayed(new ActivityStartTask(appStateDetector, activity), 500L);
                break;
            } case 3: {
                final AdProcessor adProcessor = (AdProcessor)target;
                // buildInfo receives both the processor and the paused activity, and its result is
                // recorded under AdEvent.PAUSED.
                adProcessor.record(AdEvent.PAUSED, AdProcessor.buildInfo(adProcessor, activity));
                break;
            } default: {
                break;
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        switch (kind) {
            case 2: {
                final com.google.android.gms.internal.ads.d_2 appStateDetector = (com.google.android.gms.internal.ads.d_2)target;
                // The target's flag is cleared before forwarding, so only the first resume after
                // it is set reaches onResumed. Clearing the handler afterwards cancels any pending
                // start task.
                if (appStateDetector.c) {
                    appStateDetector.c = false;
                    ((ActivityCallbackTarget)appStateDetector.d).onResumed(activity);
                }
                ((Handler)appStateDetector.e).removeCallbacksAndMessages(null);
                break;
            } case 3: {
                final AdProcessor adProcessor = (AdProcessor)target;
                // The same recording path as a pause, tagged RESUMED.
                adProcessor.record(AdEvent.RESUMED, AdProcessor.buildInfo(adProcessor, activity));
                break;
            } default: {
                break;
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        switch (kind) {
            case 2: {
                final com.google.android.gms.internal.ads.d_2 appStateDetector = (com.google.android.gms.internal.ads.d_2)target;
                ((Handler)appStateDetector.e).removeCallbacksAndMessages(null);
                break;
            } default: {
                break;
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        switch (kind) {
            case 2: {
                final com.google.android.gms.internal.ads.d_2 appStateDetector = (com.google.android.gms.internal.ads.d_2)target;
                ((Handler)appStateDetector.e).removeCallbacksAndMessages(null);
                break;
            } default: {
                break;
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        switch (kind) {
            case 2: {
                final com.google.android.gms.internal.ads.d_2 appStateDetector = (com.google.android.gms.internal.ads.d_2)target;
                ((Handler)appStateDetector.e).removeCallbacksAndMessages(null);
                break;
            } default: {
                break;
            }
        }
    }
}
