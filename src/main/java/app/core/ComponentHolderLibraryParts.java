/*
 * Holds one int type code and two untyped slots, primary and secondary, whose contents are set by
 * whichever constructor built the instance. Each interface method then casts those slots to what
 * it expects, and onSuccess, onFailure, handle and toString also switch on type. The behaviours
 * served include camera2 access through a CameraManager and a callback registry, and completion
 * handling for surface and camera-configuration futures. Others cover subscription scheduling,
 * one-shot future starting, translation model loading, ID requests, and lookups in an ad-unit
 * descriptor that fall back to a parent ComponentHolder. A method is only usable on an instance
 * whose constructor filled the slots with the types that method casts to; otherwise the cast
 * throws ClassCastException.
 */
package app.core;

// Library code that R8 merged into ComponentHolder; it stays out of the build because CameraX, Retrofit adapters, RxJava, ML Kit translate, app-set-id, measurement and the ad SDKs are not part of this program.

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.util.TypedValue;
import android.view.Surface;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ErrorInfo;
import app.TaggedWrapper;
import app.codec.MainThreadExecutor;
import app.codec.MultiTypeHolder;
import app.core.bridge.TaskDispatcher;
import app.dispatch.DispatchWrapper;
import app.listeners.CallbackHolder;
import app.shared.ArraySlices;
import app.shared.FrozenList;
import app.shared.InlineExecutor;
import app.shared.NameFormat;
import app.shared.RegularFrozenList;
import app.shared.SingletonFrozenList;
import app.tts.PanelState;
import app.tts.TaskFactory;
import app.tts.WorkerFactory;

import ads.bridge.AdUnitDescriptor;
import ads.bridge.Config;
import ads.bridge.ServiceDispatcher;
import ads.bridge.TemplateNode;

import analytics.EventListenerRelay;

import anim.AnimationRunnable;

import availability.AvailabilityChecker;

import callbacks.IndexedCallback;

import camera.AvailabilityRelay;
import camera.CallbackRegistry;
import camera.CameraAccessFailure;

import camerafutures.CompletionCallback;

import cameraimpl.CaptureSessionHandle;
import cameraimpl.StateCallbackWrapper;
import cameraimpl.Wrapper2;

import camerasurface.ManagedSurface;
import camerasurface.SessionErrorListener;
import camerasurface.SessionSpec;
import camerasurface.SurfaceClosedError;

import checks.ArgChecks;

import com.google.android.gms.internal.ads.nb1;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.android.gms.tasks.Task;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.nl.translate.internal.TranslatorImpl;
import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseLanguage;

import debug.DebugLog;

import download.DownloadRules;

import executors.HandlerExecutor;

import futures.FutureSource;
import futures.FutureState;
import futures.FutureWrapper;
import futures.SkippedFuture;

import handlers.HandleResult;
import handlers.HandlerCallback;
import handlers.StringHandler;

import http.EventExecutors;
import http.RemoteCall;
import http.ResponseAdapter;

import identity.EngineHolder;
import identity.LocalIdClient;

import ids.IdClient;

import inject.ContextProvider;

import lifecycle.DisposeListener;

import models.ModelLoader;
import models.ModelLoaderRegistry;
import models.ModelNames;
import models.ModelSource;

import ocr.DownloadCallback;
import ocr.OcrHelper;

import app.ui.ChoiceAdapter;
import app.ui.IndexCallback;

import processing.OutputConsumer;
import processing.OutputResult;
import processing.OutputSpec;

import reactive.AdListener2;
import reactive.OnSubscribe;
import reactive.Subscription;
import reactive.Worker;

import reactivefn.Action;

import reactiveops.ScheduledTask;

import reactivesched.ScheduledWorker;

import reactiveutil.DisposeState;

import registry.ServiceRegistry;

import runnables.PostRunnable;

import runtime.WorkerThread;

import scheduling.EventQueue;
import scheduling.ScheduleDefaults;
import scheduling.TaskScheduler;

import tasks.Callback;
import tasks.CancelSignal;
import tasks.Completer;
import tasks.ExecutorPool;
import tasks.TaskHandle;

import threads.ThreadChecks;

import timing.TimeSource;

import translation.LanguageModel;
import translation.LanguagePair;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * One class serves many unrelated callback interfaces. Callers must pair each instance with the
 * methods matching its type code and the contents of its slots.
 */
public class ComponentHolderLibraryParts
        implements StringHandler, ResponseAdapter, CompletionCallback, Callback, FutureSource, DownloadCallback,
        OnSubscribe, IdClient, DisposeListener, Action {
    /**
     * Type code read by the switching methods. The cases handled here are 0, 6, 11, 12, 13, 15, 20
     * and 25, and any other code takes each switch's default branch.
     */
    public final int type;
    /**
     * Holds an object whose class depends on the constructor used. For example, it is a
     * CameraManager for type 15 and a LocalIdClient for type 20.
     */
    public Object primary;
    public Object secondary;

    /**
     * Type 11 stores a DispatchWrapper in primary and wraps that same object in secondary. Every
     * other code gets two fresh AtomicInteger counters starting at zero.
     */
    public ComponentHolderLibraryParts(int type) {
        this.type = type;
        switch (type) {
            case 11:
                this.primary = new DispatchWrapper(29);
                this.secondary = new TaggedWrapper((DispatchWrapper) primary, 28);
                break;
            default:
                this.primary = new AtomicInteger();
                this.secondary = new AtomicInteger();
                break;
        }
    }

    /**
     * The first object goes into secondary and the second into primary, so argument order is the
     * reverse of the field order. The flag f is not read.
     */
    public ComponentHolderLibraryParts(int type, Object primary, Object secondary, boolean f) {
        this.type = type;
        this.secondary = primary;
        this.primary = secondary;
    }

    /**
     * Leaves both slots null, so only methods that read neither slot can be called on this
     * instance.
     */
    public ComponentHolderLibraryParts(int type, boolean f) {
        this.type = type;
    }

    /**
     * Registers an EventListenerRelay that refers to this instance before primary is assigned.
     * Primary then becomes an empty HashSet and secondary holds the target.
     */
    public ComponentHolderLibraryParts(AppMeasurementSdk appMeasurementSdk, nb1 target) {
        this.type = 25;
        this.secondary = target;
        appMeasurementSdk.a(new EventListenerRelay(this, 0));
        this.primary = new HashSet();
    }

    /**
     * Primary stays null; only secondary is set.
     */
    public ComponentHolderLibraryParts(int type, Object secondary) {
        this.type = type;
        this.secondary = secondary;
    }

    /**
     * Type 15 is used by the camera methods further down. They call the system camera service
     * through primary and take their Handler and callback map from the registry in secondary.
     */
    public ComponentHolderLibraryParts(Context context, CallbackRegistry callbackRegistry) {
        this.type = 15;
        this.primary = (CameraManager) context.getSystemService("camera");
        this.secondary = callbackRegistry;
    }

    /**
     * Type 20 prepares requestId. Any other code stores the context for handle(), leaving
     * secondary null.
     */
    public ComponentHolderLibraryParts(Context context, int type) {
        this.type = type;
        switch (type) {
            case 20:
                AvailabilityChecker checker = AvailabilityChecker.INSTANCE;
                this.primary = new LocalIdClient(context, checker);
                // The class lock makes concurrent constructors create at most one EngineHolder,
                // built from the application context. Every later type-20 instance shares it.
                synchronized (EngineHolder.class) {
                    if (EngineHolder.instance == null) {
                        EngineHolder.instance = new EngineHolder(context.getApplicationContext());
                    }
                    this.secondary = EngineHolder.instance;
                }
                return;
            default:
                this.primary = context;
                this.secondary = null;
                return;
        }
    }

    @Override
    public void onFailure(Throwable th) {
        switch (type) {
            case 6:
                int target = ((OutputSpec) primary).target;
                // A cancelled Surface request for target 2 is logged at debug level only. Any
                // other target or cause is logged as a warning, together with the target's
                // description and the throwable.
                if (target == 2 && (th instanceof CancellationException)) {
                    DebugLog.debug("DualSurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.");
                    break;
                } else {
                    DebugLog.warn("DualSurfaceProcessorNode",
                            "Downstream node failed to provide Surface. Target: ".concat(PanelState.describe(target)), th);
                    break;
                }
            case 13:
                // For type 13, secondary is the camera implementation and primary is the capture
                // session that was being configured.
                boolean surfaceClosed = th instanceof SurfaceClosedError;
                Wrapper2 cameraImpl = (Wrapper2) secondary;
                if (surfaceClosed) {
                    ManagedSurface closedSurface = ((SurfaceClosedError) th).surface;
                    SessionSpec matchingSpec = null;
                    // Find the session configuration that owns the closed surface.
                    for (SessionSpec spec : (Collection<SessionSpec>) cameraImpl.attachState.activeConfigs()) {
                        if (spec.getSurfaces().contains(closedSurface)) {
                            matchingSpec = spec;
                            break;
                        }
                    }
                    if (matchingSpec != null) {
                        Wrapper2 owner = (Wrapper2) secondary;
                        HandlerExecutor handlerExecutor = MainThreadExecutor.instance();
                        SessionErrorListener errorListener = matchingSpec.errorListener;
                        if (errorListener != null) {
                            owner.debugLog("Posting surface closed", new Throwable());
                            // The listener is called on the main thread through a PostRunnable,
                            // not on the thread that delivered the failure.
                            handlerExecutor.execute(new PostRunnable(26, errorListener, matchingSpec));
                            break;
                        }
                    }
                } else if (th instanceof CancellationException) {
                    // A cancelled configuration is only logged and leaves the camera state
                    // unchanged.
                    cameraImpl.debugLog("Unable to configure camera cancelled", null);
                } else {
                    // Only a camera in state 10 is moved, back to state 10, with ErrorInfo code 4
                    // and the throwable attached.
                    if (cameraImpl.state == 10) {
                        ((Wrapper2) secondary).transitionTo(10, new ErrorInfo(4, th), true);
                    }
                    DebugLog.error("Camera2CameraImpl", "Unable to configure camera " + ((Wrapper2) secondary), th);
                    Wrapper2 current = (Wrapper2) secondary;
                    // The identity check resets the session only if it is still the one this
                    // callback was created for. A session that has since replaced it is left
                    // running.
                    if (current.captureSession == ((CaptureSessionHandle) primary)) {
                        current.resetCaptureSession();
                        break;
                    }
                }
                break;
            default:
                throw new IllegalStateException("Future should never fail. Did it get completed by GC?", th);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        switch (type) {
            case 6:
                OutputResult result = (OutputResult) obj;
                MultiTypeHolder multiTypeHolder = (MultiTypeHolder) secondary;
                // getClass() here only forces a NullPointerException when the result is null,
                // before the consumer is called.
                result.getClass();
                ((OutputConsumer) multiTypeHolder.content).accept(result);
                break;
            case 13:
                Void ignored = (Void) obj;
                // The camera moves to state 11 only when the session tracker reports status 2 and
                // the camera is still in state 10. Otherwise nothing changes.
                if (((Wrapper2) secondary).sessionTracker.currentStatus() == 2) {
                    Wrapper2 cameraImpl = (Wrapper2) secondary;
                    if (cameraImpl.state == 10) {
                        cameraImpl.moveTo(11);
                        break;
                    }
                }
                break;
            default:
                Void unused = (Void) obj;
                ((Surface) this.primary).release();
                ((SurfaceTexture) this.secondary).release();
                break;
        }
    }

    @Override
    public void run() {
        if (((DisposeState) ((ScheduledWorker) this.secondary).disposeState).disposed) {
            return;
        }
        ((Action) this.primary).run();
    }

    @Override
    public HandleResult handle(String str) {
        HandleResult result = HandleResult.SUCCESS;
        int mode = type;
        if (mode == 0) {
            SharedHandler handler = DeviceUtil.HANDLER;
            DeviceUtil deviceUtil = ServiceRegistry.INSTANCE.deviceUtil;
            new ActionDialog((Context) primary, (String) secondary, str, null).show();
        } else {
            new com.facebook.ads.internal.dynamicloading.a_2((HandlerCallback) secondary, (Context) primary, str).start();
        }
        return result;
    }

    @Override
    public void subscribe(Object obj) {
        Subscription subscription = (Subscription) obj;
        Worker worker = ((WorkerFactory) primary).createWorker();
        ScheduledTask scheduledTask = new ScheduledTask(subscription, worker, (AdListener2) secondary);
        subscription.disposables.add(scheduledTask);
        subscription.disposables.add(worker);
        worker.schedule(scheduledTask);
    }

    @Override
    public Object adapt(RemoteCall call)
    {
        Executor executor = (Executor) this.secondary;
        if (executor == null)
        {
            return call;
        }
        return new EventExecutors(executor, call);
    }

    @Override
    public ListenableFuture call() {
        AtomicReference state = (FutureWrapper) this.primary;
        int mode = FutureWrapper.MODE;
        if (!state.compareAndSet(FutureState.NOT_RUN, FutureState.STARTED)) {
            SkippedFuture shared = SkippedFuture.SHARED;
            if (shared != null) {
                return shared;
            }
            return new SkippedFuture();
        }
        return ((FutureSource) secondary).call();
    }

    @Override
    public Object then(Task task) {
        TranslatorImpl translatorImpl = (TranslatorImpl) primary;
        DownloadRules downloadRules = (DownloadRules) secondary;
        ThreadChecks.checkThread(WorkerThread.get().handler);
        Object[] loadTasks = new Object[4];
        LanguagePair languagePair = translatorImpl.b;
        String source = languagePair.source;
        String target = languagePair.target;
        NameFormat nameFormat = ModelNames.FORMAT;
        FrozenList languages;
        // Identical source and target need no model, so the list is empty.
        if (source.equals(target)) {
            int baseSize = FrozenList.BASE_SIZE;
            languages = RegularFrozenList.EMPTY;
        } else {
            // English needs no model, so only the other languages of the pair are collected.
            Object[] found = new Object[4];
            int count = 0;
            // Examples: "en" to "de" gives the single-element list ["de"]; "fr" to "de" gives
            // ["fr", "de"]; "en" to "en" is caught above and gives the empty list.
            if (!source.equals("en")) {
                found[0] = source;
                count = 1;
            }
            if (!target.equals("en")) {
                int next = count + 1;
                if (4 < next) {
                    found = Arrays.copyOf(found, androidx.appcompat.widget.a_2.i(4, next));
                }
                found[count] = target;
                count = next;
            }
            if (count != 0) {
                if (count != 1) {
                    languages = FrozenList.ofArray(count, found);
                    languages.size();
                } else {
                    Object only = found[0];
                    Objects.requireNonNull(only);
                    languages = new SingletonFrozenList(only);
                }
            } else {
                languages = RegularFrozenList.EMPTY;
            }
        }
        Iterator it = languages.iterate();
        int index = 0;
        while (it.hasNext()) {
            String language = (String) it.next();
            LanguageModel languageModel = new LanguageModel(language);
            ModelLoaderRegistry loaderRegistry = (ModelLoaderRegistry) translatorImpl.c.get();
            loaderRegistry.getClass();
            // The key is the fixed prefix plus the normalised language name. As a result, each
            // language maps to one shared ModelLoader.
            String key = "COM.GOOGLE.BASE_TRANSLATE:".concat(ModelNames.normalize(languageModel.language));
            HashMap loaders = loaderRegistry.loaders;
            ModelLoader modelLoader;
            // The lookup and insert run under the map's lock, so concurrent callers for the same
            // key get the same loader and never create two.
            synchronized (loaders) {
                if (loaderRegistry.loaders.containsKey(key)) {
                    modelLoader = (ModelLoader) loaderRegistry.loaders.get(key);
                } else {
                    ModelSource modelSource = loaderRegistry.sourceFactory.create(languageModel);
                    modelLoader = new ModelLoader(modelSource, loaderRegistry.config);
                    loaderRegistry.loaders.put(key, modelLoader);
                }
            }
            modelLoader.getClass();
            InlineExecutor executor = InlineExecutor.INSTANCE;
            ThreadChecks.checkThread(WorkerThread.get().handler);
            // Only the first request for a loader starts a load. Later requests reuse its
            // pendingTask, so they share that first load and do not start another.
            if (modelLoader.pendingTask == null) {
                ModelLoader.LOG.debug("TranslateModelLoader", "Initial loading, check for model updates.");
                CancelSignal cancelSignal = new CancelSignal(0);
                Completer completer = new Completer(cancelSignal);
                // The delay is converted from seconds to milliseconds; for example, 1.5 seconds
                // gives a delay of 1500 ms. After that delay the completer fires on the worker
                // handler, and the chained steps then apply the download rules and finish the
                // load.
                double delayMillis = modelLoader.config.delaySeconds * 1000.0;
                WorkerThread workerThread = WorkerThread.get();
                AnimationRunnable completeLater = new AnimationRunnable(completer, 10);
                workerThread.handler.postDelayed(completeLater, (long) delayMillis);
                modelLoader.pendingTask = completer.task
                        .onSuccessTask(executor, new TaskDispatcher(3, modelLoader, downloadRules))
                        .continueWith(executor, new DispatchWrapper(modelLoader, 22));
            }
            // Each language gets its own continuation of the shared load. These are gathered in
            // loadTasks, which grows when more than four are needed.
            TaskHandle loadTask = modelLoader.pendingTask.continueWith(executor, new IndexedCallback(modelLoader, 25));
            int next = index + 1;
            int length = loadTasks.length;
            if (length < next) {
                loadTasks = Arrays.copyOf(loadTasks, androidx.appcompat.widget.a_2.i(length, next));
            }
            loadTasks[index] = loadTask;
            index = next;
        }
        // Only the first index entries are combined, so the unused null slots at the end of the
        // array are left out.
        return TaskFactory.combineAll(ArraySlices.slice(index, loadTasks));
    }

    @Override
    public Type responseType() {
        return (Type) this.primary;
    }

    @Override
    public TaskHandle requestId() {
        TaskHandle pending = ((LocalIdClient) primary).requestId();
        CallbackHolder callbackHolder = new CallbackHolder(this);
        pending.getClass();
        return pending.onSuccessTask(ExecutorPool.DEFAULT, callbackHolder);
    }

    @Override
    public Object get() {
        TimeSource timeSource = new TimeSource(2);
        ServiceDispatcher serviceDispatcher = new ServiceDispatcher(1);
        Object provided = ((ContextProvider) this.primary).get();
        ContextProvider provider = (ContextProvider) this.secondary;
        EventQueue eventQueue = (EventQueue) provided;
        ScheduleDefaults defaults = ScheduleDefaults.DEFAULT;
        return new TaskScheduler(timeSource, serviceDispatcher, defaults, eventQueue, provider);
    }

    /**
     * Returns the immutable empty set, so callers cannot add to it.
     */
    public Set getEmptySet() throws CameraAccessFailure {
        return Collections.EMPTY_SET;
    }

    /**
     * Entries from this descriptor come first, followed by those collected up the parent chain.
     * Duplicates are kept.
     */
    public ArrayList collectEntries() {
        ArrayList arrayList = new ArrayList(((AdUnitDescriptor) this.primary).entries);
        ComponentHolder componentHolder = (ComponentHolder) this.secondary;
        if (componentHolder != null) {
            arrayList.addAll(componentHolder.collectEntries());
        }
        return arrayList;
    }

    /**
     * A template found in this descriptor overrides any with the same name further up the parent
     * chain. The result is null when no level has it.
     */
    public TemplateNode findEntry(String str) {
        TemplateNode templateNode = (TemplateNode) ((AdUnitDescriptor) this.primary).templates.get(str);
        if (templateNode == null) {
            ComponentHolder componentHolder = (ComponentHolder) this.secondary;
            if (componentHolder != null) {
                templateNode = componentHolder.findEntry(str);
            } else {
                return null;
            }
        }
        return templateNode;
    }

    /**
     * Names from this descriptor come first, then those from the parent chain, including any
     * repeats.
     */
    public ArrayList collectNames() {
        ArrayList arrayList = new ArrayList(((AdUnitDescriptor) this.primary).names);
        ComponentHolder componentHolder = (ComponentHolder) this.secondary;
        if (componentHolder != null) {
            arrayList.addAll(componentHolder.collectNames());
        }
        return arrayList;
    }

    /**
     * Looks in this descriptor first and asks the parent chain only on a miss. The result is null
     * if no level defines the name.
     */
    public Config findConfig(String str) {
        Config config = (Config) ((AdUnitDescriptor) this.primary).configs.get(str);
        if (config == null) {
            ComponentHolder componentHolder = (ComponentHolder) this.secondary;
            if (componentHolder != null) {
                return componentHolder.findConfig(str);
            }
        }
        return config;
    }

    /**
     * Converts the platform's checked CameraAccessException into CameraAccessFailure, keeping it
     * as the cause.
     */
    public CameraCharacteristics getCameraCharacteristics2(String str) throws CameraAccessFailure {
        try {
            return ((CameraManager) this.primary).getCameraCharacteristics(str);
        } catch (CameraAccessException e10) {
            throw new CameraAccessFailure(e10);
        }
    }

    /**
     * Both arguments are null-checked before anything is opened. The state callback is paired with
     * the caller's executor, and the open call uses the registry's Handler.
     */
    public void openCamera2(String str, Executor executor, CameraDevice.StateCallback stateCallback) throws CameraAccessFailure {
        Objects.requireNonNull(executor);
        Objects.requireNonNull(stateCallback);
        StateCallbackWrapper callbackWrapper = new StateCallbackWrapper(executor, stateCallback);
        CallbackRegistry callbackRegistry = (CallbackRegistry) this.secondary;
        try {
            ((CameraManager) this.primary).openCamera(str, callbackWrapper, callbackRegistry.handler);
            return;
        } catch (CameraAccessException e10) {
            throw new CameraAccessFailure(e10);
        }
    }

    /**
     * Each callback keeps a single relay for as long as it stays registered, so registering it
     * again reuses the stored relay rather than creating another. A null executor is rejected
     * through ArgChecks.fail, and nothing is registered.
     */
    public void registerAvailabilityCallback2(Executor executor, CameraManager.AvailabilityCallback availabilityCallback) {
        if (executor != null) {
            CallbackRegistry callbackRegistry = (CallbackRegistry) this.secondary;
            AvailabilityRelay relay;
            synchronized (callbackRegistry.callbacks) {
                relay = (AvailabilityRelay) callbackRegistry.callbacks.get(availabilityCallback);
                if (relay == null) {
                    relay = new AvailabilityRelay(executor, availabilityCallback);
                    callbackRegistry.callbacks.put(availabilityCallback, relay);
                }
            }
            ((CameraManager) this.primary).registerAvailabilityCallback(relay, callbackRegistry.handler);
            return;
        }
        ArgChecks.fail("executor was null");
    }

    /**
     * The relay is removed from the map and its disabled flag is set under the relay's own lock,
     * before the camera service is asked to unregister it.
     */
    public void unregisterAvailabilityCallback2(CameraManager.AvailabilityCallback availabilityCallback) {
        AvailabilityRelay relay;
        if (availabilityCallback != null) {
            CallbackRegistry callbackRegistry = (CallbackRegistry) this.secondary;
            synchronized (callbackRegistry.callbacks) {
                relay = (AvailabilityRelay) callbackRegistry.callbacks.remove(availabilityCallback);
            }
        } else {
            relay = null;
        }
        if (relay != null) {
            synchronized (relay.lock) {
                relay.disabled = true;
            }
        }
        ((CameraManager) this.primary).unregisterAvailabilityCallback(relay);
    }

    @Override
    public String toString() {
        switch (type) {
            case 12:
                return ((FutureSource) this.secondary).toString();
            default:
                return super.toString();
        }
    }
}
