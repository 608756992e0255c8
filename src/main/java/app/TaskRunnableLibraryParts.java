/*
 * Runs one of many unrelated small actions, chosen by a type number fixed at construction, on the
 * two objects it was given. Each case casts receiver and payload to the types it expects, so the
 * creator must pair the number with matching objects or run throws ClassCastException. Among the
 * actions are handing results to callbacks, tearing down a camera session, finishing a button
 * layout, showing a date-format error, and forwarding to library helpers. Any number without its
 * own case, including 7 and 8, falls to the default case, which loads or creates a persisted debug
 * secret.
 */
package app;

// Library code that R8 merged into TaskRunnable; it stays out of the build because CameraX, AppMetrica billing, appcompat and Material internals, the Mintegral, TikTok and Unity Ads SDKs and Firebase App Check are not part of this program.
// Cases 9 and 10 belong to an older OCR pipeline (ocr.TaskHolder, ocr.RecognitionTask) that this program does not hold; nothing posts them.

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.ComponentActivity;

import appcheck.AppInstance;
import async.ResultSource;
import checks.Checks;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.ai.type.AudioThreadFactory;
import com.mbridge.msdk.config.component.asy.AsyCpt;
import com.mbridge.msdk.config.component.style.StyleCpt;
import com.evvofen.snap_translate.R;
import com.tiktok.appevents.TTAppEventLogger;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.InitializationListener;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.unity3d.services.core.properties.SdkProperties;
import app.function.FutureResult;
import consumer.ValueConsumer;
import filters.SelectionSet;
import impl.ResultCallback;

import io.appmetrica.analytics.billinginterface.internal.ProductInfo;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;

import lifecycle.LifecycleCallbackAdapter;
import navigation.BackDispatcher;
import ocr.DownloadFileManager;
import ocr.MultiTaskRunnable;
import ocr.OcrListener;
import ocr.RecognitionResult;
import ocr.RecognitionTask;
import ocr.TaskHolder;
import ocr.TextRecognizer;
import provider.ValueProvider;
import session.CameraSession;
import app.core4.ThreadPools;
import tracking.RequestRegistry;
import vision.TextResult;

public final class TaskRunnableLibraryParts implements Runnable {
    public final Object payload;
    public final Object receiver;
    public final int taskType;

    /**
     * The instance only stores its arguments, and the work happens when run is called, usually on
     * whatever executor or handler it was posted to.
     */
    public TaskRunnableLibraryParts(int taskType, Object receiver, Object payload) {
        this.taskType = taskType;
        this.receiver = receiver;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                {
                    // Hands the processor to the callback on the thread running this task.
                    CameraFrameProcessor processor = (CameraFrameProcessor) this.receiver;
                    ((ResultCallback) payload).onResult(processor);
                    return;
                }
            case 1:
                {
                    // Tears a camera session down in a fixed order: clear the request registry,
                    // reset the controller, stop the executor and thread, and only then complete.
                    // A caller waiting on the completer therefore resumes only after all the
                    // cleanup is done.
                    TargetClassDescriptor descriptor = (TargetClassDescriptor) this.receiver;
                    FutureResult completer = (FutureResult) payload;
                    CameraSession session = descriptor.session;
                    RequestRegistry registry = session.registry;
                    // All four collections and the counter are reset under the registry's lock, so
                    // a reader holding that lock never sees them partly cleared.
                    synchronized (registry.lock) {
                        registry.requests.clear();
                        registry.responses.clear();
                        registry.errors.clear();
                        registry.callbacks.clear();
                        registry.count = 0;
                    }
                    session.controller.reset();
                    // Shut down the camera executor and its thread when one was started.
                    if (descriptor.handlerThread != null) {
                        Executor executor = descriptor.executor;
                        // Only a LockedExecutor is shut down here, under its own lock. The
                        // isShutdown check makes repeated teardown harmless, and any other
                        // executor type is left running while its thread quits.
                        if (executor instanceof LockedExecutor) {
                            LockedExecutor lockedExecutor = (LockedExecutor) executor;
                            Object lock;
                            lock = lockedExecutor.lock;
                            synchronized (lock) {
                                if (!lockedExecutor.delegate.isShutdown()) {
                                    lockedExecutor.delegate.shutdown();
                                }
                            }
                        }
                        descriptor.handlerThread.quit();
                    }
                    // Completes with null even when there was no thread to stop.
                    completer.set(null);
                    return;
                }
            case 2:
                {
                    ImageReaderWrapper reader = (ImageReaderWrapper) this.receiver;
                    ((ResultCallback) payload).onResult(reader);
                    return;
                }
            case 3:
                ((FrameDispatcher) this.receiver).dispatch((FrameEvent) payload);
                return;
            case 4:
                io.appmetrica.analytics.billing.impl.j_2.a((io.appmetrica.analytics.billing.impl.j_2) this.receiver,
                        (ProductInfo) payload);
                return;
            case 5:
                {
                    androidx.appcompat.app.o_2 owner = (androidx.appcompat.app.o_2) this.receiver;
                    Runnable action = (Runnable) payload;
                    try {
                        action.run();
                    } finally {
                        owner.a();
                    }
                    return;
                }
            case 6:
                {
                    SelectionSet selection = (SelectionSet) this.receiver;
                    CaptureNode node = (CaptureNode) payload;
                    Set selected = new HashSet<>();
                    if (selection != null) {
                        selected.addAll(selection.items);
                    }
                    ((ProcessingNode) node.processor).getClass();
                    return;
                }
            case 9:
                {
                    TaskHolder holder = (TaskHolder) this.receiver;
                    String text = (String) payload;
                    ((TextRecognizer) holder.recognizer).process((Bitmap) holder.bitmap, text, holder.retry);
                    return;
                }
            case 10:
                {
                    RecognitionTask task = (RecognitionTask) this.receiver;
                    TaskHolder holder = (TaskHolder) payload;
                    ArrayList lines = (ArrayList) ((TextResult) task.result).lines;
                    TextRecognizer recognizer = (TextRecognizer) holder.recognizer;
                    try {
                        // A failed language guess is only logged, so recognition still continues
                        // with the same lines on the shared pool.
                        TextRecognizer.guessLanguage(recognizer, lines, holder.source);
                    } catch (Throwable e) {
                        Log.e("RecognizeText", "Language guess failed", e);
                    }
                    Bitmap bitmap = (Bitmap) holder.bitmap;
                    boolean retry = holder.retry;
                    ThreadPools.getExecutor().execute(new MultiTaskRunnable(0, recognizer, lines, bitmap, retry));
                    return;
                }
            case 11:
                {
                    MaterialButton button = (MaterialButton) this.receiver;
                    Runnable action = (Runnable) payload;
                    int[] stateSet = MaterialButton.P;
                    // The action runs first; only then are any saved layout parameters applied.
                    action.run();
                    LinearLayout.LayoutParams params = button.E;
                    // Saved parameters are applied once: E is cleared and B reset, so the next run
                    // of this case skips this block. requestLayout runs in either case.
                    if (params != null) {
                        button.setLayoutParams(params);
                        button.E = null;
                        button.B = -2.1474836E09F;
                    }
                    button.requestLayout();
                    return;
                }
            case 12:
                {
                    // Builds a three-line error: the invalid-format text, the expected pattern,
                    // and an example date formatted with the watcher's DateFormat from the time
                    // that h0_2.f() returns.
                    Object[] exampleArgs = new Object[1];
                    com.google.android.material.datepicker.h_2 watcher = (com.google.android.material.datepicker.h_2) this.receiver;
                    Object[] formatArgs = new Object[1];
                    String pattern = (String) payload;
                    TextInputLayout layout = watcher.b;
                    DateFormat dateFormat = watcher.d;
                    Context context = layout.getContext();
                    String string = context.getString(R.string.mtrl_picker_invalid_format);
                    String string1 = context.getString(R.string.mtrl_picker_invalid_format_use);
                    // Replacing spaces with U+00A0 non-breaking spaces keeps the pattern and the
                    // example from wrapping inside the error text.
                    formatArgs[0] = pattern.replace(' ', '\u00a0');
                    String s = String.format(string1, formatArgs);
                    String string2 = context.getString(R.string.mtrl_picker_invalid_format_example);
                    exampleArgs[0] = dateFormat.format(new Date(com.google.android.material.datepicker.h0_2.f().getTimeInMillis()))
                            .replace(' ', '\u00a0');
                    layout.setError(string + "\n" + s + "\n" + String.format(string2, exampleArgs));
                    // The watcher is notified only after the error has been set on the layout.
                    watcher.a();
                    return;
                }
            // Cases 13 to 26 only cast receiver and payload and pass them to a static method; case
            // 22 passes them in reverse order.
            case 13:
                AudioThreadFactory.a((AudioThreadFactory) this.receiver, (Runnable) payload);
                return;
            case 14:
                AsyCpt.h((AsyCpt) this.receiver, (com.mbridge.msdk.config.component.base.b_2) payload);
                return;
            case 15:
                com.mbridge.msdk.config.component.info.provider.subprovider.a_2.a((com.mbridge.msdk.config.component.info.provider.subprovider.a_2) this.receiver,
                        (com.mbridge.msdk.config.component.info.provider.listener.a_2) payload);
                return;
            case 16:
                com.mbridge.msdk.config.component.info.provider.subprovider.e_2.b((com.mbridge.msdk.config.component.info.provider.subprovider.e_2) this.receiver,
                        (com.mbridge.msdk.config.component.info.provider.listener.a_2) payload);
                return;
            case 17:
                com.mbridge.msdk.config.component.info.provider.subprovider.e_2.a((com.mbridge.msdk.config.component.info.provider.subprovider.e_2) this.receiver,
                        (Context) payload);
                return;
            case 18:
                StyleCpt.i((StyleCpt) this.receiver, (com.mbridge.msdk.config.component.style.model.b_2) payload);
                return;
            case 19:
                StyleCpt.h((StyleCpt) this.receiver, (View) payload);
                return;
            case 20:
                com.mbridge.msdk.config.dynamic.utils.image.b_2.c((Bitmap) this.receiver, (ImageView) payload);
                return;
            case 21:
                com.mbridge.msdk.config.manager.a_2.h((com.mbridge.msdk.config.manager.callback.a_2) this.receiver,
                        (HashMap) payload);
                return;
            case 22:
                {
                    com.mbridge.msdk.setting.i setting = (com.mbridge.msdk.setting.i) this.receiver;
                    com.mbridge.msdk.setting.i.a((String) payload, setting);
                    return;
                }
            case 23:
                TTAppEventLogger.i((TTAppEventLogger) this.receiver, (TTAppEventLogger.FlushReason) payload);
                return;
            case 24:
                UnityAdsImplementation.b((IUnityAdsLoadListener) this.receiver, (String) payload);
                return;
            case 25:
                SdkProperties.c((InitializationListener) this.receiver, (String) payload);
                return;
            case 26:
                SdkProperties.b((IUnityAdsInitializationListener) this.receiver, (String) payload);
                return;
            case 27:
                {
                    ComponentActivity activity = (ComponentActivity) this.receiver;
                    BackDispatcher dispatcher = (BackDispatcher) payload;
                    int unused = ComponentActivity.c;
                    // Adds a LifecycleCallbackAdapter of kind 1 that holds both the dispatcher and
                    // the activity, so it receives the activity's lifecycle events from then on.
                    activity.getLifecycle().addObserver(new LifecycleCallbackAdapter(1, dispatcher, activity));
                    return;
                }
            case 28:
                {
                    ValueProvider provider = (ValueProvider) this.receiver;
                    ((ValueConsumer) payload).accept(provider.get());
                    return;
                }
            default:
                {
                    AppInstance app = (AppInstance) this.receiver;
                    ResultSource resultSource = (ResultSource) payload;
                    // The deleted check and the two argument checks run before the preferences are
                    // opened, so a bad instance fails before anything is written.
                    app.checkNotDeleted();
                    Context context = app.context;
                    String key = app.getPersistenceKey();
                    Checks.checkNotNull(context);
                    Checks.checkNotEmpty(key);
                    // The file name ends with the app's persistence key, so each app instance
                    // keeps its own secret. Mode 0 is Context.MODE_PRIVATE.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.firebase.appcheck.debug.store."
                            .concat(key), 0);
                    String string = sharedPreferences.getString("com.google.firebase.appcheck.debug.DEBUG_SECRET", null);
                    // A random UUID is made only when none is stored. apply writes it in the
                    // background, and later runs read the stored value back instead of making a
                    // new one.
                    if (string == null) {
                        string = UUID.randomUUID().toString();
                        sharedPreferences.edit().putString("com.google.firebase.appcheck.debug.DEBUG_SECRET", string)
                                .apply();
                    }
                    Log.d("dd.b",
                            "Enter this debug secret into the allow list in the Firebase Console for your project: "
                            + string);
                    // The same secret that was logged is delivered to the result source, whether
                    // it was just made or read from storage.
                    resultSource.setResult(string);
                    return;
                }
        }
    }
}
