/*
 * Runs one of many unrelated jobs, chosen by the integer kind fixed at construction, with up to
 * four untyped arguments held in the slots first through fourth. Each branch of run casts the
 * slots to the types it expects, so a task works only if its creator put matching objects in
 * matching positions; a mismatch shows up as a ClassCastException when run executes, not when the
 * task is built. The branches fall into groups. Ad-request branches report an
 * IllegalStateException and then swallow it. Model and API telemetry branches fill an event and
 * send it through a transport. Measurement branches either call a bound service or read and write
 * the local store. Some measurement branches build further work: kind 11 queues a kind 15 task on
 * the service client. Kinds 16 and 17 hold a shared AtomicReference's monitor and call notifyAll
 * on it when the remote call throws.
 */
package app.task;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import app.codec.MultiTypeHolder;
import app.codec.IntentFactory;
import app.codec.DownloadState;
import app.codec.DownloadEvent;
import app.codec.ModelType;
import app.codec.ModelSource;
import app.codec.ModelInfo;
import app.codec.ModelRequest;
import app.codec.DownloadResult;
import app.codec.ModelMetadata;
import app.codec.ModelTask;
import app.codec.ErrorCode;
import app.codec.StringUtils;
import app.codec.ModelEvent;
import app.codec.ModelLogger;

import com.google.android.gms.internal.ads.a8_2;
import com.google.android.gms.internal.ads.ce1;
import com.google.android.gms.internal.ads.cv;
import com.google.android.gms.internal.ads.mt;
import com.google.android.gms.internal.ads.ot;
import com.google.android.gms.internal.ads.q70;
import com.google.android.gms.internal.ads.sp;
import com.google.android.gms.internal.ads.te0;
import com.google.android.gms.internal.ads.xc0;
import com.google.android.gms.internal.ads.xu;
import com.google.android.gms.internal.consent_sdk.h7_2;
import com.google.android.gms.internal.measurement.b6;
import com.google.android.gms.internal.measurement.w8_2;
import com.google.android.gms.internal.measurement.x8_2;
import com.google.android.gms.internal.measurement.z8;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzbh;
import com.google.android.gms.measurement.internal.zzom;
import com.google.android.gms.measurement.internal.zzoo;
import com.google.android.gms.measurement.internal.zzoq;
import com.google.android.gms.measurement.internal.zzr;

import app.tts.ModelOptions;
import app.tts.PartialConditionalExpr;
import app.tts.ImmutableArrays;
import app.tts.ImmutableArray;
import app.tts.TtsEventType;
import app.tts.LocaleResolver;
import app.tts.TtsEventLogger;

import app.shared.SharedEventType;
import app.shared.EventConfig;
import app.shared.SharedModelKind;
import app.shared.SharedModelSource;
import app.shared.SharedModelInfo;
import app.shared.DownloadStatus;
import app.shared.SharedModelRequest;
import app.shared.SharedEventLogger;
import app.shared.ModelCategorySwitch;
import app.shared.RemoteModelLogs;
import app.shared.SharedModelOptions;
import app.shared.SharedDispatcher;

import app.telemetry.TelemetryOptions;
import app.telemetry.TelemetryLogger;
import app.telemetry.TelemetryEventType;
import app.telemetry.LanguageList;
import app.telemetry.LanguageLists;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import app.measurement.EventRecord;
import app.measurement.MeasurementComponent;
import app.measurement.MeasurementFlags;
import app.measurement.MeasurementLog;
import app.measurement.MeasurementManager;
import app.measurement.MeasurementParser;
import app.measurement.MeasurementRuntime;
import app.measurement.MeasurementService;
import app.measurement.MeasurementServiceClient;
import app.measurement.MeasurementServiceImpl;
import app.measurement.MeasurementStore;
import app.measurement.MeasurementUtils;
import app.measurement.TriggerUrisCallback;
import app.measurement.UploadBatch;
import app.measurement.UploadBatchesCallback;
import app.measurement.UploadBatchesReceiver;
import app.measurement.UploadFormat;

import app.model.ModelHandle;
import app.modelref.NamedModelHandle;
import app.modelid.ModelIds;
import app.modelstore.DownloadTimestamps;
import app.modelstore.ModelCategory;
import app.modelstore.LocaleSupport;
import app.optional.OptionalValue;
import app.util.VersionLookup;
import app.util.Checks;
import app.locale.LocaleListWrapper;
import app.holder.EventHolder;
import app.record.RecordHolder;
import app.payload.EventPayload;
import app.eventdata.EventData;
import app.adrequest.AdRequestWrapper;
import app.appopen.AppOpenLoadCallback;
import app.interstitial.InterstitialLoadCallback;
import app.deque.DequeWriter;
import app.hsdp.HsdpCallback;
import app.hsdp.HsdpClient;
import app.hsdp.service.HsdpService;
import app.hsdp.service.HsdpServiceProxy;
import app.menu.CascadingMenu;
import app.menu.MenuEntry;
import app.menu.MenuInfo;
import app.menu.MenuModel;
import app.menuholder.MenuCallbackHolder;
import app.playservices.PlayServicesChecker;
import app.scheduling.ManagerHolder;

import org.json.JSONObject;

import ads.bridge.WebViewBridge;

public final class DispatchTask implements Runnable {
    /**
     * Selects the branch of run. Kinds 0 through 22 have their own case. Any other value, negative
     * ones included, falls to the final default branch, which reads the slots with the same
     * ad-request layout as kinds 5, 19 and 22.
     */
    public final int kind;
    /**
     * These slots have no fixed type; what each holds depends on kind. A wrong class in a slot is
     * caught only when run casts it, never by a constructor.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Stores the arguments in the same order as the slots, with kind last.
     */
    public DispatchTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    // Takes the fourth slot as its first argument.
    public DispatchTask(Object fourth, Object first, Object second, Object third, int kind, boolean unused) {
        // The boolean only tells this overload apart from the one above and is never read. Kind 11
        // depends on this order: new DispatchTask(client, event, appId, callback, 15, false) puts
        // client in fourth, event in first, appId in second and callback in third, which is
        // exactly where case 15 reads them.
        this.kind = kind;
        this.fourth = fourth;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Fixes kind at 13 and places the result reference in first and the component in fourth, the
     * positions case 13 casts them from.
     */
    public DispatchTask(MeasurementComponent component, AtomicReference result, String firstValue, String secondValue) {
        this.kind = 13;
        this.first = result;
        this.second = firstValue;
        this.third = secondValue;
        // Throws NullPointerException before the slot is assigned, so no kind 13 task is built
        // with a null component.
        Objects.requireNonNull(component);
        this.fourth = component;
    }

    /**
     * Handles kind 17. The slots must hold, in order, the service client, the shared
     * AtomicReference, the app info and the options.
     */
    private final void requestUploadBatches() {
        MeasurementServiceClient client = (MeasurementServiceClient) first;
        AtomicReference result = (AtomicReference) second;
        zzr appInfo = (zzr) third;
        zzoo options = (zzoo) fourth;
        // The result's monitor is held for the whole call because notifyAll in the catch requires
        // it. Calling notifyAll without owning the monitor throws IllegalMonitorStateException.
        synchronized (result) {
            try {
                MeasurementService service = client.service;
                if (service != null) {
                    // With a bound service, the request goes out with an UploadBatchesCallback
                    // that gets the same client and result reference. onServiceUsed is called only
                    // after the request has been handed over.
                    service.getUploadBatches(appInfo, options, new UploadBatchesCallback(client, result));
                    client.onServiceUsed();
                    return;
                }
                // Without a bound service, the failure is only logged, and the log is checked with
                // checkLogReady before it is used.
                MeasurementLog log = ((MeasurementRuntime) client.runtime).log;
                MeasurementRuntime.checkLogReady(log);
                log.error.log("[sgtm] Failed to get upload batches; not connected to service");
                return;
            } catch (RemoteException ex) {
                MeasurementLog log = ((MeasurementRuntime) client.runtime).log;
                MeasurementRuntime.checkLogReady(log);
                log.error.logWithArg(ex, "[sgtm] Failed to get upload batches; remote exception");
                // After the remote call fails, this wakes every thread waiting on the result's
                // monitor.
                result.notifyAll();
                return;
            }
        }
    }

    /**
     * Handles kind 22. The slots hold the context, the ad unit id, the request wrapper and a te0
     * callback, in that order.
     */
    private final void loadRewardedAd() {
        te0 callback = (te0) fourth;
        AdRequestWrapper request = (AdRequestWrapper) third;
        Context context = (Context) first;
        String adUnitId = (String) second;
        try {
            // An xu is built from the context and ad unit id, and the request parcel and callback
            // are passed to its b. An IllegalStateException from either step is handed to
            // ot.a(context).c with the label RewardedAd.load and is not rethrown.
            new xu(context, adUnitId).b(request.parcel, callback);
            return;
        } catch (IllegalStateException ex) {
            ot.a(context).c("RewardedAd.load", ex);
            return;
        }
    }

    @Override
    public final void run() {
        // Every case returns right after its work, so no case falls through into the next one.
        switch (kind) {
            case 0:
                // ViewAnimations.prepare runs on the view, the spec and the third slot before the
                // animator in fourth is started, so the prepare step is finished before start is
                // called.
                ViewAnimations.prepare((View) first, (AnimationSpec) second, (mt) third);
                ((ValueAnimator) fourth).start();
                return;
            case 1:
                {
                    // Kind 1 logs a completed model download. The slots hold the ModelTask, the
                    // event to fill, the DownloadResult and the model handle.
                    ModelTask task = (ModelTask) first;
                    mt logEvent = (mt) second;
                    DownloadResult result = (DownloadResult) third;
                    ModelHandle model = (ModelHandle) fourth;
                    ModelEvent eventType = ModelEvent.MODEL_DOWNLOAD;
                    // The event's payload is a SharedDispatcher used as a plain holder: its second
                    // slot takes the event type here, and its third slot takes the DownloadEvent
                    // further down.
                    SharedDispatcher eventData = (SharedDispatcher) logEvent.c;
                    eventData.second = eventType;
                    OptionalValue versionOverride = task.versionOverride;
                    String version;
                    // A version override set on the task wins. Without one, the version is looked
                    // up from the task's library name.
                    if (versionOverride.isPresent()) {
                        version = (String) versionOverride.get();
                    } else {
                        String libraryName = task.libraryName;
                        version = VersionLookup.INSTANCE.getVersion(libraryName);
                    }
                    // The event is created with the fixed model name NA and the version chosen
                    // above.
                    logEvent.d = task.createEvent("NA", version);
                    DownloadTimestamps timestamps = task.timestamps;
                    q70 logger = ModelLogger.LOGGER;
                    ModelCategory category = result.category;
                    ValueHolder requestHolder = new ValueHolder(4, false);
                    // The model description is built in another SharedDispatcher: the id derived
                    // from the model name in first, the CLOUD source in second, an empty string in
                    // third and the model type in fourth.
                    SharedDispatcher info = new SharedDispatcher(5, false);
                    info.first = ModelIds.fromName(((NamedModelHandle) model).modelName);
                    info.second = ModelSource.CLOUD;
                    info.third = "";
                    int ordinal = category.ordinal();
                    // Maps the category ordinal to a type: 2 gives BASE_TRANSLATE, 4 gives CUSTOM
                    // and 5 gives BASE_DIGITAL_INK. Any other ordinal, such as 0 or 3, gives
                    // TYPE_UNKNOWN.
                    info.fourth = ordinal != 2
                            ? ordinal != 4 ? ordinal != 5 ? ModelType.TYPE_UNKNOWN : ModelType.BASE_DIGITAL_INK : ModelType.CUSTOM
                            : ModelType.BASE_TRANSLATE;
                    requestHolder.first = new ModelInfo(info);
                    ModelRequest request = new ModelRequest(requestHolder);
                    // The details record a SUCCEEDED state with status code 0 and carry the
                    // request built just above.
                    MultiTypeHolder details = new MultiTypeHolder(0);
                    details.errorCode = ErrorCode.MODEL_HASH_MISMATCH;
                    details.state = DownloadState.SUCCEEDED;
                    details.statusCode = 0L;
                    details.request = request;
                    long beginTime = timestamps.getBeginTime(model);
                    // A begin time of 0 means none was stored for this model. The event is still
                    // sent, but without a duration.
                    if (beginTime == 0L) {
                        logger.d("RemoteModelUtils", "Model downloaded without its beginning time recorded.");
                    } else {
                        long completeTime = timestamps.getCompleteTime(model);
                        // When no completion time was stored, the current elapsed-realtime value
                        // is used and also saved, so later reads for the same model return this
                        // same end time.
                        if (completeTime == 0L) {
                            completeTime = SystemClock.elapsedRealtime();
                            timestamps.setCompleteTime(model, completeTime);
                        }
                        // Subtraction binds tighter than &, so the difference is computed first
                        // and then its sign bit is cleared. For begin 1000 and complete 4500, the
                        // duration is 3500 ms and is unchanged by the mask.
                        details.downloadDurationMs = completeTime - beginTime & 0x7fffffffffffffffL;
                    }
                    eventData.third = new DownloadEvent(details);
                    // The event is sent only after its type, its created event and its download
                    // details are all set.
                    task.transport.send(logEvent);
                    return;
                }
            case 2:
                {
                    // Kind 2 logs an API event. The slots hold the TTS logger, the payload, the
                    // event type and the API name.
                    TtsEventLogger logger = (TtsEventLogger) first;
                    EventPayload payload = (EventPayload) second;
                    TtsEventType eventType = (TtsEventType) third;
                    String apiName = (String) fourth;
                    SharedDispatcher data = (SharedDispatcher) payload.data;
                    data.second = eventType;
                    ModelOptions options = (ModelOptions) data.first;
                    String modelName;
                    // A missing options object, a null model name and an empty model name all
                    // produce NA.
                    if (options != null) {
                        modelName = options.modelName;
                        int unused = PartialConditionalExpr.VALUE;
                        if (modelName == null || modelName.isEmpty()) {
                            modelName = "NA";
                        }
                    } else {
                        modelName = "NA";
                    }
                    ModelMetadata metadata = new ModelMetadata();
                    metadata.appName = logger.appName;
                    metadata.appVersion = logger.appVersion;
                    ImmutableArray languages;
                    // Under the class lock, the language list is built only when the static cache
                    // is null. When the cache is already set, it is used as is and the locales are
                    // not read.
                    synchronized (TtsEventLogger.class) {
                        languages = TtsEventLogger.cachedLanguages;
                        if (languages == null) {
                            // Reads the locale list from the configuration of
                            // Resources.getSystem(), the system-wide resources, not from a
                            // Context.
                            LocaleListWrapper locales = LocaleResolver.getLocales(Resources.getSystem().getConfiguration());
                            // Starts with room for four tags, so the array only grows when a fifth
                            // tag arrives.
                            Object[] tags = new Object[4];
                            int count = 0;
                            int index = 0;
                            while (index < locales.size()) {
                                Locale locale = locales.get(index);
                                q70 unusedLogger = LocaleSupport.LOGGER;
                                String tag = locale.toLanguageTag();
                                int newCount = count + 1;
                                int length = tags.length;
                                if (length < newCount) {
                                    // Grows by half plus one: a full array of 4 becomes 7, then
                                    // 11, then 17.
                                    int newLength = length + (length >> 1) + 1;
                                    // Used only if half-plus-one growth is still too small: twice
                                    // the highest power of two within count.
                                    if (newLength < newCount) {
                                        int highestOneBit = Integer.highestOneBit(count);
                                        newLength = highestOneBit + highestOneBit;
                                    }
                                    // A negative size means the int arithmetic overflowed, so the
                                    // size is clamped to Integer.MAX_VALUE.
                                    if (newLength < 0) {
                                        newLength = Integer.MAX_VALUE;
                                    }
                                    tags = Arrays.copyOf(tags, newLength);
                                }
                                tags[count] = tag;
                                index++;
                                count = newCount;
                            }
                            // The number of filled entries, count, is passed together with the
                            // array, because the array can have empty slots at its end.
                            languages = ImmutableArrays.fromArray(count, tags);
                            TtsEventLogger.cachedLanguages = languages;
                        }
                    }
                    metadata.languages = languages;
                    metadata.enabled = Boolean.TRUE;
                    metadata.modelName = modelName;
                    metadata.apiName = apiName;
                    // An SDK version override on the logger takes precedence. Without one, the
                    // value comes from versionSource.
                    metadata.sdkVersion = logger.sdkVersionOverride.isPresent()
                            ? (String) logger.sdkVersionOverride.get()
                            : logger.versionSource.getValue();
                    metadata.code = 10;
                    metadata.extra = logger.extra;
                    payload.metadata = metadata;
                    // The payload is sent only after its metadata is attached.
                    logger.transport.send(payload);
                    return;
                }
            case 3:
                {
                    // Kind 3 sets the event type on the holder and creates the event from the
                    // options' model name and the version in fourth. NA replaces a missing options
                    // object, a null name or an empty name.
                    SharedEventLogger logger = (SharedEventLogger) first;
                    ce1 logEvent = (ce1) second;
                    SharedEventType eventType = (SharedEventType) third;
                    String version = (String) fourth;
                    EventHolder holder = (EventHolder) logEvent.c;
                    holder.eventType = eventType;
                    SharedModelOptions options = (SharedModelOptions) holder.options;
                    String modelName;
                    if (options != null && (modelName = options.modelName) != null && !modelName.isEmpty()) {
                        // This branch is reached only with a non-empty name, so the check always
                        // passes here.
                        Checks.checkNotNull(modelName);
                    } else {
                        modelName = "NA";
                    }
                    logEvent.d = logger.createEvent(modelName, version);
                    logger.transport.send(logEvent);
                    return;
                }
            case 4:
                {
                    // Kind 4 is the DownloadStatus form of kind 1. The error code, state and
                    // status code come from the status instead of being fixed, and a duration is
                    // added only for a finished download.
                    SharedEventLogger logger = (SharedEventLogger) first;
                    ce1 logEvent = (ce1) second;
                    DownloadStatus status = (DownloadStatus) third;
                    ModelHandle model = (ModelHandle) fourth;
                    SharedEventType eventType = SharedEventType.MODEL_DOWNLOAD;
                    EventHolder holder = (EventHolder) logEvent.c;
                    holder.eventType = eventType;
                    // Same version choice as kind 1: the logger's override wins, otherwise the
                    // version is looked up from the library name.
                    OptionalValue versionOverride = logger.versionOverride;
                    String version;
                    if (versionOverride.isPresent()) {
                        version = (String) versionOverride.get();
                    } else {
                        String libraryName = logger.libraryName;
                        version = VersionLookup.INSTANCE.getVersion(libraryName);
                    }
                    logEvent.d = logger.createEvent("NA", version);
                    DownloadTimestamps timestamps = logger.timestamps;
                    q70 unusedLogger = RemoteModelLogs.LOGGER;
                    ModelCategory category = status.category;
                    RecordHolder requestHolder = new RecordHolder(10, false);
                    SharedDispatcher info = new SharedDispatcher(13, false);
                    info.first = ModelIds.fromName(((NamedModelHandle) model).modelName);
                    info.second = SharedModelSource.CLOUD;
                    info.third = "";
                    SharedModelKind modelKind;
                    // Looks up the category ordinal in the ModelCategorySwitch table. A table
                    // value of 1, 2 or 3 selects a kind; any other value, including 0, gives
                    // TYPE_UNKNOWN.
                    switch (ModelCategorySwitch.$SwitchMap$app$modelstore$ModelCategory[category.ordinal()]) {
                        case 1:
                            modelKind = SharedModelKind.BASE_TRANSLATE;
                            break;
                        case 2:
                            modelKind = SharedModelKind.BASE_DIGITAL_INK;
                            break;
                        case 3:
                            modelKind = SharedModelKind.CUSTOM;
                            break;
                        default:
                            modelKind = SharedModelKind.TYPE_UNKNOWN;
                            break;
                    }
                    info.fourth = modelKind;
                    requestHolder.first = new SharedModelInfo(info);
                    SharedModelRequest request = new SharedModelRequest(requestHolder);
                    MultiTypeHolder details = new MultiTypeHolder(4);
                    details.errorCode = status.errorCode;
                    details.state = status.state;
                    // Widens the int status code into the long field.
                    details.statusCode = (long) status.statusCode;
                    details.request = request;
                    // Only a finished status gets a duration. An unfinished status is sent with
                    // the details but no timing.
                    if (status.finished) {
                        long beginTime = timestamps.getBeginTime(model);
                        if (beginTime == 0L) {
                            RemoteModelLogs.LOGGER.d("RemoteModelUtils", "Model downloaded without its beginning time recorded.");
                        } else {
                            long completeTime = timestamps.getCompleteTime(model);
                            if (completeTime == 0L) {
                                completeTime = SystemClock.elapsedRealtime();
                                timestamps.setCompleteTime(model, completeTime);
                            }
                            // The same sign-bit mask as in kind 1: begin 2000 and complete 9000
                            // give 7000 ms.
                            details.downloadDurationMs = completeTime - beginTime & 0x7fffffffffffffffL;
                        }
                    }
                    // The details are wrapped in an EventConfig before the event is sent, unlike
                    // kind 1, which uses a DownloadEvent.
                    holder.details = new EventConfig(details);
                    logger.transport.send(logEvent);
                    return;
                }
            case 5:
                {
                    // Kind 5 reads the slots with the rewarded layout. It builds an a8_2 from the
                    // context, ad unit id, request parcel and AppOpenLoadCallback and calls c on
                    // it. An IllegalStateException is reported with the label AppOpenAd.load and
                    // swallowed.
                    AppOpenLoadCallback callback = (AppOpenLoadCallback) fourth;
                    AdRequestWrapper request = (AdRequestWrapper) third;
                    Context context = (Context) first;
                    String adUnitId = (String) second;
                    try {
                        new a8_2(context, adUnitId, request.parcel, callback).c();
                    } catch (IllegalStateException ex) {
                        ot.a(context).c("AppOpenAd.load", ex);
                    }
                    return;
                }
            case 6:
                {
                    // Kind 6 repeats kind 2 for the telemetry logger. It uses its own class lock
                    // and its own cached LanguageList, so this cache and the TTS one are filled
                    // separately.
                    TelemetryLogger logger = (TelemetryLogger) first;
                    EventPayload payload = (EventPayload) second;
                    TelemetryEventType eventType = (TelemetryEventType) third;
                    String apiName = (String) fourth;
                    EventData data = (EventData) payload.data;
                    data.eventType = eventType;
                    TelemetryOptions options = (TelemetryOptions) data.options;
                    String modelName;
                    // StringUtils.isNullOrEmpty treats a null name and an empty name alike. Either
                    // one, or a missing options object, turns the name into NA.
                    if (options != null && !StringUtils.isNullOrEmpty(modelName = options.modelName)) {
                        Checks.checkNotNull(modelName);
                    } else {
                        modelName = "NA";
                    }
                    ModelMetadata metadata = new ModelMetadata();
                    metadata.appName = logger.appName;
                    metadata.appVersion = logger.appVersion;
                    LanguageList languages;
                    // Holding TelemetryLogger.class means that when two first calls run at once,
                    // only the first builds the list and the second finds it cached.
                    synchronized (TelemetryLogger.class) {
                        languages = TelemetryLogger.cachedLanguages;
                        if (languages == null) {
                            LocaleListWrapper locales = LocaleResolver.getLocales(Resources.getSystem().getConfiguration());
                            Object[] tags = new Object[4];
                            int count = 0;
                            int index = 0;
                            while (index < locales.size()) {
                                Locale locale = locales.get(index);
                                q70 unusedLogger = LocaleSupport.LOGGER;
                                String tag = locale.toLanguageTag();
                                int newCount = count + 1;
                                int length = tags.length;
                                if (length < newCount) {
                                    // The same half-plus-one growth as in kind 2: 4 becomes 7,
                                    // then 11.
                                    int newLength = length + (length >> 1) + 1;
                                    if (newLength < newCount) {
                                        int highestOneBit = Integer.highestOneBit(count);
                                        newLength = highestOneBit + highestOneBit;
                                    }
                                    if (newLength < 0) {
                                        newLength = Integer.MAX_VALUE;
                                    }
                                    tags = Arrays.copyOf(tags, newLength);
                                }
                                tags[count] = tag;
                                index++;
                                count = newCount;
                            }
                            // Passes the filled count with an array that may have spare capacity
                            // left over from growing.
                            languages = LanguageLists.fromArray(count, tags);
                            TelemetryLogger.cachedLanguages = languages;
                        }
                    }
                    metadata.languages = languages;
                    metadata.enabled = Boolean.TRUE;
                    metadata.modelName = modelName;
                    metadata.apiName = apiName;
                    metadata.sdkVersion = logger.sdkVersionOverride.isPresent()
                            ? (String) logger.sdkVersionOverride.get()
                            : logger.versionSource.getValue();
                    metadata.code = 10;
                    metadata.extra = logger.extra;
                    payload.metadata = metadata;
                    // As in kind 2, metadata is attached to the payload before it is sent.
                    logger.transport.send(payload);
                    return;
                }
            case 7:
                {
                    // Kind 7 starts an activity for a result from the Activity in first. The
                    // intent is built from the two strings and the HashMap in fourth, and the
                    // request code is 0.
                    String primary = (String) second;
                    String secondary = (String) third;
                    ((Activity) first).startActivityForResult(IntentFactory.create(primary, secondary, (HashMap) fourth), 0);
                    return;
                }
            case 8:
                {
                    // Kind 8 forwards a show request through the client's bound service, passing
                    // the client's package name and callback. If no service is bound, nothing is
                    // sent and nothing is logged.
                    HsdpClient client = (HsdpClient) first;
                    String primary = (String) second;
                    String secondary = (String) third;
                    Bundle extras = (Bundle) fourth;
                    try {
                        HsdpService service = (HsdpService) client.connection.service;
                        if (service != null) {
                            String packageName = client.context.getPackageName();
                            HsdpCallback callback = client.callback;
                            ((HsdpServiceProxy) service).show(packageName, primary, secondary, extras, callback);
                        }
                    } catch (DeadObjectException ex) {
                        // DeadObjectException extends RemoteException, so this catch must stay
                        // ahead of the general one. Otherwise it is never reached and its own log
                        // message is lost.
                        Log.e("HsdpClientImpl", "hsdpService is dead", ex);
                    } catch (RemoteException ex) {
                        Log.e("HsdpClientImpl", "Failed to call hsdpService.show", ex);
                    }
                    return;
                }
            case 9:
                {
                    // Kind 9 takes the owner menu from the holder in fourth, closes the open
                    // submenu described by first, and then acts on the item in second.
                    CascadingMenu menu = (CascadingMenu) ((MenuCallbackHolder) fourth).owner;
                    MenuEntry item = (MenuEntry) second;
                    MenuInfo info = (MenuInfo) first;
                    // A null info means no submenu needs closing, and only the item check below
                    // runs.
                    if (info != null) {
                        // closing is true only while close(false) runs and is reset right
                        // afterwards, so code reached during that close sees the flag set.
                        menu.closing = true;
                        info.menu.close(false);
                        menu.closing = false;
                    }
                    // The item action runs only for an enabled item that has a submenu. It is
                    // called with a null second argument and flag 4.
                    if (item.isEnabled() && item.hasSubMenu()) {
                        ((MenuModel) third).performItemAction(item, null, 4);
                    }
                    return;
                }
            case 10:
                {
                    // Kind 10 runs inside the service. It reads the queued upload batches for
                    // appId, drops those in backoff or not yet due, refreshes each kept payload,
                    // and hands all of them to the receiver in one zzoq.
                    MeasurementServiceImpl serviceImpl = (MeasurementServiceImpl) first;
                    String appId = (String) second;
                    zzoo options = (zzoo) third;
                    UploadBatchesReceiver receiver = (UploadBatchesReceiver) fourth;
                    MeasurementManager manager = serviceImpl.manager;
                    // These checks run before the store is touched: the manager must be started,
                    // the code must be on its worker thread, and the manager must be ready.
                    manager.verifyStarted();
                    manager.getWorker().checkOnWorkerThread();
                    manager.ensureReady();
                    MeasurementStore store = manager.store;
                    MeasurementManager.checkReady(store);
                    // The number of batches read is capped by the uploadBatchLimit flag.
                    List list = store.getUploadBatches(appId, options, (Integer) MeasurementFlags.uploadBatchLimit.get(null));
                    ArrayList batches = new ArrayList<>();
                    for (UploadBatch batch : (List<UploadBatch>) list) {
                        String url = batch.url;
                        long lastUploadMillis = batch.lastUploadMillis;
                        long rowId = batch.rowId;
                        // A batch whose destination URL is in backoff is skipped and logged with
                        // its app id, row id and URL.
                        if (!manager.isDestinationReady(appId, url)) {
                            manager.getLog().verbose.logWithValues("[sgtm] batch skipped due to destination in backoff. appId, rowId, url",
                                    appId, rowId, batch.url);
                            continue;
                        }
                        int retryCount = batch.retryCount;
                        // A retry count of 0 marks a first attempt, which is returned without any
                        // waiting.
                        if (retryCount > 0) {
                            // A batch retried more times than maxRetryCount is not returned.
                            if (retryCount > ((Integer) MeasurementFlags.maxRetryCount.get(null)).intValue()) {
                                manager.getLog().verbose.logWithValues("[sgtm] batch skipped waiting for next retry. appId, rowId, lastUploadMillis",
                                        appId, rowId, lastUploadMillis);
                                continue;
                            }
                            long baseDelay = (Long) MeasurementFlags.retryBaseDelayMs.get(null);
                            retryCount--;
                            // Exponential delay capped at maxRetryDelayMs. With a 1000 ms base,
                            // retry count 3 gives 1000 × 2^2 = 4000 ms, and retry count 1 gives
                            // the base delay itself.
                            long delay = Math.min(baseDelay * (1L << retryCount), ((Long) MeasurementFlags.maxRetryDelayMs.get(null)).longValue());
                            // The batch is skipped until the delay has passed since its last
                            // upload. For lastUploadMillis 10000 and a delay of 4000, it is
                            // returned from time 14000 on.
                            if (System.currentTimeMillis() < delay + lastUploadMillis) {
                                manager.getLog().verbose.logWithValues("[sgtm] batch skipped waiting for next retry. appId, rowId, lastUploadMillis",
                                        appId, rowId, lastUploadMillis);
                                continue;
                            }
                        }
                        // Copies the header map into a Bundle, storing each value as a string
                        // under its key.
                        Bundle headers = new Bundle();
                        for (Map.Entry entry : (Set<Map.Entry>) batch.headers.entrySet()) {
                            headers.putString((String) entry.getKey(), (String) entry.getValue());
                        }
                        long batchId = batch.rowId;
                        com.google.android.gms.internal.measurement.l0_2 batchType = batch.type;
                        String batchUrl = batch.url;
                        UploadFormat format = batch.format;
                        long creationTimestamp = batch.creationTimestamp;
                        // Repacks the batch as a zzom with its row id, type, URL, headers, format
                        // value and creation time, and an empty string as the last argument.
                        zzom upload = new zzom(batchId, batchType.a(), batchUrl, headers, format.value, creationTimestamp, "");
                        try {
                            // Parses the bytes held in the upload into a builder so that each
                            // inner entry can be rewritten in place.
                            com.google.android.gms.internal.measurement.g1_2 batchBuilder = (w8_2) MeasurementParser.mergeFrom(x8_2.A(), upload.c);
                            // For each index i, the entry is copied into its own builder, given
                            // System.currentTimeMillis() through j0, and written back at the same
                            // index. The time is read again on every step of the loop.
                            for (int i = 0; i < ((x8_2) batchBuilder.c).u(); i++) {
                                com.google.android.gms.internal.measurement.g1_2 bundleBuilder = (com.google.android.gms.internal.measurement.y8_2) ((x8_2) batchBuilder.c)
                                        .v(i).k();
                                long currentTimeMillis = System.currentTimeMillis();
                                // c() is called on a builder before each write to its message,
                                // both here and for the batch builder below.
                                bundleBuilder.c();
                                ((z8) bundleBuilder.c).j0(currentTimeMillis);
                                batchBuilder.c();
                                ((x8_2) batchBuilder.c).C(i, (z8) bundleBuilder.f());
                            }
                            // The rewritten message is serialized and replaces the bytes it was
                            // parsed from.
                            upload.c = ((x8_2) batchBuilder.f()).a();
                            // A readable description is built only when the log tag is loggable at
                            // level 2, which is Log.VERBOSE.
                            if (Log.isLoggable(manager.getLog().getTag(), 2)) {
                                MeasurementParser parser = manager.parser;
                                MeasurementManager.checkReady(parser);
                                upload.h = parser.describe((x8_2) batchBuilder.f());
                            }
                        } catch (com.google.android.gms.internal.measurement.t1 ex) {
                            // A payload that fails to parse is logged and left out, and the loop
                            // goes on with the remaining batches.
                            manager.getLog().warning.logWithArg(appId, "Failed to parse queued batch. appId");
                            continue;
                        }
                        batches.add(upload);
                    }
                    // The receiver gets the whole list in a single call; if every batch was
                    // skipped, that list is empty.
                    zzoq result = new zzoq(batches);
                    try {
                        receiver.onUploadBatches(result);
                        manager.getLog().verbose.logWithArgs(appId, batches.size(), "[sgtm] Sending queued upload batches to client. appId, count");
                    } catch (RemoteException ex) {
                        // A RemoteException while returning the batches is only logged.
                        manager.getLog().error.logWithArgs(appId, ex, "[sgtm] Failed to return upload batches for app");
                    }
                    return;
                }
            case 11:
                {
                    // Kind 11 gets the service client from the dynamite service in fourth. The
                    // callback, event and app id come from first, second and third.
                    MeasurementServiceClient client = ((AppMeasurementDynamiteService) fourth).b.getServiceClient();
                    b6 callback = (b6) first;
                    zzbh event = (zzbh) second;
                    String appId = (String) third;
                    // Must run on the client's worker thread after the client is initialized.
                    client.checkOnWorkerThread();
                    client.checkInitialized();
                    MeasurementRuntime runtime = (MeasurementRuntime) client.runtime;
                    RuntimeComponent component = runtime.utils;
                    MeasurementRuntime.checkComponentReady(component);
                    MeasurementRuntime componentRuntime = (MeasurementRuntime) component.runtime;
                    // Any nonzero result from the availability check is treated as unavailable,
                    // and the event is not bundled.
                    if (PlayServicesChecker.INSTANCE.checkAvailability(12451000, componentRuntime.context) != 0) {
                        MeasurementLog log = runtime.log;
                        MeasurementRuntime.checkLogReady(log);
                        log.warning.log("Not bundling data. Service unavailable or out of date");
                        MeasurementUtils utils = runtime.utils;
                        MeasurementRuntime.checkComponentReady(utils);
                        // The callback is still answered, with an empty byte array, when bundling
                        // is skipped.
                        utils.sendBytes(callback, new byte[0]);
                    } else {
                        // Hands the bundling to a kind 15 task run through the service client. The
                        // overload with the trailing false places client in fourth, where case 15
                        // reads it.
                        client.runOnService(new DispatchTask(client, event, appId, callback, 15, false));
                    }
                    return;
                }
            case 12:
                {
                    // Kind 12 saves the default event parameters for appId, or deletes them when
                    // the bundle is empty.
                    MeasurementServiceImpl serviceImpl = (MeasurementServiceImpl) first;
                    Bundle params = (Bundle) second;
                    String appId = (String) third;
                    zzr appInfo = (zzr) fourth;
                    boolean empty = params.isEmpty();
                    MeasurementManager manager = serviceImpl.manager;
                    // An empty bundle clears the app's stored defaults. A SQL failure there is
                    // logged and not rethrown.
                    if (empty) {
                        MeasurementStore store = manager.store;
                        MeasurementManager.checkReady(store);
                        store.checkOnWorkerThread();
                        store.checkInitialized();
                        try {
                            store.getDatabase().execSQL("delete from default_event_params where app_id=?", new String[]{appId});
                        } catch (SQLiteException ex) {
                            MeasurementLog log = ((MeasurementRuntime) store.runtime).log;
                            MeasurementRuntime.checkLogReady(log);
                            log.error.logWithArg(ex, "Error clearing default event params");
                        }
                    } else {
                        MeasurementStore store = manager.store;
                        MeasurementManager.checkReady(store);
                        MeasurementRuntime runtime = (MeasurementRuntime) store.runtime;
                        store.checkOnWorkerThread();
                        store.checkInitialized();
                        MeasurementRuntime recordRuntime = (MeasurementRuntime) store.runtime;
                        // Wraps the parameters in an EventRecord named dep with zero times, so the
                        // parser can turn them into proto bytes.
                        EventRecord record = new EventRecord(recordRuntime, "", appId, "dep", 0L, 0L, 0L, params);
                        MeasurementParser parser = store.manager.parser;
                        MeasurementManager.checkReady(parser);
                        byte[] data = parser.toProto(record).a();
                        MeasurementLog log = runtime.log;
                        MeasurementRuntime.checkLogReady(log);
                        log.verbose.logWithArgs(appId, data.length, "Saving default event parameters, appId, data size");
                        ContentValues values = new ContentValues();
                        values.put("app_id", appId);
                        values.put("parameters", data);
                        try {
                            // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a row
                            // that clashes on a unique constraint is replaced. A return value of
                            // -1 means the insert failed.
                            if (store.getDatabase().insertWithOnConflict("default_event_params", null, values, 5) == -1L) {
                                MeasurementRuntime.checkLogReady(log);
                                log.error.logWithArg(MeasurementLog.safeAppId(appId), "Failed to insert default event parameters (got -1). appId");
                            }
                        } catch (SQLiteException ex) {
                            MeasurementRuntime.checkLogReady(log);
                            log.error.logWithArgs(MeasurementLog.safeAppId(appId), ex, "Error storing default event parameters. appId");
                        }
                        MeasurementStore eventStore = manager.store;
                        MeasurementManager.checkReady(eventStore);
                        String[] args = new String[2];
                        args[0] = appId;
                        long timestamp = appInfo.E;
                        try {
                            args[1] = String.valueOf(timestamp);
                            // Backfill goes ahead only when, since the time read from appInfo.E,
                            // the app has no raw event whose name lacks a leading underscore and
                            // at least one whose name has one. The '!' escape makes the underscore
                            // match literally instead of as a one-character wildcard.
                            if (eventStore.queryLong("select count(*) from raw_events where app_id=? and timestamp >= ? and name not like '!_%' escape '!' limit 1;",
                                    args, 0L) > 0L
                                    || eventStore.queryLong("select count(*) from raw_events where app_id=? and timestamp >= ? and name like '!_%' escape '!' limit 1;",
                                    new String[]{appId, String.valueOf(timestamp)}, 0L) <= 0L) {
                                // If either condition holds, the task ends here with the
                                // parameters saved but nothing backfilled.
                                return;
                            }
                        } catch (SQLiteException ex) {
                            MeasurementLog storeLog = ((MeasurementRuntime) eventStore.runtime).log;
                            MeasurementRuntime.checkLogReady(storeLog);
                            // A failure while checking these conditions also skips the backfill.
                            storeLog.error.logWithArg(ex, "Error checking backfill conditions");
                            return;
                        }
                        MeasurementStore backfillStore = manager.store;
                        MeasurementManager.checkReady(backfillStore);
                        backfillStore.backfillParams(appId, timestamp, null, params);
                    }
                    return;
                }
            case 13:
                {
                    // Kind 13 comes from the dedicated constructor. After the thread and
                    // initialization checks, it fetches app info with getAppInfo(false) and queues
                    // an h7_2 of kind 4 carrying the result reference and both strings.
                    String firstValue = (String) second;
                    String secondValue = (String) third;
                    MeasurementServiceClient client = ((MeasurementRuntime) ((MeasurementComponent) fourth).runtime).getServiceClient();
                    AtomicReference result = (AtomicReference) first;
                    client.checkOnWorkerThread();
                    client.checkInitialized();
                    zzr appInfo = client.getAppInfo(false);
                    client.runOnService(new h7_2(client, result, firstValue, secondValue, appInfo, 4));
                    return;
                }
            case 14:
                {
                    // Kind 14 is the callback form of kind 13: the same checks and app info, with
                    // the callback in place of the result reference and h7_2 kind 5.
                    MeasurementServiceClient client = ((AppMeasurementDynamiteService) fourth).b.getServiceClient();
                    b6 callback = (b6) first;
                    String firstValue = (String) second;
                    String secondValue = (String) third;
                    client.checkOnWorkerThread();
                    client.checkInitialized();
                    zzr appInfo = client.getAppInfo(false);
                    client.runOnService(new h7_2(client, firstValue, secondValue, appInfo, callback, 5));
                    return;
                }
            case 15:
                {
                    // Kind 15 is queued by kind 11. It sends the event and app id to the bound
                    // service and passes whatever bytes come back to the callback.
                    b6 callback = (b6) third;
                    MeasurementServiceClient client = (MeasurementServiceClient) fourth;
                    // Stays null unless the service call succeeds, so both the missing-service
                    // path and the remote-failure path give null to the callback.
                    byte[] bundled = null;
                    try {
                        MeasurementService service = client.service;
                        if (service == null) {
                            MeasurementLog log = ((MeasurementRuntime) client.runtime).log;
                            MeasurementRuntime.checkLogReady(log);
                            log.error.log("Discarding data. Failed to send event to service to bundle");
                            // This return still runs the finally block below.
                            return;
                        }
                        bundled = service.bundleEvent((zzbh) first, (String) second);
                        client.onServiceUsed();
                    } catch (RemoteException ex) {
                        MeasurementLog log = ((MeasurementRuntime) client.runtime).log;
                        MeasurementRuntime.checkLogReady(log);
                        log.error.logWithArg(ex, "Failed to send event to the service to bundle");
                    } finally {
                        // The callback always gets an answer, null when nothing was bundled.
                        MeasurementUtils utils = ((MeasurementRuntime) client.runtime).utils;
                        MeasurementRuntime.checkComponentReady(utils);
                        utils.sendBytes(callback, bundled);
                    }
                    return;
                }
            case 16:
                {
                    // Kind 16 follows the same pattern as requestUploadBatches, but for trigger
                    // URIs. It holds the result's monitor around the call, uses a
                    // TriggerUrisCallback on success, and calls notifyAll after a RemoteException.
                    MeasurementServiceClient client = (MeasurementServiceClient) first;
                    AtomicReference result = (AtomicReference) second;
                    zzr appInfo = (zzr) third;
                    Bundle params = (Bundle) fourth;
                    synchronized (result) {
                        try {
                            MeasurementService service = client.service;
                            if (service == null) {
                                MeasurementLog log = ((MeasurementRuntime) client.runtime).log;
                                MeasurementRuntime.checkLogReady(log);
                                log.error.log("Failed to request trigger URIs; not connected to service");
                            } else {
                                service.requestTriggerUris(appInfo, params, new TriggerUrisCallback(client, result));
                                client.onServiceUsed();
                            }
                        } catch (RemoteException ex) {
                            MeasurementLog log = ((MeasurementRuntime) client.runtime).log;
                            MeasurementRuntime.checkLogReady(log);
                            log.error.logWithArg(ex, "Failed to request trigger URIs; remote exception");
                            result.notifyAll();
                        }
                    }
                    return;
                }
            case 17:
                requestUploadBatches();
                return;
            case 18:
                {
                    // Kind 18 logs an event named by second, with the bundle in third, for the app
                    // id in first. The event is created with the string auto, the current
                    // wall-clock time and a final false flag.
                    MeasurementManager manager = (MeasurementManager) ((ManagerHolder) fourth).manager;
                    MeasurementUtils utils = manager.getUtils();
                    long currentTimeMillis = System.currentTimeMillis();
                    long elapsedRealtime = 0L;
                    // Elapsed realtime is read only when the recordElapsedTime flag is on;
                    // otherwise 0 is passed.
                    if (manager.getConfig().isEnabled(null, MeasurementFlags.recordElapsedTime)) {
                        elapsedRealtime = SystemClock.elapsedRealtime();
                    }
                    Bundle params = (Bundle) third;
                    String eventName = (String) second;
                    String appId = (String) first;
                    zzbh event = utils.createEvent(eventName, params, "auto", currentTimeMillis, elapsedRealtime, false);
                    Checks.checkNotNull(event);
                    manager.logEvent(event, appId);
                    return;
                }
            case 19:
                {
                    // Kind 19 reads the slots with the same layout as the other ad-request kinds.
                    // It builds an sp from the context and ad unit id and passes the request
                    // parcel and InterstitialLoadCallback to its c, reporting an
                    // IllegalStateException with the label InterstitialAd.load.
                    InterstitialLoadCallback callback = (InterstitialLoadCallback) fourth;
                    AdRequestWrapper request = (AdRequestWrapper) third;
                    Context context = (Context) first;
                    String adUnitId = (String) second;
                    try {
                        new sp(context, adUnitId).c(request.parcel, callback);
                    } catch (IllegalStateException ex) {
                        ot.a(context).c("InterstitialAd.load", ex);
                    }
                    return;
                }
            case 20:
                {
                    // Kind 20 writes both queues to the same target: the to queue first and the of
                    // queue second, each under its own label.
                    DequeWriter writer = (DequeWriter) first;
                    xc0 target = (xc0) second;
                    ArrayDeque toQueue = (ArrayDeque) third;
                    ArrayDeque ofQueue = (ArrayDeque) fourth;
                    writer.write(target, toQueue, "to");
                    writer.write(target, ofQueue, "of");
                    return;
                }
            case 21:
                {
                    // Kind 21 attaches the source and the web view list to the bridge before
                    // dispatching. The JSON in third goes to the first web view only, so an empty
                    // list fails with IndexOutOfBoundsException.
                    WebViewBridge bridge = (WebViewBridge) fourth;
                    Object source = first;
                    ArrayList webViews = (ArrayList) second;
                    bridge.attach(source, webViews);
                    WebViewBridge.dispatch(bridge, (JSONObject) third, (WebView) webViews.get(0), source);
                    return;
                }
            case 22:
                loadRewardedAd();
                return;
            default:
                {
                    // Every kind not matched above ends up here. It builds a cv from the context
                    // and ad unit id, passes the request parcel and te0 callback to its b, and
                    // reports an IllegalStateException with the label RewardedInterstitialAd.load.
                    te0 callback = (te0) fourth;
                    AdRequestWrapper request = (AdRequestWrapper) third;
                    Context context = (Context) first;
                    String adUnitId = (String) second;
                    try {
                        new cv(context, adUnitId).b(request.parcel, callback);
                    } catch (IllegalStateException ex) {
                        ot.a(context).c("RewardedInterstitialAd.load", ex);
                    }
                    return;
                }
        }
    }
}
