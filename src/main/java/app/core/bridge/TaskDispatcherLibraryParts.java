/*
 * Gathers several unrelated helpers behind one class: a kind code plus two untyped slots, primary
 * and secondary, which each constructor fills with the objects one role needs. Instance methods
 * cast those slots to the types of their own role, so a method called on an instance built for
 * another role breaks on its first cast or dereference, and continueOnSuccess is the only method
 * that branches on kind. The largest role is a reflective object-graph search: findPath first
 * replays a path cached per SearchConfig through resolveCached, and on a miss runs searchObject
 * and visit, which call each other depth-first while recording the field chain in a PathState that
 * is then cached. Other roles forward camera capture calls with a handler, run async jobs one
 * after another through a chain of futures, filter camera output sizes per device, resolve
 * transport backends from service metadata, trim long stack traces, and continue settings,
 * crash-report and model-download tasks.
 */
package app.core.bridge;

// Library code that R8 merged into TaskDispatcher; it stays out of the build because CameraX, datatransport, ML Kit translate, Crashlytics, Firebase settings, RxJava and the IronSource ad-quality SDK are not part of this program.

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.BaseBundle;
import android.os.Build;
import android.util.Log;
import android.util.Size;
import android.util.TypedValue;
import android.widget.PopupWindow;

import androidx.camera.camera2.internal.compat.quirk.ExcludedSupportedSizesQuirk;
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedOutputSizeQuirk;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.gms.internal.ads.o5_2;
import com.google.android.gms.internal.ads.u0_2;
import com.google.android.gms.tasks.Task;
import com.google.common.util.concurrent.ListenableFuture;
import com.ironsource.adqualitysdk.sdk.StringFog;
import com.evvofen.snap_translate.R;
import com.unity3d.services.core.di.k_2;

import app.tts.CrashReporter;
import app.tts.TaskFactory;

import app.shared.Preconditions;
import app.shared.ResultCodes;

import app.sizes.SizeQuirkConfig;

import dispatch.FailureLog;

import app.models.ModelInfo;
import app.models.ModelStore;
import app.models.errors.ModelException;
import app.models.remote.RemoteModel;

import app.net.AihubResponse;
import app.net.EventSource;
import app.net.ExecutorCall;
import app.net.RemoteCall;
import app.net.dispatch.CallbackRunnable;

import app.translate.TranslateEngines;
import app.translate.download.ModelLoader;
import app.translate.download.ModelManager;
import app.translate.download.ModelNames;

import app.download.DownloadConditions;

import app.observe.Observables;
import app.scope.Scope;
import app.context.ExecutionContext;

import app.store.Injector;
import app.store.corruption.CorruptionHandler;
import app.store.defaults.DefaultValueFactory;
import app.store.serial.SettingsSerializer;

import app.crash.CommonUtils;
import app.crash.CrashHandler;
import app.crash.ReportFilter;
import app.crash.cache.CachedSettingsIo;
import app.crash.files.FileStore;
import app.crash.files.ReportPersistence;
import app.crash.net.SettingsRequest;
import app.crash.parse.SettingsJsonParser;
import app.crash.settings.AppSettingsData;
import app.crash.settings.Settings;
import app.crash.trim.StackTraceTrimmer;

import app.work.SettingsCallable;
import app.steps.ContinuationStep;

import app.tasks.TaskQueue;
import app.tasks2.Callback;
import app.tasks2.Completer;
import app.tasks2.Listener;
import app.tasks2.ResultListener;
import app.tasks2.TaskHandle;

import app.inject.InstanceHolder;
import app.inject.SuppliedValue;
import app.inject.ValueFactory;

import app.ui.ChoiceAdapter;

import app.colorpicker.ColorPickerCallback;

import app.rx.StreamObserver;
import app.rx.StreamOperator;
import app.rx.StreamSource;
import app.rx.disposal.DisposedFlag;
import app.rx.functions.Mapper;
import app.rx.functions.VoidAction;
import app.rx.hooks.HookRegistry;
import app.rx.observers.FlagHolder;

import app.camera.CameraWrapper;
import app.camera.CaptureCallbackAdapter;
import app.camera.compat.SessionHandlerHolder;
import app.camera.futures.ResultCallback;
import app.camera.impl.CaptureHandler;
import app.camera.quirk.DeviceQuirks;
import app.camera.surface.SurfaceResult;
import app.camera.view.TextureViewController;
import app.camera.view.TextureViewHolder;

import app.binding.BindingTarget;

import app.log.DebugLog;

import app.concurrent.AsyncJob;
import app.concurrent.AsyncSupplier;
import app.concurrent.DoneFuture;
import app.concurrent.FutureTaskImpl;
import app.concurrent.FutureUtils;
import app.concurrent.InlineExecutor;
import app.concurrent.ResultFuture;
import app.concurrent.RunState;
import app.concurrent.SequencedExecutor;

import app.sequencer.SequencedCallable;
import app.cleanup.CompletionRunnable;

import ads.bridge.ErrorLogger;
import ads.bridge.FieldFilter;
import ads.bridge.InvocationRequest;
import ads.bridge.PathNode;
import ads.bridge.PathState;
import ads.bridge.ReflectionHelper;
import ads.bridge.Registry;
import ads.bridge.SearchConfig;
import ads.bridge.TargetMatcher;
import ads.bridge.TextUtil;

import java.io.File;
import java.io.FileWriter;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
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
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements many callback, source and trimmer interfaces at once; only the ones matching the role
 * picked by the constructor can work, because each reads primary and secondary with its own casts.
 */
public class TaskDispatcherLibraryParts implements EventSource, Callback, Listener, ValueFactory, ResultCallback, StreamSource, VoidAction, StackTraceTrimmer {
    /**
     * Role code set by every constructor; continueOnSuccess treats 5 as the report-sending branch
     * and every other value as the settings branch, while the other methods never check it.
     */
    public final int kind;
    /**
     * Untyped payload whose type depends on the role, for example a CameraCaptureSession, an
     * AtomicReference holding the last queued future, a log tag String, a Context or a trimmer
     * array.
     */
    public Object primary;
    /**
     * Second untyped payload; some roles replace it after construction, as getBackendFactory does
     * when it caches its name-to-class map here on first use.
     */
    public Object secondary;

    /**
     * The first object goes into secondary and the second into primary, the reverse of the
     * parameter order, so callers must pass them accordingly.
     */
    public TaskDispatcherLibraryParts(int i6, Object obj, Object obj2, boolean z6) {
        this.kind = i6;
        this.secondary = obj;
        this.primary = obj2;
    }

    /**
     * Kind 18 leaves both slots null; kind 19 prepares the path-search role with a log tag and an
     * empty cache map; every other kind prepares the submit role.
     */
    public TaskDispatcherLibraryParts(int i6) {
        this.kind = i6;
        switch (i6) {
            case 18:
                return;
            case 19:
                // Becomes the tag that searchObject, findPath, resolveCached and logResult read
                // back from primary when they log.
                this.primary = StringFog.decrypt("", "");
                // Cache for findPath, keyed by SearchConfig and holding the PathState of the last
                // successful search for that config.
                this.secondary = new HashMap();
                return;
            default:
                // Seeding the chain with a future that is already done lets the first job passed
                // to submit start as soon as it is added, since its predecessor has already
                // finished.
                this.primary = new AtomicReference(DoneFuture.VOID_RESULT);
                this.secondary = new TaskQueue(20);
                return;
        }
    }

    /**
     * Pairs each of the two ints with an evenly spaced fraction: (a, b) yields values {a, b} at
     * positions {0.0, 1.0}.
     */
    public TaskDispatcherLibraryParts(int i6, int i) {
        this.kind = 7;
        this.primary = new int[]{i6, i};
        this.secondary = new float[]{0.0f, 1.0f};
    }

    /**
     * Three values are spread the same way: (a, b, c) yields positions {0.0, 0.5, 1.0}, so the
     * middle value sits halfway.
     */
    public TaskDispatcherLibraryParts(int i6, int i, int i2) {
        this.kind = 7;
        this.primary = new int[]{i6, i, i2};
        this.secondary = new float[]{0.0f, 0.5f, 1.0f};
    }

    /**
     * Builds parallel arrays from two lists; the length comes from the first list, so the second
     * must be at least as long, and a null element fails when it is unboxed.
     */
    public TaskDispatcherLibraryParts(ArrayList arrayList, ArrayList arrayList2) {
        this.kind = 7;
        int size = arrayList.size();
        this.primary = new int[size];
        this.secondary = new float[size];
        // Index i of the int array and of the float array always describe the same entry, taken
        // from the same position in both lists.
        for (int i = 0; i < size; i++) {
            ((int[]) this.primary)[i] = ((Integer) arrayList.get(i)).intValue();
            ((float[]) this.secondary)[i] = ((Float) arrayList2.get(i)).floatValue();
        }
    }


    /**
     * Leaves secondary null on purpose: getBackendFactory reads the service metadata only when it
     * finds this slot empty, then stores the map here.
     */
    public TaskDispatcherLibraryParts(Context context) {
        this.kind = 8;
        this.secondary = null;
        this.primary = context;
    }

    /**
     * Returns the first non-null String field value of obj whose whole text matches the regex,
     * checking the given class before each superclass in turn and stopping at Object or null. Only
     * fields whose declared type is exactly String count, and fields that cannot be read are
     * skipped. For pattern "\d+", a field holding "42" matches, but "a42" does not, because
     * matches() needs the entire string.
     */
    public static String findMatchingString(String pattern, Class cls, Object obj) {
        if (cls != null && !cls.equals(Object.class)) {
            ArrayList stringFields = new ArrayList();
            Field[] declaredFields = cls.getDeclaredFields();
            for (Field field : declaredFields) {
                if (field.getType().equals(String.class)) {
                    stringFields.add(field);
                }
            }
            // Collecting the String fields first means the regex is only tried against fields
            // whose declared type is String.
            Field[] fields = (Field[]) stringFields.toArray(new Field[0]);
            for (Field field : fields) {
                field.setAccessible(true);
                try {
                    String value = (String) field.get(obj);
                    // A null field value is skipped rather than matched, so null is only returned
                    // when no field on any level matches.
                    if (value != null && Pattern.compile(pattern).matcher(value).matches()) {
                        return value;
                    }
                } catch (Exception ignored) {
                }
            }
            // Subclass fields win: a superclass field is only tried after every String field of
            // the subclass failed.
            return findMatchingString(pattern, cls.getSuperclass(), obj);
        }
        return null;
    }

    /**
     * Turns a container into a fresh list of its items, each container kind gated by its own flag;
     * it returns null for null input, for a non-container, or for a container whose flag is off,
     * which callers treat as "do not expand".
     */
    public static ArrayList toElementList(Object obj, boolean includeCollections, boolean includeMaps, boolean includeArrays) {
        if (obj != null) {
            if (obj instanceof Collection && includeCollections) {
                // Collections are checked first and copied, so later changes to the source do not
                // change the returned list.
                return new ArrayList((Collection) obj);
            }
            if (obj.getClass().isArray() && includeArrays) {
                // object arrays are listed element by element, primitive arrays as a whole
                return new ArrayList(obj instanceof Object[] ? Arrays.asList((Object[]) obj) : Arrays.asList(obj));
            }
            // A map contributes its values first and then its keys, so {k=v} becomes [v, k] and
            // both sides are searched.
            if (obj instanceof Map && includeMaps) {
                Map map = (Map) obj;
                ArrayList elements = new ArrayList(map.values());
                elements.addAll(map.keySet());
                return elements;
            }
        }
        return null;
    }

    /**
     * Depth-first search through the fields of obj for a node the request's matcher accepts,
     * calling visit on every field and going one level deeper for each object entered. It marks
     * obj visited before scanning, so cycles end, and records the field being tried in the current
     * PathState level, so on success that level holds the field chain that led to the match. Any
     * Throwable, including reflection failures, is logged under the tag in primary and ends this
     * branch with null.
     */
    public final PathNode searchObject(Object obj, u0_2 searchState, int i, PathNode parent) {
        InvocationRequest request = (InvocationRequest) searchState.c;
        HashSet hashSet = (HashSet) searchState.e;
        // Depth stops exactly at maxDepth: with maxDepth 3, objects at depths 0, 1 and 2 are
        // scanned and anything at depth 3 is not entered. Null and already visited objects end the
        // branch at once.
        if (i != ((SearchConfig) request.first).maxDepth && obj != null && !hashSet.contains(obj)) {
            // The root object may be an Activity, but an Activity reached through a field below
            // the root is never entered.
            if (i > 0 && (obj instanceof Activity)) {
                return null;
            }
            // Added before the fields are read, so a field pointing back to obj is refused by the
            // visited check in visit and here.
            hashSet.add(obj);
            try {
                FieldFilter filter = (FieldFilter) request.third;
                int index = 0;
                Field[] fields;
                // With a field filter the filter decides which fields are read; otherwise the
                // declared fields of the class are read, plus those of some superclasses.
                if (filter != null) {
                    Object registryValue = Registry.getInstance().current;
                    List filters = filter.filters;
                    fields = InvocationRequest.collectFields(obj.getClass(), true, -1, filters);
                } else {
                    Class cls = obj.getClass();
                    SearchConfig config = (SearchConfig) request.first;
                    // Superclass fields are only added from superclassStartDepth on: with
                    // superclassStartDepth 2 and superclassLevels 1, an object at depth 1 gives
                    // only its own fields, while one at depth 2 also gives its direct superclass's
                    // fields.
                    int levels = i >= config.superclassStartDepth ? config.superclassLevels : 0;
                    fields = cls.getDeclaredFields();
                    // append the declared fields of the requested number of superclasses
                    for (int i3 = 0; cls != null && i3 != levels; i3++) {
                        cls = cls.getSuperclass();
                        // The loop ends early when the hierarchy runs out before the requested
                        // number of levels.
                        if (cls != null) {
                            Field[] declaredFields = cls.getDeclaredFields();
                            String label = ReflectionHelper.label;
                            int length = fields.length;
                            int length1 = declaredFields.length;
                            // Concatenating keeps subclass fields ahead of superclass fields, so
                            // they are searched first.
                            Field[] combined = new Field[length + length1];
                            System.arraycopy(fields, 0, combined, 0, length);
                            System.arraycopy(declaredFields, 0, combined, length, length1);
                            fields = combined;
                        }
                    }
                }
                PathState pathState = (PathState) searchState.d;
                int length = fields.length;
                for (; index < length; index++) {
                    Field field = fields[index];
                    // Needed so private and protected fields can be read reflectively by visit and
                    // the matcher.
                    field.setAccessible(true);
                    ((List) pathState.levels.get(pathState.index)).add(field);
                    // The child node links the field, the object owning it and the parent node, so
                    // the chain from the root can be rebuilt from the result.
                    PathNode found = visit(new PathNode(field, obj, parent), searchState, i);
                    // A hit returns at once unless the search state's b flag is set, in which case
                    // the search goes on to collect more matches. In either case the field is
                    // removed from the path level after a miss, so the level only ever lists the
                    // chain of the successful path.
                    if (found != null && !searchState.b) {
                        return found;
                    }
                    ((List) pathState.levels.get(pathState.index)).remove(field);
                }
            } catch (Throwable th) {
                String tag = (String) this.primary;
                ErrorLogger.report(tag, tag, StringFog.decrypt("", ""), th, null, false);
            }
        }
        return null;
    }

    @Override
    public final void subscribe(Object obj) {
        StreamObserver observer = (StreamObserver) obj;
        try {
            Mapper mapper = (StreamOperator) this.secondary;
            // A missing current hook throws here, inside the outer try, so the original observer
            // receives the error.
            Objects.requireNonNull(HookRegistry.INSTANCE.current());
            // Failures while building the wrapper go to the original observer, while failures
            // after it exists go to the wrapper, so each error reaches the observer that is
            // actually in use.
            StreamObserver wrapped = (StreamObserver) mapper.apply(observer);
            try {
                // The wrapper is prepared before the upstream source starts, so it is ready before
                // any event reaches it; a failure in either step goes to the wrapper's onError.
                wrapped.prepare();
                ((StreamSource) this.primary).subscribe(wrapped);
            } catch (Throwable th) {
                CrashReporter.throwIfFatal(th);
                wrapped.onError(th);
            }
        } catch (Throwable th2) {
            CrashReporter.throwIfFatal(th2);
            observer.onError(th2);
        }
    }

    /**
     * Stops the pending work stored in primary and forgets it, so a second call finds null and
     * does nothing.
     */
    public final void cancelPending() {
        InvocationRequest request = (InvocationRequest) this.primary;
        // The flag is set before the scheduled future is cancelled, so a task that has already
        // started can still check the flag and stop.
        if (request != null) {
            ((AtomicBoolean) request.second).set(true);
            ((ScheduledFuture) request.first).cancel(true);
        }
        this.primary = null;
    }

    public final int captureBurst(List list, CaptureHandler captureHandler, CameraCaptureSession.CaptureCallback captureCallback) throws CameraAccessException {
        // Hands the burst to the session, with the adapter wrapping the caller's callback and the
        // handler from the holder choosing the thread for callbacks; the return value is the
        // capture sequence id from the camera API.
        return ((CameraCaptureSession) this.primary).captureBurst(list, new CaptureCallbackAdapter(captureHandler, captureCallback), ((SessionHandlerHolder) this.secondary).handler);
    }

    @Override
    public final void run() {
        // The stored action runs only when the flag held in secondary has not been disposed, so a
        // disposed subscription never triggers it.
        if (!((DisposedFlag) ((FlagHolder) this.secondary).flag).disposed) {
            ((o5_2) this.primary).l();
        }
    }

    @Override
    public final void onFailure(RemoteCall call, Throwable th) {
        // Moves delivery of the failure onto the call's callback executor, so the callback in
        // primary is not invoked on the thread that reported the failure.
        Executor executor = ((ExecutorCall) this.secondary).callbackExecutor;
        EventSource callback = (EventSource) this.primary;
        // Tagged 5 here against 4 in onResponse, so CallbackRunnable can tell the failure from the
        // response when it runs.
        executor.execute(new CallbackRunnable(5, this, callback, th));
    }

    @Override
    public final void onResponse(RemoteCall call, AihubResponse aihubResponse) {
        // Delivers the response on the same callback executor as failures, so success and error
        // reach the callback in primary the same way.
        Executor executor = ((ExecutorCall) this.secondary).callbackExecutor;
        EventSource callback = (EventSource) this.primary;
        executor.execute(new CallbackRunnable(4, this, callback, aihubResponse));
    }

    /**
     * Runs async jobs strictly one after another: each call swaps a new placeholder future into
     * the AtomicReference in primary and starts its task only when the previously stored future
     * completes. If A and then B are submitted, A waits on the future the reference already held
     * and B waits on the placeholder that A stored, so B cannot start before that placeholder
     * completes.
     */
    public final ListenableFuture submit(AsyncSupplier supplier, Executor executor) {
        // Fails with NullPointerException on a null executor before the chain in primary is
        // changed, so a bad call does not leave a placeholder that never completes.
        executor.getClass();
        SequencedExecutor sequencedExecutor = new SequencedExecutor(RunState.NOT_RUN);
        sequencedExecutor.delegate = executor;
        sequencedExecutor.sequencer = this;
        SequencedCallable callable = new SequencedCallable(12, sequencedExecutor, supplier);
        ResultFuture newFuture = new ResultFuture();
        // getAndSet happens before any listener is added, so a submit racing with this one already
        // chains onto this call's placeholder.
        ListenableFuture previousFuture = (ListenableFuture) ((AtomicReference) this.primary).getAndSet(newFuture);
        FutureTaskImpl task = new FutureTaskImpl();
        task.job = new AsyncJob(task, callable);
        // The task is started by the predecessor's completion, through the sequenced executor that
        // wraps the caller's executor.
        previousFuture.addListener(task, sequencedExecutor);
        ListenableFuture future = FutureUtils.shielded(task);
        CompletionRunnable completion = new CompletionRunnable(task, newFuture, previousFuture, future, sequencedExecutor, 2);
        InlineExecutor inlineExecutor = InlineExecutor.INSTANCE;
        // The same completion runnable listens to both the returned future and the task, on the
        // inline executor, so it runs whichever of the two finishes first.
        future.addListener(completion, inlineExecutor);
        task.addListener(completion, inlineExecutor);
        return future;
    }

    @Override
    public final StackTraceElement[] trim(StackTraceElement[] stackTraceElementArr) {
        if (stackTraceElementArr.length <= 1024) {
            return stackTraceElementArr;
        }
        StackTraceElement[] stackTraceElementArr2 = stackTraceElementArr;
        // Only index 0 of the trimmer array is ever read, so the array passed to the constructor
        // must hold at least one element.
        for (int i = 0; i < 1; i++) {
            StackTraceTrimmer strategy = ((StackTraceTrimmer[]) this.primary)[i];
            if (stackTraceElementArr2.length <= 1024) {
                break;
            }
            stackTraceElementArr2 = strategy.trim(stackTraceElementArr);
        }
        if (stackTraceElementArr2.length > 1024) {
            return ((ColorPickerCallback) this.secondary).trim(stackTraceElementArr2);
        }
        return stackTraceElementArr2;
    }

    @Override
    public final void onFailure(Throwable th) {
        // A failed release future is turned into an unchecked exception instead of being ignored.
        throw new IllegalStateException("SurfaceReleaseFuture did not complete nicely.", th);
    }

    @Override
    public final void onSuccess(Object obj) {
        // A result code of 3 fails this check before the texture is released.
        Preconditions.checkState("Unexpected result from SurfaceRequest. Surface was provided twice.", ((SurfaceResult) obj).code != 3);
        // The surface texture in primary is released here, and the controller's pending release is
        // cleared afterwards so it no longer points at that release.
        DebugLog.debug("TextureViewImpl", "SurfaceTexture about to manually be destroyed");
        ((SurfaceTexture) this.primary).release();
        TextureViewController controller = ((TextureViewHolder) this.secondary).controller;
        if (controller.pendingRelease != null) {
            controller.pendingRelease = null;
        }
    }

    @Override
    public final TaskHandle continueOnSuccess(Object obj) throws InterruptedException, ExecutionException, JSONException {
        // Kind 5 decides what to do with cached crash reports based on the Boolean result; every
        // other kind loads and stores settings.
        switch (this.kind) {
            case 5: {
                Boolean bool = (Boolean) obj;
                CrashHandler crashHandler = (CrashHandler) this.secondary;
                TaskHandle result;
                // On false every cached report is deleted: files in the files directory accepted
                // by the report filter, then all files in the three report directories, after
                // which the unsent-reports completer is resolved and an already completed task is
                // returned.
                if (!bool.booleanValue()) {
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null);
                    }
                    FileStore fileStore = crashHandler.fileStore;
                    ReportFilter reportFilter = CrashHandler.reportFilter;
                    // safeList lets the loop run over the result of listFiles in all cases,
                    // including a directory that cannot be listed.
                    for (File file : (List<File>) FileStore.safeList(((File) fileStore.filesDir).listFiles(reportFilter))) {
                        file.delete();
                    }
                    FileStore reportStore = ((ReportPersistence) crashHandler.reportingCoordinator.persistence).fileStore;
                    ReportPersistence.deleteFiles(FileStore.safeList(((File) reportStore.reportsDir).listFiles()));
                    ReportPersistence.deleteFiles(FileStore.safeList(((File) reportStore.priorityReportsDir).listFiles()));
                    ReportPersistence.deleteFiles(FileStore.safeList(((File) reportStore.nativeReportsDir).listFiles()));
                    // Resolving this after all deletions means anything waiting on it sees the
                    // directories already emptied.
                    crashHandler.unsentReportsHandled.trySetResult(null);
                    result = TaskFactory.forResult(null);
                } else {
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null);
                    }
                    boolean dataCollectionEnabled = bool.booleanValue();
                    u0_2 arbiter = crashHandler.dataCollectionArbiter;
                    // On true the arbiter's completer is resolved first, and the Task in primary
                    // is then continued on the background worker's executor with the follow-up
                    // step.
                    if (dataCollectionEnabled) {
                        ((Completer) arbiter.g).trySetResult(null);
                        result = ((Task) this.primary).k(crashHandler.backgroundWorker.executor, new ContinuationStep(this, 27));
                    } else {
                        FailureLog.report("An invalid data collection token was used.");
                        result = null;
                    }
                }
                return result;
            }
            default: {
                com.google.android.gms.internal.consent_sdk.d_2 settingsController = (com.google.android.gms.internal.consent_sdk.d_2) this.secondary;
                // Blocks on the background executor until the settings JSON is fetched;
                // interruption or a failure inside the callable propagates as the declared
                // InterruptedException or ExecutionException.
                JSONObject object = (JSONObject) ((SettingsRequest) this.primary).backgroundWorker.executorService.submit(new SettingsCallable(this, 6)).get();
                // A null JSON object means nothing is parsed, cached or published, but a completed
                // task is still returned.
                if (object != null) {
                    Settings settings = ((SettingsJsonParser) settingsController.c).parse(object);
                    CachedSettingsIo cachedSettingsIo = (CachedSettingsIo) settingsController.e;
                    // The parsed expiry is written into the JSON under "expires_at" before
                    // caching, so the cached copy carries its own expiry time.
                    long expiresAt = settings.expiresAtMillis;
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", "Writing settings to cache file...", null);
                    }
                    FileWriter writer = null;
                    try {
                        object.put("expires_at", expiresAt);
                        writer = new FileWriter((File) cachedSettingsIo.cacheFile);
                        writer.write(object.toString());
                        writer.flush();
                    } catch (Exception e) {
                        Log.e("FirebaseCrashlytics", "Failed to cache settings", e);
                    } finally {
                        // Closing in finally releases the file handle whether or not the write
                        // succeeded.
                        CommonUtils.closeOrLog(writer, "Failed to close settings writer.");
                    }
                    com.google.android.gms.internal.consent_sdk.d_2.d("Loaded settings: ", object);
                    // The instance id is stored in shared preferences and the settings are
                    // published afterwards; the AtomicReference is set before the completer is
                    // resolved, so anyone woken by the completer and reading the reference sees
                    // these settings.
                    String instanceId = ((AppSettingsData) settingsController.b).instanceId;
                    SharedPreferences.Editor editor = ((Context) settingsController.a)
                            .getSharedPreferences("com.google.firebase.crashlytics", 0).edit();
                    editor.putString("existing_instance_identifier", instanceId);
                    editor.apply();
                    ((AtomicReference) settingsController.h).set(settings);
                    ((Completer) ((AtomicReference) settingsController.i).get()).trySetResult(settings);
                }
                return TaskFactory.forResult(null);
            }
        }
    }

    @Override
    public final Object continueWith(Task task) {
        // Continuation that decides, once the preceding task ends, whether a model download
        // starts, using the loader in primary and the download conditions in secondary.
        ModelLoader modelLoader = (ModelLoader) this.primary;
        DownloadConditions conditions = (DownloadConditions) this.secondary;
        // A cancelled preceding task ends here with the default result, before any model
        // information is fetched.
        if (((TaskHandle) task).canceled) {
            return TaskFactory.forResult(ResultCodes.DEFAULT);
        }
        ModelManager modelManager = modelLoader.manager;
        ArrayList list;
        try {
            // Only ModelException is turned into a failed task; an empty list makes get(0) throw,
            // and that is not caught here.
            list = modelManager.infoSource.fetchModelInfo(modelManager.source, modelManager.model);
            ModelInfo modelInfo = (ModelInfo) list.get(0);
            boolean downloaded = modelManager.isDownloaded();
            // When the model is not downloaded, its stored hash is removed under
            // "current_model_hash_" plus the unique name, so a stale hash is not compared later.
            if (!downloaded) {
                ModelStore modelStore = modelManager.store;
                RemoteModel remoteModel = modelManager.model;
                // Locking the store keeps the preference removal from interleaving with other code
                // that synchronizes on the same store, and commit writes the change before the
                // lock is released.
                synchronized (modelStore) {
                    modelStore.preferences().edit().remove("current_model_hash_".concat(remoteModel.uniqueName())).commit();
                }
            }
            boolean sameHash = modelManager.hasSameHash(modelManager.model, modelInfo.hash);
            if (downloaded && !sameHash) {
                list = null;
            }
            // The pending list is stored on the manager whether or not a download follows.
            modelManager.pendingModels = list;
        } catch (ModelException e) {
            return TaskFactory.forException(e);
        }
        TaskHandle result;
        // A non-empty list gets a fresh completer and the caller's conditions before
        // startDownload, whose task becomes the result; otherwise a debug message is logged and
        // the default result is returned.
        if (list != null && !list.isEmpty()) {
            modelManager.pendingDownload = new Completer();
            modelManager.conditions = conditions;
            result = modelManager.startDownload();
        } else {
            RemoteModel remoteModel = modelManager.model;
            ModelManager.logger.debug("TranslateDLManager", "No model updates for model: ".concat(ModelNames.describe(remoteModel.type)));
            result = TaskFactory.forResult(ResultCodes.DEFAULT);
        }
        return result;
    }

    /**
     * Corrects the supported sizes for one output format: extra sizes are added for a device
     * flagged by the extra-size quirk, then sizes listed for the device, camera id and format are
     * removed. Removal compares sizes by width and height, so on the first device checked, camera
     * "0" with format 256, the input [4000x3000, 1920x1080] becomes [1920x1080].
     */
    public final Size[] applyOutputSizeQuirks(Size[] sizes, int format) {
        ArrayList sizeList = new ArrayList(Arrays.asList(sizes));
        // The quirk was looked up once in the kind-17 constructor; when it is null no sizes are
        // added.
        if ((ExtraSupportedOutputSizeQuirk) this.primary != null) {
            Size[] extraSizes;
            // Only one brand and model with format 34 gets the two extra sizes; any other case
            // gets an empty array.
            if (format == 34 && "motorola".equalsIgnoreCase(Build.BRAND) && "moto e5 play".equalsIgnoreCase(Build.MODEL)) {
                extraSizes = new Size[]{new Size(1440, 1080), new Size(960, 720)};
            } else {
                extraSizes = new Size[0];
            }
            if (extraSizes.length > 0) {
                sizeList.addAll(Arrays.asList(extraSizes));
            }
        }
        SizeQuirkConfig sizeQuirkConfig = (SizeQuirkConfig) this.secondary;
        List excluded;
        // Without the excluded-sizes quirk nothing is removed, whatever the device.
        if ((ExcludedSupportedSizesQuirk) DeviceQuirks.quirks.get(ExcludedSupportedSizesQuirk.class) == null) {
            excluded = new ArrayList();
        } else {
            String cameraId = sizeQuirkConfig.cameraId;
            String brand = Build.BRAND;
            ArrayList excludedSizes;
            // Device checks run in order and the first one matching decides the list; a matching
            // device still gets an empty list when its camera id or format does not match.
            if ("OnePlus".equalsIgnoreCase(brand) && "OnePlus6".equalsIgnoreCase(Build.DEVICE)) {
                excludedSizes = new ArrayList();
                if (cameraId.equals("0") && format == 256) {
                    excludedSizes.add(new Size(4160, 3120));
                    excludedSizes.add(new Size(4000, 3000));
                }
                excluded = excludedSizes;
            } else if (!"OnePlus".equalsIgnoreCase(brand) || !"".equalsIgnoreCase(Build.DEVICE)) {
                ArrayList deviceSizes;
                if ("HUAWEI".equalsIgnoreCase(brand) && "HWANE".equalsIgnoreCase(Build.DEVICE)) {
                    deviceSizes = new ArrayList();
                    // For this device only camera "0" with format 34 or 35 loses the two square
                    // sizes.
                    if (cameraId.equals("0") && (format == 34 || format == 35)) {
                        deviceSizes.add(new Size(720, 720));
                        deviceSizes.add(new Size(400, 400));
                    }
                    excluded = deviceSizes;
                } else if (ExcludedSupportedSizesQuirk.d()) {
                    excludedSizes = new ArrayList();
                    if (cameraId.equals("0")) {
                        if (format != 34) {
                            if (format == 35) {
                                excludedSizes.add(new Size(4128, 2322));
                                excludedSizes.add(new Size(3088, 3088));
                                excludedSizes.add(new Size(3264, 2448));
                                excludedSizes.add(new Size(3264, 1836));
                                excludedSizes.add(new Size(2048, 1536));
                                excludedSizes.add(new Size(2048, 1152));
                                excludedSizes.add(new Size(1920, 1080));
                            }
                        } else {
                            excludedSizes.add(new Size(4128, 3096));
                            excludedSizes.add(new Size(4128, 2322));
                            excludedSizes.add(new Size(3088, 3088));
                            excludedSizes.add(new Size(3264, 2448));
                            excludedSizes.add(new Size(3264, 1836));
                            excludedSizes.add(new Size(2048, 1536));
                            excludedSizes.add(new Size(2048, 1152));
                            excludedSizes.add(new Size(1920, 1080));
                        }
                    } else if (cameraId.equals("1") && (format == 34 || format == 35)) {
                        excludedSizes.add(new Size(3264, 2448));
                        excludedSizes.add(new Size(3264, 1836));
                        excludedSizes.add(new Size(2448, 2448));
                        excludedSizes.add(new Size(1920, 1920));
                        excludedSizes.add(new Size(2048, 1536));
                        excludedSizes.add(new Size(2048, 1152));
                        excludedSizes.add(new Size(1920, 1080));
                    }
                    excluded = excludedSizes;
                } else if (ExcludedSupportedSizesQuirk.c()) {
                    excludedSizes = new ArrayList();
                    if (cameraId.equals("0")) {
                        if (format != 34) {
                            if (format == 35) {
                                excludedSizes.add(new Size(2048, 1536));
                                excludedSizes.add(new Size(2048, 1152));
                                excludedSizes.add(new Size(1920, 1080));
                            }
                        } else {
                            excludedSizes.add(new Size(4128, 3096));
                            excludedSizes.add(new Size(4128, 2322));
                            excludedSizes.add(new Size(3088, 3088));
                            excludedSizes.add(new Size(3264, 2448));
                            excludedSizes.add(new Size(3264, 1836));
                            excludedSizes.add(new Size(2048, 1536));
                            excludedSizes.add(new Size(2048, 1152));
                            excludedSizes.add(new Size(1920, 1080));
                        }
                    } else if (cameraId.equals("1") && (format == 34 || format == 35)) {
                        excludedSizes.add(new Size(2576, 1932));
                        excludedSizes.add(new Size(2560, 1440));
                        excludedSizes.add(new Size(1920, 1920));
                        excludedSizes.add(new Size(2048, 1536));
                        excludedSizes.add(new Size(2048, 1152));
                        excludedSizes.add(new Size(1920, 1080));
                    }
                    excluded = excludedSizes;
                } else if (!"REDMI".equalsIgnoreCase(brand) || !"joyeuse".equalsIgnoreCase(Build.DEVICE)) {
                    // This table ignores the camera id and removes seven sizes for format 35 only.
                    if (ExcludedSupportedSizesQuirk.b()) {
                        ArrayList yuvSizes = new ArrayList();
                        if (format == 35) {
                            yuvSizes.add(new Size(3840, 2160));
                            yuvSizes.add(new Size(3264, 2448));
                            yuvSizes.add(new Size(3200, 2400));
                            yuvSizes.add(new Size(2688, 1512));
                            yuvSizes.add(new Size(2592, 1944));
                            yuvSizes.add(new Size(2592, 1940));
                            yuvSizes.add(new Size(1920, 1440));
                        }
                        excluded = yuvSizes;
                    } else {
                        // No check matched, so the warning is logged and nothing is removed.
                        DebugLog.warn("ExcludedSupportedSizesQuirk",
                                "Cannot retrieve list of supported sizes to exclude on this device.");
                        excluded = Collections.EMPTY_LIST;
                    }
                } else {
                    deviceSizes = new ArrayList();
                    // This device only loses one very large size, for camera "0" with format 256.
                    if (cameraId.equals("0") && format == 256) {
                        deviceSizes.add(new Size(9280, 6944));
                    }
                    excluded = deviceSizes;
                }
            } else {
                excludedSizes = new ArrayList();
                if (cameraId.equals("0") && format == 256) {
                    excludedSizes.add(new Size(4160, 3120));
                    excludedSizes.add(new Size(4000, 3000));
                }
                excluded = excludedSizes;
            }
        }
        // removeAll drops every copy of an excluded size, including copies that the extra-size
        // step may have added.
        if (!excluded.isEmpty()) {
            sizeList.removeAll(excluded);
        }
        // An empty result is only logged and is still returned as an empty array, so callers must
        // cope with zero sizes.
        if (sizeList.isEmpty()) {
            DebugLog.warn("OutputSizesCorrector", "Sizes array becomes empty after excluding problematic output sizes.");
        }
        return (Size[]) sizeList.toArray(new Size[0]);
    }

    /**
     * Maps a backend name to a new CctBackendFactory: on the first call the name-to-class map is
     * built from the metadata of the discovery service and cached in secondary, then the class for
     * the name is created through its no-argument constructor. An unknown name returns null, and
     * each listed reflection failure is logged and also returns null.
     */
    public final CctBackendFactory getBackendFactory(String name) {
        // The map is built only while secondary is null; even the empty map from a failed lookup
        // is cached, so the metadata is not read again.
        if ((Map) this.secondary == null) {
            Context context = (Context) this.primary;
            BaseBundle bundle;
            try {
                PackageManager packageManager = context.getPackageManager();
                // A missing PackageManager, missing service info or an unknown component all end
                // as null metadata and so as an empty backend map.
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.");
                    bundle = null;
                } else {
                    ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context,
                            TransportBackendDiscovery.class), 128);
                    if (serviceInfo != null) {
                        bundle = serviceInfo.metaData;
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                        bundle = null;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("BackendRegistry", "Application info not found.");
                bundle = null;
            }
            Map map;
            if (bundle == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
                map = Collections.EMPTY_MAP;
            } else {
                HashMap backends = new HashMap();
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    // metadata entries look like "backend:<class>" -> "name1,name2"
                    if (value instanceof String && key.startsWith("backend:")) {
                        // Splitting with -1 keeps empty pieces, which the isEmpty check then
                        // drops: the value "cct, ,x" under key "backend:a.B" yields cct -> a.B and
                        // x -> a.B.
                        String[] names = ((String) value).split(",", -1);
                        for (String entry : names) {
                            String trimmed = entry.trim();
                            if (!trimmed.isEmpty()) {
                                // substring(8) removes the 8 characters of "backend:"; a name
                                // listed under two keys keeps whichever key the loop reaches last.
                                backends.put(trimmed, key.substring(8));
                            }
                        }
                    }
                }
                map = backends;
            }
            this.secondary = map;
        }
        String className = (String) ((Map) this.secondary).get(name);
        if (className == null) {
            return null;
        }
        try {
            // asSubclass throws ClassCastException for a class that is not a CctBackendFactory,
            // and that exception is not among those caught below.
            return (CctBackendFactory) Class.forName(className).asSubclass(CctBackendFactory.class)
                    .getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            Log.w("BackendRegistry", "Class " + className + " is not found.", e);
        } catch (IllegalAccessException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
        } catch (InstantiationException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
        } catch (NoSuchMethodException e) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
        } catch (InvocationTargetException e) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
        }
        return null;
    }

    public final int setRepeatingBurst(List list, CaptureHandler captureHandler, CameraCaptureSession.CaptureCallback captureCallback) throws CameraAccessException {
        // Same delegation as captureBurst: the adapter wraps the callback and the holder's handler
        // decides where callbacks run.
        return ((CameraCaptureSession) this.primary).setRepeatingBurst(list, new CaptureCallbackAdapter(captureHandler, captureCallback), ((SessionHandlerHolder) this.secondary).handler);
    }

    public final int setRepeatingRequest(CaptureRequest request, CaptureHandler captureHandler, CameraCaptureSession.CaptureCallback captureCallback)
            throws CameraAccessException {
        // Starts a repeating request on the session in primary and returns the sequence id from
        // the camera API, with callbacks routed like the burst calls.
        return ((CameraCaptureSession) this.primary).setRepeatingRequest(request, new CaptureCallbackAdapter(captureHandler, captureCallback), ((SessionHandlerHolder) this.secondary).handler);
    }

    @Override
    public final Object get() {
        // Builds a settings store from the context held in primary and the execution context
        // supplied by secondary; both are checked so a missing input fails before anything is
        // built.
        Context context = (Context) ((InstanceHolder) this.primary).instance;
        ExecutionContext executionContext = (ExecutionContext) ((SuppliedValue) this.secondary).get();
        Objects.requireNonNull(context);
        Objects.requireNonNull(executionContext);
        CorruptionHandler corruptionHandler = new CorruptionHandler(new DefaultValueFactory(3), 13);
        // The scope handed to the store comes from the supplied execution context.
        Scope scope = Observables.scopeOf(executionContext);
        k_2 fileProducer = new k_2(context, 7);
        return Injector.create(SettingsSerializer.INSTANCE, corruptionHandler, scope, fileProducer);
    }

    /**
     * Finds a path from obj to a node the request's matcher accepts, timing the attempt. A cached
     * PathState for the same config is replayed first; if replay fails or its node is rejected,
     * the cache entry is removed and a full search runs with fresh state, and a success stores the
     * new path for the next call.
     */
    public final PathNode findPath(Object obj, InvocationRequest request) {
        long startTime = System.currentTimeMillis();
        Class cls = obj.getClass();
        SearchConfig config = (SearchConfig) request.first;
        // The config is changed in place to record the root's class before it is used as the cache
        // key.
        config.targetClass = cls;
        HashMap cache = (HashMap) this.secondary;
        PathState cached = (PathState) cache.get(config);
        if (cached != null) {
            PathNode node;
            try {
                // replay the cached field chain from the root object
                Iterator iterator = ((List) cached.levels.get(0)).iterator();
                Object current = obj;
                PathNode chain = null;
                // Each step reads the next field from the current object, unwrapping WeakReference
                // fields to their referent; a cleared reference makes get fail, which the catch
                // below turns into a cache miss.
                while (iterator.hasNext()) {
                    Field field = (Field) iterator.next();
                    Object next = WeakReference.class.isAssignableFrom(field.getType()) ? ((WeakReference) field.get(current)).get()
                            : field.get(current);
                    chain = new PathNode(field, current, chain);
                    current = next;
                }
                // Deeper levels are resolved from level 1 on, because level 0 was just replayed
                // from the root.
                node = resolveCached(chain, cached, 1);
            } catch (Exception e) {
                String tag = (String) this.primary;
                ErrorLogger.report(tag, tag,
                        StringFog.decrypt("", ""), e,
                        null, false);
                node = null;
            }
            if (node != null) {
                TargetMatcher matcher = (TargetMatcher) request.second;
                boolean matches = false;
                try {
                    // A matcher that throws counts as "no match", so the cached path is dropped
                    // and a full search follows.
                    matches = matcher.matches(node);
                } catch (Exception ignored) {
                }
                if (matches) {
                    logResult(node, obj,
                            TextUtil.finish(new StringBuilder()
                            .append(StringFog.decrypt("", ""))
                            .append(System.currentTimeMillis() - startTime), "", ""));
                    return node;
                }
            }
            ErrorLogger.warn((String) this.primary, obj + StringFog.decrypt("", ""));
            // The stale entry is removed before the full search, so a failed search leaves no
            // cache entry for this config.
            cache.remove(config);
        }
        // New search state built from the request; its visited set is kept so the log line can
        // report how many objects were entered.
        u0_2 searchState = new u0_2(request);
        HashSet visited = (HashSet) searchState.e;
        PathNode found = searchObject(obj, searchState, 0, null);
        if (found != null) {
            logResult(found, obj,
                    TextUtil.finish(new StringBuilder().append(StringFog.decrypt("", ""))
                    .append(System.currentTimeMillis() - startTime)
                    .append(StringFog.decrypt("", "")).append(visited.size()),
                    "", ""));
            // The cached path is the PathState that searchObject and visit filled while searching,
            // holding the field chain to the match.
            cache.put(config, (PathState) searchState.d);
            return found;
        }
        logResult(null, obj,
                TextUtil.finish(new StringBuilder().append(StringFog.decrypt("", ""))
                .append(System.currentTimeMillis() - startTime)
                .append(StringFog.decrypt("", "")).append(visited.size()), "",
                ""));
        return null;
    }

    /**
     * Handles one node found while searching: it tests the node's value with the matcher, then
     * either descends into the value as an object, follows a WeakReference, or expands a container
     * into child nodes. Values already visited or already matched are skipped, so each object is
     * examined at most once per search.
     */
    public final PathNode visit(PathNode node, u0_2 searchState, int depth) {
        Object value = node.value();
        HashSet visited = (HashSet) searchState.e;
        HashSet matchedValues = (HashSet) searchState.f;
        InvocationRequest request = (InvocationRequest) searchState.c;
        SearchConfig config = (SearchConfig) request.first;
        boolean contains = visited.contains(value);
        PathNode result = null;
        if (!contains && !matchedValues.contains(value)) {
            int matchStartDepth = config.matchStartDepth;
            int index = 0;
            // The matcher is only consulted from matchStartDepth on; shallower nodes are always
            // explored but never returned as a match.
            if (depth >= matchStartDepth) {
                TargetMatcher matcher = (TargetMatcher) request.second;
                boolean matches = false;
                try {
                    matches = matcher.matches(node);
                } catch (Exception ignored) {
                }
                if (matches) {
                    // With the b flag set, the node is added to the state's g set and its value to
                    // the matched set, so the same value is not reported twice; the node is
                    // returned in both modes.
                    if (searchState.b) {
                        ((HashSet) searchState.g).add(node);
                        matchedValues.add(value);
                    }
                    return node;
                }
            }
            if (value instanceof WeakReference) {
                Reference reference = (WeakReference) value;
                // A live referent is searched one level deeper only when the depth has reached
                // weakRefStartDepth and its class is allowed; otherwise the reference itself is
                // handled by the steps below.
                if (reference.get() != null && depth >= config.weakRefStartDepth) {
                    Object referent = reference.get();
                    List allowedTypes = config.allowedTypes;
                    if (referent != null ? ReflectionHelper.isAllowed(referent.getClass(), allowedTypes) : false) {
                        return searchObject(reference.get(), searchState, depth + 1, node);
                    }
                }
            }
            List allowedTypes = config.allowedTypes;
            // Values of an allowed type are entered as objects through searchObject at depth + 1;
            // everything else may only be expanded as a container.
            if (value != null ? ReflectionHelper.isAllowed(value.getClass(), allowedTypes) : false) {
                result = searchObject(value, searchState, depth + 1, node);
            } else {
                // When markVisited is on, a value that is not searched as an object is still added
                // to the visited set, so it is not expanded again later.
                if (config.markVisited && value != null) {
                    visited.add(value);
                }
                // Each container kind has its own start depth: with collectionStartDepth 3, a List
                // met at depth 2 is not expanded but one at depth 3 is. Container items keep the
                // same depth as the container.
                ArrayList elements = toElementList(value, depth >= config.collectionStartDepth, depth >= config.mapStartDepth, depth >= config.arrayStartDepth);
                PathState pathState = (PathState) searchState.d;
                if (elements != null) {
                    int size = elements.size();
                    result = null;
                    while (index < size) {
                        Object element = elements.get(index);
                        index++;
                        PathNode child;
                        if (value != null) {
                            if (value instanceof Collection) {
                                child = new PathNode((Collection) value, element, node);
                            } else if (value instanceof Map) {
                                child = new PathNode((Map) value, element, node);
                            } else if (value.getClass().isArray()) {
                                child = new PathNode(new ArrayList(value instanceof Object[] ? Arrays.asList((Object[]) value) : Arrays.asList(value)), element, node);
                            } else {
                                child = null;
                            }
                        } else {
                            child = null;
                        }
                        // open a new path level for the element
                        int level = pathState.index;
                        ArrayList levels = pathState.levels;
                        // The index is raised before the insert: with index 0 and levels [[f1]],
                        // the state becomes index 1 and levels [[f1], []], so fields found under
                        // this element go into the new level.
                        levels.add(pathState.index = level + 1, new ArrayList());
                        result = visit(child, searchState, depth);
                        // A hit returns unless the b flag is set; after a miss the level is
                        // removed and the index lowered, so levels and index match again for the
                        // next element.
                        if (result != null && !searchState.b) {
                            return result;
                        }
                        levels.remove(pathState.index);
                        pathState.index--;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Replays cached levels from the given level on: the node's value is expanded as a container,
     * and each item is tried by reading the level's field list from it. The first item whose
     * fields can all be read decides the result through the next level, and once every level is
     * used the node reached is returned.
     */
    public final PathNode resolveCached(PathNode node, PathState pathState, int level) {
        ArrayList levels = pathState.levels;
        if (level < levels.size()) {
            List fields = (List) levels.get(level);
            Object value = node.value();
            ArrayList elements = toElementList(value, true, true, true);
            // A value that is not a collection, map or array cannot match a cached level, so the
            // path is abandoned with a warning.
            if (elements == null) {
                ErrorLogger.warn((String) this.primary,
                        StringFog.decrypt("", "")
                        + String.valueOf(value.getClass()));
                return null;
            }
            int size = elements.size();
            int index = 0;
            while (index < size) {
                Object current = elements.get(index);
                index++;
                try {
                    PathNode chain;
                    if (value != null) {
                        if (value instanceof Collection) {
                            chain = new PathNode((Collection) value, current, node);
                        } else if (value instanceof Map) {
                            chain = new PathNode((Map) value, current, node);
                        } else if (value.getClass().isArray()) {
                            chain = new PathNode(new ArrayList(value instanceof Object[] ? Arrays.asList((Object[]) value) : Arrays.asList(value)), current, node);
                        } else {
                            chain = null;
                        }
                    } else {
                        chain = null;
                    }
                    // An item whose class lacks these fields throws on get and is skipped by the
                    // catch, so items of other types in the same container do not end the replay.
                    for (Field field : (List<Field>) fields) {
                        Object next = WeakReference.class.isAssignableFrom(field.getType())
                                ? ((WeakReference) field.get(current)).get() : field.get(current);
                        chain = new PathNode(field, current, chain);
                        current = next;
                    }
                    if (chain != null) {
                        // The next level starts from the chain built for this item; its result,
                        // null included, is returned without trying later items.
                        return resolveCached(chain, pathState, level + 1);
                    }
                } catch (Exception ignored) {
                }
            }
            return null;
        }
        return node;
    }

    /**
     * Logs under the tag in primary: with a node, the root object, the details and the found
     * value; without one, just the root and the details.
     */
    public final void logResult(PathNode node, Object obj, String details) {
        String tag = (String) this.primary;
        if (node != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(obj);
            TextUtil.appendWrapped("", "", details, builder);
            ErrorLogger.info(tag,
                    builder.append(StringFog.decrypt("", "")).append(node.value()).toString());
            return;
        }
        ErrorLogger.info(tag, obj + StringFog.decrypt("", "") + details);
    }

    public TaskDispatcherLibraryParts(CaptureHandler captureHandler) {
        this.kind = 11;
        // Starts the flag in secondary as true; primary is left null.
        this.secondary = new AtomicBoolean(true);
    }

    public TaskDispatcherLibraryParts(CameraWrapper cameraWrapper) {
        this.kind = 10;
        // The camera wrapper goes in secondary and primary starts empty.
        this.secondary = cameraWrapper;
        this.primary = null;
    }

    public TaskDispatcherLibraryParts(BindingTarget bindingTarget) {
        this.kind = 2;
        this.secondary = bindingTarget;
    }

    public TaskDispatcherLibraryParts(CameraCaptureSession captureSession, SessionHandlerHolder handlerHolder) {
        this.kind = 12;
        // Checked here so a null session fails at construction instead of on the first capture
        // call.
        Objects.requireNonNull(captureSession);
        this.primary = captureSession;
        this.secondary = handlerHolder;
    }

    public TaskDispatcherLibraryParts(String cameraId) {
        this.kind = 17;
        // Looked up once; a null quirk makes applyOutputSizeQuirks skip the extra-size step for
        // this instance.
        this.primary = (ExtraSupportedOutputSizeQuirk) DeviceQuirks.quirks.get(ExtraSupportedOutputSizeQuirk.class);
        // Holds the camera id that applyOutputSizeQuirks compares with "0" and "1" when it picks
        // which sizes to exclude.
        this.secondary = new SizeQuirkConfig(cameraId, 2);
    }

    public TaskDispatcherLibraryParts(StackTraceTrimmer[] trimmers) {
        this.kind = 23;
        // trim only reads the first trimmer, and the trimmer built for secondary is the fallback
        // when the result is still longer than 1024 frames.
        this.primary = trimmers;
        this.secondary = new ColorPickerCallback(9);
    }
}
