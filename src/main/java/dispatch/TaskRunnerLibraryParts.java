// Library code that R8 merged into TaskRunner; it stays out of the build because CameraX, media3
// codecs, Material list items, spring animations, Vungle, Yandex ads, Crashlytics and the other
// ad SDKs are not part of this program.
package dispatch;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.hardware.camera2.CameraDevice;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.View;

import app.codec.MultiTypeHolder;

import com.google.android.gms.internal.ads.ce1;
import com.google.android.material.listitem.ListItemLayout;


import panel.PanelState;

import java.io.File;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import recreate.RecreateHelper;

import ads.bridge.InvocationRequest;

import yads.yp1;
import yads.zd4;

/**
 * One Runnable per kind. The target is cast differently in each case, so a target of the wrong
 * type throws ClassCastException only when run() executes. Kinds 29 and above take the default
 * branch.
 */
public final class TaskRunnerLibraryParts implements Runnable {
    /**
     * Read once per run to choose the case. The field is final, so an instance always runs the
     * same job.
     */
    public final int kind;
    /**
     * The one object each job works on, cast per kind: an Activity for 15, a CameraDevice for 23,
     * a LinkedHashSet of listeners for 26 and a File for 20.
     */
    public final Object target;

    public TaskRunnerLibraryParts(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Holds the processor lock across both processing and clearing, so no new item can slip in
     * between. An empty list skips process() entirely.
     */
    private final void drainPending() {
        // A target that is not a BatchProcessor fails here with ClassCastException before the lock
        // is taken.
        t.BatchProcessor processor = (t.BatchProcessor) this.target;
        synchronized (processor.lock) {
            if (!processor.pending.isEmpty()) {
                try {
                    // process receives the pending list itself, not a copy, while the lock is
                    // still held, so other code taking the same lock waits until the list is
                    // cleared.
                    processor.process(processor.pending);
                } finally {
                    // Clearing in finally means a batch whose processing throws is dropped rather
                    // than retried.
                    processor.pending.clear();
                }
            }
        }
    }

    // Relaunches the activity through the reflective hooks on older releases; false means the caller falls back to recreate().
    private static boolean relaunchActivity(Activity activity, Handler mainHandler, Method relaunchMethod, int sdk) {
        // Only API 26 and 27 use the reflective relaunch method. Lower releases go through
        // activity.recreate() with the lifecycle callbacks in place. API 28 and above never reach
        // this method from case 15.
        boolean legacyRelease = sdk == 26 || sdk == 27;
        // Gives up early if a legacy release has no relaunch method, or if neither hook is
        // present. A false result makes case 15 call recreate() directly.
        if ((legacyRelease && relaunchMethod == null)
                || (RecreateHelper.stopHook == null && RecreateHelper.fallbackHook == null)) {
            return false;
        }
        try {
            // Both fields are read by reflection. An access failure goes to the catch below, and
            // the method returns false.
            Object token = RecreateHelper.tokenField.get(activity);
            // Without an activity token or thread object, nothing can be relaunched, so the caller
            // falls back.
            if (token == null) {
                return false;
            }
            // The thread object is the receiver of the reflective call below; it is read only once
            // the token is known to be non-null.
            Object activityThread = RecreateHelper.threadField.get(activity);
            if (activityThread == null) {
                return false;
            }
            // The callbacks are registered on the application, so they receive lifecycle events of
            // every activity, not only this one.
            Application application = activity.getApplication();
            // One callbacks object is registered and then handed to both posted tasks, so both
            // refer to the very instance that was registered.
            recreate.RecreateCallbacks lifecycleCallbacks = new recreate.RecreateCallbacks(activity);
            // Registered before the relaunch or recreate call, so it is in place for whatever
            // lifecycle events that call produces.
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            // Queued ahead of the cleanup task posted in finally, so the main handler runs the two
            // in that order.
            mainHandler.post(new callbacks.PostedAction(7, lifecycleCallbacks, token));
            try {
                if (legacyRelease) {
                    // The boxed zero and false fill the int and boolean slots of the reflected
                    // call; null fills the rest.
                    Integer zero = 0;
                    Boolean no = Boolean.FALSE;
                    // Nine arguments in fixed positions. Their count and types must match the
                    // reflected method signature, or invoke throws and this method returns false.
                    relaunchMethod.invoke(activityThread, token, null, null, zero, no, null, null, no, no);
                } else {
                    activity.recreate();
                }
                return true;
            } finally {
                // Posted in finally, so it is queued on the main handler whether the relaunch
                // succeeds or throws.
                mainHandler.post(new app.support.CleanupTask(6, application, lifecycleCallbacks, false));
            }
        } catch (Throwable error) {
            // Any failure, including one thrown by the reflective call itself, becomes false, and
            // the caller then runs recreate().
            return false;
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Kinds 0, 1, 5, 8, 20, 22 and 27 only pass the target to another method, so their
                // effects depend wholly on that method.
                yp1.a((yp1) this.target);
                return;
            case 1:
                ((zd4) this.target).b();
                return;
            case 2:
                ((ScheduledFuture) this.target).cancel(true);
                return;
            case 3:
                ((app.function.FutureResult) this.target).complete(null);
                return;
            case 4: {
                // This check never adds to idleMillis. It only reads the counter and, past the
                // limit, zeroes it together with setting the flag.
                PanelState state = (PanelState) this.target;
                // 300000 ms is five minutes of idle time. Once reached, a reset is flagged and the
                // counter restarts from zero.
                if (state.idleMillis >= 300000L) {
                    ((panel.PanelController) state.host.controller).resetPending = true;
                    state.idleMillis = 0L;
                }
                return;
            }
            case 5:
                com.vungle.ads.internal.load.i.i((com.vungle.ads.internal.load.i) this.target);
                return;
            case 6: {
                codec.FlushCallback callback = (codec.FlushCallback) this.target;
                // The whole update runs under callback.lock, so completions arriving on other
                // threads are counted one at a time.
                synchronized (callback.lock) {
                    // After shutdown, flush completions are ignored and the count stays untouched.
                    if (!callback.shutDown) {
                        // For example, with two flushes pending, the first completion leaves 1 and
                        // does nothing, the second reaches 0 and flushes, and a third would reach
                        // -1 and record the exception.
                        long count = callback.pendingFlushCount - 1L;
                        callback.pendingFlushCount = count;
                        // Reaching exactly zero triggers the flush. Going below zero means more
                        // completions than pending flushes, so an IllegalStateException is
                        // recorded instead of flushing. The nested lock is the same, already held,
                        // monitor.
                        if (count <= 0L) {
                            if (count < 0L) {
                                // A fresh exception with no message replaces any earlier
                                // pendingException.
                                IllegalStateException e = new IllegalStateException();
                                synchronized (callback.lock) {
                                    callback.pendingException = e;
                                }
                            } else {
                                // flush runs while callback.lock is still held.
                                callback.flush();
                            }
                        }
                    }
                }
                return;
            }
            case 7: {
                com.google.android.gms.internal.ads.f7_2 settle = (com.google.android.gms.internal.ads.f7_2) this.target;
                // Cleared first so the check below can re-post this same runnable at most once per
                // run.
                settle.c = false;
                // The layout is field e of settle. It must be a ListItemLayout, or the cast
                // throws.
                ListItemLayout layout = (ListItemLayout) settle.e;
                drag.DragHelper helper = layout.b;
                // Keeps re-posting itself while the drag helper is still settling. When settling
                // stops, h() is called only if the layout's l field equals 2.
                if (helper != null && helper.continueSettling()) {
                    int first = settle.a;
                    int second = settle.b;
                    settle.a = first;
                    settle.b = second;
                    if (!settle.c) {
                        // The runnable posted is settle.d, so the same settle step runs again on a
                        // later pass of the layout's message queue.
                        layout.post((TaskRunner) settle.d);
                        settle.c = true;
                    }
                } else if (layout.l == 2) {
                    layout.h(settle.a, settle.b);
                }
                return;
            }
            case 8:
                com.vungle.ads.internal.omsdk.c_2.a((com.vungle.ads.internal.omsdk.c_2) this.target);
                return;
            case 9:
                ((resources.ClosableResource) this.target).close();
                return;
            case 10: {
                resources.ResourceTracker tracker = (resources.ResourceTracker) this.target;
                // stopped is set before update, so the update call already sees the tracker as
                // stopped.
                tracker.stopped = true;
                tracker.update();
                return;
            }
            case 11: {
                // A null map leaves nothing to refresh. Otherwise each tracked resource refreshes
                // in the map's iteration order.
                AbstractMap entries = (resources.ResourceMap) ((InvocationRequest) this.target).entries;
                if (entries != null) {
                    for (resources.TrackedResource resource : (Collection<resources.TrackedResource>) entries.values()) {
                        resource.refresh();
                    }
                }
                return;
            }
            case 13: {
                tracking.TrackerState state = (tracking.TrackerState) this.target;
                // finished is set before update, as stopped is in case 10.
                state.finished = true;
                state.update();
                return;
            }
            case 14: {
                // The same refresh loop as case 11, reached through a MultiTypeHolder instead of
                // an InvocationRequest.
                AbstractMap entries = (resources.ResourceMap) ((MultiTypeHolder) this.target).entries;
                if (entries != null) {
                    for (resources.TrackedResource resource : (Collection<resources.TrackedResource>) entries.values()) {
                        resource.refresh();
                    }
                }
                return;
            }
            case 15: {
                Activity activity = (Activity) this.target;
                // A finishing activity is not recreated. On API 28 and above recreate() is always
                // used. Older releases try the reflective relaunch first.
                if (!activity.isFinishing()) {
                    Handler mainHandler = RecreateHelper.mainHandler;
                    // relaunchMethod may be null. relaunchActivity then gives up on API 26 and 27,
                    // but below 26 it still takes the recreate path.
                    Method relaunchMethod = RecreateHelper.relaunchMethod;
                    int sdk = Build.VERSION.SDK_INT;
                    if (sdk >= 28) {
                        activity.recreate();
                    } else if (!relaunchActivity(activity, mainHandler, relaunchMethod, sdk)) {
                        activity.recreate();
                    }
                }
                return;
            }
            case 16: {
                // Advances every running spring animation by one frame.
                animation.AnimationScheduler scheduler = (animation.AnimationScheduler) ((animation.AnimationScheduler) this.target).callbackHost.scheduler;
                // frameTime is stamped on each motion, while now is a separate reading used only
                // to test start delays.
                long frameTime = SystemClock.uptimeMillis();
                // animations is the scheduler's own list. Null slots in it are skipped during this
                // pass and swept out only afterwards, when listDirty is set, so indices stay
                // stable while the loop runs.
                ArrayList animations = scheduler.animations;
                long now = SystemClock.uptimeMillis();
                // The loop re-reads size on every pass, so motions appended during the loop are
                // reached in the same frame.
                for (int i = 0; i < animations.size(); i++) {
                    animation.SpringMotion motion = (animation.SpringMotion) animations.get(i);
                    if (motion != null) {
                        collection.SimpleMap startDelays = scheduler.startDelays;
                        Long startTime = (Long) startDelays.get(motion);
                        // A start time equal to now still waits, since the test uses >=. With a
                        // start time of 5000, now 5000 skips the motion and now 5001 steps it.
                        if (startTime != null) {
                            // A motion whose delayed start has not yet passed is skipped this
                            // frame. Once the start time passes, the delay entry is removed so
                            // later frames skip this lookup.
                            if (startTime >= now) {
                                continue;
                            }
                            startDelays.remove(motion);
                        }
                        long lastFrameTime = motion.lastFrameTime;
                        // On a motion's first frame, only the timestamp is recorded and the
                        // current value re-applied. Movement starts on the next frame.
                        if (lastFrameTime == 0L) {
                            motion.lastFrameTime = frameTime;
                            motion.setValue(motion.value);
                        } else {
                            motion.lastFrameTime = frameTime;
                            // The duration scale is read again for every motion, so within one
                            // frame a scale change reaches the motions stepped after it.
                            float durationScale = animation.SpringMotion.scheduler().durationScale;
                            // Elapsed time is divided by the animator duration scale. For example,
                            // 16 ms at scale 0.5 advances 32 ms. A scale of 0 means
                            // Integer.MAX_VALUE ms, which drives the spring straight to rest.
                            long deltaTime = durationScale == 0.0F ? 2147483647L : (long) ((frameTime - lastFrameTime) / durationScale);
                            boolean endRequested = motion.endRequested;
                            float pendingPosition = motion.pendingPosition;
                            boolean finished;
                            // A requested end applies any pending target first, then jumps to the
                            // final position with zero velocity.
                            if (endRequested) {
                                // Float.MAX_VALUE in pendingPosition marks "no pending target".
                                if (pendingPosition != Float.MAX_VALUE) {
                                    motion.spring.finalPosition = pendingPosition;
                                    motion.pendingPosition = Float.MAX_VALUE;
                                }
                                // The target is narrowed from finalPosition to float before it
                                // becomes the value, matching the cast in the settle check below.
                                motion.value = (float) motion.spring.finalPosition;
                                motion.velocity = 0.0F;
                                motion.endRequested = false;
                                finished = true;
                            } else {
                                // spring, value and velocity are read before any target change, so
                                // the first half-step below still runs toward the old target.
                                animation.SpringModel spring = motion.spring;
                                float value = motion.value;
                                float velocity = motion.velocity;
                                if (pendingPosition != Float.MAX_VALUE) {
                                    // A target changed mid-flight is applied halfway through the
                                    // step: half the time toward the old target, half toward the
                                    // new. Integer division drops odd milliseconds, for example 17
                                    // ms becomes 8 + 8.
                                    long halfTime = deltaTime / 2L;
                                    animation.MotionState halfway = spring.advance(value, velocity, halfTime);
                                    animation.SpringModel current = motion.spring;
                                    current.finalPosition = motion.pendingPosition;
                                    motion.pendingPosition = Float.MAX_VALUE;
                                    animation.MotionState next = current.advance(halfway.value, halfway.velocity, halfTime);
                                    motion.value = next.value;
                                    motion.velocity = next.velocity;
                                } else {
                                    // Without a pending target, the spring advances the full
                                    // elapsed time in one step, so no time is lost to the halving.
                                    animation.MotionState next = spring.advance(value, velocity, deltaTime);
                                    motion.value = next.value;
                                    motion.velocity = next.velocity;
                                }
                                // Keeps the value finite in both directions before testing whether
                                // it has settled.
                                motion.value = Math.max(motion.value, -Float.MAX_VALUE);
                                motion.value = Math.min(motion.value, Float.MAX_VALUE);
                                float clampedValue = motion.value;
                                float currentVelocity = motion.velocity;
                                animation.SpringModel model = motion.spring;
                                // Settles only when both speed and distance from the target are
                                // under their thresholds. It then snaps exactly onto the target
                                // with zero velocity.
                                if (Math.abs(currentVelocity) < model.velocityThreshold
                                        && Math.abs(clampedValue - (float) model.finalPosition) < model.valueThreshold) {
                                    motion.value = (float) motion.spring.finalPosition;
                                    motion.velocity = 0.0F;
                                    finished = true;
                                } else {
                                    finished = false;
                                }
                            }
                            // Clamped again after either branch because the end-request branch
                            // skips the first clamp, so setValue always receives a finite value.
                            motion.value = Math.min(motion.value, Float.MAX_VALUE);
                            motion.value = Math.max(motion.value, -Float.MAX_VALUE);
                            motion.setValue(motion.value);
                            if (finished) {
                                // finish runs after setValue, so the last value is applied before
                                // the motion is ended.
                                motion.finish(false);
                            }
                        }
                    }
                }
                // listDirty guards the sweep, so a frame with no removals skips the backward walk.
                if (scheduler.listDirty) {
                    // Walks backwards so that removing a null slot does not shift indices still to
                    // be visited.
                    for (int i = animations.size() - 1; i >= 0; i--) {
                        if (animations.get(i) == null) {
                            animations.remove(i);
                        }
                    }
                    // On API 33 and above, the duration-scale listener is unregistered once no
                    // animations remain, and its holder is cleared.
                    if (animations.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                        app.core.bridge.ScaleListenerHolder holder = scheduler.scaleListenerHolder;
                        ValueAnimator.unregisterDurationScaleChangeListener((animation.ScaleChangeListener) holder.listener);
                        holder.listener = null;
                    }
                    // Reset after the sweep. A later frame sweeps again only when listDirty is set
                    // anew.
                    scheduler.listDirty = false;
                }
                // Schedules the next frame only while animations remain, so an empty list stops
                // the loop.
                if (animations.size() > 0) {
                    ce1 choreographerHolder = scheduler.choreographer;
                    TaskRunner frameTask = scheduler.frameTask;
                    ((Choreographer) choreographerHolder.c).postFrameCallback(new frames.FrameCallbackAdapter(frameTask));
                }
                return;
            }
            case 20:
                com.vungle.ads.internal.session.b_2.b((File) this.target);
                return;
            case 21: {
                com.google.android.gms.internal.ads.d_2 pending = (com.google.android.gms.internal.ads.d_2) this.target;
                AtomicReference scheduled = (AtomicReference) pending.e;
                Map map = null;
                // Cleared before reading, so a write arriving during this run can schedule another
                // task instead of being lost.
                scheduled.set(null);
                // The AtomicReference is reset before this lock is taken, so the reset never waits
                // on the lock.
                synchronized (pending) {
                    // Only a marked reference is copied; an unmarked one leaves map null and skips
                    // the write.
                    if (((AtomicMarkableReference) pending.d).isMarked()) {
                        // The store is read from the marked reference under the pending lock, then
                        // copied under its own lock.
                        sd.KeyValueStore store = (sd.KeyValueStore) ((AtomicMarkableReference) pending.d).getReference();
                        synchronized (store) {
                            // The snapshot is copied under the store's own lock. Clearing the mark
                            // afterwards ensures the same changes are not written twice.
                            map = Collections.unmodifiableMap(new HashMap<>(store.values));
                        }
                        AtomicMarkableReference marked = (AtomicMarkableReference) pending.d;
                        // The same store stays referenced; only its mark is cleared, still under
                        // the lock on pending.
                        marked.set((sd.KeyValueStore) marked.getReference(), false);
                    }
                }
                // The write happens outside both locks, and only when the mark was set.
                if (map != null) {
                    wd.SessionKeys keys = (wd.SessionKeys) pending.f;
                    ((sd.MetadataWriter) keys.writer).writeKeys((String) keys.sessionId, map, pending.c);
                }
                return;
            }
            case 22:
                com.vungle.ads.internal.ui.x_2.a(true, (com.vungle.ads.internal.ui.x_2) this.target);
                return;
            case 23:
                ((CameraDevice) this.target).close();
                return;
            case 24: {
                // The target is an h_2 whose field e holds the SessionCallback; both the state
                // check and the close-or-reopen decision read the session through it.
                androidx.fragment.app.h_2 closing = (androidx.fragment.app.h_2) this.target;
                // Skipped entirely once closing.c is set. Otherwise the session state must be 7 or
                // 8, or the state check fails.
                if (!closing.c) {
                    app.shared.Preconditions.checkState(null, ((t.SessionCallback) closing.e).session.state == 8
                            || ((t.SessionCallback) closing.e).session.state == 7);
                    boolean shouldClose = ((t.SessionCallback) closing.e).shouldClose();
                    t.CameraSession session = ((t.SessionCallback) closing.e).session;
                    // Both paths pass true; shouldClose alone decides whether the session is
                    // closed or reopened.
                    if (shouldClose) {
                        session.closeSession(true);
                    } else {
                        session.reopenSession(true);
                    }
                }
                return;
            }
            case 25:
                drainPending();
                return;
            case 26:
                // LinkedHashSet keeps insertion order, so listeners are notified in the order they
                // were added. Changing the set during this loop makes its iterator throw
                // ConcurrentModificationException.
                for (t.SessionListener listener : (LinkedHashSet<t.SessionListener>) this.target) {
                    // Each listener receives itself as the argument.
                    listener.notifyClosed(listener);
                }
                return;
            case 27:
                com.vungle.ads.internal.ui.view.g_2.a((com.vungle.ads.internal.ui.view.g_2) this.target);
                return;
            case 28:
                ((u.AvailabilityCallbackWrapper) this.target).callback.onCameraAccessPrioritiesChanged();
                return;
            default:
                ((cd.TaskResultListener) this.target).notifyResult();
                return;
        }
    }
}
