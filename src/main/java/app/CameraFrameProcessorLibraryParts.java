/*
 * Wraps several unrelated roles in one class, chosen by the constructor used, all built on the
 * same three fields. Depending on the constructor, an instance guards an ImageReader, registers a
 * broadcast receiver, runs a serial task queue, tracks activity lifecycle, relays tracking
 * changes, or reports ad load failures. The static methods resolve a requested DynamicRange
 * against a supported set and a set of constraints. Instance methods cast lock and reader to the
 * types their role expects without checking. Calling a method that does not match the constructor
 * therefore throws ClassCastException.
 */
package app;

// Library code that R8 merged into CameraFrameProcessor; it stays out of the build because CameraX, the AdMob SDK and Guava internals are not part of this program.

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.media.Image;
import android.media.ImageReader;
import android.os.Binder;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;
import androidx.camera.core.internal.compat.quirk.LowMemoryQuirk;

import app.core.CoreConstants;
import app.core4.LanguageSettings;
import app.core4.PrefsCache;
import app.core4.ThreadPools;
import app.shared.Preconditions;
import app.task.QuirkRegistry;
import app.tts.AppUtil;

import adsconfig.SettingsHolder;
import adsutil.BackgroundExecutors;
import adsutil.Logger2;
import bus.EventBus;
import callbacks.Callback;
import camera.ImageReaderProxy;
import camera.ResultCallback;
import characteristics.CharacteristicsHolder;
import constraints.ConstraintSource;
import device.DeviceQuirks;
import diagnostics.DebugLog;
import app.events.SettingChangedEvent;
import executors.QuirkExecutor;
import listeners.CheckedChangeListener;
import observers.Observer;
import ocr.OcrResultRunnable;
import ocr.TextRecognizer;
import profiles.RangeProfiles;
import receivers.ReceiverAdapter;
import receivers.ReceiverListener;
import scheduling.MessageScheduler;
import scheduling.TrackingState;
import tasks.CancelCallback;
import tasks.QueuedTask;
import threading.Handlers;
import tracking.TrackedItem;
import tracking.TrackerListener;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.internal.ads.al_2;
import com.google.android.gms.internal.ads.fj0;
import com.google.android.gms.internal.ads.gh0;
import com.google.android.gms.internal.ads.hh0;
import com.google.android.gms.internal.ads.li_2;
import com.google.android.gms.internal.ads.m21;
import com.google.android.gms.internal.ads.n21;
import com.google.android.gms.internal.ads.pw;
import com.google.android.gms.internal.ads.q71;
import com.google.android.gms.internal.ads.rh_2;
import com.google.android.gms.internal.ads.sq0;
import com.google.android.gms.internal.ads.th_2;
import com.google.android.gms.internal.ads.vk_2;
import com.google.android.gms.internal.ads.vn0;
import com.google.android.gms.internal.ads.vq0;
import com.google.android.gms.internal.ads.w11;
import com.google.android.gms.internal.ads.x11;
import com.google.android.gms.internal.ads.xc_2;
import com.google.android.gms.internal.ads.z11;
import com.google.android.gms.tasks.Task;
import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetSwitch;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public final class CameraFrameProcessorLibraryParts implements ImageReaderProxy, CancelCallback, q71, CheckedChangeListener,
        TrackerListener {
    /**
     * Serves as the monitor for most synchronized blocks and also carries role data. Depending on
     * the constructor it holds an executor, a ReceiverAdapter, a QuirkRegistry, RangeProfiles, a
     * TrackingState, an n21, a pw or an sq0.
     */
    public final Object lock;
    /**
     * Holds the role's second object, such as the ImageReader, the application Context, the task
     * deque, the rh_2 listener or the outer TrackerListener. It is not final because several
     * methods create its value lazily or clear it.
     */
    public Object reader;
    /**
     * Its meaning depends on the role: image listener cleared, receiver registered, drain running,
     * lifecycle registered, failure already reported, or the boolean passed to
     * CameraFrameProcessor.
     */
    public boolean flag;

    /**
     * Kind 9 fills reader with a list and lock with a map. Kinds 5 and 13 leave reader null and
     * flag false by default, and every other kind sets those values explicitly.
     */
    public CameraFrameProcessorLibraryParts(int kind) {
        switch (kind) {
            case 5:
                lock = BackgroundExecutors.executor;
                return;
            case 9:
                reader = new ArrayList<>();
                lock = new HashMap<>();
                flag = false;
                return;
            case 13:
                lock = new Object();
                return;
            default:
                lock = new Object();
                reader = null;
                flag = false;
                return;
        }
    }

    /**
     * Kind 5 stores the shared background executor as lock and at once queues a Callback holding
     * this instance and the context. That work therefore runs after the constructor returns,
     * possibly on another thread. Any other kind only gets a fresh monitor.
     */
    public CameraFrameProcessorLibraryParts(Context context, int kind) {
        switch (kind) {
            case 5:
                {
                    final Executor futureGuidedExecutor = BackgroundExecutors.executor;
                    lock = futureGuidedExecutor;
                    futureGuidedExecutor.execute(new Callback(3, this, context));
                    return;
                }
            default:
                lock = new Object();
                return;
        }
    }

    public CameraFrameProcessorLibraryParts(Context context, Handler handler, ReceiverListener receiverListener) {
        // Keeps the application context rather than the caller's one, so the receiver role does
        // not hold on to an Activity.
        reader = context.getApplicationContext();
        lock = new ReceiverAdapter(this, handler, receiverListener);
    }

    /**
     * flag starts true because no image-available listener is installed yet.
     * setOnImageAvailableListener clears it and clearOnImageAvailableListener sets it again.
     */
    public CameraFrameProcessorLibraryParts(ImageReader imageReader) {
        lock = new Object();
        flag = true;
        this.reader = imageReader;
    }

    public CameraFrameProcessorLibraryParts(fj0 fj0, gh0 gh0, pw pw) {
        reader = gh0;
        lock = pw;
        // Starting false lets reportFailure send exactly one failure for this instance.
        flag = false;
    }

    public CameraFrameProcessorLibraryParts(n21 n21) {
        // Delegates to the three-argument constructor, so lock is the n21, flag is false and
        // reader is z11.c; withCallback later copies lock and flag.
        this(n21, false, z11.c);
    }

    public CameraFrameProcessorLibraryParts(xc_2 xc) {
        reader = xc.z();
        flag = xc.A();
        lock = xc.B();
        xc.C();
    }

    public CameraFrameProcessorLibraryParts(Object obj, boolean trimEmpty, Object obj2) {
        this.lock = obj;
        this.flag = trimEmpty;
        this.reader = obj2;
    }

    public CameraFrameProcessorLibraryParts(Executor executor, CameraCharacteristics characteristics) {
        QuirkRegistry quirks = DeviceQuirks.quirks;
        // Quirks come from the process-wide DeviceQuirks registry, the same one kept in lock.
        // LowMemoryQuirk swaps the executor for a QuirkExecutor wrapping it.
        if (DeviceQuirks.quirks.get(LowMemoryQuirk.class) != null) {
            this.reader = new QuirkExecutor(executor);
        } else {
            this.reader = executor;
        }
        lock = quirks;
        // Records once whether IncorrectJpegMetadataQuirk applies, so later callers read flag
        // instead of querying the registry again.
        flag = ((QuirkRegistry) lock).contains(IncorrectJpegMetadataQuirk.class);
    }

    public CameraFrameProcessorLibraryParts(CharacteristicsHolder characteristics) {
        this.reader = characteristics;
        lock = RangeProfiles.from(characteristics);
        // The array is null when the key is absent, and then flag stays false.
        int[] capabilities = (int[]) characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
        boolean found = false;
        if (capabilities != null) {
            for (int capability : capabilities) {
                // 18: ten-bit dynamic range capability
                if (capability == 18) {
                    found = true;
                    break;
                }
            }
        }
        flag = found;
    }

    /**
     * Reports whether candidate satisfies range, and throws if candidate is not fully specified. A
     * range encoding of 2 never accepts a candidate encoding of 1. Otherwise range encodings 2 and
     * 0 accept any candidate encoding, and other values need an exact match. A range bit depth of
     * 0 accepts any depth. For example, range (0, 0) matches candidate (3, 10), range (4, 10)
     * rejects candidate (4, 8), and range (2, 10) rejects candidate (1, 10).
     */
    public static boolean matches(DynamicRange range, DynamicRange candidate) {
        boolean fullySpecified = candidate.isFullySpecified();
        int candidateEncoding = candidate.encoding;
        Preconditions.checkState("Fully specified range is not actually fully specified.", fullySpecified);
        int encoding = range.encoding;
        if ((encoding != 2 || candidateEncoding != 1)
                && (encoding == 2 || encoding == 0 || encoding == candidateEncoding)) {
            int bitDepth = range.bitDepth;
            if (bitDepth == 0 || bitDepth == candidate.bitDepth) {
                return true;
            }
        }
        return false;
    }

    public static boolean matchesWithinConstraints(DynamicRange range, DynamicRange candidate, HashSet constraints) {
        // The constraint check comes first, so a candidate outside the set is logged and rejected
        // even if the encoding and bit depth would match.
        if (!constraints.contains(candidate)) {
            DebugLog.debug("DynamicRangeResolver",
                    "Candidate Dynamic range is not within constraints.\nDynamic range to resolve:\n  " + range
                    + "\nCandidate dynamic range:\n  " + candidate);
            return false;
        }
        return matches(range, candidate);
    }

    /**
     * Returns the first acceptable candidate in the insertion order of supported, which makes the
     * order of that set the preference order. It returns null when range.encoding is 1, when
     * supported is empty, or when no candidate passes. Candidates with encoding 1 are always
     * skipped, and a null or partly specified entry throws.
     */
    public static DynamicRange resolveFromSupported(DynamicRange range, LinkedHashSet supported, HashSet constraints) {
        if (range.encoding != 1) {
            for (DynamicRange candidate : (LinkedHashSet<DynamicRange>) supported) {
                Preconditions.checkNotNull(candidate, "Fully specified DynamicRange cannot be null.");
                int candidateEncoding = candidate.encoding;
                Preconditions.checkState("Fully specified DynamicRange must have fully defined encoding.",
                        candidate.isFullySpecified());
                if (candidateEncoding == 1 || !matchesWithinConstraints(range, candidate, constraints)) {
                    continue;
                }
                return candidate;
            }
        }
        return null;
    }

    /**
     * Narrows constraints in place to its intersection with the profile's constraints for range.
     * An empty profile set leaves it unchanged. The caller must pass a non-empty set or checkState
     * throws.
     */
    public static void applyConstraints(HashSet constraints, DynamicRange range, RangeProfiles profiles) {
        Preconditions.checkState("Cannot update already-empty constraints.", !constraints.isEmpty());
        Set newConstraints = ((ConstraintSource) profiles.source).getConstraints(range);
        if (!newConstraints.isEmpty()) {
            // The copy is taken before retainAll so the error message can still list the old
            // constraints.
            HashSet existing = new HashSet<>(constraints);
            constraints.retainAll(newConstraints);
            // An empty intersection throws IllegalArgumentException, and by then retainAll has
            // already emptied the caller's set.
            if (constraints.isEmpty()) {
                String newText = TextUtils.join("\n  ", newConstraints);
                String existingText = TextUtils.join("\n  ", existing);
                String message = "Constraints of dynamic range cannot be combined with existing constraints.\nDynamic range:\n  "
                        + range + "\nConstraints:\n  " + newText + "\nExisting constraints:\n  " + existingText;
                throw new IllegalArgumentException(message);
            }
        }
    }

    public static CameraFrameProcessor create(x11 x11) {
        return new CameraFrameProcessor(new vn0(x11, 6));
    }

    @Override
    public void onTrackingChanged(ArrayList items, boolean isTracking) {
        ((TrackingState) lock).tracking = isTracking;
        int itemsSize = items.size();

        boolean isCountExhausted;
        // Worked cases: with flag false, maxCount 5 and minCount 5 give false, while maxCount 6
        // gives true. When flag is true the result is always true.
        if (!flag && ((TrackingState) lock).maxCount <= ((TrackingState) lock).minCount) {
            isCountExhausted = false;
        } else {
            isCountExhausted = true;
        }

        AtomicInteger activeCounter = ((TrackingState) lock).activeCount;
        if (isTracking) {
            // Reads whether any losses were counted before the counter is reset, and hands that to
            // scheduleUpdate as its last argument.
            boolean wasActive = activeCounter.get() > 0;
            ((TrackingState) lock).activeCount.set(0);
            if (!items.isEmpty()) {
                // Ids are added while holding the set's own monitor, which is the same monitor the
                // removal branch uses for pendingRemoves.
                synchronized (((TrackingState) lock).pendingAdds) {
                    for (int i = 0; i < items.size(); i++) {
                        TrackedItem item = (TrackedItem) items.get(i);
                        ((TrackingState) lock).pendingAdds.add(item.getId());
                    }
                }

                MessageScheduler scheduler =
                        ((TrackingState) lock).scheduler;
                // The hasMessages check keeps at most one pending 1003 message per TrackingState.
                // Bursts of events within the delay then fold into one delayed message.
                if (!scheduler.handler.hasMessages(1003, (TrackingState) lock)) {
                    scheduler.handler.sendMessageDelayed(
                            scheduler.handler.obtainMessage(1003, (TrackingState) lock),
                            scheduler.timing.getDelayMillis());
                }
            }

            ((TrackingState) lock).scheduler
                    .scheduleUpdate(((TrackingState) lock), isCountExhausted, true, wasActive);
        } else {
            // Each loss event adds one, and the next tracking event resets the count to 0. So two
            // losses in a row leave it at 2.
            activeCounter.getAndAdd(1);
            if (!items.isEmpty()) {
                synchronized (((TrackingState) lock).pendingRemoves) {
                    for (int i = 0; i < items.size(); i++) {
                        TrackedItem item = (TrackedItem) items.get(i);
                        // Every lost item's retry count grows by one for each loss event it
                        // appears in.
                        item.setRetryCount(item.getRetryCount() + 1);
                        ((TrackingState) lock).pendingRemoves.add(item.getId());
                    }
                }

                MessageScheduler scheduler =
                        ((TrackingState) lock).scheduler;
                // The same single-pending-message rule applies to code 1004 for removals.
                if (!scheduler.handler.hasMessages(1004, ((TrackingState) lock))) {
                    scheduler.handler.sendMessageDelayed(
                            scheduler.handler.obtainMessage(1004, (TrackingState) lock),
                            scheduler.timing.getDelayMillis());
                }
            }

            ((TrackingState) lock).scheduler
                    .scheduleUpdate(((TrackingState) lock), isCountExhausted, false, false);
        }

        // The outer listener is called only after the internal queues and messages are updated, so
        // it sees the new state.
        TrackerListener externalListener = (TrackerListener) reader;
        if (externalListener != null) {
            externalListener.onTrackingChanged(items, isTracking);
        }

        if (isTracking) {
            Observer observer = ((TrackingState) lock).observer;
            if (observer != null) {
                // Passes the size read on entry, which is the number of items in this event.
                observer.onEvent(2, itemsSize);
            }
        }
    }

    /**
     * Returns false until registerLifecycle or addListener has created the rh_2; after that it
     * reports that object's e flag.
     */
    public boolean isTracking() {
        synchronized (lock) {
            rh_2 lifecycleListener = (rh_2) reader;
            if (lifecycleListener == null)
                return false;

            return lifecycleListener.e.get();
        }
    }

    public List split(CharSequence sequence) {
        // The getClass call makes a null sequence fail at once with NullPointerException.
        sequence.getClass();
        Iterator iterator = ((n21) lock).g(this, sequence);
        ArrayList parts = new ArrayList<>();
        while (true) {
            m21 parts21 = (m21) iterator;
            if (!parts21.hasNext()) {
                // Returns an unmodifiable list of the pieces that n21.g yields, in order, and an
                // empty list when it yields none.
                return Collections.unmodifiableList(parts);
            }
            parts.add((String) parts21.next());
        }
    }

    @Override
    public ImageInfoProxy acquireLatestImage() {
        synchronized (lock) {
            Image image;
            try {
                image = ((ImageReader) reader).acquireLatestImage();
            } catch (RuntimeException e) {
                if (!"ImageReaderContext is not initialized".equals(e.getMessage())) throw e;
                image = null;
            }
            if (image != null) {
                return new ImageProxy(image);
            }
        }
        return null;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void close() {
        // Closing under lock keeps it from racing the acquire and getter calls, which use the same
        // monitor.
        synchronized (lock) {
            ((ImageReader) reader).close();
        }
    }

    @Override
    public int getImageFormat() {
        synchronized (lock) {
            return ((ImageReader) reader).getImageFormat();
        }
    }

    @Override
    public void clearOnImageAvailableListener() {
        synchronized (lock) {
            // flag is set before the listener is removed, so it already reads true while removal
            // is in progress.
            flag = true;
            ((ImageReader) reader).setOnImageAvailableListener(null, null);
        }
    }

    @Override
    public void f(Object obj) {
        sq0 sq0 = (sq0) lock;
        sq0.a(true);
        vq0 vq0 = (vq0) reader;
        vq0.a(sq0);
        if (flag) {
            vq0.h();
        }
    }

    @Override
    public int getHeight() {
        synchronized (lock) {
            return ((ImageReader) reader).getHeight();
        }
    }

    @Override
    public Surface getSurface() {
        synchronized (lock) {
            return ((ImageReader) reader).getSurface();
        }
    }

    @Override
    public int getWidth() {
        synchronized (lock) {
            return ((ImageReader) reader).getWidth();
        }
    }

    @Override
    public int getMaxImages() {
        synchronized (lock) {
            return ((ImageReader) reader).getMaxImages();
        }
    }

    /**
     * Unregisters only while flag is true and then clears it, so calling it a second time does
     * nothing.
     */
    public void unregister() {
        ReceiverAdapter receiverAdapter = (ReceiverAdapter) this.lock;
        Context ctx = (Context) this.reader;
        if (this.flag) {
            ctx.unregisterReceiver(receiverAdapter);
            this.flag = false;
        }
    }

    @Override
    public void setOnImageAvailableListener(ResultCallback callback, Executor cameraExecutor) {
        synchronized (lock) {
            // Clearing flag first marks that a listener is active again before the new one is
            // installed.
            this.flag = false;
            ImageAvailableListener imageAvailableListener = new ImageAvailableListener(this, cameraExecutor, callback);
            // Frames arrive on the shared background handler. The listener receives the executor
            // and the callback given here.
            Handler imageReaderHandler = Handlers.background();
            ((ImageReader) this.reader).setOnImageAvailableListener(imageAvailableListener, imageReaderHandler);
        }
    }

    /**
     * Can be called any number of times: once it succeeds, flag makes later calls return at once.
     * If the context has no Application, it logs a warning and leaves flag false, so a later call
     * can try again.
     */
    public void registerLifecycle(Context context) {
        synchronized (lock) {
            if (this.flag)
                return;

            Context appContext = context.getApplicationContext();
            // getApplicationContext can return null, and then the given context itself is tried.
            if (appContext == null)
                appContext = context;

            Application application =
                    appContext instanceof Application
                            ? (Application) appContext
                            : null;

            if (application == null) {
                int logLevel = CoreConstants.DEFAULT_LEVEL;
                Logger2.warn("Can not cast Context to Application");
                return;
            }

            // Creates the rh_2 lazily under lock, the same way addListener does, so both methods
            // share one instance.
            if ((rh_2) this.reader == null)
                this.reader = new rh_2();

            rh_2 mainActivityLifecycleListener = (rh_2) this.reader;
            // The j flag stops the same rh_2 from registering with the Application twice, even
            // when it was created by addListener.
            if (!mainActivityLifecycleListener.j) {
                application.registerActivityLifecycleCallbacks(mainActivityLifecycleListener);
                // When called from an Activity, it seeds the listener with that Activity, because
                // lifecycle callbacks only fire for later changes.
                if (context instanceof Activity) {
                    Activity initialActivity = (Activity) context;
                    mainActivityLifecycleListener.a(initialActivity);
                }

                mainActivityLifecycleListener.c = application;
                vk_2 key = al_2.K1;
                // Reads the value stored under key K1 in the settings and keeps it in the
                // listener's k field.
                Long initialTimeout = (Long) SettingsHolder.instance.values.get(key);
                mainActivityLifecycleListener.k = initialTimeout;
                mainActivityLifecycleListener.j = true;
            }

            this.flag = true;
        }
    }

    /**
     * Creates the deque on first use. Tasks run in the order they were added, and only once
     * drainQueue is called.
     */
    public void enqueueTask(QueuedTask queuedTask) {
        synchronized (lock) {
            if (((ArrayDeque) reader) == null) {
                reader = new ArrayDeque<>();
            }
            ((ArrayDeque) reader).add(queuedTask);
        }
    }

    @Override
    public void p(Throwable th) {
        sq0 sq0 = (sq0) lock;
        if (sq0.zzb()) {
            vq0 vq0 = (vq0) reader;
            sq0.b(th);
            sq0.a(false);
            vq0.a(sq0);
            if (flag) {
                vq0.h();
            }
        }
    }

    public void release() {
        // Calls c on the held object, drops it and flushes pending Binder commands. Because reader
        // becomes null, a second call does nothing.
        synchronized (lock) {
            li_2 weakReference = (li_2) reader;
            if (weakReference != null) {
                weakReference.c();
                reader = null;
                Binder.flushPendingCommands();
            }
        }
    }

    /**
     * This method and late synchronize on the instance itself, not on lock. Only the first call
     * reports, because flag is set before the error is built; later codes are dropped.
     */
    public synchronized void reportFailure(int rewardError) {
        if (!flag) {
            this.flag = true;
            String failureReason = fj0.c(rewardError, ((gh0) this.reader).a);
            late(new zze(rewardError, failureReason, "undefined", null, null));
        }
    }

    public void addListener(th_2 listener) {
        // Takes lock and then the group's d monitor, the same order removeListener uses, so the
        // two cannot deadlock against each other.
        synchronized (lock) {
            if (((rh_2) reader) == null) {
                reader = new rh_2();
            }

            rh_2 listenerGroup = (rh_2) reader;
            synchronized (listenerGroup.d) {
                listenerGroup.g.add(listener);
            }
        }
    }

    public void drainQueue(Task task) {
        // Only one caller drains at a time: flag marks a drain in progress, and a second caller
        // returns at once. Tasks added meanwhile are then run by the drainer that is already
        // active.
        synchronized (lock) {
            if (((ArrayDeque) reader) == null)
                return;

            if (flag)
                return;

            flag = true;
        }

        while (true) {
            QueuedTask queuedTask;

            // Each task is taken under lock but run outside it. A task can therefore call
            // enqueueTask without blocking, and the running loop picks that task up.
            synchronized (lock) {
                queuedTask = (QueuedTask) ((ArrayDeque) reader).poll();
                if (queuedTask == null) {
                    // flag is cleared in the same critical section that finds the deque empty. A
                    // task added after that waits for the next drainQueue call.
                    flag = false;
                    return;
                }
            }

            queuedTask.execute(task);
        }
    }

    public void removeListener(th_2 listener) {
        synchronized (lock) {
            rh_2 listenerGroup = (rh_2) reader;
            if (listenerGroup != null) {
                synchronized (listenerGroup.d) {
                    listenerGroup.g.remove(listener);
                }
            }
        }
    }

    public Activity getActivity() {
        synchronized (lock) {
            rh_2 lifecycleListener = (rh_2) reader;
            if (lifecycleListener == null) {
                return null;
            }

            // Returns the b field of the listener, or null when no listener has been created yet.
            return lifecycleListener.b;
        }
    }

    public CameraFrameProcessor withCallback(w11 callback) {
        // Fails on a null callback before building. The new CameraFrameProcessor gets the n21 in
        // lock, flag and the callback.
        callback.getClass();
        return new CameraFrameProcessor((n21) lock, flag, callback);
    }

    public synchronized void late(zze castedError) {
        // Uses level 1, or 3 when setting F6 is true. The level and error are wrapped in an hh0
        // and passed to the pw in lock.
        int errorLevel = 1;
        if (((Boolean) SettingsHolder.instance.values.get(al_2.F6)).booleanValue()) {
            errorLevel = 3;
        }

        hh0 hh0Var = new hh0(errorLevel, castedError);
        ((pw) this.lock).b(hh0Var);
    }

    @Override
    public ImageInfoProxy acquireNextImage() {
        synchronized (lock) {
            Image image;
            try {
                image = ((ImageReader) reader).acquireNextImage();
            } catch (RuntimeException e) {
                if (!"ImageReaderContext is not initialized".equals(e.getMessage())) throw e;
                image = null;
            }
            if (image != null) {
                return new ImageProxy(image);
            }
        }
        return null;
    }
}
