/*
 * Routes many unrelated callback interfaces through one class. Each instance holds a target object
 * and an int tag, and each callback method casts target to the type that method expects and
 * forwards the call to it. The methods apply_2, invoke and onApplyInsets serve several callers and
 * switch on tag to choose the behaviour; the other methods ignore tag. Both fields are final, so
 * one adapter can be registered and fired repeatedly. A target of the wrong type only surfaces as
 * a ClassCastException when the callback runs. The larger bodies handle camera shutdown, content
 * insertion from an input method, integrity token requests and window-inset dispatch.
 */
package app;

import android.app.usage.UsageStatsManager;
import android.content.ClipData;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.media3.common.Metadata;

import analytics.PlaybackAnalyticsListener;
import analytics.PlaybackEventTime;
import analytics.PlaybackStatsCollector;

import binding.ServiceConnector;
import binding.ServiceRequest;
import binding.SignatureCheck;
import binding.SignatureConfig;

import camera.CameraRegistry;
import camera.ImageAvailableListener;
import camera.ImageReaderSource;
import camera.ManagedCamera;

import com.google.android.gms.internal.ads.jr1;
import com.google.android.gms.internal.ads.q2_2;
import com.google.android.material.internal.CheckableImageButton;
import com.google.common.util.concurrent.ListenableFuture;
import com.mbridge.msdk.config.component.vc.VCCpt;
import com.unity3d.ads.adplayer.AndroidWebViewContainer;
import com.unity3d.ads.core.data.datasource.AndroidAppSetIdDataSource;

import components.ComponentFactory;
import components.DependencyKey;

import core.ComponentContainer;
import core.RepositoryMarker;

import di.MultiTask;

import extractor.FrameIndexer;

import firebaseapp.AppInstance;

import functions.ValueCallback;

import futures.CancellationFuture;
import futures.CompleterFuture;
import futures.FutureCompleter;
import futures.FutureResolver;

import futureutil.AsyncTransform;
import futureutil.ImmediateFutures;

import geometry.Insets;

import heartbeat.HeartbeatConsumer;
import heartbeat.HeartbeatController;

import http.CallInterceptor;
import http.HttpResponse;

import httpchain.InterceptorChain;

import input.ContentInfoWrapper;

import inputcontent.InputContentAccess;

import integrity.IntegrityConfig;
import integrity.NonceRequest;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;
import io.appmetrica.analytics.coreapi.internal.servicecomponents.ActivationBarrierCallback;
import io.appmetrica.analytics.impl.K2;
import io.appmetrica.analytics.impl.U5;
import io.appmetrica.analytics.impl.s2_2;

import media.ListenerEvent;
import media.MediaUtil;

import ocr.RegionPredicate;

import platform.UserAgentProvider;

import playback.PlayerCore;

import player.MediaDetails;
import player.PlaybackError;
import player.PlayerListener;
import player.TrackSummary;

import results.Results;

import safearea.InsetsDispatcher;
import safearea.InsetsObserver;

import support.ExecutorProvider;
import support.IconSupport;

import tasks.PendingResult;
import tasks.ResultSource;
import tasks.SuccessListener;
import tasks.SuccessMapper;

import text.CueBatch;

import viewcompat.ContentBuilder;
import viewcompat.InsetsListener;
import viewcompat.InsetsSnapshot;
import viewcompat.InsetsSource;
import viewcompat.LegacyContentBuilder;
import viewcompat.PlatformContentBuilder;
import viewcompat.ViewSupport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Executor;

public final class CallbackAdapter
        implements FutureResolver,
        ImageAvailableListener,
        FrameIndexer,
        AsyncTransform,
        com.mbridge.msdk.config.component.info.provider.listener.a_2,
        RegionPredicate,
        com.google.android.material.internal.a_2,
        com.google.android.material.internal.z_2,
        com.mbridge.msdk.config.activity.backdispatcher.b_2,
        InsetsListener,
        SuccessListener,
        FunctionWithThrowable,
        CallInterceptor,
        ListenerEvent,
        ComponentFactory,
        SuccessMapper,
        ActivationBarrierCallback {

    // Selects which behaviour the shared callback methods run.
    public final int tag;
    /**
     * Object that every callback casts to its own expected type; it must match the interface
     * method and tag the adapter is used with.
     */
    public final Object target;

    /**
     * The event time argument is not stored, so this builds the same adapter as the two-argument
     * constructor.
     */
    public CallbackAdapter(PlaybackEventTime eventTime, Object target, int tag) { this.tag = tag; this.target = target; }
    public CallbackAdapter(Object target, int tag) { this.tag = tag; this.target = target; }

    /**
     * Shuts down the scheduler and releases every registered camera, then ties completer to the
     * registry's deinit future through the RunnableAdapter listener, which runs once all releases
     * finish; the returned string only labels the operation.
     */
    @Override
    public Object attachCompleter(FutureCompleter completer) {
        CameraSystem cameraSystem = (CameraSystem) target;
        cameraSystem.scheduler.shutdown();
        CameraRegistry registry = cameraSystem.cameraRegistry;
        ListenableFuture deinitFuture;
        // All registry state is read and changed under its lock, so concurrent shutdown calls
        // share one deinit future instead of each creating their own.
        synchronized (registry.lock) {
            boolean empty = registry.cameras.isEmpty();
            deinitFuture = registry.deinitFuture;
            // With no cameras, an existing deinit future is reused, covering a release still in
            // flight; otherwise an already-finished future is used, so the listener below fires at
            // once.
            if (empty) {
                if (deinitFuture == null) {
                    deinitFuture = ImmediateFutures.NULL_FUTURE;
                }
            } else {
                // Only the first shutdown that finds cameras builds the future; later calls reuse
                // it.
                if (deinitFuture == null) {
                    FutureCompleter deinitCompleter = new FutureCompleter();
                    deinitCompleter.cancellationFuture = new CancellationFuture();
                    CompleterFuture future = new CompleterFuture(deinitCompleter);
                    deinitFuture = future;
                    deinitCompleter.future = future;
                    deinitCompleter.tag = RepositoryMarker.class;
                    // A failure while attaching the completer fails the deinit future.
                    try {
                        // Taking the same lock again does not block, because Java monitors are
                        // reentrant.
                        synchronized (registry.lock) {
                            registry.deinitCompleter = deinitCompleter;
                        }
                        deinitCompleter.tag = "CameraRepository-deinit";
                    } catch (Exception e) {
                        future.setException(e);
                    }
                    registry.deinitFuture = future;
                }
                // Cameras move into releasingCameras before release starts, so they stay tracked
                // after the map is cleared; each MultiTask listener runs on the direct executor
                // when that camera's release future completes.
                registry.releasingCameras.addAll(registry.cameras.values());
                for (ManagedCamera camera : (Collection<ManagedCamera>) registry.cameras.values()) {
                    camera.release().addListener(new MultiTask(9, registry, camera), ExecutorProvider.direct());
                }
                // After this, a second shutdown finds an empty map and takes the reuse path above.
                registry.cameras.clear();
            }
        }
        // The listener is added outside the lock; if deinitFuture is already done, it runs
        // straight away on cameraSystem.executor.
        deinitFuture.addListener(new RunnableAdapter(1, cameraSystem, completer), cameraSystem.executor);
        return "CameraX shutdownInternal";
    }

    @Override public void a() { VCCpt.i((VCCpt) target); }

    @Override
    public void a(Map map) {
        com.mbridge.msdk.config.component.info.provider.a_2.a(
                (com.mbridge.msdk.config.component.info.provider.a_2) target, map);
    }

    // Copies the region into pixels only if it lies inside a 720x1280 frame.
    @Override
    public boolean matchesRegion(int left, int top, int cw, int ch, int[] pixels) {
        Bitmap b = (Bitmap) target;
        // Rejects negative offsets, empty sizes and any region that crosses the frame edge; for
        // example, left 700 with width 30 reaches 730, which is past 720, so it returns false
        // without touching pixels.
        if (left < 0 || top < 0 || cw <= 0 || ch <= 0 || left + cw > 720 || top + ch > 1280)
            return false;
        // The stride equals cw, so pixels is filled row after row with no gaps and must hold at
        // least cw * ch entries.
        b.getPixels(pixels, 0, cw, left, top, cw, ch);
        return true;
    }

    /**
     * The callback's result is cast directly, so it must already be a ListenableFuture.
     */
    @Override public ListenableFuture apply(Object t) { return (ListenableFuture) ((ValueCallback) target).invoke(t); }

    @Override
    public Object apply_2(Object t) {
        // Tag 16 expects a LocationManager as input; every other tag expects a UsageStatsManager.
        switch (tag) {
            case 16:  return io.appmetrica.analytics.location.impl.u_2.a(
                    (io.appmetrica.analytics.location.impl.u_2) target, (LocationManager) t);
            default:  return K2.b((s2_2) target, (UsageStatsManager) t);
        }
    }

    @Override
    public void b() {
        com.google.android.material.textfield.t_2 t = (com.google.android.material.textfield.t_2) target;
        CheckableImageButton b = t.e;
        // Reapplies the icon from field j and keeps the button's current content description.
        IconSupport.refreshIcon(b, t.j, b.getContentDescription());
    }

    @Override
    public long timestampToFrame(long pts) {
        q2_2 tr = (q2_2) target;
        // Multiplies pts by e, divides by one million and clamps the result to 0..j-1; with e = 30
        // and pts = 2,500,000 the raw value is 75, which becomes 49 if j is 50.
        return MediaUtil.clamp(pts * tr.e / 1000000L, 0L, tr.j - 1L);
    }

    @Override
    public void onImageAvailable(ImageReaderSource source) {
        ImageCollector collector = (ImageCollector) target;
        // The count goes up under the collector's lock, but onImageReady runs after the lock is
        // released.
        synchronized (collector.lock) { collector.receivedCount++; }
        collector.onImageReady(source);
    }

    /**
     * Returns false if the permission request throws; otherwise returns true only when the view
     * hands back no unconsumed content.
     */
    public boolean commitContent(ContentInfoWrapper inputContentInfoCompat, int flags, Bundle opts) {
        AppCompatEditText editText = (AppCompatEditText) target;
        // On API 25 and up, when bit 1 of flags is set, permission is requested first, and the
        // unwrapped platform object is put into a copy of opts, so the caller's Bundle is left
        // unchanged.
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            try {
                ((InputContentAccess) inputContentInfoCompat.info).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Object o = ((InputContentAccess) inputContentInfoCompat.info).unwrap();
            opts = opts == null ? new Bundle() : new Bundle(opts);
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", (Parcelable) o);
        }
        // The clip holds the content description and a single item for the content URI.
        InputContentAccess content = (InputContentAccess) inputContentInfoCompat.info;
        ClipData clipData = new ClipData(
                content.getDescription(),
                new ClipData.Item(content.getContentUri()));
        ContentBuilder builder;
        // API 31 and up use the platform builder; older versions fill the legacy builder's fields
        // directly with the same clip and source value.
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new PlatformContentBuilder(clipData, 2);
        } else {
            LegacyContentBuilder legacyBuilder = new LegacyContentBuilder();
            builder = legacyBuilder;
            legacyBuilder.clip = clipData;
            legacyBuilder.source = 2;
        }
        builder.setLinkUri(content.getLinkUri());
        builder.setExtras(opts);
        return ViewSupport.performReceiveContent(editText, builder.build()) == null;
    }

    @Override
    public HttpResponse createCall(InterceptorChain request) {
        return io.appmetrica.analytics.networkokhttp.impl.c_2.a(
                (io.appmetrica.analytics.networkokhttp.impl.d_2) target, request);
    }

    @Override
    public void invoke(Object obj) {
        // Each tag fires one PlayerListener event with target as its payload, with two exceptions:
        // tag 21 reads the details from the player's current info, and tag 25 stores target as the
        // collector's pending error instead of notifying a listener.
        switch (tag) {
            case 18: ((PlayerListener) obj).onMediaDetailsChanged((MediaDetails) target); break;
            case 19: ((PlayerListener) obj).onTrackSummaryChanged((TrackSummary) target);   break;
            case 20: ((PlayerListener) obj).onCues((CueBatch) target); break;
            case 21: ((PlayerListener) obj).onMediaDetailsChanged(((PlayerCore) target).info.mediaDetails); break;
            case 22: ((PlayerListener) obj).onMetadata((Metadata) target); break;
            case 25: ((PlaybackStatsCollector) (PlaybackAnalyticsListener) obj).pendingError = (PlaybackError) target; break;
            // Any other tag adds target's counters h and f to the collector's dropped and rendered
            // frame totals, so repeated calls accumulate.
            default:
                jr1 counters = (jr1) target;
                PlaybackStatsCollector state = (PlaybackStatsCollector) (PlaybackAnalyticsListener) obj;
                state.droppedFrames += counters.h;
                state.renderedFrames += counters.f;
                break;
        }
    }

    /**
     * Builds a token request from the nonce and the configured project number and posts it to the
     * integrity service's handler. Each early exit returns an already-failed result with its own
     * code, but a non-numeric project number makes Long.parseLong throw NumberFormatException.
     */
    @Override
    public PendingResult then(Object obj) {
        IntegrityConfig appIntegrityManager = (IntegrityConfig) target;
        NonceRequest integrityTokenRequest = (NonceRequest) obj;
        com.google.android.play.core.integrity.b_2 integrityManager = appIntegrityManager.manager;
        Long cloudProjectNumber = Long.parseLong(appIntegrityManager.projectNumber);
        com.google.android.play.core.integrity.g_2 standardIntegrityRequest = new com.google.android.play.core.integrity.g_2(
                integrityTokenRequest.nonce, cloudProjectNumber);
        com.google.android.play.core.integrity.e_2 standardIntegrityManager = integrityManager.a;
        ServiceConnector providerHandle = standardIntegrityManager.e;
        // Fails with code -2 when no service connection is available.
        if (providerHandle == null) {
            return Results.failed(new com.google.android.play.core.integrity.a_2(-2, null));
        }
        Context context = standardIntegrityManager.c;
        SignatureConfig signatureConfig = SignatureCheck.CONFIG;
        // Installed Play Store version, or 0 if it is missing, disabled or not trusted.
        int versionCode = 0;
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES, which fills in signatures for the trust
            // check.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.android.vending", 64);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if (applicationInfo != null && applicationInfo.enabled && SignatureCheck.isTrusted(packageInfo.signatures)) {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException ignored) {}
        // Any version below the required one fails with code -14, including the 0 left when the
        // package is missing, disabled or untrusted.
        if (versionCode < 82380000) {
            return Results.failed(new com.google.android.play.core.integrity.a_2(-14, null));
        }
        byte[] bytes;
        try {
            // Flags 10 combine Base64.URL_SAFE and Base64.NO_WRAP; malformed input fails with code
            // -13 and keeps the cause.
            bytes = Base64.decode(standardIntegrityRequest.a, 10);
        } catch (IllegalArgumentException iae) {
            return Results.failed(new com.google.android.play.core.integrity.a_2(-13, iae));
        }
        standardIntegrityManager.a.info("requestIntegrityToken(%s)", standardIntegrityRequest);
        // The same ResultSource is passed as both completer arguments, and the returned result
        // stays pending until the posted task completes it.
        ResultSource completer = new ResultSource();
        com.google.android.play.core.integrity.c_2 task = new com.google.android.play.core.integrity.c_2(
                standardIntegrityManager, completer, bytes,
                standardIntegrityRequest.b, completer, standardIntegrityRequest);
        ServiceRequest action = new ServiceRequest(
                providerHandle, completer, completer, task);
        providerHandle.getHandler().post(action);
        return completer.result;
    }

    @Override
    public Object createComponent(ComponentContainer container) {
        // Target is the key that selects which qualified Executor the controller gets; the other
        // arguments come from the container's context, app instance, heartbeat consumers and
        // user-agent provider.
        DependencyKey dependencyKey = (DependencyKey) target;
        return new HeartbeatController(
                (Context) container.get(Context.class),
                ((AppInstance) container.get(AppInstance.class)).persistenceKey(),
                container.setOf(DependencyKey.of(HeartbeatConsumer.class)),
                container.providerOf(UserAgentProvider.class),
                (Executor) container.getQualified(dependencyKey));
    }

    @Override
    public void onSuccess(Object result) {
        AndroidAppSetIdDataSource.a((ValueCallback) target, result);
    }

    @Override
    public void onWaitFinished() {
        U5.a((U5) target);
    }

    @Override
    public InsetsSnapshot onApplyInsets(View view, InsetsSnapshot insets) {
        // Tag 12 delegates to the web view container; every other tag treats target as an
        // InsetsDispatcher.
        switch (tag) {
            case 12:
                return AndroidWebViewContainer.b((AndroidWebViewContainer) target, view, insets);
            default: {
                InsetsDispatcher dispatcher = (InsetsDispatcher) target;
                ArrayList observers = dispatcher.observers;
                InsetsSource source = insets.impl;
                // Combines the insets of type masks 519 and 64.
                Insets visible = Insets.combine(source.getInsets(519), source.getInsets(64));
                Insets ignoringVisibility = Insets.combine(
                        source.getInsetsIgnoringVisibility(519), source.getInsetsIgnoringVisibility(64));
                // Observers are updated only when either combined value differs from the stored
                // one, so repeated identical insets cause no dispatch.
                if (!visible.equals(dispatcher.insets) || !ignoringVisibility.equals(dispatcher.insetsIgnoringVisibility)) {
                    dispatcher.insets = visible;
                    dispatcher.insetsIgnoringVisibility = ignoringVisibility;
                    // Looping from the end keeps the unvisited indexes stable if an observer is
                    // removed from the list during its update.
                    for (int i = observers.size() - 1; i >= 0; i--) {
                        InsetsObserver observer = (InsetsObserver) observers.get(i);
                        observer.insets = visible;
                        observer.insetsIgnoringVisibility = ignoringVisibility;
                        observer.dispatchUpdate();
                    }
                }
                // The insets are returned as received and are never consumed here.
                return insets;
            }
        }
    }
}
