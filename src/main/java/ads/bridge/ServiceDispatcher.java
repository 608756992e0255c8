/*
 * Several interfaces are implemented by one class, and the kind field picks the branch taken in
 * create and getFlagValue. The static helpers run an Okio-style timeout queue. scheduleTimeout
 * inserts a node into a linked list sorted by time remaining and starts a daemon watchdog the
 * first time it is used. awaitNextTimeout, called with TimeoutNode.lock held, waits on the shared
 * condition and unlinks the front node once it expires. resolveFeatureGroup checks a camera
 * session's use cases against its required and preferred features, then returns a group, returns
 * null, or throws. The other instance methods read platform values, return fixed values, or throw
 * because Hawk is not built.
 */
package ads.bridge;

import adslog.Logger2;
import adsruntime.AdsRuntime;
import adsutil.AdsLogConfig;
import adsutil.AdsUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.webkit.CookieManager;

import camerainfo.LiveDataProvider;
import checks.UseCaseChecks;

import com.google.android.gms.internal.ads.jz;
import com.google.android.gms.internal.ads.rz;
import com.google.android.gms.internal.ads.vg0;

import components.ComponentDependency;
import components.DefaultComponent;
import di.ComponentContainer;
import errors.TokenLogger;
import factory.ComponentFactory;
import feature.CameraFeature;
import featuregroup.FeatureGroup;
import featuregroup.UseCaseType;
import featurekind.ImageCaptureFeature;
import featurekind.PreviewFeature;
import featurekind.StreamFeature;
import featurekind.VideoFeature;
import files.PathSeparators;
import app.io.ResourceFileSystem;
import dispatch.Assertions;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import log.DebugLog;
import measurement.FlagSupplier;
import measurement.MeasurementFlags;
import platform.PlatformService;
import resolution.MissingUseCase;
import resolution.Resolved;
import resolution.Unsupported;
import resolution.UnsupportedUseCase;
import sdk.SdkState;
import stream.ByteSequence;
import stream.FilePath;
import stream.TimeoutNode;
import stream.WatchdogThread;
import tasks.ActivityTask;
import text.StringMatching;
import time.Clock;
import usecase.CameraUseCase;
import usecase.ImageCaptureUseCase;
import usecase.PreviewUseCase;
import usecase.SessionSetup;
import app.util.AdUtils;
import values.Defaults;

public class ServiceDispatcher implements Matcher2, Clock, com.orhanobut.hawk.i, ComponentFactory, androidx.core.widget.i, PlatformService, FlagSupplier {
    /**
     * Shared instances for getFlagValue. Each kind number must match a case there: 24 through 28
     * have their own branches, and 29 reaches the default branch.
     */
    public static final ServiceDispatcher BOOLEAN_CONFIG = new ServiceDispatcher(24);
    public static final ServiceDispatcher LONG_CACHE_TIME = new ServiceDispatcher(25);
    public static final ServiceDispatcher STRING_CONFIG = new ServiceDispatcher(26);
    public static final ServiceDispatcher INT_MAX_EVENTS = new ServiceDispatcher(27);
    public static final ServiceDispatcher LONG_RETRY_INTERVAL = new ServiceDispatcher(28);
    public static final ServiceDispatcher INT_RETRY_MAX_COUNT = new ServiceDispatcher(29);
    /**
     * Chooses the branch in create and getFlagValue; it is fixed at construction.
     */
    public final int kind;

    public ServiceDispatcher(int kind) {
        this.kind = kind;
    }

    /**
     * Queues node to expire after timeoutNanos, at its deadline, or at whichever comes first. The
     * caller must pass a nonzero timeout or have a deadline; otherwise Assertions.fail is called
     * and nothing is queued.
     */
    public static final void scheduleTimeout(TimeoutNode node, long timeoutNanos, boolean hasDeadline) {
        ReentrantLock lock = TimeoutNode.lock;
        lock.lock();
        try {
            // The head is an empty sentinel. It is created lazily, together with the watchdog
            // thread, and the thread is a daemon so it does not keep the process alive.
            if (TimeoutNode.head == null) {
                TimeoutNode.head = new TimeoutNode();
                Thread thread = new WatchdogThread("Okio Watchdog");
                thread.setDaemon(true);
                thread.start();
            }
            long nanoTime = System.nanoTime();
            if (timeoutNanos != 0L && hasDeadline) {
                // Worked example: with now 1000, timeout 500 and deadline 1200, the result is
                // min(500, 200) + 1000 = 1200, so the earlier deadline wins.
                node.timeoutAt = Math.min(timeoutNanos, node.deadlineNanoTime() - nanoTime) + nanoTime;
            } else if (timeoutNanos != 0L) {
                node.timeoutAt = timeoutNanos + nanoTime;
            } else {
                if (!hasDeadline) {
                    Assertions.fail();
                    return;
                }
                node.timeoutAt = node.deadlineNanoTime();
            }
            // Ordering compares time remaining relative to the same nanoTime reading rather than
            // absolute values, which stays correct even when nanoTime values wrap past
            // Long.MAX_VALUE.
            long remainingNanos = node.timeoutAt - nanoTime;
            TimeoutNode previous = TimeoutNode.head;
            TimeoutNode next;
            // The queue is ordered by remaining time; find where the node belongs
            while (true) {
                next = previous.next;
                // The strict less-than places a new node after any existing nodes with equal
                // remaining time, so ties keep their insertion order.
                if (next == null || remainingNanos < next.timeoutAt - nanoTime) {
                    break;
                }
                previous = next;
            }
            node.next = next;
            previous.next = node;
            if (previous == TimeoutNode.head) {
                // The node is now first in line, so wake the watchdog
                TimeoutNode.condition.signal();
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Takes the last path segment, splitting on slash or, if there is none, on backslash, and
     * returns false when that name ends in .class. For a/Foo.class the segment after the last
     * slash ends in .class, so the result is false.
     */
    public static final boolean isSourceFile(FilePath path) {
        FilePath root = ResourceFileSystem.ROOT;
        ByteSequence name = path.bytes;
        int index = ByteSequence.lastIndexOf(name, PathSeparators.SLASH);
        if (index == -1) {
            index = ByteSequence.lastIndexOf(path.bytes, PathSeparators.BACKSLASH);
        }
        if (index != -1) {
            name = ByteSequence.substring(name, index + 1, 0, 2);
        } else if (path.volumeLetter() != null && name.size() == 2) {
            name = ByteSequence.EMPTY;
        }
        return !StringMatching.endsWith(name.utf8(), ".class", true);
    }

    /**
     * Must be called with TimeoutNode.lock held, because Condition.await requires it. It returns
     * one of three things: null when the caller should loop again, the head sentinel when the
     * queue stayed empty for the whole idle timeout, or the expired front node after unlinking it
     * and setting its state to 2.
     */
    public static TimeoutNode awaitNextTimeout() throws InterruptedException {
        TimeoutNode head = TimeoutNode.head;
        TimeoutNode aLastNode = head.next;
        if (aLastNode == null) {
            long nanoTime = System.nanoTime();
            // With nothing queued, this waits up to the idle timeout; a signal from
            // scheduleTimeout ends the wait early.
            TimeoutNode.condition.await(TimeoutNode.IDLE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
            TimeoutNode headAfterWait = TimeoutNode.head;
            // The head is returned only when the queue is still empty and the full idle time has
            // really passed, because await can return early or spuriously.
            if (headAfterWait.next == null && System.nanoTime() - nanoTime >= TimeoutNode.IDLE_TIMEOUT_NANOS) {
                return TimeoutNode.head;
            }
            return null;
        }
        long nanoTime0 = System.nanoTime();
        long waitNanos = aLastNode.timeoutAt - nanoTime0;
        // The front node is not yet due, so this waits for the remaining time and returns null.
        // The caller then rechecks, since an earlier node may have been queued meanwhile.
        if (waitNanos > 0L) {
            TimeoutNode.condition.await(waitNanos, TimeUnit.NANOSECONDS);
            return null;
        }
        TimeoutNode currentHead = TimeoutNode.head;
        // Unlinks the expired node from just behind the sentinel; clearing its next link detaches
        // it from the rest of the queue.
        currentHead.next = aLastNode.next;
        aLastNode.next = null;
        aLastNode.state = 2;
        return aLastNode;
    }

    /**
     * Returns null when the session asks for no features at all. Otherwise it rejects, in order,
     * any use case whose type is UNDEFINED and then any required feature that lacks a matching use
     * case. After that it resolves the preferred features that apply. On Resolved it returns the
     * feature group. On Unsupported, or on any unmatched result, it returns null. The two use-case
     * problems throw IllegalArgumentException.
     */
    public static FeatureGroup resolveFeatureGroup(SessionSetup sessionSetup, LiveDataProvider liveDataProvider) {
        ActivityTask activityTask = new ActivityTask(liveDataProvider, 8);
        List preferred = (List) sessionSetup.preferredFeatures;
        DebugLog.debug("ResolvedFeatureGroup", "resolveFeatureGroup: sessionConfig = " + sessionSetup + ", lensFacing = " + liveDataProvider.getLensFacing());
        Set required = (Set) sessionSetup.requiredFeatures;
        if (required.isEmpty() && preferred.isEmpty()) {
            return null;
        }
        List capabilities = (List) sessionSetup.useCases;
        if (required.isEmpty() && preferred.isEmpty()) {
            TokenLogger.fail("Must have at least one required or preferred feature");
            return null;
        }
        boolean hasImageCapture = false;
        // These two scans record whether an image capture use case exists and whether a preview or
        // video capture use case exists, for the feature checks below.
        for (CameraUseCase capability : (List<CameraUseCase>) capabilities) {
            if (capability instanceof ImageCaptureUseCase) {
                hasImageCapture = true;
                break;
            }
        }
        boolean hasPreviewOrVideo = false;
        for (CameraUseCase capability : (List<CameraUseCase>) capabilities) {
            if (capability instanceof PreviewUseCase || UseCaseChecks.isVideoCapture(capability)) {
                hasPreviewOrVideo = true;
                break;
            }
        }
        Object result = null;
        for (CameraUseCase capability : (List<CameraUseCase>) capabilities) {
            if (AdUtils.useCaseType(capability) == UseCaseType.UNDEFINED) {
                result = new UnsupportedUseCase(capability);
                break;
            }
        }
        if (result == null) {
            // Image capture features need an ImageCaptureUseCase, while preview, video and stream
            // features need a preview or video capture use case. For example, a required preview
            // feature with only an image capture use case produces a MissingUseCase naming preview
            // or video capture.
            for (CameraFeature feature : (Set<CameraFeature>) required) {
                if (!(feature instanceof ImageCaptureFeature)) {
                    if ((feature instanceof PreviewFeature || feature instanceof VideoFeature || feature instanceof StreamFeature) && !hasPreviewOrVideo) {
                        result = new MissingUseCase(UseCaseType.PREVIEW + " or " + UseCaseType.VIDEO_CAPTURE, feature);
                        break;
                    }
                } else if (!hasImageCapture) {
                    result = new MissingUseCase(UseCaseType.IMAGE_CAPTURE.toString(), feature);
                    break;
                }
            }
        }
        if (result == null) {
            // Image capture features are only considered when an image capture use case is present
            ArrayList destination = new ArrayList<>();
            for (CameraFeature next : (List<CameraFeature>) preferred) {
                if (!(next instanceof ImageCaptureFeature) || hasImageCapture) {
                    destination.add(next);
                }
            }
            // ActivityTask.resolve makes the final decision, and the class of its result picks the
            // branch below.
            result = activityTask.resolve(sessionSetup, destination, 0, Defaults.NONE);
        }
        if (result instanceof Resolved) {
            FeatureGroup resolvedFeatureGroup = ((Resolved) result).featureGroup;
            DebugLog.debug("ResolvedFeatureGroup", "resolvedFeatureGroup = " + resolvedFeatureGroup);
            return resolvedFeatureGroup;
        } else if (result instanceof Unsupported) {
            TokenLogger.fail("Feature group is not supported");
            return null;
        } else if (result instanceof UnsupportedUseCase) {
            throw new IllegalArgumentException(((UnsupportedUseCase) result).useCase + " is not supported");
        } else if (result instanceof MissingUseCase) {
            MissingUseCase missing = (MissingUseCase) result;
            throw new IllegalArgumentException(missing.requirement + " must be added for " + missing.feature);
        } else {
            TokenLogger.noMatch();
            return null;
        }
    }

    /**
     * Like contains, d and delete, this method throws IllegalStateException instead of touching
     * any storage.
     */
    @Override
    public Object a(Object defaultValue, String key) {
        throw new IllegalStateException("Hawk is not built. Please call build() and wait the initialisation finishes.");
    }

    /**
     * Clock reading from SystemClock.elapsedRealtime, which counts milliseconds since boot,
     * including time spent in deep sleep.
     */
    @Override
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Matches an event only when its tag is a String; a null tag fails the instanceof test and
     * does not match.
     */
    @Override
    public boolean matches(AdEvent tag) {
        return tag.getTag() instanceof String;
    }

    @Override
    public boolean contains(String key) {
        throw new IllegalStateException("Hawk is not built. Please call build() and wait the initialisation finishes.");
    }

    @Override
    public boolean d(Object value, String key) {
        throw new IllegalStateException("Hawk is not built. Please call build() and wait the initialisation finishes.");
    }

    @Override
    public boolean delete(String key) {
        throw new IllegalStateException("Hawk is not built. Please call build() and wait the initialisation finishes.");
    }

    /**
     * Flag 64 is PackageManager.GET_SIGNATURES; getPackageInfo throws NameNotFoundException for a
     * package that is not installed.
     */
    public Signature[] getPackageSignatures(PackageManager pm, String pkg) throws PackageManager.NameNotFoundException {
        return pm.getPackageInfo(pkg, 64).signatures;
    }

    /**
     * Returns null for uid 0 or 1000, the root and system uids, without calling CookieManager. It
     * also returns null if getInstance throws, after logging the error and reporting it under the
     * ApiLevelUtil.getCookieManager label.
     */
    public CookieManager getCookieManager() {
        AdsRuntime runtime = AdsRuntime.INSTANCE;
        AdsUtil utils = runtime.utils;
        int appUid = android.os.Process.myUid();
        if (appUid == 0 || appUid == 1000) {
            return null;
        }
        try {
            return CookieManager.getInstance();
        } catch (Throwable throwable) {
            int logLevel = AdsLogConfig.level;
            Logger2.error("Failed to obtain CookieManager.", throwable);
            runtime.errorReporter.report("ApiLevelUtil.getCookieManager", throwable);
            return null;
        }
    }

    public rz createAdLoader(jz adRequest, com.google.android.gms.internal.ads.ri listener, boolean enabled, vg0 config) {
        return new rz(adRequest, listener, enabled, config);
    }

    public int getDataNetworkType(Context context, TelephonyManager telephonyManager) {
        return 3;
    }

    public void initialize(Context context) {
    }

    /**
     * Kind 13 gives a DefaultComponent. Every other kind first fetches the ComponentDependency
     * from the container and calls SdkState.ensureReady, then returns a new AdUtils(0).
     */
    @Override
    public Object create(ComponentContainer componentContainer) {
        switch (this.kind) {
            case 13:
                return new DefaultComponent();
            default:
                ComponentDependency dependency = (ComponentDependency) componentContainer.get(ComponentDependency.class);
                SdkState.ensureReady();
                return new AdUtils(0);
        }
    }

    public boolean shouldShowConsent(Context context) {
        return false;
    }

    /**
     * Builds an intent for the app's notification settings screen, putting the package name and
     * uid into the app_package and app_uid extras.
     */
    public Intent createNotificationSettingsIntent(Activity activity) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("app_package", activity.getPackageName());
        intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        return intent;
    }

    public void onPermissionRequested(Activity activity) {
    }

    public int getRingerMode(AudioManager am) {
        return 0;
    }

    /**
     * Reads the network type from the phone system service. On newer Android releases this call
     * needs the READ_PHONE_STATE permission and can throw SecurityException without it.
     */
    public int getNetworkType2(Context context) {
        return ((TelephonyManager) context.getSystemService("phone")).getNetworkType();
    }

    /**
     * Each kind reads one measurement flag: 24 a Boolean, 26 a String, and 25, 27, 28 and the
     * default each read a Long flag looked up by its measurement flag name.
     */
    @Override
    public Object getFlagValue() {
        switch (this.kind) {
            case 24: {
                com.google.android.gms.internal.measurement.k3_2 flagSource = (com.google.android.gms.internal.measurement.k3_2) com.google.android.gms.internal.measurement.i3_2.c.b.b;
                boolean booleanValue = (Boolean) com.google.android.gms.internal.measurement.k3_2.a.get();
                return new Boolean(booleanValue);
            }
            case 25: {
                List flags = MeasurementFlags.FLAGS;
                com.google.android.gms.internal.measurement.e3_2.c.get();
                return (Long) com.google.android.gms.internal.measurement.f3_2.a.g(1, 3600000L, "measurement.app_uninstalled_additional_ad_id_cache_time").get();
            }
            case 26: {
                List flags = MeasurementFlags.FLAGS;
                com.google.android.gms.internal.measurement.o3 flagSource = (com.google.android.gms.internal.measurement.o3) com.google.android.gms.internal.measurement.n3_2.c.b.b;
                return (String) com.google.android.gms.internal.measurement.o3.c.get();
            }
            case 27: {
                List flags = MeasurementFlags.FLAGS;
                com.google.android.gms.internal.measurement.e3_2.c.get();
                // The Long value is narrowed to int by a plain cast, which keeps only its low 32
                // bits.
                return (int) ((Long) com.google.android.gms.internal.measurement.f3_2.a.g(20, 100000L, "measurement.store.max_stored_events_per_app").get()).longValue();
            }
            case 28: {
                List flags = MeasurementFlags.FLAGS;
                com.google.android.gms.internal.measurement.e3_2.c.get();
                return (Long) com.google.android.gms.internal.measurement.f3_2.a.g(51, 600000L, "measurement.sgtm.upload.retry_interval").get();
            }
            default: {
                List flags = MeasurementFlags.FLAGS;
                com.google.android.gms.internal.measurement.e3_2.c.get();
                return (int) ((Long) com.google.android.gms.internal.measurement.f3_2.a.g(42, 10L, "measurement.sgtm.batch.retry_max_count").get()).longValue();
            }
        }
    }
}
