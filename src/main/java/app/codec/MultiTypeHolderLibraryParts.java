/*
 * Packs several unrelated roles into one object, chosen by the final kind field and by which
 * constructor ran: an encrypted, type-tagged key-value store on SharedPreferences, ad preload
 * bookkeeping with a gate for queued requests, video cache trimming, a circular reveal painter, a
 * camera surface config builder and dual-input linker, a TTML cue source, an asset index loader,
 * ad signal callbacks, a token client with retry backoff, and component factories. The five Object
 * slots are shared by all roles. Each constructor fills them for its role, and each method casts
 * them back, so a method only works on a holder built for its own role.
 */
package app.codec;

// Library code that R8 merged into MultiTypeHolder; it stays out of the build because Hawk's parser internals, the ad SDKs (GMA, Yandex, IronSource), media3 subtitles, the video cache, Firebase and CameraX are not part of this program.

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.UserManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.gow.lej;
import com.google.android.gms.internal.ads.al_2;
import com.google.android.gms.internal.ads.q71;
import com.google.android.gms.internal.ads.sq0;
import com.google.android.gms.internal.ads.sv;
import com.google.android.gms.internal.ads.vk_2;
import com.google.android.gms.internal.ads.vq0;
import com.google.android.gms.internal.ads.zl_2;
import com.google.android.gms.internal.ads.zzcfi;
import com.google.android.gms.internal.measurement.pg;
import com.google.common.util.concurrent.ListenableFuture;
import com.ironsource.adqualitysdk.sdk.StringFog;
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener;
import com.yandex.mobile.ads.nativeads.YandexNativeAdMappersFactory;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import ads.bridge.AdLoadTask;
import ads.bridge.AdTimeoutController;
import ads.bridge.CallbackRunnable;
import ads.bridge.ClassProbes;
import ads.bridge.Constants2;
import ads.bridge.DeferredSetTask;
import ads.bridge.DeviceInfo;
import ads.bridge.EntryKeys;
import ads.bridge.EntryStatus;
import ads.bridge.FailReason;
import ads.bridge.PendingRequest;
import ads.bridge.PreloadEntry;
import ads.bridge.SchedulerProvider;
import ads.bridge.ThreadUtils;
import adflags.FlagRegistry;
import adlog.AdLogger;
import adruntime.AdRuntime;
import adsutil.LinkCallback;
import adsutil.LogConfig;
import app.DynamicRangeSpec;
import app.InputInfo;
import app.RequestException;
import app.translate.TranslateController;
import app.tts.AppUtil;
import app.tts.GeometryUtils;
import app.tts.TaskFactory;
import appcheck.CheckComponent;
import appcheck.TokenResponse;
import appcore.AppInstance;
import appcore.AppOptions;
import bytes.BufferedByteSource;
import bytes.ByteBlock;
import bytes.ByteSource;
import bytes.ByteStreams;
import camera.LiveDataHolder;
import camera.SessionSurface;
import camera.SurfaceOutputConfig;
import app.shared.Preconditions;
import components.ComponentProvider;
import concurrent.DisposeListener;
import config.ConfigSource;
import coroutines.TaskContext;
import crypto.PlainEncryption;
import cue.CueBuilder;
import cue.TextCue;
import errors.TokenLogger;
import executors.MainExecutor;
import futures.Callback;
import futures.FutureChain;
import futures.FutureUtils;
import hawkconfig.StorageBuilder;
import heartbeat.HeartbeatController;
import heartbeat.HeartbeatSource;
import heartbeat.HeartbeatTask;
import inject.ConstantFactory;
import inject.ValueFactory;
import inject.ValueProvider;
import installations.InstallationIdProvider;
import dispatch.StateErrors;
import json.JsonEngine;
import logging.LogSink;
import mapping.NativeAdBinder;
import media.SearchUtils;
import mediation.NativeAdRequest;
import network.AihubCallbackArgs;
import network.AihubResponse;
import network.EventSource;
import output.DualOutputConfig;
import platform.AndroidRuntimePlatform;
import platform.RuntimePlatform;
import preload.PreloadTask;
import processing.DualProcessorNode;
import processing.OutputEdge;
import processing.SettableOutput;
import processing.SurfaceOutputFactory;
import provider.ContextProvider;
import reveal.RevealState;
import reveal.RevealView;
import scheduler.DispatchScheduler;
import sessions.AppInfo;
import sessions.SessionCoordinator;
import sessions.SessionGenerator;
import sessions.TimeSource;
import settings.RemoteSettings;
import settings.SessionSettings;
import settings.SettingsCache;
import settings.SettingsFetcher;
import signals.SignalEngine;
import signals.SignalResult;
import signing.CertificateUtils;
import signing.Encoding;
import splash.SplashPreloader;
import splash.SplashTask;
import store.EventRepository;
import subtitle.TimedCues;
import tasks.PendingTask;
import translation.TranslateResult;
import transport.BackendLookup;
import ttml.RegionLayout;
import ttml.RemovableSpan;
import ttml.TtmlElement;
import validation.NullChecks;
import video.VideoCache;
import video.VideoFolder;
import webbridge.ListItemParser;
import work.WorkScheduler;

public final class MultiTypeHolderLibraryParts implements com.orhanobut.hawk.i, EventSource, VideoCache, ValueFactory, q71, DisposeListener, NativeAdLoadListener, TimedCues {
    /**
     * Chooses the role. The constructors set 19 for the asset index, 16 for the native ad loader,
     * 1 for reveal, 11 for dual camera, 17 for the list parser, 2 for measurement config, 6 for
     * the token client, 3 for the key-value store and 18 for TTML. get() switches on this value:
     * 12 and 13 build their own objects, and every other value builds a DispatchScheduler.
     */
    public final int kind;
    /**
     * The slots have no fixed type, and their meaning depends on kind. For the key-value store,
     * primary is storage, secondary the converter, tertiary the encryption, quaternary the
     * serializer and auxiliary the log sink. For the video cache, primary is the root path, and
     * secondary, tertiary, quaternary and auxiliary cache the reward, brand, splash and default
     * folder paths.
     */
    public Object primary;
    public Object secondary;
    public Object auxiliary;
    public Object tertiary;
    public Object quaternary;

    /**
     * Asset index role. The latch opens exactly once, when loadAssetIndex finishes or fails, and
     * auxiliary names the asset file read there.
     */
    public MultiTypeHolderLibraryParts() {
        this.kind = 19;
        this.primary = new AtomicBoolean(false);
        this.secondary = new CountDownLatch(1);
        this.auxiliary = "PublicSuffixDatabase.list";
    }

    /**
     * Leaves every slot null. build() reports null slots as missing properties, and the folder
     * getters create paths only for null slots, so roles built this way need their slots filled in
     * afterwards.
     */
    public MultiTypeHolderLibraryParts(int kind) {
        this.kind = kind;
    }

    /**
     * Native ad role. The context is held only through a WeakReference, so this holder does not
     * keep it reachable. The loader, bundle, mapper factory and binder are held strongly.
     */
    public MultiTypeHolderLibraryParts(Context context, NativeAdRequest adLoader, Bundle bundle) {
        this.kind = 16;
        YandexNativeAdMappersFactory factory = new YandexNativeAdMappersFactory(null, null, null, 7, null);
        NativeAdBinder binder = new NativeAdBinder();
        this.primary = adLoader;
        this.secondary = bundle;
        this.tertiary = factory;
        this.quaternary = binder;
        this.auxiliary = new WeakReference<>(context);
    }

    /**
     * Reveal role. primary and secondary refer to the same view. setWillNotDraw(false) lets the
     * view's own drawing run. The overlay paint is anti-aliased (flag 1) and starts fully
     * transparent, so drawBackground paints no overlay until setColor2 gives the paint some alpha.
     */
    public MultiTypeHolderLibraryParts(RevealView revealView) {
        this.kind = 1;
        this.primary = (ViewGroup) revealView;
        View view = (View) revealView;
        this.secondary = (ViewGroup) view;
        view.setWillNotDraw(false);
        new Path();
        new Paint(7);
        Paint paint = new Paint(1);
        this.tertiary = paint;
        paint.setColor(0);
    }

    public MultiTypeHolderLibraryParts(LiveDataHolder primaryCamera, LiveDataHolder secondaryCamera, DualProcessorNode node) {
        this.kind = 11;
        this.secondary = primaryCamera;
        this.tertiary = secondaryCamera;
        this.primary = node;
    }

    /**
     * Arguments are not stored in parameter order: the first goes to auxiliary, the second to
     * primary, the third to secondary, and the last two to tertiary and quaternary. f() and p()
     * read primary as the future, secondary as the ad-side object, tertiary as the callback,
     * quaternary as the trace and auxiliary as the engine.
     */
    public MultiTypeHolderLibraryParts(Object primary, Object secondary, Object auxiliary, Object tertiary, Object quaternary, int kind) {
        this.kind = kind;
        this.auxiliary = primary;
        this.primary = secondary;
        this.secondary = auxiliary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
    }

    /**
     * Despite the parameter names, arguments one to five land in primary, secondary, tertiary,
     * quaternary and auxiliary in that order. This matches the order in which get() hands them to
     * the factory constructors.
     */
    public MultiTypeHolderLibraryParts(ContextProvider primary, ContextProvider secondary, ContextProvider auxiliary, ContextProvider tertiary, ContextProvider quaternary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = auxiliary;
        this.quaternary = tertiary;
        this.auxiliary = quaternary;
    }

    public MultiTypeHolderLibraryParts(ListItemParser listItemParser) {
        this.kind = 17;
        this.tertiary = listItemParser;
        this.primary = new HashMap<>();
        new Handler(Looper.getMainLooper());
    }

    /**
     * Measurement config role. Calling getClass() on source and config throws NullPointerException
     * before either is stored. An empty map is rejected through checkArgument.
     */
    public MultiTypeHolderLibraryParts(ConfigSource source, com.google.android.gms.internal.measurement.md_2 measurementConfig, HashMap map) {
        this.kind = 2;
        this.primary = new ConcurrentHashMap<>();
        source.getClass();
        this.secondary = source;
        measurementConfig.getClass();
        this.tertiary = measurementConfig;
        this.auxiliary = map;
        Checks.checkArgument(!map.isEmpty());
        this.quaternary = com.google.android.gms.internal.measurement.wa_2.c;
    }

    /**
     * Token client role. checkNotDeleted runs before each read of the app's context and its
     * options. The API key, application ID and project ID fill secondary, tertiary and quaternary,
     * which requestToken passes to its URL format. Only a null project ID aborts construction,
     * which it does with an exception.
     */
    public MultiTypeHolderLibraryParts(AppInstance app) {
        this.kind = 6;
        app.checkNotDeleted();
        Context context = app.context;
        app.checkNotDeleted();
        AppOptions options = app.options;
        // postJson later asks this heartbeat provider, stored in auxiliary, for the
        // X-Firebase-Client header value.
        ComponentProvider heartbeatProvider = ((CheckComponent) app.getComponent(CheckComponent.class)).heartbeatProvider;
        NullChecks.checkNotNull(context);
        NullChecks.checkNotNull(options);
        NullChecks.checkNotNull(heartbeatProvider);
        this.primary = context;
        this.secondary = options.apiKey;
        this.tertiary = options.applicationId;
        if ((this.quaternary = options.projectId) == null) {
            TokenLogger.illegalArgument("");
            throw null;
        }
        this.auxiliary = heartbeatProvider;
    }

    /**
     * Key-value store role. Every missing builder part is filled in, and the default is written
     * back into the builder, so a builder that is used again keeps these defaults. Order matters
     * here. The converter is built from the parser and the serializer from the log sink, so the
     * parser and log sink are created first when they are absent.
     */
    public MultiTypeHolderLibraryParts(StorageBuilder builder) {
        this.kind = 3;
        com.orhanobut.hawk.c_2 encryption = (com.orhanobut.hawk.c_2) builder.encryption;
        Context context = (Context) builder.context;
        // With no encryption supplied, the conceal-based one is tried first. When its a() check
        // returns false, PlainEncryption(7) replaces it in the builder.
        if (encryption == null) {
            com.orhanobut.hawk.a_2 concealEncryption = new com.orhanobut.hawk.a_2(context);
            builder.encryption = concealEncryption;
            if (!concealEncryption.a()) {
                builder.encryption = new PlainEncryption(7);
            }
        }
        com.orhanobut.hawk.c_2 activeEncryption = (com.orhanobut.hawk.c_2) (this.tertiary = (com.orhanobut.hawk.c_2) builder.encryption);
        if ((com.orhanobut.hawk.h_2) builder.storage == null) {
            builder.storage = new com.orhanobut.hawk.h_2(context);
        }
        this.primary = (com.orhanobut.hawk.h_2) builder.storage;
        if ((com.orhanobut.hawk.h_2) builder.converter == null) {
            if ((com.orhanobut.hawk.h_2) builder.parser == null) {
                JsonEngine engine = new JsonEngine();
                builder.parser = new com.orhanobut.hawk.h_2(engine);
            }
            com.orhanobut.hawk.h_2 parser = (com.orhanobut.hawk.h_2) builder.parser;
            builder.converter = new com.orhanobut.hawk.h_2(parser);
        }
        this.secondary = (com.orhanobut.hawk.h_2) builder.converter;
        if ((com.orhanobut.hawk.h_2) builder.serializer == null) {
            if ((LogSink) builder.logInterceptor == null) {
                builder.logInterceptor = new LogSink(6);
            }
            LogSink logSink = (LogSink) builder.logInterceptor;
            builder.serializer = new com.orhanobut.hawk.h_2(logSink);
        }
        this.quaternary = (com.orhanobut.hawk.h_2) builder.serializer;
        // The log sink default is repeated here because the serializer branch sets it only when no
        // serializer was supplied. After this step auxiliary is non-null, which
        // requireNonNullState depends on.
        if ((LogSink) builder.logInterceptor == null) {
            builder.logInterceptor = new LogSink(6);
        }
        LogSink logInterceptor = (LogSink) (this.auxiliary = (LogSink) builder.logInterceptor);
        // Both getClass() calls only null-check the chosen encryption and log sink, throwing
        // NullPointerException if either is missing.
        activeEncryption.getClass();
        logInterceptor.getClass();
    }

    /**
     * TTML role. Event times from the element tree go into a TreeSet, so they come out sorted
     * ascending with duplicates removed: times 500, 0, 500, 1000 become [0, 500, 1000]. The style
     * map is wrapped read-only, while the region and image maps are kept as given for getCues.
     */
    public MultiTypeHolderLibraryParts(TtmlElement root, HashMap globalStyles, HashMap regionMap, HashMap imageMap) {
        this.kind = 18;
        this.primary = root;
        this.quaternary = regionMap;
        this.auxiliary = imageMap;
        this.tertiary = Collections.unmodifiableMap(globalStyles);
        TreeSet set = new TreeSet<>();
        int index = 0;
        root.collectEventTimes(set, false);
        long[] eventTimes = new long[set.size()];
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            eventTimes[index] = (Long) iterator.next();
            index++;
        }
        this.secondary = eventTimes;
    }

    /**
     * When withLog is true, returns every name in ClassProbes.names; otherwise returns only
     * ClassProbes.key. Each name is lowercased. A new list is built on every call.
     */
    public static ArrayList listNames(boolean withLog) {
        ArrayList arrayList = new ArrayList<>();
        if (withLog) {
            for (String lowerCase : (List<String>) ClassProbes.names) {
                arrayList.add(lowerCase.toLowerCase());
            }
            return arrayList;
        }
        arrayList.add(ClassProbes.key.toLowerCase());
        return arrayList;
    }

    /**
     * Called for the entry named name on a holder of the preload role. In that holder, secondary
     * is the timeout controller, quaternary the request queue and auxiliary the tracked names. The
     * first block restarts the controller's timer and may finish the ad. The second block decides
     * what happens to queued requests.
     */
    public static void refreshEntry(MultiTypeHolder holder, String name, PreloadEntry entry) {
        AdTimeoutController controller = (AdTimeoutController) holder.secondary;
        int index = 0;
        if (controller != null) {
            EntryStatus status = entry.status;
            // Entries in status c, d or b skip the controller block entirely. The completeness
            // scan below counts the same three statuses as unfinished.
            if (!(status == EntryStatus.c || status == EntryStatus.d || status == EntryStatus.b)) {
                // Runs only while the controller is not yet marked requested. It records the
                // elapsed realtime and the available memory. When enabled and not loading, it
                // clears every pending handler message and posts a new CallbackRunnable delayed by
                // errorCode milliseconds. Repeated calls therefore restart the timer instead of
                // stacking several.
                if (!controller.requested) {
                    String constantName = Constants2.NAME;
                    controller.timeoutMillis = SystemClock.elapsedRealtime();
                    controller.lastState = DeviceInfo.getAvailableMemoryMb(controller.eventSink.context);
                    if (controller.enabled && !controller.loading) {
                        Handler handler = controller.handler;
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                        Handler handler2 = controller.handler;
                        if (handler2 != null) {
                            handler2.postDelayed(new CallbackRunnable(controller), controller.errorCode);
                        }
                    }
                    // When cancelled, finishAd(false) runs only if no entry in the loader's map
                    // still has status c, d or b. A null or empty map counts as complete, so the
                    // ad finishes at once.
                    if (controller.cancelled) {
                        HashMap hashMap = (HashMap) ((MultiTypeHolder) controller.loader.entryHolder).primary;
                        boolean isComplete = true;
                        for (Object item : (hashMap == null || hashMap.isEmpty()) ? new ArrayList<>() : new ArrayList<>(hashMap.values())) {
                            EntryStatus status2 = ((PreloadEntry) item).status;
                            if (status2 == EntryStatus.c || status2 == EntryStatus.d || status2 == EntryStatus.b) {
                                isComplete = false;
                                break;
                            }
                        }
                        if (isComplete) {
                            controller.finishAd(false);
                        }
                    }
                }
            }
        }
        // Releases queued requests once all tracked entries are ready, or fails them once one has failed.
        if ((androidx.appcompat.widget.a3_2) holder.quaternary != null && ((ArrayList) holder.auxiliary).contains(name)) {
            // The outer loop stops at the first tracked name whose entry is missing or not in
            // status e; a name with no entry counts as not ready. With names [a, b]: both in e
            // lets the loop end, and the requests are released below. If a is e and b is c, the
            // method returns with the requests still queued. If a is e and b is g, the requests
            // are failed.
            ArrayList names = (ArrayList) holder.auxiliary;
            int size = names.size();
            int i = 0;
            while (i < size) {
                Object item = names.get(i);
                i++;
                PreloadEntry current = holder.findEntry((String) item);
                if (current != null && current.status == EntryStatus.e) {
                    continue;
                }
                ArrayList names2 = (ArrayList) holder.auxiliary;
                int size2 = names2.size();
                int j = 0;
                while (j < size2) {
                    Object item2 = names2.get(j);
                    j++;
                    PreloadEntry other = holder.findEntry((String) item2);
                    if (other != null) {
                        EntryStatus otherStatus = other.status;
                        if (otherStatus != EntryStatus.g && otherStatus != EntryStatus.f) {
                            continue;
                        }
                        // On a failed entry, the queue gets b = true, and each pending request is
                        // told once, on the main thread, with reason i. This path leaves the
                        // queue's list intact, so the notified flag is what prevents a second
                        // notice on later calls.
                        androidx.appcompat.widget.a3_2 queue = (androidx.appcompat.widget.a3_2) holder.quaternary;
                        queue.b = true;
                        ArrayList pending = new ArrayList<>((ArrayList) queue.d);
                        int pendingSize = pending.size();
                        while (index < pendingSize) {
                            Object pendingItem = pending.get(index);
                            index++;
                            PendingRequest request = (PendingRequest) pendingItem;
                            if (!request.notified) {
                                request.notified = true;
                                MultiTypeHolder owner = (MultiTypeHolder) queue.c;
                                String requestName = request.name;
                                FailReason reason = FailReason.i;
                                owner.getClass();
                                ThreadUtils.runOnMainThread(new DeferredSetTask(owner, requestName, reason));
                            }
                        }
                        return;
                    }
                }
                return;
            }
            // All tracked entries are in status e. The queue gets a = true and b cleared. The list
            // is copied, then emptied, so each request is started once. Each request's wait is
            // recorded before its load task is posted to a worker thread.
            androidx.appcompat.widget.a3_2 queue = (androidx.appcompat.widget.a3_2) holder.quaternary;
            queue.a = true;
            ArrayList queued = (ArrayList) queue.d;
            queue.b = false;
            ArrayList pending = new ArrayList<>(queued);
            queued.clear();
            long currentTimeMillis = System.currentTimeMillis();
            int pendingSize = pending.size();
            while (index < pendingSize) {
                Object pendingItem = pending.get(index);
                index++;
                PendingRequest request = (PendingRequest) pendingItem;
                MultiTypeHolder owner = (MultiTypeHolder) queue.c;
                String requestName = request.name;
                // The wait is the milliseconds since the request was created: created at 1000 and
                // released at 1250 gives 250. It is stored on the matching entry when one exists,
                // and toJson reports it when it is not negative.
                long waited = currentTimeMillis - request.createdAt;
                PreloadEntry target = owner.findEntry(requestName);
                if (target != null) {
                    target.waitTime = waited;
                }
                ThreadUtils.postToWorker((AdLoadTask) request.callback.task);
            }
        }
    }

    /**
     * Collects the absolute paths of the cache and temp video files of every preload and splash
     * task that has a model. cleanOldVideos passes this set to deleteOldFiles, which skips these
     * paths. Null tasks, and tasks without a model, add nothing.
     */
    public static HashSet collectFilePaths() {
        HashSet hashSet = new HashSet<>();
        for (PreloadTask task : (Collection<PreloadTask>) PreloadTask.tasks.values()) {
            if (!(task == null || task.model == null)) {
                com.bykv.vk.openvk.qam.qam.qam.lej.a_2 model = task.model;
                hashSet.add(VideoFiles.cacheFile(model.jdl(), model.xp()).getAbsolutePath());
                hashSet.add(VideoFiles.tempFile(model.jdl(), model.xp()).getAbsolutePath());
            }
        }
        for (SplashTask task : (Collection<SplashTask>) SplashPreloader.tasks.values()) {
            if (!(task == null || task.model == null)) {
                com.bykv.vk.openvk.qam.qam.qam.lej.a_2 model = task.model;
                hashSet.add(VideoFiles.cacheFile(model.jdl(), model.xp()).getAbsolutePath());
                hashSet.add(VideoFiles.tempFile(model.jdl(), model.xp()).getAbsolutePath());
            }
        }
        return hashSet;
    }

    /**
     * Sorts the files with the d_2(8) comparator, then deletes every file from position start to
     * the end, except paths in keptPaths. A negative start, a null array, or an array no longer
     * than start does nothing. Any exception, from sorting or deleting, is caught and passed to
     * lej.qam, so the caller never sees it.
     */
    public static void deleteOldFiles(File[] fileArr, int start, HashSet keptPaths) {
        try {
            if (start < 0 || fileArr == null || fileArr.length <= start) {
                return;
            }
            List asList = Arrays.asList(fileArr);
            Collections.sort(asList, new androidx.viewpager.widget.d_2(8));
            for (int i = start; i < asList.size(); i++) {
                if (!keptPaths.contains(((File) asList.get(i)).getAbsolutePath())) {
                    ((File) asList.get(i)).delete();
                }
            }
        } catch (Throwable th) {
            lej.qam(th, "", "", "", 187);
        }
    }

    /**
     * True only when every name from listNames has an entry in status e and at least one other
     * entry outside that list is also in e. With names [x]: entries {x: e, y: e} give true, {x: e}
     * alone gives false, and {x: c, y: e} gives false. The method is synchronized on this holder.
     */
    public synchronized boolean hasReadyEntry(boolean withLog) {
        ArrayList names = listNames(withLog);
        for (String str : (ArrayList<String>) names) {
            PreloadEntry entry = findEntry(str);
            if (entry == null || entry.status != EntryStatus.e) {
                return false;
            }
        }
        HashMap hashMap = (HashMap) this.primary;
        if (hashMap != null && !hashMap.isEmpty()) {
            for (String str2 : (Set<String>) hashMap.keySet()) {
                if (!names.contains(str2)) {
                    PreloadEntry entry2 = findEntry(str2);
                    if (entry2 != null && entry2.status == EntryStatus.e) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds one JSON object per entry, keyed by the entry's name, and always puts the ad unit ID
     * first. A JSONException while filling one entry is swallowed, and that entry is still added
     * with the fields put before the error.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jSONObject = new JSONObject();
        HashMap hashMap = (HashMap) this.primary;
        for (Object item : (hashMap == null || hashMap.isEmpty()) ? new ArrayList<>() : new ArrayList<>(hashMap.values())) {
            PreloadEntry entry = (PreloadEntry) item;
            String entryName = entry.name;
            JSONObject entryJson = new JSONObject();
            try {
                entryJson.put(EntryKeys.AD_UNIT_ID, entry.adUnitId);
                if (entry.fromCache) {
                    entryJson.put(StringFog.decrypt("", ""), true);
                }
                entryJson.put(StringFog.decrypt("", ""), entry.status.name());
                // The fail reason is written only when it is not b. Its value is the reason name
                // for status g and null otherwise, and org.json's put removes the key for a null
                // value. An error code is added for reasons d and c, and a message only for c.
                if (entry.reason != FailReason.b) {
                    entryJson.put(StringFog.decrypt("", ""),
                            entry.status == EntryStatus.g ? entry.reason.name() : null);
                    FailReason reason = entry.reason;
                    if (reason == FailReason.d || reason == FailReason.c) {
                        entryJson.put(EntryKeys.ERROR_CODE, entry.errorCode);
                        if (entry.reason == FailReason.c) {
                            entryJson.put(StringFog.decrypt("", ""), entry.errorMessage);
                        }
                    }
                }
                // Timings are differences of stored timestamps. Load duration is loadTime minus
                // requestTime and is skipped for cached entries. Show delay is showTime minus
                // loadTime. Requested at 100, loaded at 400 and shown at 900 gives 300 and 500.
                if (entry.loadTime > 0L && !entry.fromCache) {
                    entryJson.put(StringFog.decrypt("", ""), entry.loadTime - entry.requestTime);
                }
                if (entry.showTime > 0L) {
                    entryJson.put(StringFog.decrypt("", ""), entry.showTime - entry.loadTime);
                }
                if (entry.waitTime >= 0L) {
                    entryJson.put(StringFog.decrypt("", ""), entry.waitTime);
                }
            } catch (JSONException unused) {
            }
            jSONObject.put(entryName, entryJson);
        }
        return jSONObject;
    }

    /**
     * Returns null both when the map slot is unset and when no entry has that name.
     */
    public PreloadEntry findEntry(String str) {
        HashMap hashMap = (HashMap) this.primary;
        if (hashMap != null) {
            return (PreloadEntry) hashMap.get(str);
        }
        return null;
    }

    /**
     * Store read for key. Any missing value, decryption failure or parse failure returns
     * defaultValue. A class name that cannot be loaded becomes null instead of failing the read.
     * The record is split on '#' and read back field by field.
     */
    @Override
    public Object a(Object defaultValue, String key) {
        requireNonNullState();
        SharedPreferences preferences = (SharedPreferences) ((com.orhanobut.hawk.h_2) primary).a;
        Object value = null;
        String string = preferences.getString(key, null);
        requireNonNullState();
        if (string == null) {
            requireNonNullState();
        } else {
            LogSink logInterceptor = (LogSink) ((com.orhanobut.hawk.h_2) quaternary).a;
            // Example: java.lang.String##0V@xyz splits into [java.lang.String, empty, 0V@xyz]. The
            // data type is '0', the key class is String, the value class is null and the cipher
            // text is xyz.
            String[] parts = string.split("#");
            char dataType = parts[2].charAt(0);
            String keyClassName = parts[0];
            Class keyClass;
            if (keyClassName != null && keyClassName.length() != 0) {
                try {
                    keyClass = Class.forName(keyClassName);
                } catch (ClassNotFoundException e) {
                    e.getMessage();
                    logInterceptor.getClass();
                    keyClass = null;
                }
            } else {
                keyClass = null;
            }
            String valueClassName = parts[1];
            Class valueClass;
            if (valueClassName != null && valueClassName.length() != 0) {
                try {
                    valueClass = Class.forName(valueClassName);
                } catch (ClassNotFoundException e) {
                    e.getMessage();
                    logInterceptor.getClass();
                    valueClass = null;
                }
            } else {
                valueClass = null;
            }
            String cipherPart = parts[parts.length - 1];
            // 64 is the '@' character. A record without it makes the method return null, not
            // defaultValue, after TokenLogger.illegalArgument.
            int indexOf = cipherPart.indexOf(64);
            if (indexOf == -1) {
                TokenLogger.illegalArgument("Text should contain delimiter");
                return null;
            }
            String cipherText = cipherPart.substring(indexOf + 1);
            com.orhanobut.hawk.b_2 dataInfo = new com.orhanobut.hawk.b_2(dataType, cipherText, keyClass, valueClass);
            requireNonNullState();
            String plainText = null;
            try {
                // Decryption takes the key as well as the cipher text. An exception here leaves
                // plainText null, so the default value is returned.
                plainText = ((com.orhanobut.hawk.c_2) tertiary).h(key, cipherText);
                requireNonNullState();
            } catch (Exception e) {
                e.getMessage();
                requireNonNullState();
            }
            if (plainText == null) {
                requireNonNullState();
            } else {
                try {
                    value = ((com.orhanobut.hawk.h_2) secondary).b(plainText, dataInfo);
                    Objects.toString(value);
                    requireNonNullState();
                } catch (Exception e) {
                    requireNonNullState();
                }
            }
        }
        if (value == null) {
            return defaultValue;
        }
        return value;
    }

    /**
     * Builds a SurfaceOutputConfig in which every slot is required. The names of null slots are
     * appended in a fixed order: a null surface and mirror mode give "Missing required properties:
     * surface mirrorMode". That text goes to StateErrors.illegalState instead of building.
     */
    public SurfaceOutputConfig build() {
        String str;
        if ((SessionSurface) primary == null) {
            str = " surface";
        } else {
            str = "";
        }
        if ((List) secondary == null) {
            str = str.concat(" sharedSurfaces");
        }
        if ((Integer) tertiary == null) {
            str = str.concat(" mirrorMode");
        }
        if ((Integer) quaternary == null) {
            str = str.concat(" surfaceGroupId");
        }
        if ((DynamicRangeSpec) auxiliary == null) {
            str = str.concat(" dynamicRange");
        }
        if (str.isEmpty()) {
            return new SurfaceOutputConfig((SessionSurface) primary, (List) secondary, (Integer) tertiary, (Integer) quaternary, (DynamicRangeSpec) auxiliary);
        }
        StateErrors.illegalState("Missing required properties:".concat(str));
        return null;
    }

    /**
     * Links the output edge in entry's value to a surface made from both inputs. Each InputInfo
     * takes its input's resolution and the crop, rotation and mirroring from the matching half of
     * the entry key. A camera is passed only when that input has a camera transform; otherwise it
     * gets null. The pixel format comes from the primary half alone.
     */
    public void linkConsumer(LiveDataHolder primaryCamera, LiveDataHolder secondaryCamera, OutputEdge primaryInput, OutputEdge secondaryInput, Map.Entry entry) {
        OutputEdge output = (OutputEdge) entry.getValue();
        Size size = primaryInput.streamSpec.resolution;
        Rect rect = ((DualOutputConfig) entry.getKey()).primary.cropRect;
        LiveDataHolder camera = primaryInput.hasCameraTransform ? primaryCamera : null;
        int rotation = ((DualOutputConfig) entry.getKey()).primary.rotationDegrees;
        boolean mirroring = ((DualOutputConfig) entry.getKey()).primary.mirroring;
        InputInfo primaryInfo = new InputInfo(size, rect, camera, rotation, mirroring);
        Size size2 = secondaryInput.streamSpec.resolution;
        Rect rect2 = ((DualOutputConfig) entry.getKey()).secondary.cropRect;
        LiveDataHolder camera2 = secondaryInput.hasCameraTransform ? secondaryCamera : null;
        int rotation2 = ((DualOutputConfig) entry.getKey()).secondary.rotationDegrees;
        boolean mirroring2 = ((DualOutputConfig) entry.getKey()).secondary.mirroring;
        InputInfo secondaryInfo = new InputInfo(size2, rect2, camera2, rotation2, mirroring2);
        int format = ((DualOutputConfig) entry.getKey()).primary.format;
        output.getClass();
        // Must run on the main thread, on an edge that is not closed, and at most once per edge.
        // The flag is set before the asynchronous work, so a second call fails the state check
        // even while the first is still pending.
        ThreadChecks.checkMainThread();
        output.checkNotClosed();
        Preconditions.checkState("Consumer can only be linked once.", !output.consumerLinked);
        output.consumerLinked = true;
        SettableOutput outputEdge = output.settableSurface;
        // Surface creation waits on the settable output's surface future and runs
        // SurfaceOutputFactory on the main executor. The LinkCallback is then attached as a
        // listener on the same executor.
        FutureChain future = FutureUtils.transformAsync(outputEdge.getSurfaceFuture(), new SurfaceOutputFactory(output, outputEdge, format, primaryInfo, secondaryInfo), MainThreadExecutor.instance());
        LinkCallback callback = new LinkCallback(6, this, output, false);
        MainExecutor executor = MainThreadExecutor.instance();
        future.addListener(new Callback(0, future, callback), executor);
    }

    /**
     * Checks only the raw SharedPreferences key, so it is true even for a record that a() cannot
     * decrypt or parse.
     */
    @Override
    public boolean contains(String str) {
        return ((SharedPreferences) ((com.orhanobut.hawk.h_2) primary).a).contains(str);
    }

    /**
     * Store write. A null value deletes the key instead of storing it. Otherwise the value is
     * converted to text, encrypted with the key, tagged with its class names and type, and written
     * with commit(). commit() blocks until the write finishes and reports whether it succeeded.
     */
    @Override
    public boolean d(Object value, String key) {
        Objects.toString(value);
        requireNonNullState();
        if (value == null) {
            requireNonNullState();
            return delete(key);
        }
        // When conversion yields null text, or encryption yields no cipher text, the method
        // returns false and writes nothing. Encryption errors are only printed.
        String plainText = ((com.orhanobut.hawk.h_2) ((com.orhanobut.hawk.h_2) secondary).a).c(value);
        requireNonNullState();
        if (plainText == null) {
            requireNonNullState();
            return false;
        }
        String cipherText = null;
        try {
            cipherText = ((com.orhanobut.hawk.c_2) tertiary).i(key, plainText);
            requireNonNullState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cipherText == null) {
            requireNonNullState();
            return false;
        }
        ((com.orhanobut.hawk.h_2) quaternary).getClass();
        // Type tags: '1' for lists, '2' for maps, '3' for sets and '0' for anything else. For
        // collections, the class names come from the first element, or from the first map entry's
        // key and value. They stay empty when the collection is empty, so an empty list is stored
        // as ##1V@ followed by the cipher text.
        if (cipherText.trim().length() != 0) {
            String valueClassName = "";
            String keyClassName;
            int dataType;
            if (List.class.isAssignableFrom(value.getClass())) {
                List list = (List) value;
                keyClassName = !list.isEmpty() ? list.get(0).getClass().getName() : "";
                dataType = 49;
            } else if (Map.class.isAssignableFrom(value.getClass())) {
                Map map = (Map) value;
                Iterator iterator;
                if (!map.isEmpty() && (iterator = map.entrySet().iterator()).hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    keyClassName = entry.getKey().getClass().getName();
                    valueClassName = entry.getValue().getClass().getName();
                } else {
                    keyClassName = "";
                }
                dataType = 50;
            } else if (Set.class.isAssignableFrom(value.getClass())) {
                Set set = (Set) value;
                Iterator iterator;
                if (!set.isEmpty() && (iterator = set.iterator()).hasNext()) {
                    keyClassName = iterator.next().getClass().getName();
                } else {
                    keyClassName = "";
                }
                dataType = 51;
            } else {
                keyClassName = value.getClass().getName();
                dataType = 48;
            }
            // Stored as keyClass#valueClass#<type>V@cipherText
            String serialized = keyClassName + "#" + valueClassName + "#" + (char) dataType + "V@" + cipherText;
            "Hawk.put -> Serialized to".concat(serialized);
            requireNonNullState();
            com.orhanobut.hawk.h_2 storage = (com.orhanobut.hawk.h_2) primary;
            storage.getClass();
            if (((SharedPreferences) storage.a).edit().putString(key, serialized).commit()) {
                requireNonNullState();
                return true;
            }
            requireNonNullState();
            return false;
        }
        // Reached when the cipher text is blank or only whitespace. This is reported through
        // TokenLogger.nullPointer, and if that call returns, the method returns false.
        TokenLogger.nullPointer("Cipher text should not be null or empty");
        return false;
    }

    /**
     * Removes the key with a synchronous commit and returns commit's success flag.
     */
    @Override
    public boolean delete(String str) {
        return ((SharedPreferences) ((com.orhanobut.hawk.h_2) primary).a).edit().remove(str).commit();
    }

    /**
     * Draws the reveal view's content. Then, when the paint colour has non-zero alpha, it draws a
     * full-size overlay in that colour. Last comes the optional drawable, centred on the reveal
     * centre by shifting the canvas half the drawable's bounds. A 40 by 20 drawable at centre
     * (100, 50) is drawn after translate(80, 40), and the translation is undone afterwards.
     */
    public void drawBackground(Canvas canvas) {
        Paint paint = (Paint) this.tertiary;
        View view = (ViewGroup) this.secondary;
        RevealState revealState = (RevealState) this.quaternary;
        boolean z;
        if (revealState != null && revealState.radius != Float.MAX_VALUE) {
            z = false;
        } else {
            z = true;
        }
        ViewGroup widget = (ViewGroup) this.primary;
        if (!z) {
            ((RevealView) widget).drawContent(canvas);
            if (Color.alpha(paint.getColor()) != 0) {
                canvas.drawRect(0.0f, 0.0f, view.getWidth(), view.getHeight(), paint);
            }
        } else {
            ((RevealView) widget).drawContent(canvas);
            if (Color.alpha(paint.getColor()) != 0) {
                canvas.drawRect(0.0f, 0.0f, view.getWidth(), view.getHeight(), paint);
            }
        }
        Drawable drawable = (Drawable) this.auxiliary;
        if (drawable != null && (RevealState) this.quaternary != null) {
            Rect bounds = drawable.getBounds();
            float f = ((RevealState) this.quaternary).centerX - bounds.width() / 2.0f;
            float height = ((RevealState) this.quaternary).centerY - bounds.height() / 2.0f;
            canvas.translate(f, height);
            ((Drawable) this.auxiliary).draw(canvas);
            canvas.translate(-f, -height);
        }
    }

    /**
     * Success path of signal generation. queryInfoRequested is set before any check, so it is true
     * even when generation is disabled or the result is rejected. With flag G8 off, the callback
     * hears that generation is disabled. The method then returns before the main try, so the
     * disabled branch reports to the tracer itself.
     */
    @Override
    public void f(Object o) {
        sv callback = (sv) this.tertiary;
        sq0 sqTrace = (sq0) this.quaternary;
        ListenableFuture future = (ListenableFuture) this.primary;
        SignalEngine engine = (SignalEngine) this.auxiliary;
        AtomicBoolean requested = engine.queryInfoRequested;
        SignalResult result = (SignalResult) o;
        vq0 tracer = SignalEngine.findTracer(future, (zzcfi) this.secondary);
        requested.set(true);
        vk_2 flag = al_2.G8;
        if (!(Boolean) FlagRegistry.instance.values.get(flag)) {
            if (callback != null) {
                try {
                    callback.b("QueryInfo generation has been disabled.");
                } catch (RemoteException e) {
                    String text = "QueryInfo generation has been disabled.".concat(e.toString());
                    int level = LogConfig.level;
                    AdLogger.warn(text);
                }
            }
            if ((Boolean) zl_2.e.q() && tracer != null) {
                sqTrace.t("QueryInfo generation has been disabled.");
                sqTrace.a(false);
                tracer.a(sqTrace);
                tracer.h();
            }
            return;
        }
        try {
            // A null result still counts as a success: the callback gets three nulls and the trace
            // is marked true.
            if (result == null) {
                if (callback != null) {
                    callback.b2(null, null, null);
                }
                sqTrace.a(true);
                return;
            }
            JSONObject object;
            try {
                object = new JSONObject(result.requestJson);
            } catch (JSONException e) {
                int level = LogConfig.level;
                AdLogger.logError("Failed to create JSON object from the request string.");
                if (callback != null) {
                    String text = e.toString();
                    // 33 is the length of the "Internal error for request JSON: " prefix, so the
                    // builder is sized exactly for the prefix plus the error text.
                    int capacity = text.length() + 33;
                    callback.b(new StringBuilder(capacity)
                            .append("Internal error for request JSON: ").append(text)
                            .toString());
                }
                sqTrace.b(e);
                sqTrace.a(false);
                AdRuntime.current.errorReporter.report("SignalGeneratorImpl.generateSignals.onSuccess", e);
                return;
            }
            // A request is rejected unless its JSON has a non-empty request_id. optString falls
            // back to an empty string, so a missing key and an empty value are the same case.
            if (TextUtils.isEmpty(object.optString("request_id", ""))) {
                int level = LogConfig.level;
                AdLogger.logError("The request ID is empty in request JSON.");
                if (callback != null) {
                    callback.b("Internal error: request ID is empty in request JSON.");
                }
                sqTrace.t("Request ID empty");
                sqTrace.a(false);
                return;
            }
            Bundle extras = result.extras;
            boolean addRequestCount = engine.addRequestCount;
            String userAgentKey = engine.userAgentKey;
            String requestCountKey = engine.requestCountKey;
            // The request count is added only when extras has none. getInt returns the default -1
            // for an absent key, so an existing count is kept.
            if (addRequestCount && extras != null && extras.getInt(requestCountKey, -1) == -1) {
                extras.putInt(requestCountKey, engine.requestCounter.get());
            }
            // The user agent is computed once and cached on the engine. It is written only when
            // extras lacks a non-empty value.
            if (engine.addUserAgent && extras != null && TextUtils.isEmpty(extras.getString(userAgentKey))) {
                if (TextUtils.isEmpty(engine.userAgent)) {
                    engine.userAgent = AdRuntime.current.utils.getUserAgent(engine.context, engine.versionInfo.afmaVersion);
                }
                extras.putString(userAgentKey, engine.userAgent);
            }
            if (callback != null) {
                callback.b2(result.queryString, extras, result.requestJson);
            }
            sqTrace.a(true);
        } catch (RemoteException e) {
            sqTrace.b(e);
            sqTrace.a(false);
            int level = LogConfig.level;
            AdLogger.logException("", e);
            AdRuntime.current.errorReporter.report("SignalGeneratorImpl.generateSignals.onSuccess", e);
        } finally {
            // After every path through the try, success or failure, the trace goes to the tracer.
            // This happens only when flag zl_2.e is on and a tracer was found for the future.
            if ((Boolean) zl_2.e.q() && tracer != null) {
                tracer.a(sqTrace);
                tracer.h();
            }
        }
    }

    /**
     * Requests a token. backoff.c is the earliest epoch-millisecond time at which a new attempt is
     * allowed; before then the call throws without any network traffic. Only token types 2, 3 and
     * 4 are accepted. The response must carry non-empty token and ttl strings, or RequestException
     * is thrown.
     */
    public TokenResponse requestToken(byte[] body, int tokenType, com.google.android.gms.internal.ads.ga_2 backoff) throws RequestException, IOException,
            JSONException {
        if (backoff.c > System.currentTimeMillis()) {
            throw new RequestException("Too many attempts.");
        }
        String ttl = null;
        if (tokenType != 2 && tokenType != 3 && tokenType != 4) {
            TokenLogger.illegalArgument("Unknown token type.");
            return null;
        }
        String response = postJson(new URL(String.format("http://127.0.0.1/source_code=@example_user/", (String) quaternary, (String) tertiary, (String) secondary)),
                body, backoff, true);
        JSONObject object = new JSONObject(response);
        String token = object.optString("token");
        int encodingVersion = Encoding.version;
        if (TextUtils.isEmpty(token)) {
            token = null;
        }
        String ttlValue = object.optString("ttl");
        if (!TextUtils.isEmpty(ttlValue)) {
            ttl = ttlValue;
        }
        if (token == null || ttl == null) {
            throw new RequestException("Unexpected server response.");
        }
        TokenResponse tokenResponse = new TokenResponse();
        tokenResponse.token = token;
        tokenResponse.ttl = ttl;
        return tokenResponse;
    }

    /**
     * Each call asks every provider again and builds a new object; nothing is cached here. Kind 12
     * takes the app from a ConstantFactory in primary and four other providers. Kind 13 reads five
     * providers. Every other kind reads four context providers and a scheduler provider in
     * tertiary.
     */
    @Override
    public Object get() {
        switch (kind) {
            case 12:
                {
                    AppInstance app = (AppInstance) ((ConstantFactory) primary).instance;
                    InstallationIdProvider installations = (InstallationIdProvider) ((ValueProvider) secondary).get();
                    SessionSettings settings = (SessionSettings) ((ValueProvider) tertiary).get();
                    SessionGenerator generator = (SessionGenerator) ((ValueProvider) quaternary).get();
                    TaskContext taskContext = (TaskContext) ((ValueProvider) auxiliary).get();
                    return new SessionCoordinator(app, installations, settings, generator, taskContext);
                }
            case 13:
                {
                    TimeSource timeSource = (TimeSource) ((ValueProvider) primary).get();
                    InstallationIdProvider installations = (InstallationIdProvider) ((ValueProvider) secondary).get();
                    AppInfo appInfo = (AppInfo) ((ValueProvider) tertiary).get();
                    SettingsFetcher fetcher = (SettingsFetcher) ((ValueProvider) quaternary).get();
                    SettingsCache cache = (SettingsCache) ((ValueProvider) auxiliary).get();
                    return new RemoteSettings(timeSource, installations, appInfo, fetcher, cache);
                }
            default:
                {
                    Executor executor = (Executor) ((ContextProvider) primary).get();
                    BackendLookup backends = (BackendLookup) ((ContextProvider) secondary).get();
                    WorkScheduler workScheduler = (WorkScheduler) ((SchedulerProvider) tertiary).get();
                    EventRepository eventStore = (EventRepository) ((ContextProvider) quaternary).get();
                    EventRepository guard = (EventRepository) ((ContextProvider) auxiliary).get();
                    return new DispatchScheduler(executor, backends, workScheduler, eventStore, guard);
                }
        }
    }

    /**
     * Builds the cues active at timeUs: bitmap cues first, in the order the images were collected,
     * then one text cue per region in the TreeMap's key order. An image whose ID has no entry in
     * imageMap is skipped. Each image found is Base64-decoded and placed using its region's
     * position, line, anchor, size and vertical type.
     */
    @Override
    public List getCues(long timeUs) {
        TtmlElement root = (TtmlElement) primary;
        Map globalStyles = (Map) tertiary;
        HashMap regionMap = (HashMap) quaternary;
        HashMap imageMap = (HashMap) auxiliary;
        ArrayList imageRegions = new ArrayList<>();
        root.collectImages(timeUs, root.regionId, imageRegions);
        TreeMap textOutputs = new TreeMap<>();
        root.collectText(timeUs, false, root.regionId, textOutputs);
        root.applyStyles(timeUs, globalStyles, regionMap, root.regionId, textOutputs);
        ArrayList cues = new ArrayList<>();
        int size = imageRegions.size();
        int index = 0;
        while (index < size) {
            Object item = imageRegions.get(index);
            index++;
            Pair pair = (Pair) item;
            String encoded = (String) imageMap.get(pair.second);
            if (encoded == null) {
                continue;
            }
            byte[] bytes = Base64.decode(encoded, 0);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            RegionLayout region = (RegionLayout) regionMap.get(pair.first);
            // getClass() throws NullPointerException when an image names a region absent from
            // regionMap. The same holds for text regions below.
            region.getClass();
            float position = region.position;
            float line = region.line;
            int lineAnchor = region.lineAnchor;
            float width = region.width;
            float height = region.height;
            int verticalType = region.verticalType;
            cues.add(new TextCue(null, null, null, bitmap, line, 0, lineAnchor, position, 0, Integer.MIN_VALUE, -3.4028235E38F, width, height,
                    false, -16777216, verticalType, 0.0F));
        }
        for (Map.Entry entry : (Set<Map.Entry>) textOutputs.entrySet()) {
            RegionLayout region = (RegionLayout) regionMap.get(entry.getKey());
            region.getClass();
            CueBuilder builderValue = (CueBuilder) entry.getValue();
            CharSequence text = builderValue.text;
            text.getClass();
            SpannableStringBuilder builder = (SpannableStringBuilder) text;
            // Text from removable spans is deleted first. Whitespace is then cleaned up in this
            // order: runs of spaces shrink to one, a leading space is removed, spaces after a
            // newline go, a trailing space goes, spaces before a newline go, and a trailing
            // newline goes. Example: "a  \n b " becomes "a \n b ", then "a \nb ", then "a \nb",
            // then "a\nb".
            for (RemovableSpan span : builder.getSpans(0, builder.length(), RemovableSpan.class)) {
                builder.replace(builder.getSpanStart(span), builder.getSpanEnd(span), "");
            }
            // Collapse runs of spaces into one.
            for (int i = 0; i < builder.length(); i++) {
                if (builder.charAt(i) == ' ') {
                    int j;
                    int start = j = i + 1;
                    // j stops at the first non-space after i, so j - start counts the extra
                    // spaces, and deleting them leaves one space at i. Three spaces starting at i
                    // give start = i + 1 and j = i + 3, so two are deleted.
                    for (; j < builder.length() && builder.charAt(j) == ' '; j++) {}
                    int spacesToDelete = j - start;
                    if (spacesToDelete > 0) {
                        builder.delete(i, spacesToDelete + i);
                    }
                }
            }
            if (builder.length() > 0 && builder.charAt(0) == ' ') {
                builder.delete(0, 1);
            }
            // The loop bound is read again on each pass because deletions shorten the builder.
            // Stopping at length - 1 keeps charAt(next) in range.
            for (int i = 0; i < builder.length() - 1; i++) {
                if (builder.charAt(i) == '\n') {
                    int next = i + 1;
                    if (builder.charAt(next) == ' ') {
                        builder.delete(next, i + 2);
                    }
                }
            }
            if (builder.length() > 0 && builder.charAt(builder.length() - 1) == ' ') {
                builder.delete(builder.length() - 1, builder.length());
            }
            for (int i = 0; i < builder.length() - 1; i++) {
                if (builder.charAt(i) == ' ') {
                    int next = i + 1;
                    if (builder.charAt(next) == '\n') {
                        builder.delete(i, next);
                    }
                }
            }
            if (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
                builder.delete(builder.length() - 1, builder.length());
            }
            // The region's layout overwrites whatever the builder held for line, anchor, position,
            // size, text size and vertical type before build() runs.
            float line = region.line;
            int lineType = region.lineType;
            builderValue.line = line;
            builderValue.lineType = lineType;
            builderValue.lineAnchor = region.lineAnchor;
            builderValue.position = region.position;
            builderValue.size = region.width;
            float textSize = region.textSize;
            int textSizeType = region.textSizeType;
            builderValue.textSize = textSize;
            builderValue.textSizeType = textSizeType;
            builderValue.verticalType = region.verticalType;
            cues.add(builderValue.build());
        }
        return cues;
    }

    /**
     * The index points into the sorted event times built by the constructor. The only range check
     * is the array's own bounds check.
     */
    @Override
    public long getEventTime(int index) {
        return ((long[]) secondary)[index];
    }

    @Override
    public int getEventTimeCount() {
        return ((long[]) secondary).length;
    }

    /**
     * Returns the index binarySearchCeil finds for timeUs among the sorted event times. An index
     * past the last time becomes -1, meaning no later event. With times [0, 500, 1000], 600 gives
     * index 2.
     */
    @Override
    public int getNextEventTimeIndex(long timeUs) {
        long[] eventTimes = (long[]) this.secondary;
        int index = SearchUtils.binarySearchCeil(eventTimes, timeUs, false);
        if (index < eventTimes.length) {
            return index;
        }
        return -1;
    }


    /**
     * Returns the hex form of the app's signing certificate hash, used for the X-Android-Cert
     * header. A missing hash or an unknown package is logged and yields null.
     */
    public String getAppCertHash() {
        String str = "ba.bb";
        Context context = (Context) this.primary;
        try {
            byte[] hash = CertificateUtils.getPackageCertHash(context, context.getPackageName());
            if (hash == null) {
                Log.e(str, "Could not get fingerprint hash for package: " + context.getPackageName());
                return null;
            }
            return CertificateUtils.toHex(hash);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(str, "No such package: " + context.getPackageName(), e);
            return null;
        }
    }

    /**
     * Returns a new RevealState built from the stored one. A radius of Float.MAX_VALUE, the value
     * setTarget stores for a full reveal, is replaced by the real distance from the centre to the
     * view's furthest corner.
     */
    public RevealState copyWithDefaults() {
        RevealState copy = (RevealState) this.quaternary;
        if (copy == null) {
            return null;
        }
        RevealState result = new RevealState(copy);
        if (result.radius == Float.MAX_VALUE) {
            float centerX = result.centerX;
            float centerY = result.centerY;
            View view = (ViewGroup) this.secondary;
            result.radius = GeometryUtils.distanceToFurthestCorner(centerX, centerY, view.getWidth(), view.getHeight());
        }
        return result;
    }

    /**
     * True only when the content is opaque and there is either no reveal state or one whose radius
     * is Float.MAX_VALUE.
     */
    public boolean isSettled() {
        if (((RevealView) (ViewGroup) this.primary).isContentOpaque()) {
            RevealState revealState = (RevealState) this.quaternary;
            if (revealState == null || revealState.radius == Float.MAX_VALUE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds root/video_default from primary on first use, creates the directory if it is missing,
     * and caches the path in auxiliary. Later calls return the cached path without checking the
     * directory again. A failed mkdirs is ignored.
     */
    public String getDefaultVideoDir() {
        if (((String) auxiliary) == null) {
            auxiliary = pg.n(new StringBuilder().append((String) primary), File.separator, "video_default");
            File file = new File((String) auxiliary);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return (String) auxiliary;
    }


    /**
     * Used by the store methods. getClass() throws NullPointerException when auxiliary holds no
     * log sink and otherwise has no effect.
     */
    public void requireNonNullState() {
        ((LogSink) auxiliary).getClass();
    }

    /**
     * Posts body as JSON with heartbeat, package and certificate headers, and returns the response
     * text. Failing to get a heartbeat only drops that header. On a status outside 200 to 299, the
     * backoff attempt count b and the next allowed time c are updated before an exception reports
     * the API error. The connection is disconnected in finally on every path.
     */
    public String postJson(URL url, byte[] body, com.google.android.gms.internal.ads.ga_2 backoff, boolean apiKey) throws RequestException, IOException, JSONException {
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        String responseString;
        try {
            urlConnection.setDoOutput(true);
            urlConnection.setFixedLengthStreamingMode(body.length);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            HeartbeatSource heartbeatSource = (HeartbeatSource) ((ComponentProvider) auxiliary).get();
            String heartbeat = null;
            if (heartbeatSource != null) {
                try {
                    HeartbeatController controller = (HeartbeatController) heartbeatSource;
                    PendingTask task;
                    // Heartbeats are fetched only when the user is unlocked. Otherwise the task is
                    // already complete with an empty string, which is still sent as the header.
                    // TaskFactory.await blocks this thread until the heartbeat task finishes.
                    if (!controller.context.getSystemService(UserManager.class).isUserUnlocked()) {
                        task = TaskFactory.forResult("");
                    } else {
                        Executor executor = controller.executor;
                        task = TaskFactory.call(new HeartbeatTask(controller, 0), executor);
                    }
                    heartbeat = (String) TaskFactory.await(task);
                } catch (Exception unused) {
                    Log.w("ba.bb", "Unable to get heartbeats!");
                }
            }
            if (heartbeat != null) {
                urlConnection.setRequestProperty("X-Firebase-Client", heartbeat);
            }
            urlConnection.setRequestProperty("X-Android-Package", ((Context) primary).getPackageName());
            urlConnection.setRequestProperty("X-Android-Cert", getAppCertHash());
            // Fixed-length streaming was set to body.length, so exactly that many bytes must be
            // written. The buffer is sized to match the body.
            try (OutputStream outputStream = new BufferedOutputStream(urlConnection.getOutputStream(), body.length)) {
                outputStream.write(body, 0, body.length);
            }
            int responseCode = urlConnection.getResponseCode();
            boolean success = responseCode >= 200 && responseCode < 300;
            // Error responses are read from the error stream, so their body is available for the
            // exception message below. Lines are joined without separators.
            InputStream inputStream = success ? urlConnection.getInputStream() : urlConnection.getErrorStream();
            StringBuilder sb = new StringBuilder();
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                }
            }
            responseString = sb.toString();
            if (!success) {
                Object previousError = backoff.d;
                backoff.b += 1L;
                // Status 400 or 404 blocks retries for 24 hours. Other failures wait 2^(b ×
                // jitter) seconds, with jitter in [1, 1.5), capped at 4 hours. Example: the second
                // failure (b = 2) with jitter 1.25 waits 2^2.5, about 5.66 seconds, so c becomes
                // now + 5656 ms.
                if (responseCode != 400 && responseCode != 404) {
                    double jitter = Math.random() * 0.5 + 1.0;
                    long delay = (long) (Math.pow(2.0, backoff.b * jitter) * 1000.0);
                    long currentTimeMillis = System.currentTimeMillis();
                    backoff.c = Math.min(delay, 14400000L) + currentTimeMillis;
                } else {
                    backoff.c = System.currentTimeMillis() + 86400000L;
                }
                // The error field is read as text and parsed again as an object, to get its code
                // and message.
                String error = new JSONObject(responseString).optString("error");
                JSONObject jSONObject = new JSONObject(error);
                int optInt = jSONObject.optInt("code");
                String optString = jSONObject.optString("message");
                throw new RequestException("Error returned from API. code: " + optInt + " body: " + optString);
            }
            // Success resets the backoff to count 0 and next time -1, but only when apiKey is
            // true. requestToken always passes true.
            if (apiKey) {
                backoff.b = 0L;
                backoff.c = -1L;
            }
        } finally {
            urlConnection.disconnect();
        }
        return responseString;
    }

    /**
     * Failure path of signal generation. The error is reported asynchronously when flag M8 is on
     * and synchronously otherwise. It is traced when flag zl_2.e is on and a tracer is found, then
     * the callback is told. The message gets the 16-character "Internal error. " prefix, which
     * sets the builder capacity, except for the exact unknown-format message, which passes through
     * unchanged. A null message becomes "Internal error. null".
     */
    @Override
    public void p(Throwable th) {
        String message = th.getMessage();
        vk_2 flag = al_2.M8;
        if ((Boolean) FlagRegistry.instance.values.get(flag)) {
            AdRuntime.current.errorReporter.reportAsync("SignalGeneratorImpl.generateSignals", th);
        } else {
            AdRuntime.current.errorReporter.report("SignalGeneratorImpl.generateSignals", th);
        }
        vq0 tracer = SignalEngine.findTracer((ListenableFuture) primary, (zzcfi) secondary);
        if ((Boolean) zl_2.e.q() && tracer != null) {
            sq0 sqTrace = (sq0) quaternary;
            sqTrace.b(th);
            sqTrace.a(false);
            tracer.a(sqTrace);
            tracer.h();
        }
        sv callback = (sv) this.tertiary;
        if (callback == null) {
            return;
        }
        try {
            if (!"Unknown format is no longer supported.".equals(message)) {
                int capacity = String.valueOf(message).length() + 16;
                message = new StringBuilder(capacity).append("Internal error. ").append(message).toString();
            }
            callback.b(message);
        } catch (RemoteException e) {
            int level = LogConfig.level;
            AdLogger.logException("", e);
        }
    }

    /**
     * Same lazy pattern as getDefaultVideoDir, for root/video_splash cached in quaternary.
     */
    public String getSplashVideoDir() {
        if (((String) quaternary) == null) {
            quaternary = pg.n(new StringBuilder().append((String) primary), File.separator, "video_splash");
            File file = new File((String) quaternary);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return (String) quaternary;
    }

    /**
     * Same lazy pattern as getDefaultVideoDir, for root/video_reward_full cached in secondary.
     */
    public String getRewardVideoDir() {
        if (((String) secondary) == null) {
            secondary = pg.n(new StringBuilder().append((String) primary), File.separator, "video_reward_full");
            File file = new File((String) secondary);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return (String) secondary;
    }

    /**
     * Reads the asset named by auxiliary through the platform's application context, as two
     * blocks, each preceded by its int length: public suffixes first, then exception rules. Both
     * are published together under this object's lock. The latch in secondary counts down in
     * finally, so waiting threads wake whether loading succeeded or threw.
     */
    public void loadAssetIndex() throws IOException {
        try {
            RuntimePlatform platform = RuntimePlatform.current;
            Context context = null;
            AndroidRuntimePlatform androidPlatform;
            if (platform != null) {
                androidPlatform = (AndroidRuntimePlatform) platform;
            } else {
                androidPlatform = null;
            }
            if (androidPlatform != null) {
                context = androidPlatform.getApplicationContext();
            }
            AssetManager assets;
            if (context == null || (assets = context.getAssets()) == null) {
                throw new IOException("Platform applicationContext not initialized");
            }
            InputStream open = assets.open((String) this.auxiliary);
            ByteSource byteSource = ByteStreams.source(open);
            BufferedByteSource source = new BufferedByteSource(byteSource);
            ByteBlock publicSuffixes;
            ByteBlock exceptionRules;
            try {
                publicSuffixes = source.readBlock(source.readInt());
                exceptionRules = source.readBlock(source.readInt());
            } catch (Throwable th) {
                // On a read error, the source is closed through Closeables.closeFinally together
                // with that error, and the error is then rethrown.
                Closeables.closeFinally(source, th);
                throw th;
            }
            source.close();
            synchronized (this) {
                this.tertiary = publicSuffixes;
                this.quaternary = exceptionRules;
            }
        } finally {
            ((CountDownLatch) this.secondary).countDown();
        }
    }

    /**
     * Both setters invalidate the view so the next draw pass picks up the change.
     */
    public void setDrawable(Drawable drawable) {
        this.auxiliary = drawable;
        ((ViewGroup) this.secondary).invalidate();
    }

    public void setColor2(int color) {
        ((Paint) this.tertiary).setColor(color);
        ((ViewGroup) this.secondary).invalidate();
    }

    /**
     * When a state already exists, the new values are copied into it, so the argument object is
     * not kept. When the radius reaches the furthest corner, within 0.0001, the stored radius
     * becomes Float.MAX_VALUE. A 300 by 400 view centred at (0, 0) has its furthest corner 500
     * away, so radius 500 becomes MAX_VALUE.
     */
    public void setTarget(RevealState revealState) {
        View view = (ViewGroup) this.secondary;
        if (revealState == null) {
            this.quaternary = null;
        } else {
            RevealState current = (RevealState) this.quaternary;
            if (current == null) {
                this.quaternary = new RevealState(revealState);
            } else {
                float centerX = revealState.centerX;
                float centerY = revealState.centerY;
                float radius = revealState.radius;
                current.centerX = centerX;
                current.centerY = centerY;
                current.radius = radius;
            }
            if (revealState.radius + 0.0001f >= GeometryUtils.distanceToFurthestCorner(revealState.centerX, revealState.centerY, view.getWidth(), view.getHeight())) {
                ((RevealState) this.quaternary).radius = Float.MAX_VALUE;
            }
        }
        view.invalidate();
    }

    /**
     * Trims each video folder that has reached its limit. Files from sorted position max(limit -
     * 2, 0) onward are deleted unless they are in use. With limit 10 and 12 files, positions 8 to
     * 11 go and 8 remain. The in-use set is built at most once per call, and only when some folder
     * needs trimming. The method is synchronized on this holder.
     */
    public synchronized void cleanOldVideos() {
        ArrayList videoFilePaths = collectVideoFiles();
        HashSet keptPaths = null;
        for (VideoFolder video : (ArrayList<VideoFolder>) videoFilePaths) {
            File[] fileArr = video.files;
            if (fileArr != null && fileArr.length >= video.limit) {
                if (keptPaths == null) {
                    keptPaths = collectFilePaths();
                }
                deleteOldFiles(video.files, Math.max(video.limit - 2, 0), keptPaths);
            }
        }
    }

    /**
     * Lists the four cache folders with their limits, in the order reward, splash, brand, default.
     * Each folder's directory is created on first use. listFiles gives null for an unreadable
     * folder, and cleanOldVideos skips such folders.
     */
    public ArrayList collectVideoFiles() {
        ArrayList videoFilePaths = new ArrayList<>();
        videoFilePaths.add(new VideoFolder(new File(getRewardVideoDir()).listFiles(), VideoCacheLimits.rewardLimit));
        videoFilePaths.add(new VideoFolder(new File(getSplashVideoDir()).listFiles(), VideoCacheLimits.splashLimit));
        if (((String) tertiary) == null) {
            tertiary = pg.n(new StringBuilder().append((String) primary), File.separator, "video_brand");
            File file = new File((String) tertiary);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        videoFilePaths.add(new VideoFolder(new File((String) tertiary).listFiles(), VideoCacheLimits.brandLimit));
        videoFilePaths.add(new VideoFolder(new File(getDefaultVideoDir()).listFiles(), VideoCacheLimits.defaultLimit));
        return videoFilePaths;
    }
}
