/*
 * Wraps one object per instance and casts it back in each method, so whatever was stored decides
 * which methods can run. The methods read a cached Crashlytics settings file, wrap WebView
 * support-library interfaces in proxies, and release a camera task's surfaces when it fails.
 * Others trim sent events from a queue, hand activity callbacks to a worker thread, and deliver a
 * callable's result to a subscriber through a small atomic state handshake.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk;

import app.codec.TaskCallable;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.internal.ads.kn_2;
import com.ironsource.adqualitysdk.sdk.StringFog;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;
import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseLanguage;

import app.tts.AppUtil;
import app.tts.CrashReporter;

import config.ListenerRegistry;
import config.ViewListener;
import config.DeferrableSurface;

import eventbus.EventBus;

import logging.Logger2;

import tasks.TaskManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.LanguageSelectListener;

import stream.StreamUtils;

import reactive.Emitter;
import reactive.TaskSource;

import app.core4.LanguageSettings;

import ads.ActivityObserver;
import ads.bridge.ActivityTask;
import ads.bridge.ErrorLogger;
import ads.bridge.ExpressionNode;
import ads.bridge.ExpressionParser;
import ads.Identifier;
import ads.ItemParser;
import ads.StartTask;
import ads.StringLiteral;
import ads.bridge.ThreadUtils;

import camera.PendingTask;

import results.ResultCallback;

import app.overlay.PressCallback;

import webkit.CompatFactory;

import holder.ContextAware;
import holder.ContextHolder;

import async.ContextSupplier;

import data.ContextProvider;

import proxy.ProxyFactory;

import queue.EventQueue;

import observers.ResultSubscriber;

import events.TranslateEvent;

import quirk.QuirkRegistry;

import storage.FileStore;

// Library code that R8 merged into AppAdapter; it stays out of the build because Crashlytics, the WebView support library, CameraX, the ad SDKs and the reactive task library are not part of this program.
public class AppAdapterLibraryParts implements ContextSupplier, ContextAware, ResultCallback, PressCallback, CompatFactory, TaskSource, ActivityObserver, ItemParser, LanguageSelectListener, ViewListener {
    /**
     * Set once per instance. Each method expects a particular type here, such as a File for
     * readCachedSettings or a PendingTask for onFailure, and throws a ClassCastException for any
     * other type.
     */
    public final Object wrapped;


    /**
     * Points at the settings cache file inside the store's directory. The file may not exist yet;
     * readCachedSettings checks for that before reading.
     */
    public AppAdapterLibraryParts(FileStore fileStore) {
        wrapped = new File((File) fileStore.directory, "com.crashlytics.settings.json");
    }

    /**
     * Stores the ExtraCroppingQuirk found in the quirk registry, with no check on the lookup
     * result.
     */
    public AppAdapterLibraryParts() {
        ExtraCroppingQuirk extraCroppingQuirk = (ExtraCroppingQuirk) QuirkRegistry.quirks.get(ExtraCroppingQuirk.class);
        wrapped = extraCroppingQuirk;
    }

    // The adapter argument is not used; only the activity's class name is recorded.
    public static JSONObject buildActivityJson(AppAdapter appAdapter, Activity activity) {
        // A JSONException from put is logged and the object is returned anyway, so callers always
        // get a non-null JSONObject, which may be empty.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringFog.decrypt("", ""), activity.getClass().getName());
            return jsonObject;
        } catch (JSONException e) {
            ErrorLogger.log(StringFog.decrypt("", ""),
                    StringFog.decrypt("", ""));
            return jsonObject;
        }
    }

    /**
     * Accepts the parsed primary only when it is a StringLiteral or an Identifier. Anything else
     * goes to expressionParser.fail, with the node appended to the message.
     */
    @Override
    public Object parse(ArrayList arrayList) {
        ExpressionParser expressionParser = (ExpressionParser) wrapped;
        ExpressionNode astNode = expressionParser.parsePrimary(arrayList);

        if (astNode instanceof StringLiteral || astNode instanceof Identifier) {
            return astNode;
        }
        expressionParser.fail(StringFog.decrypt("", "") + astNode);
        throw null;
    }

    /**
     * The provider returned by the factory is passed through ProxyFactory.wrap so callers receive
     * the typed boundary interface.
     */
    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView view) {
        return (WebViewProviderBoundaryInterface) ProxyFactory.wrap(WebViewProviderBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) wrapped).createWebView(view));
    }

    @Override
    public ListenerRegistry getConfig() {
        return ((ListenerRegistry) wrapped);
    }

    /**
     * Returned directly from the factory, without ProxyFactory.wrap.
     */
    @Override
    public String[] getFeatures() {
        return ((WebViewProviderFactoryBoundaryInterface) wrapped).getSupportedFeatures();
    }

    /**
     * Follows the same pattern as createWebView: the factory's object is wrapped for the requested
     * boundary interface.
     */
    @Override
    public ProfileStoreBoundaryInterface getProfileStore() {
        return (ProfileStoreBoundaryInterface) ProxyFactory.wrap(ProfileStoreBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) wrapped).getProfileStore());
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        return (StaticsBoundaryInterface) ProxyFactory.wrap(StaticsBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) wrapped).getStatics());
    }

    @Override
    public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        return (WebkitToCompatConverterBoundaryInterface) ProxyFactory.wrap(WebkitToCompatConverterBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) wrapped).getWebkitToCompatConverter());
    }

    /**
     * Cleans up a failed pending camera task. It releases its surfaces under the task lock,
     * cancels the handle, unregisters the task, and then removes it from the manager's pending set
     * under the manager lock. The throwable itself is not used.
     */
    @Override
    public void onFailure(Throwable th) {

        PendingTask pendingTask = (PendingTask) wrapped;
        synchronized (pendingTask.lock) {
            List list = pendingTask.surfaces;
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    DeferrableSurface deferrableSurface = (DeferrableSurface) it.next();
                    deferrableSurface.release();
                }
                // Clearing the list means a repeated failure call skips the release loop, so no
                // surface is released twice.
                pendingTask.surfaces = null;
            }
        }
        pendingTask.handle.cancel();

        TaskManager manager = pendingTask.manager;
        manager.unregister(pendingTask);

        synchronized (manager.lock) {
            ((LinkedHashSet) manager.pending).remove(pendingTask);
        }
    }

    /**
     * Sent events are removed only when the batch succeeded, so after a failure they stay queued
     * for another attempt. Removal happens under the items lock so it does not interleave with
     * other code that locks the same list.
     */
    @Override
    public void onBatchComplete(ArrayList arrayList, boolean success) {
        arrayList.size();
        if (success) {
            synchronized (((EventQueue) wrapped).items) {
                ((EventQueue) wrapped).items.removeAll(arrayList);
            }
        }
    }

    /**
     * Builds a new ContextProvider around the holder's context on each call; nothing is cached.
     */
    @Override
    public Object get() {
        Context context = (Context) ((ContextHolder) wrapped).context;
        return new ContextProvider(context);
    }

    /**
     * Hands the activity to an ActivityTask on a worker thread, so this lifecycle callback returns
     * without doing the work itself.
     */
    @Override
    public void onActivityResume(Activity activity) {
        ThreadUtils.runOnWorkerThread(new ActivityTask(this, activity));
    }

    /**
     * Follows the same pattern as onActivityResume, but with a StartTask.
     */
    @Override
    public void onActivityStart(Activity activity) {
        ThreadUtils.runOnWorkerThread(new StartTask(this, activity));
    }

    /**
     * Returns the parsed JSON from the cache file. It returns null when the file is missing,
     * cannot be read or is not valid JSON, and errors are logged rather than thrown. Log level 3
     * is DEBUG and 2 is VERBOSE. The finally block closes the stream and passes null to
     * closeQuietly when no file was opened.
     */
    public JSONObject readCachedSettings() {
        FileInputStream fileInputStream = null;
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null);
        }

        JSONObject jSONObject = null;
        try {
            File file = (File) wrapped;
            if (file.exists()) {
                fileInputStream = new FileInputStream(file);
                jSONObject = new JSONObject(StreamUtils.readStream(fileInputStream));
            } else if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Settings file does not exist.", null);
            }
        } catch (Exception e) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e);
        } finally {
            StreamUtils.closeQuietly(fileInputStream, "Error while closing settings cache file.");
        }
        return jSONObject;
    }

    /**
     * Calls K1(null) on the view's field c only when c is set. A RemoteException from that call is
     * logged and not rethrown.
     */
    public void clearMediaContent() {
        NativeAdView nativeAdView = (NativeAdView) wrapped;
        kn_2 mediaView = nativeAdView.c;
        if(mediaView == null) {
            return;
        }
        try {
            mediaView.K1(null);
        } catch (RemoteException e) {
            Logger2.error("Unable to call setMediaContent on delegate", e);
        }
    }

    @Override
    public void onSuccess(Object o) {
        // Nothing to do on success.
    }

    /**
     * Runs the callable on the calling thread, then settles delivery with the subscriber's atomic
     * state. When compareAndSet(0, 1) fails because the state changed, the loop reads the state
     * again instead of giving up. Any other nonzero state leaves the result undelivered by this
     * call. A throwable from the callable is reported to CrashReporter and passed to
     * emitter.onError.
     */
    @Override
    public void subscribe(Object obj) {
        Emitter emitter = (Emitter) obj;
        ResultSubscriber resultSubscriber = new ResultSubscriber(emitter);
        emitter.setDisposable(resultSubscriber);

        try {

            Object result = ((TaskCallable) wrapped).call();

            // Keep the value while the state is 0; hand it over if the state is already 2.
            int state;
            while (true) {
                state = resultSubscriber.get();
                if (state != 0) {
                    break;
                }
                resultSubscriber.value = result;
                if (resultSubscriber.compareAndSet(0, 1)) {
                    return;
                }
            }
            if (state == 2 && resultSubscriber.compareAndSet(2, 3)) {
                ResultSubscriber.deliver(resultSubscriber.downstream, result);
            }
        } catch (Throwable th) {
            CrashReporter.report(th);
            emitter.onError(th);
        }
    }
}
