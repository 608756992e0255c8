/*
 * Single class implementing many callback interfaces, where an int tag chosen at construction
 * decides both how target is cast and which branch runs in methods that switch on it. Constructors
 * set tag and target together: some fix the tag (16, 19, 20, 27) and build target themselves, and
 * others take both from the caller. Methods that do not switch still cast target to one fixed
 * type, so an instance must be handed only to the interfaces that match its tag, or a
 * ClassCastException follows.
 */
package webkit.compat;

// Library code that R8 merged into TaggedDispatcher; it stays out of the build because the WebView boundary, Unity, Mintegral, Pangle, Play Integrity, Crashlytics, measurement, Retrofit's future adapter and ML Kit translate internals are not part of this program.

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import aderror.AdErrorInfo;

import adlog.AdLog;

import app.codec.MediationFlags;
import app.codec.MintegralErrors;
import app.codec.PangleErrors;

import ocr.OcrHelper;

import boundary.BoundaryProxies;

import buffers.ByteArrayPool;
import buffers.PoolLimits;
import buffers.StreamReader;

import bus.EventHub;

import callbacks.AdCallback;
import callbacks.InitializationCallback;
import callbacks.RewardedAdCallback;

import charsets.TextEncodings;

import checks.Failures;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.google.ads.mediation.mintegral.MintegralMediationAdapter;
import com.google.ads.mediation.pangle.PangleMediationAdapter;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.internal.ads.ef_2;
import com.google.android.gms.internal.ads.fs;
import com.google.android.gms.internal.ads.iw0;
import com.google.android.gms.internal.ads.q70;
import com.google.android.gms.tasks.Task;
import com.google.common.util.concurrent.ListenableFuture;
import com.mbridge.msdk.out.SDKInitStatusListener;
import com.evvofen.snap_translate.domain.main.activitys.AdsFullActivity;
import com.evvofen.snap_translate.domain.main.activitys.SettingsServiceActivity;
import com.unity3d.ads.IUnityAdsTokenListener;

import compat.PendingTask;
import compat.SuccessHandler;
import compat.TaskContinuation;

import consumers.ValueConsumer;

import crashlytics.CrashController;
import crashlytics.SendReportsTask;

import app.tts.TtsUtils;
import app.tts.TaskFactory;

import events.OcrFailedEvent;

import futures.AsyncTransform;
import futures.FutureUtils;
import futures.ResultCallback;

import functions.ValueFunction;

import holders.Holder;

import id.PeerFactory;

import inject.ManagerResolver;
import inject.Resolver;

import ints.IntBag;

import observers.ResultKey;

import dispatch.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.ComponentHolder;

import layout.ViewBounds;

import logging.Logs;

import measurement.ConsentSource;
import measurement.EventInterceptor;
import measurement.EventLogger;
import measurement.ViewListener;

import http.AihubCallbackArgs;
import http.AihubResponse;
import http.EventSource;
import http.ResponseFuture;

import mlkit.ModelException;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.json.JSONObject;

import pangle.PangleRewardedAd;

import receivers.ReceiverEntry;

import settings.AppSettings;

import text.Strings;

import translation.ModelFiles;
import translation.ModelLoader;

import unity.TokenCallback;

import app.ui.ChoiceAdapter;
import app.ui.IndexCallback;
import app.ui.LanguagePickerDialog;

import app.core4.LanguageSettings;
import app.core4.PrefsCache;

import app.floating.ValueChangeCallback;

import app.translate.TranslateCallback;
import app.translate.TranslateController;

import app.dictionary.Segments;

import webkit.MessageListener;
import webkit.WebMessageData;

// Shared adapter for many callback interfaces; `tag` selects the behavior where their methods overlap.
public final class TaggedDispatcherLibraryParts implements WebMessageListenerBoundaryInterface, AsyncTransform, IUnityAdsTokenListener,
        com.google.android.material.internal.g_2, Resolver, SDKInitStatusListener, EventSource, ResultKey,
        PAGRewardedAdInteractionListener, ResultCallback, EventInterceptor, org.chromium.net.c_2, TaskContinuation,
        ValueChangeCallback, SuccessHandler, IndexCallback {

    /**
     * Selects which interface behavior applies where methods share a name, and how target is cast.
     */
    public final int tag;

    /**
     * Its type depends on tag; a method cast to the wrong type throws ClassCastException.
     */
    public Object target;

    public TaggedDispatcherLibraryParts(int tag) {
        this.tag = tag;
        // Tag 12 needs the location buffer for getViewBounds, tag 20 the consent map; other tags
        // get an empty IntBag.
        switch (tag) {
            case 12:
                // Two slots that getLocationOnScreen fills with x and then y.
                this.target = new int[2];
                return;
            case 20:
                // Starts empty, so toString on a fresh tag-20 instance writes UNSET's code for
                // every listener.
                this.target = new EnumMap<>(ViewListener.class);
                return;
            default:
                // Starts empty; setChecked is what adds ids to it.
                this.target = new IntBag(0);
                return;
        }
    }

    /**
     * outer is not stored.
     */
    public TaggedDispatcherLibraryParts(int tag, Object outer, Object target) {
        this.tag = tag;
        this.target = target;
    }

    /**
     * target stays null, so only methods that never read target may be called.
     */
    public TaggedDispatcherLibraryParts(int tag, boolean flag) {
        // The boolean only tells this overload apart from the others; its value is discarded.
        this.tag = tag;
    }

    /**
     * Tag 16: target is the reader whose buffer recycleBuffer returns to the pool.
     */
    public TaggedDispatcherLibraryParts(InputStream stream) {
        this.tag = 16;
        // The reader is built with TextEncodings.DEFAULT whatever the stream holds; nothing is
        // read from the stream here.
        this.target = new StreamReader(stream, TextEncodings.DEFAULT);
    }

    /**
     * The argument order is the reverse of the tag-first constructors, so a target of type Integer
     * goes through this one only when it is passed first.
     */
    public TaggedDispatcherLibraryParts(Object target, int tag) {
        this.tag = tag;
        this.target = target;
    }

    /**
     * Copies into a new map, so later puts do not change the caller's map.
     */
    public TaggedDispatcherLibraryParts(EnumMap values) {
        this.tag = 20;
        EnumMap newMap = new EnumMap<>(ViewListener.class);
        this.target = newMap;
        // putAll throws NullPointerException for a null map; an empty map gives an all-unset
        // record.
        newMap.putAll(values);
    }

    /**
     * label is discarded; then() later casts target back to SendReportsTask.
     */
    public TaggedDispatcherLibraryParts(SendReportsTask task, String label) {
        this.tag = 27;
        this.target = task;
    }

    /**
     * Tag 19: target is a fresh AtomicBoolean holding initialValue.
     */
    public TaggedDispatcherLibraryParts(boolean initialValue) {
        this.tag = 19;
        // Each instance gets its own flag object, so two instances never share this state.
        this.target = new AtomicBoolean(initialValue);
    }

    @Override
    public Object resolve() {
        // Tag 8 wraps the resolved manager; any other tag treats target as a Context.
        switch (this.tag) {
            case 8:
                {
                    Object manager = ((ManagerResolver) this.target).resolve();
                    // A new wrapper is built on every call, so two resolves give distinct objects
                    // around whatever manager the resolver returns.
                    return new com.google.android.play.core.integrity.b_2((com.google.android.play.core.integrity.e_2) manager);
                }
            default:
                // Casting before returning makes a non-Context target fail here rather than later
                // in the caller.
                return (Context) this.target;
        }
    }

    /**
     * Only an empty or null event type is logged, as "_err"; any other type is reported as
     * unexpected.
     */
    @Override
    public void onEvent(String eventType, Bundle params, String timestamp) {
        // Emptiness is tested first, but the cast on the next line runs for every event, so target
        // must be an EventLogger even when the type is non-empty.
        boolean empty = TextUtils.isEmpty(eventType);
        EventLogger logger = (EventLogger) this.target;
        if (empty) {
            logger.logEvent("auto", params, "_err");
            return;
        }
        // The non-empty path only reports through Logger2 and returns normally; nothing is thrown
        // to the caller.
        Logger2.report("Unexpected call on client side");
    }

    @Override
    public ListenableFuture apply(Object input) {
        // The result is computed synchronously, so an exception from apply reaches the caller
        // instead of the future.
        return FutureUtils.completedFuture(((ValueFunction) this.target).apply(input));
    }


    /**
     * Empty body that never reads target, so it works for every tag.
     */
    @Override
    public void c() {}

    /**
     * Opens the descriptor as a channel; closing the channel also closes the descriptor.
     */
    @Override
    public FileChannel d() throws IOException {
        ParcelFileDescriptor descriptor = (ParcelFileDescriptor) this.target;
        // A stat size of -1 means the descriptor is not a regular file.
        if (descriptor.getStatSize() != -1L) {
            return new ParcelFileDescriptor.AutoCloseInputStream(descriptor).getChannel();
        }
        // Closed before failing so the descriptor is not left open.
        descriptor.close();
        // Failures.fail receives the already closed descriptor; the null return is reached only if
        // fail returns normally.
        Failures.fail(descriptor, "Not a file: ");
        return null;
    }

    /**
     * Falls back from the newly downloaded model to an existing one; throws only when neither
     * loads.
     */
    @Override
    public Object onTaskComplete(Task task) throws ModelException {
        ModelFiles files = ((ModelLoader) this.target).files;
        q70 logger = ModelLoader.LOGGER;
        // When task.j() is true, the task's h() result is returned as Void and neither model load
        // is tried.
        if (task.j()) {
            return (Void) task.h();
        }
        // A null result from loadNewModel is turned into an exception so both failure paths share
        // the fallback.
        try {
            logger.b("TranslateModelLoader", "Try to load newly downloaded model file.");
            if (files.loadNewModel() == null) {
                throw new ModelException("Newly downloaded model file could not be loaded.", 13);
            }
        } catch (ModelException e) {
            logger.b("TranslateModelLoader", "Loading existing model file.");
            // Reached both for a null new model and for a ModelException from loadNewModel.
            if (!files.loadExistingModel()) {
                ModelLoader.LOGGER.b("TranslateModelLoader", "No existing model file");
                // This exception is thrown from inside the catch block, so it goes to the caller
                // with no earlier failure attached as its cause.
                throw new ModelException("No existing model file", 13);
            }
        }
        // Every non-throwing load path returns null, unlike the early return of the task's own
        // result.
        return null;
    }

    /**
     * Returns the view's screen position and size; a null view yields all zeros.
     */
    public JSONObject getViewBounds(View view) {
        // The shared two-element array is overwritten on every call.
        int[] location = (int[]) this.target;
        if (view == null) {
            return ViewBounds.toJson(0, 0, 0, 0);
        }
        // Width and height are the laid-out size; a view that has not been laid out yet reports 0
        // for both while still getting a screen position.
        int width = view.getWidth();
        int height = view.getHeight();
        view.getLocationOnScreen(location);
        return ViewBounds.toJson(location[0], location[1], width, height);
    }

    /**
     * A false value leaves the bag untouched rather than removing the id, so unchecking never
     * shrinks it.
     */
    public void setChecked(int id, boolean checked) {
        IntBag ids = (IntBag) this.target;
        if (checked) {
            ids.add(id);
        }
    }

    /**
     * Lets WebView send ArrayBuffer payloads, which onPostMessage handles as type 1.
     */
    @Override
    public String[] getSupportedFeatures() {
        // A new array on each call, so changes by a caller never reach later calls.
        return new String[] {"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    @Override
    public void onResponse(AihubCallbackArgs call, AihubResponse response) {
        // Tag 10 feeds a translation callback; other tags complete a ResponseFuture with the raw
        // response.
        switch (this.tag) {
            case 10:
                {
                    TranslateCallback callback = ((TranslateController) this.target).callback;
                    try {
                        // The body is cast to Segments only after the null check; a body of
                        // another type throws ClassCastException, which the catch turns into
                        // onFinished.
                        Object result = response.body;
                        // A null body is ignored and onFinished is not called.
                        if (result != null) {
                            callback.onSegments((Segments) result);
                        }
                    } catch (Exception e) {
                        // Only this error path calls onFinished here; a successful body goes to
                        // onSegments alone.
                        Log.e("abcb", "response aihub error: .....");
                        callback.onFinished();
                    }
                    return;
                }
            // Any tag other than 10 completes the future with the whole response object, even when
            // its body is null.
            default:
                {
                    ((ResponseFuture) this.target).complete(response);
                    return;
                }
        }
    }


    /**
     * With settings present, waits for both the unsent-report send and the coordinator send.
     */
    @Override
    public PendingTask then(Object result) {
        // The cast comes before the null check, and a null result passes the cast and takes the
        // null branch.
        AppSettings settings = (AppSettings) result;
        CrashController controller = ((SendReportsTask) this.target).controller;
        // Null settings end the task with a null result and send nothing.
        if (settings == null) {
            // The warning is logged first, and the returned task then succeeds with null instead
            // of failing.
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null);
            return TaskFactory.forResult(null);
        }
        // The two sends are invoked in array order, unsent reports first, then the coordinator's
        // send on the worker executor; the combined task finishes when both do.
        return TaskFactory.whenAll((List) Arrays.asList(new Task[] {
            CrashController.sendUnsentReports(controller), controller.coordinator.sendReports(null, controller.worker.executor)
        }));
    }

    /**
     * Passes each value straight to the consumer, with no null check and no tag switch.
     */
    @Override
    public void onNewData(Object value) {
        ((ValueConsumer) this.target).accept(value);
    }


    @Override
    public void onException(AihubCallbackArgs call, Throwable error) {
        // Tag 10 ends the translation; other tags fail the ResponseFuture with the error.
        switch (this.tag) {
            case 10:
                {
                    ((TranslateController) this.target).callback.onFinished();
                    // onFinished runs before the log line, so an exception thrown from it skips
                    // the log.
                    Log.e("abcb", "error aihub: " + error.getMessage());
                    return;
                }
            default:
                {
                    ((ResponseFuture) this.target).completeExceptionally(error);
                    return;
                }
        }
    }


    /**
     * Returns the reader's buffer to the shared pool unless that would reach PoolLimits.MAX_SIZE;
     * otherwise the buffer is dropped.
     */
    public void recycleBuffer() {
        StreamReader reader = (StreamReader) this.target;
        byte[] b = reader.buffer.array();
        ByteArrayPool pool = ByteArrayPool.INSTANCE;
        // The pool is shared, so size and list are updated under its lock.
        synchronized (pool) {
            int i = pool.size;
            int length = b.length;
            if (i + length < PoolLimits.MAX_SIZE) {
                pool.size = i + length / 2;
                pool.arrays.addLast(b);
            }
        }
    }

    @Override
    public void onAdClicked() {
        // callback may be null; the event is then dropped.
        AdCallback ad = ((PangleRewardedAd) this.target).callback;
        if (ad != null) {
            ad.reportAdClicked();
        }
    }

    @Override
    public void onAdDismissed() {
        // Same null guard as onAdClicked: with no callback, the dismissal is dropped.
        AdCallback ad = ((PangleRewardedAd) this.target).callback;
        if (ad != null) {
            ad.onAdClosed();
        }
    }

    @Override
    public void onAdShowed() {
        // Reports the open before the impression, and neither when no callback is set.
        PangleRewardedAd adsManager = (PangleRewardedAd) this.target;
        AdCallback ad = adsManager.callback;
        if (ad != null) {
            ad.onAdOpened();
            adsManager.callback.reportAdImpression();
        }
    }

    /**
     * Only logs; the observed stream is not otherwise notified.
     */
    @Override
    public void onError(Throwable error) {
        // The error is not rethrown, so the failure ends here as far as this adapter is concerned.
        Logs.error("ObserverToConsumerAdapter", "Unexpected error in Observable", error);
    }

    /**
     * Failures are dropped with no log and no access to target.
     */
    @Override
    public void onFailure(Throwable error) {}

    /**
     * Forwards the init failure message to the listener and logs the full error.
     */
    @Override
    public void onInitFail(String sdkInitError) {
        // The error code is always 105; only the message text comes from the SDK.
        AdErrorInfo message = MintegralErrors.create(105, sdkInitError);
        // target must be an iw0 behind its InitializationCallback type, and j receives only the
        // message string.
        InitializationCallback listener = (InitializationCallback) this.target;
        String id = message.message;
        ((iw0) listener).j(id);
        Log.w(MintegralMediationAdapter.TAG, message.toString());
    }

    @Override
    public void onInitSuccess() {
        String adapterTag = MintegralMediationAdapter.TAG;
        MobileAds.getRequestConfiguration();
        MobileAds.getRequestConfiguration();
        if (MediationFlags.isEnabled()) {
            MobileAds.getRequestConfiguration();
        }
        InitializationCallback listener = (InitializationCallback) this.target;
        ((iw0) listener).m();
    }

    /**
     * Converts a boundary message into WebMessageData and passes it with a reply proxy to the
     * MessageListener in target.
     */
    @Override
    public void onPostMessage(final WebView webView, InvocationHandler invocationHandler, final Uri uri, final boolean z, InvocationHandler invocationHandler2) {
        WebMessageData webMessageCompat;
        WebMessageBoundaryInterface messageBoundary = (WebMessageBoundaryInterface) BoundaryProxies.cast(WebMessageBoundaryInterface.class, invocationHandler);

        // Wrap each transferred port
        InvocationHandler[] ports = messageBoundary.getPorts();
        // Holders keep the same order as the ports in the message.
        Holder[] portHolders = new Holder[ports.length];
        for (int i = 0; i < ports.length; i++) {
            Holder portHolder = new Holder(9, false);
            portHolder.value = (WebMessagePortBoundaryInterface) BoundaryProxies.cast(WebMessagePortBoundaryInterface.class, ports[i]);
            portHolders[i] = portHolder;
        }

        // Without the payload feature only string data is readable, so ArrayBuffer messages cannot
        // arrive typed.
        if (WebViewFeatureSet.MESSAGE_PAYLOAD.isAvailable()) {
            WebMessagePayloadBoundaryInterface payloadBoundary = (WebMessagePayloadBoundaryInterface) BoundaryProxies.cast(WebMessagePayloadBoundaryInterface.class, messageBoundary.getMessagePayload());
            // Identify Payload type (String or ArrayBuffer) and convert into the matching message object
            int payloadType = payloadBoundary.getType();
            // Type 0 is a string, type 1 an ArrayBuffer; any other type yields null and the
            // message is dropped.
            if (payloadType == 0) {
                webMessageCompat = new WebMessageData(payloadBoundary.getAsString());
            } else if (payloadType != 1) {
                webMessageCompat = null;
            } else {
                webMessageCompat = new WebMessageData(payloadBoundary.getAsArrayBuffer());
            }
        } else {
            // Without payload support only string data is available
            webMessageCompat = new WebMessageData(messageBoundary.getData());
        }

        // Replies to the received message
        if (webMessageCompat != null) {
            // The reply adapter is created through PeerFactory only when the boundary has no peer
            // yet.
            JsReplyProxyBoundaryInterface replyBoundary = (JsReplyProxyBoundaryInterface) BoundaryProxies.cast(JsReplyProxyBoundaryInterface.class, invocationHandler2);
            JsReplyProxyAdapter replyProxyAdapter = (JsReplyProxyAdapter) replyBoundary.getOrCreatePeer(new PeerFactory(replyBoundary, 5));
            ((MessageListener) this.target).onPostMessage(webView, webMessageCompat, uri, z, replyProxyAdapter);
        }
    }

    /**
     * The result is ignored; success only runs the receiver entry.
     */
    @Override
    public void onSuccess(Object result) {
        // Casting to Void throws ClassCastException for any non-null result, so the entry runs
        // only when the result is null.
        Void voidResult = (Void) result;
        ((ReceiverEntry) this.target).run();
    }

    /**
     * A null or empty token is reported to the callback as error 112; any other token is passed
     * on.
     */
    @Override
    public void onUnityAdsTokenReady(String token) {
        // Emptiness is tested before the cast, but both paths cast target to TokenCallback and
        // then to ef_2.
        boolean empty = TextUtils.isEmpty(token);
        TokenCallback callback = (TokenCallback) this.target;
        if (empty) {
            ef_2 adapterCallback = (ef_2) callback;
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                ((fs) adapterCallback.c).a(new zze(112, "Unity Ads returned a null or empty bidding token.",
                        "com.google.ads.mediation.unity", null, null));
            } catch (RemoteException e) {
                // A remote failure while reporting is only logged.
                AdLog.error("", e);
            }
            return;
        }
        ((ef_2) callback).e(token);
    }

    @Override
    public void onUserEarnedReward(PAGRewardItem pagRewardItem) {
        // Only the callback's reward notice is sent; the PAGRewardItem argument is not read.
        RewardedAdCallback ad = ((PangleRewardedAd) this.target).callback;
        if (ad != null) {
            ad.onUserEarnedReward();
        }
    }

    /**
     * A reward failure is only logged; no callback is told.
     */
    @Override
    public void onUserEarnedRewardFail(int reason, String s) {
        // reason is passed on unchanged as the error code, and s is appended to the message text.
        AdErrorInfo message = PangleErrors.create(reason, "Failed to reward user: " + s);
        Log.d(PangleMediationAdapter.TAG, message.toString());
    }

    /**
     * Unknown codes map to UNSET; both -20 and 0 map to API.
     */
    public void putConsentStatus(ViewListener viewListener, int i) {
        // Example: -10 stores MANIFEST, and 5 stores UNSET; either replaces any earlier value for
        // that listener, since EnumMap keeps one value per key.
        ConsentSource source;
        if (i == -30) {
            source = ConsentSource.TCF;
        } else if (i == -20) {
            source = ConsentSource.API;
        } else if (i == -10) {
            source = ConsentSource.MANIFEST;
        } else if (i == 0) {
            source = ConsentSource.API;
        } else if (i == 30) {
            source = ConsentSource.INITIALIZATION;
        } else {
            source = ConsentSource.UNSET;
        }
        ((EnumMap) this.target).put(viewListener, source);
    }

    /**
     * Stores the source as given, and a null source is stored too, which toString then writes as
     * UNSET's code; a null viewListener throws NullPointerException.
     */
    public void putConsentValue(ViewListener viewListener, ConsentSource source) {
        ((EnumMap) this.target).put(viewListener, source);
    }

    /**
     * Tag 20 encodes the consent map; other tags use the default form.
     */
    @Override
    public String toString() {
        switch (this.tag) {
            case 20:
                break;
            default:
                return super.toString();
        }
        // "1" followed by one code per ViewListener in enum order; unset entries use UNSET's code.
        StringBuilder sb = new StringBuilder("1");
        for (ViewListener viewListener : ViewListener.values()) {
            ConsentSource value = (ConsentSource) ((EnumMap) this.target).get(viewListener);
            if (value == null) {
                value = ConsentSource.UNSET;
            }
            sb.append(value.code);
        }
        return sb.toString();
    }
}
