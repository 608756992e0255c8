// Library code that R8 merged into DispatchWrapper; it stays out of the build because CameraX, media3, AppCompat and Material internals, the Facebook, Pangle, Vungle and AdMob ad SDKs, OMID, Firebase Crashlytics, ML Kit model loading and Cronet are not part of this program.
package app.dispatch;

import app.TranslateActivityMarker;

import app.task.AudioSink;
import app.task.RectUpdateListener;
import app.task.WindowInsetsCompat2;

import media.AudioAttributesApi29;
import media.AudioAttributesHelper;
import media.AudioAttributesBuilder;
import media.FormatBuilder;
import media.MimeTypeUtil;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.c0_2;
import androidx.appcompat.app.d0_2;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import extractor.CaptionData;

import app.codec.UiModeHolder;
import app.codec.OutputDeviceState;

import app.function.FutureCallback;
import app.function.FutureResult;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.facebook.ads.AdView;
import com.facebook.ads.internal.api.AdViewParentApi;
import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.internal.ads.al_2;
import com.google.android.gms.internal.ads.ef_2;
import com.google.android.gms.internal.ads.fs;
import com.google.android.gms.internal.ads.l11;
import com.google.android.gms.internal.ads.u0_2;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingtoolbar.FloatingToolbarLayout;
import com.google.android.material.internal.ClippableRoundedCornerLayout;
import com.google.android.material.internal.e0_2;
import com.google.android.material.internal.w_2;
import com.google.android.material.internal.x_2;
import com.google.android.material.search.SearchBar;
import com.google.android.material.search.SearchView;
import com.google.android.material.search.p_2;
import com.google.android.material.search.t_2;
import com.evvofen.snap_translate.domain.main.activitys.SettingsServiceActivity;
import com.evvofen.snap_translate.domain.main.activitys.TransparentActivity;
import com.vungle.ads.BidTokenCallback;

import util.MediaUtil;
import util.ByteReader;

import support.ThreadChecks;
import support.TtsPreview;

import app.shared.ModelResult;
import app.shared.Preconditions;

import camera.config.CaptureType;
import camera.config.ConfigBuilder;
import camera.config.ConfigStore;
import camera.config.OutputConfig;
import camera.config.PreviewConfig;
import camera.config.SessionConfigs;
import camera.config.UseCaseConfig;

import adsconfig.AdsFlags;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

import camera.core.ConfigKeys;

import app.support.ComponentDispatcher;

import menu.MenuBuilder;
import menu.MenuPresenter;

import logging.Logger2;

import network.EventSource;
import network.AihubCallbackArgs;
import network.AihubResponse;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.PermissionCallback;
import app.ui.LanguagePickerDialog;
import app.ui.MangaModeDialog;

import crash.CrashHandler;
import crash.CrashTask;
import crash.TaskAwait;

import service.ServiceComponent;
import service.ServiceFactory;

import provider.InstanceProvider;
import provider.ValueProvider;

import tasks.AdRequestSettings;
import tasks.TaskHandle;
import tasks.Callback;

import app.floating.SwitchChangeListener;
import app.floating.ValueChangeCallback;

import adserror.MediationError;
import animation.Interpolators;
import app.translate.TranslateController;
import app.dictionary.WordResult;
import app.core2.DelegatingHandler;
import errors.ExceptionUtils;
import common.ModelException;
import futures.FutureHolder;
import futures.FutureListener;
import graphics.EdgeInsets;
import motion.BackHelper;
import nativead.NativeAdCallback;
import omid.OutputDeviceMap;
import omid.JsonObjectFactory;
import omid.view.ViewRectJsonFactory;
import pangle.PangleNativeAd;
import signals.SignalCallback;
import text.CharsetHolder;
import translate.ModelLoader;
import translate.RetryState;
import enums.TokenTypeHelper;
import app.core4.PrefsCache;
import app.core4.LanguageSettings;
import widget.MenuCrossfadeListener;

/**
 * Each instance plays one role, picked by kind and by the constructor used. Every interface method
 * casts target to the type it needs, so calling a method meant for another role throws
 * ClassCastException.
 */
public final class DispatchWrapperLibraryParts implements ConfigBuilder, MenuPresenter, AdViewParentApi, p_2, EventSource, FutureListener, PAGNativeAdInteractionListener, FutureCallback, BidTokenCallback, AudioSink, org.chromium.net.c_2, Callback, ValueProvider {
    /**
     * Chosen by the constructor. buildOmidViewport branches on it, treating 13 apart from every
     * other value.
     */
    public int kind;
    /**
     * Its runtime type depends on the constructor. It holds AudioAttributes for the audio
     * constructor, the ConfigStore for kind 1, AdRequestSettings for 28, int[2] for 29 and a
     * HashSet for other int kinds. The (int, boolean) constructor leaves it null.
     */
    public Object target;
    public static volatile DispatchWrapper instance;
    /**
     * Kind 2 builds AudioAttributes with content type 0, flags 0 and usage 1. The capture policy
     * and spatialization setters are called only at API 29 and 32 and above, where they exist.
     */
    public DispatchWrapperLibraryParts(AudioAttributesBuilder audioAttributesBuilder) {
        this.kind = 2;
        AudioAttributes.Builder usage = new AudioAttributes.Builder().setContentType(0).setFlags(0).setUsage(1);
        // Read once, so both version checks below compare against the same value.
        int sdkInt = MediaUtil.SDK_INT;
        if (sdkInt >= 29) {
            AudioAttributesApi29.setAllowedCapturePolicy(usage, 1);
        }
        if (sdkInt >= 32) {
            AudioAttributesHelper.setSpatializationBehavior(usage, 0);
        }
        // target holds the finished AudioAttributes rather than the builder, so any method that
        // casts target in this role must expect that type.
        this.target = usage.build();
    }

    /**
     * The caller's store is mutated in place, so the defaults written by initPreviewConfig are
     * visible through the caller's own reference.
     */
    public DispatchWrapperLibraryParts(ConfigStore configStore) {
        initPreviewConfig(configStore);
    }

    /** Applies the preview target class, target name and mode defaults to the given config. */
    private void initPreviewConfig(ConfigStore configStore) {
        Class cls;
        this.kind = 1;
        // The parameter and target are the same object, so inserts made through either name land
        // in one store.
        this.target = configStore;
        // retrieve throws IllegalArgumentException for an absent key. That case is treated the
        // same as no value.
        try {
            // A stored value that is not a Class throws ClassCastException, which is not caught
            // here.
            cls = (Class) configStore.retrieve(ConfigKeys.TARGET_CLASS);
        } catch (IllegalArgumentException unused) {
            cls = null;
        }
        // Only TranslateActivityMarker, or no class at all, is accepted. Anything else is reported
        // and construction is aborted.
        if (cls != null && !cls.equals(TranslateActivityMarker.class)) {
            ComponentDispatcher.reportInvalid("Invalid target class configuration for ", this, ": ", cls);
            // Throwing null raises a NullPointerException, and that is what reaches the caller
            // after the report.
            throw null;
        }
        ((ConfigStore) this.target).insert(UseCaseConfig.CAPTURE_TYPE, CaptureType.PREVIEW);
        ((ConfigStore) this.target).insert(ConfigKeys.TARGET_CLASS, TranslateActivityMarker.class);
        // Starts null, so an absent key and a stored null both lead to a generated name.
        Object targetName = null;
        try {
            targetName = ((ConfigStore) this.target).retrieve(ConfigKeys.TARGET_NAME);
        } catch (IllegalArgumentException unused2) {
        }
        // A name is generated only when none is set. The random UUID suffix keeps two defaulted
        // configs from sharing a name.
        if (targetName == null) {
            ((ConfigStore) this.target).insert(ConfigKeys.TARGET_NAME, TranslateActivityMarker.class.getCanonicalName() + "-" + UUID.randomUUID());
        }
        int mirrorMode = -1;
        try {
            mirrorMode = ((Integer) configStore.retrieve(OutputConfig.MIRROR_MODE)).intValue();
        } catch (IllegalArgumentException unused3) {
        }
        // -1 stands for "not set", whether the key is absent or stores -1. In both cases mirror
        // mode 2 is written.
        if (mirrorMode == -1) {
            configStore.insert(OutputConfig.MIRROR_MODE, 2);
        }
    }

    /**
     * Slides the view from (startX, startY) back to (0, 0) on both axes, over 300 ms when showing
     * and 250 ms when hiding.
     */
    public static AnimatorSet buildFadeAnimator(View view, int startX, int startY, boolean show) {
        ValueAnimator xAnimator = ValueAnimator.ofFloat((float) startX, 0.0f);
        View[] views = {view};
        // Each frame's x value goes to an i listener built from a_2(15) over the one-view array.
        // buildToolbarAnimator uses the same pairing for its x slides.
        xAnimator.addUpdateListener(new com.google.android.material.internal.i(new com.bytedance.adsdk.ugeno.wc.a_2(15), views));
        ValueAnimator yAnimator = ValueAnimator.ofFloat((float) startY, 0.0f);
        yAnimator.addUpdateListener(com.google.android.material.internal.i.b(view));
        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes run as one set, so the duration and interpolator set next apply to each of
        // them.
        animatorSet.playTogether(xAnimator, yAnimator);
        animatorSet.setDuration(show ? 300L : 250L);
        // x_2.a picks the final interpolator from show and the base curve. Every show-dependent
        // animator in this class goes through it the same way.
        animatorSet.setInterpolator(x_2.a(show, Interpolators.fastOutSlowIn));
        return animatorSet;
    }

    private final void resetState() {
    }

    private final void clearState() {
    }

    /**
     * An empty list passes. Otherwise the method throws on the first element.
     */
    public static void checkEmpty(List list) {
        // Only hasNext is consulted, and ExceptionUtils.unexpected receives the iterator still
        // positioned before the first element.
        Iterator iterator = list.iterator();
        if (iterator.hasNext()) {
            throw ExceptionUtils.unexpected(iterator);
        }
    }

    /**
     * Worked example: if t_2.b gives 40, s is 48 tall, and f has top 0 and height 56, the result
     * is (40 + 24) - (0 + 28) = 36.
     */
    public int getCenterOffset() {
        t_2 searchBarController = (t_2) this.target;
        // Integer division drops a half pixel for odd heights. For example, a height of 57
        // contributes 28.
        int top = searchBarController.f.getTop() + (searchBarController.f.getHeight() / 2);
        // This value seeds the y start of every slide in this class, so each slide ends by moving
        // that distance to 0.
        return ((t_2.b(searchBarController, searchBarController.s) + (searchBarController.s.getHeight() / 2)) - top);
    }

    /**
     * When e0_2.m(s) is true, the result is k(s) minus the margin. Otherwise it is k(s) plus the
     * width of s plus the margin, minus the width of a. Example: 20 + 300 + 8 - 360 = -32.
     */
    public int getEndOffset(View view) {
        // The view's layout params must be MarginLayoutParams, or this cast throws
        // ClassCastException.
        int marginEnd = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).getMarginEnd();
        t_2 searchBarController = (t_2) this.target;
        int startOffset = searchBarController.k(searchBarController.s);
        if (e0_2.m(searchBarController.s)) {
            return startOffset - marginEnd;
        }
        return (startOffset + searchBarController.s.getWidth() + marginEnd) - searchBarController.a.getWidth();
    }

    public AnimatorSet buildTextAnimator(View view, boolean show) {
        t_2 searchBarController = (t_2) this.target;
        TextView textView = searchBarController.s.getPlaceholderTextView();
        // The placeholder is the source only when it has text and the view is hiding. Otherwise
        // the main text view is used.
        if (TextUtils.isEmpty(textView.getText()) || show) {
            textView = searchBarController.s.getTextView();
        }
        // The horizontal gap between the source text and the view as measured by k. For example, k
        // values of 48 and 16 give 32.
        int offset = searchBarController.k(textView) - searchBarController.k(view);
        // When e0_2.m(s) holds, the width difference is added. For example, a source width of 200
        // and a view width of 150 turn an offset of 32 into 82.
        if (e0_2.m(searchBarController.s)) {
            offset += textView.getWidth() - view.getWidth();
        }
        // The view starts at that offset and at the shared vertical offset, then slides to 0 on
        // both axes.
        return buildFadeAnimator(view, offset, getCenterOffset(), show);
    }

    /**
     * Runs under the handler's lock, so concurrent uncaught exceptions are processed one at a
     * time. The calling thread blocks until the report task finishes.
     */
    public void handleUncaughtException(com.google.android.gms.internal.consent_sdk.d_2 settingsProvider, Thread thread, Throwable throwable) {
        CrashHandler crashHandler = (CrashHandler) this.target;
        synchronized (crashHandler) {
            String message = "Handling uncaught exception \"" + throwable + "\" from thread " + thread.getName();
            // Level 3 is Log.DEBUG, so the line is written only when debug logging is enabled for
            // the tag.
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null);
            }
            ThreadChecks.verifyThread();
            // The timestamp is taken before submitting, so it records when the crash was handled
            // rather than when the task ran.
            long currentTimeMillis = System.currentTimeMillis();
            // The report runs on the common worker while this thread waits below, so the handler's
            // lock is held for the whole report.
            TaskHandle reportTask = crashHandler.workers.common.submit(new CrashTask(crashHandler, currentTimeMillis, throwable, thread, settingsProvider));
            try {
                // A timeout is logged as a settings fetch timeout, and any other failure is logged
                // with its cause. Neither is rethrown, so the method always returns normally.
                TaskAwait.await(reportTask);
            } catch (TimeoutException unused) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null);
            } catch (Exception e) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e);
            }
        }
    }

    /**
     * The event string is stored for every code unless the flag is set, including codes that fire
     * no callback.
     */
    public void onOverlayEvent(l11 event) {
        u0_2 overlay = (u0_2) this.target;
        HashMap hashMap;
        int code = event.a;
        String str = event.b;
        // A null or empty string leaves c unchanged. The flags map must hold a Boolean for
        // al_2.gd, or the cast fails.
        if (!TextUtils.isEmpty(str) && !((Boolean) AdsFlags.instance.flags.get(al_2.gd)).booleanValue()) {
            overlay.c = str;
        }
        // 8152, 8153 and 8155 each fire one named callback with an empty map. 8157 clears c, d and
        // b without a callback. 8160 to 8162 report the code as "error". Any other code returns
        // after the string update.
        if (code == 8152) {
            overlay.j("onLMDOverlayOpened", new HashMap());
        } else if (code != 8153) {
            if (code == 8155) {
                overlay.j("onLMDOverlayClose", new HashMap());
            } else if (code != 8157) {
                if (!(code == 8160 || code == 8161 || code == 8162)) {
                    return;
                }
                // The code travels as a string. For example, 8161 becomes error = "8161".
                hashMap = new HashMap();
                hashMap.put("error", String.valueOf(code));
                overlay.j("onLMDOverlayFailedToOpen", hashMap);
            } else {
                overlay.c = null;
                overlay.d = null;
                overlay.b = false;
            }
        } else {
            overlay.j("onLMDOverlayClicked", new HashMap());
        }
    }

    @Override
    public void onMenuModeChanged(MenuBuilder menuBuilder, boolean allMenusAreClosing) {
        d0_2 decorToolbarHost = (d0_2) this.target;
        MenuBuilder rootMenu = menuBuilder.getRootMenu();
        // Panel states are matched against the root menu, so a submenu event is looked up through
        // its root.
        boolean isSubMenu = rootMenu != menuBuilder;
        if (isSubMenu) {
            menuBuilder = rootMenu;
        }
        c0_2 panelState = null;
        c0_2[] panelStateArr = decorToolbarHost.L;
        // A null L array counts as empty, so no panel is found and the method does nothing.
        int length = panelStateArr != null ? panelStateArr.length : 0;
        for (int index = 0; index < length; index++) {
            c0_2 candidate = panelStateArr[index];
            // Matching uses reference equality on h, and the first match wins.
            if (candidate != null && candidate.h == menuBuilder) {
                panelState = candidate;
                break;
            }
        }
        if (panelState != null) {
            if (isSubMenu) {
                // For a submenu, t receives the panel's a, the panel and the root menu. Then v is
                // called with true whatever allMenusAreClosing says.
                decorToolbarHost.t(panelState.a, panelState, rootMenu);
                decorToolbarHost.v(panelState, true);
            } else {
                // For the root menu itself, allMenusAreClosing is passed through unchanged.
                decorToolbarHost.v(panelState, allMenusAreClosing);
            }
        }
    }

    @Override
    public void b(boolean show) {
        t_2 searchBarController = (t_2) this.target;
        View view = searchBarController.k;
        // t_2.a receives 1 when showing and 0 when hiding. p passes the reverse values.
        t_2.a(searchBarController, show ? 1.0f : 0.0f);
        // Alpha, clip bounds and all eight corner radii are reset to neutral values whichever
        // direction just finished.
        view.setAlpha(1.0f);
        SearchBar searchBar = searchBarController.s;
        if (searchBar != null) {
            searchBar.getTextView().setAlpha(1.0f);
        }
        view.setClipBounds((Rect) null);
        ClippableRoundedCornerLayout clippableRoundedCornerLayout = searchBarController.d;
        clippableRoundedCornerLayout.b = null;
        // A new array is assigned rather than zeroing the old one, so any holder of the previous
        // array keeps its values.
        clippableRoundedCornerLayout.c = new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
        clippableRoundedCornerLayout.invalidate();
        // q.backState is cleared only after hiding. After showing it is kept.
        if (!show) {
            searchBarController.q.backState = null;
        }
    }

    @Override
    public final FileChannel d() throws FileNotFoundException {
        // The caller owns the returned channel and must close it. The stream is not kept anywhere
        // else, and a missing file raises FileNotFoundException to the caller.
        return new FileInputStream((File) this.target).getChannel();
    }

    @Override
    public Object awaitModelReady(Task task) throws ModelException {
        ModelLoader modelLoader = (ModelLoader) this.target;
        RetryState retryState = modelLoader.retryState;
        // Cleared before the outcome is inspected, so it is null on both the success and failure
        // paths.
        modelLoader.pendingTask = null;
        Exception exception = task.getException();
        if (exception != null) {
            // Exponential backoff capped at 60 seconds, plus random jitter
            double max = Math.max(retryState.delaySeconds, 0.5d) + Math.max(retryState.delaySeconds, 0.5d);
            retryState.delaySeconds = max;
            if (max > 60.0d) {
                retryState.delaySeconds = 60.0d;
            }
            retryState.delaySeconds = (Math.random() * retryState.delaySeconds) + retryState.delaySeconds;
        }
        // When the task failed, getResult is never reached because the exception check comes
        // first. Task.getResult on a failed task would throw instead of returning.
        if (exception != null || !((ModelResult) task.getResult()).isDownloaded()) {
            throw new ModelException(13, "Model not downloaded.", exception);
        }
        // A successful download resets the delay to 0, even when the file check below then fails.
        retryState.delaySeconds = 0.0d;
        if (!modelLoader.modelFile.exists()) {
            ModelLoader.LOGGER.debug("TranslateModelLoader", "No existing model file");
            throw new ModelException("No existing model file", 13);
        }
        // Success is signalled only by the absence of an exception, since the value returned is
        // always null.
        return null;
    }

    @Override
    public boolean onMenuOpenedCheck(MenuBuilder menuBuilder) {
        d0_2 decorToolbarHost = (d0_2) this.target;
        // Only the root menu, and only while F is set, is reported. Submenus never reach the
        // callback.
        if (menuBuilder == menuBuilder.getRootMenu() && decorToolbarHost.F) {
            Window.Callback callback = decorToolbarHost.m.getCallback();
            // Skipped when the window has no callback or when Q is set.
            if (!(callback == null || decorToolbarHost.Q)) {
                callback.onMenuOpened(108, menuBuilder);
            }
        }
        // Returns true whether or not the callback ran.
        return true;
    }

    @Override
    public final ConfigStore getInternalTarget() {
        return (ConfigStore) this.target;
    }

    @Override
    public final Object get() {
        // Each call asks the provider for a component and wraps it in a new ServiceFactory, so no
        // factory is cached here.
        ServiceComponent component = (ServiceComponent) ((InstanceProvider) this.target).get();
        return new ServiceFactory(component);
    }

    @Override
    public void j() {
        // Starts the hide variant of the toolbar slide at once. The set is not kept, so it cannot
        // be cancelled from here.
        buildToolbarAnimator(false).start();
    }

    @Override
    public void n() {
        t_2 searchBarController = (t_2) this.target;
        Toolbar toolbar = searchBarController.h;
        // The menu is cleared first, so a stale menu never remains, even when the toolbar ends up
        // hidden.
        Menu menu = toolbar.getMenu();
        if (menu != null) {
            menu.clear();
        }
        // t_2.e decides whether s's menu is inflated into the toolbar. Visibility 0 is
        // View.VISIBLE and 8 is View.GONE.
        if (t_2.e(searchBarController)) {
            toolbar.m(searchBarController.s.getMenuResId());
            t_2.f(searchBarController, toolbar);
            toolbar.setVisibility(0);
            return;
        }
        toolbar.setVisibility(8);
    }

    @Override
    public Object chainFuture(FutureResult futureResult) {
        FutureHolder futureHolder = (FutureHolder) this.target;
        // A second call finds completer already set and fails the check, so each holder accepts
        // exactly one FutureResult.
        Preconditions.checkState("The result can only set once!", futureHolder.completer == null);
        futureHolder.completer = futureResult;
        return "FutureChain[" + futureHolder + "]";
    }

    @Override
    public void onAdClicked() {
        // A null callback means the click goes unreported.
        NativeAdCallback callback = ((PangleNativeAd) this.target).callback;
        if (callback != null) {
            callback.reportAdClicked();
        }
    }

    @Override
    public void onAdDismissed() {
    }

    @Override
    public void onAdShowed() {
        // A null callback means the impression goes unreported.
        NativeAdCallback callback = ((PangleNativeAd) this.target).callback;
        if (callback != null) {
            callback.reportAdImpression();
        }
    }

    @Override
    public void onBidTokenCollected(String str) {
        // The token is logged and then passed unchanged to e on the ef_2 held in target.
        Log.d(VungleMediationAdapter.TAG, "Liftoff Monetize bidding token=" + str);
        ((ef_2) ((SignalCallback) this.target)).e(str);
    }

    @Override
    public void onBidTokenError(String str) {
        MediationError error = new MediationError(108, "Liftoff Monetize returned an empty bid token.", "com.google.ads.mediation.vungle", null);
        Log.w(VungleMediationAdapter.TAG, error.toString());
        ef_2 signalCallback = (ef_2) ((SignalCallback) this.target);
        // A RemoteException from reporting through c is logged with an empty message and not
        // rethrown.
        try {
            ((fs) signalCallback.c).a(error.toInternal());
        } catch (RemoteException e) {
            Logger2.error("", e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        AdView.access$001((AdView) this.target, configuration);
    }

    @Override
    public void onFailure(Throwable throwable) {
        // Only a timeout completes the result exceptionally. Every other failure completes it with
        // an empty list, which looks the same to callers as no results.
        if (throwable instanceof TimeoutException) {
            ((FutureResult) this.target).setException(throwable);
        } else {
            ((FutureResult) this.target).set(Collections.emptyList());
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // The list is copied into a new ArrayList, so later changes to the source do not reach the
        // result. A value that is not a List throws ClassCastException.
        List list = (List) obj;
        ((FutureResult) this.target).set(new ArrayList(list));
    }

    @Override
    public void p(boolean show) {
        // Sets 0 when showing and 1 when hiding, the reverse of b.
        t_2.a((t_2) this.target, show ? 0.0f : 1.0f);
    }

    /**
     * Kind 13 builds the device-state object. Every other kind reuses target as the int[2]
     * location buffer, which the kind 29 constructor allocates.
     */
    public JSONObject buildOmidViewport(View view) {
        if (this.kind != 13) {
            int[] location = (int[]) this.target;
            JSONObject viewRect;
            // A null view yields an all-zero rectangle instead of failing.
            if (view == null) {
                viewRect = ViewRectJsonFactory.create(0, 0, 0, 0);
            } else {
                int width = view.getWidth();
                int height = view.getHeight();
                // The shared array is overwritten on every call, so its contents are valid only
                // until the next call on this instance.
                view.getLocationOnScreen(location);
                // For example, a 300 by 250 view at screen position (40, 600) gives the rectangle
                // (40, 600, 300, 250).
                viewRect = ViewRectJsonFactory.create(location[0], location[1], width, height);
            }
            return viewRect;
        }
        JSONObject deviceState = JsonObjectFactory.create(0, 0, 0, 0);
        UiModeManager uiModeManager = UiModeHolder.uiModeManager;
        int currentModeType;
        int deviceType;
        // Only television mode (4) uses the stored device type
        if (uiModeManager != null && (currentModeType = uiModeManager.getCurrentModeType()) != 1 && currentModeType == 4) {
            // A null uiModeManager also takes the fallback below.
            deviceType = OutputDeviceState.deviceType;
        } else {
            // Every mode other than television falls back to device type 2.
            deviceType = 2;
        }
        boolean noOutputDevice = false;
        // noOutputDevice is true only when the mapped type is 1. A JSON failure is logged, and the
        // object is returned without the key.
        switch (OutputDeviceMap.TYPE_MAP[TokenTypeHelper.ordinal(deviceType)]) {
            case 1:
                noOutputDevice = true;
                break;
            default:
                break;
        }
        try {
            deviceState.put("noOutputDevice", noOutputDevice);
        } catch (JSONException e) {
            Log.e("OMIDLIB", "Error with setting output device status", e);
        }
        return deviceState;
    }

    @Override
    public AnimatorSet r(boolean show) {
        AnimatorSet animatorSet = new AnimatorSet();
        t_2 searchBarController = (t_2) this.target;
        EditText editText = searchBarController.k;
        View view = searchBarController.m;
        SearchView searchView = searchBarController.a;
        BackHelper backHelper = searchBarController.q;
        Toolbar toolbar = searchBarController.h;
        // The toolbar slide joins the set only when r is null.
        if (searchBarController.r == null) {
            animatorSet.playTogether(buildToolbarAnimator(show));
        }
        // The background uses the linear curve when showing and fastOutSlowIn when hiding, and
        // either then passes through x_2.a with show.
        TimeInterpolator timeInterpolator = show ? Interpolators.linear : Interpolators.fastOutSlowIn;
        ValueAnimator backgroundAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        // The background waits 100 ms when showing and starts at once when hiding.
        long startDelay = 100;
        long duration = show ? 300 : 250;
        backgroundAnimator.setDuration(duration);
        if (!show) {
            startDelay = 0;
        }
        backgroundAnimator.setStartDelay(startDelay);
        backgroundAnimator.setInterpolator(x_2.a(show, timeInterpolator));
        // The 0 to 1 value drives the listener bound to b.
        backgroundAnimator.addUpdateListener(com.google.android.material.internal.i.a(searchBarController.b));
        ClippableRoundedCornerLayout clippableRoundedCornerLayout = searchBarController.d;
        Rect expandedBounds = backHelper.hideToBounds;
        Rect collapsedBounds = backHelper.hideFromBounds;
        // Stored back-gesture bounds take priority. The search view's frame and e0_2.b serve as
        // fallbacks.
        if (expandedBounds == null) {
            expandedBounds = new Rect(searchView.getLeft(), searchView.getTop(), searchView.getRight(), searchView.getBottom());
        }
        if (collapsedBounds == null) {
            collapsedBounds = e0_2.b(clippableRoundedCornerLayout, searchBarController.s);
        }
        // A separate copy is passed to the evaluator, so neither endpoint rectangle is changed
        // during the animation.
        Rect currentBounds = new Rect(collapsedBounds);
        // cornerSize comes from the search bar, while the two eight-value radii arrays come from
        // the layout and the back helper.
        float cornerSize = searchBarController.s.getCornerSize();
        float[] cornerRadii = clippableRoundedCornerLayout.getCornerRadii();
        float[] backCornerRadii = backHelper.getCornerRadii();
        // Takes the larger of the two radii for each of the eight corner values, so corners never
        // shrink below either source.
        float[] maxCornerRadii = {Math.max(cornerRadii[0], backCornerRadii[0]), Math.max(cornerRadii[1], backCornerRadii[1]), Math.max(cornerRadii[2], backCornerRadii[2]), Math.max(cornerRadii[3], backCornerRadii[3]), Math.max(cornerRadii[4], backCornerRadii[4]), Math.max(cornerRadii[5], backCornerRadii[5]), Math.max(cornerRadii[6], backCornerRadii[6]), Math.max(cornerRadii[7], backCornerRadii[7])};
        // Animates from collapsedBounds to expandedBounds. The w_2 evaluator is given
        // currentBounds, and the s_2 listener reads that same rectangle together with cornerSize
        // and the larger radii.
        ValueAnimator boundsAnimator = ValueAnimator.ofObject(new w_2(currentBounds), new Object[]{collapsedBounds, expandedBounds});
        boundsAnimator.addUpdateListener(new com.google.android.material.search.s_2(this, cornerSize, maxCornerRadii, currentBounds));
        long morphDuration = show ? 300 : 250;
        boundsAnimator.setDuration(morphDuration);
        boundsAnimator.setInterpolator(x_2.a(show, Interpolators.fastOutSlowIn));
        // t_2.g supplies the reveal animator for this direction.
        ValueAnimator revealAnimator = t_2.g(searchBarController, show);
        AnimatorSet contentAnimator = new AnimatorSet();
        ValueAnimator contentFadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        // The content fades in over 150 ms after 75 ms when showing, and over 83 ms with no delay
        // when hiding.
        long fadeDuration = show ? 150 : 83;
        contentFadeAnimator.setDuration(fadeDuration);
        long fadeDelay = 75;
        if (!show) {
            fadeDelay = 0;
        }
        contentFadeAnimator.setStartDelay(fadeDelay);
        contentFadeAnimator.setInterpolator(x_2.a(show, Interpolators.linear));
        View contentView = searchBarController.n;
        contentFadeAnimator.addUpdateListener(com.google.android.material.internal.i.a(view, contentView));
        // Starts at half of 5% of the content height. Example: for a height of 400 px, 400 × 0.05
        // / 2 = 10 px, which slides to 0.
        ValueAnimator contentTranslateAnimator = ValueAnimator.ofFloat((((float) contentView.getHeight()) * 0.050000012f) / 2.0f, 0.0f);
        long translateDuration = show ? 300 : 250;
        contentTranslateAnimator.setDuration(translateDuration);
        contentTranslateAnimator.setInterpolator(x_2.a(show, Interpolators.fastOutSlowIn));
        contentTranslateAnimator.addUpdateListener(com.google.android.material.internal.i.b(view));
        // The content scales from 95% to full size over the same time as its slide.
        ValueAnimator contentScaleAnimator = ValueAnimator.ofFloat(0.95f, 1.0f);
        long scaleDuration = show ? 300 : 250;
        contentScaleAnimator.setDuration(scaleDuration);
        contentScaleAnimator.setInterpolator(x_2.a(show, Interpolators.fastOutSlowIn));
        View[] views = {contentView};
        contentScaleAnimator.addUpdateListener(new com.google.android.material.internal.i(new com.bytedance.adsdk.ugeno.wc.a_2(17), views));
        contentAnimator.playTogether(new Animator[]{contentFadeAnimator, contentTranslateAnimator, contentScaleAnimator});
        FrameLayout frameLayout = searchBarController.e;
        // The header frame slides from its end offset and the shared center offset.
        AnimatorSet headerAnimator = buildFadeAnimator(frameLayout, getEndOffset(frameLayout), getCenterOffset(), show);
        // The end offset is corrected by the padding difference. Example: with 16 px end padding
        // on s and 4 px on the toolbar, the start moves 12 px.
        AnimatorSet toolbarAnimator = buildFadeAnimator(toolbar, getEndOffset(toolbar) - (searchBarController.s.getPaddingEnd() - toolbar.getPaddingEnd()), getCenterOffset(), show);
        ValueAnimator menuAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        long menuDuration = show ? 300 : 250;
        menuAnimator.setDuration(menuDuration);
        menuAnimator.setInterpolator(x_2.a(show, Interpolators.fastOutSlowIn));
        // The menu crossfade listener is attached only when y is set. Otherwise the menu animator
        // runs with no effect.
        if (searchView.y) {
            ActionMenuView toolbarMenu = e0_2.h(toolbar);
            ActionMenuView headerMenu = e0_2.h(searchBarController.g);
            menuAnimator.addUpdateListener(new MenuCrossfadeListener(toolbarMenu, headerMenu));
        }
        // The edit text and i_2 each slide from their source text's position through
        // buildTextAnimator.
        AnimatorSet editTextAnimator = buildTextAnimator(editText, show);
        AnimatorSet secondaryTextAnimator = buildTextAnimator(searchBarController.i_2, show);
        AnimatorSet textChangeAnimator = new AnimatorSet();
        // These two branches exclude each other. When s is null, the text animator stays empty.
        if (searchBarController.s != null && !TextUtils.equals(editText.getText(), searchBarController.s.getText())) {
            ValueAnimator textSwapAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            // When the texts differ, a 0 to 1 animator drives a d_2 listener built with 5.
            textSwapAnimator.addUpdateListener(new androidx.media3.ui.d_2(this, 5));
            textChangeAnimator.playTogether(new Animator[]{textSwapAnimator});
        }
        if (searchBarController.s != null && TextUtils.equals(editText.getText(), searchBarController.s.getText())) {
            Rect textBounds = new Rect(0, 0, editText.getWidth(), editText.getHeight());
            // When the texts match, the width runs from the bar's text width to the edit text's
            // width, for example 180 to 320 px, and RectUpdateListener kind 2 updates textBounds
            // each frame.
            ValueAnimator textWidthAnimator = ValueAnimator.ofInt(new int[]{searchBarController.s.getTextView().getWidth(), editText.getWidth()});
            textWidthAnimator.addUpdateListener(new RectUpdateListener(2, this, textBounds));
            textChangeAnimator.playTogether(new Animator[]{textWidthAnimator});
        }
        long textDuration = show ? 300 : 250;
        textChangeAnimator.setDuration(textDuration);
        textChangeAnimator.setInterpolator(x_2.a(show, Interpolators.linear));
        // All ten parts start together. Only their own start delays, 100 ms and 75 ms when
        // showing, stagger them.
        animatorSet.playTogether(new Animator[]{backgroundAnimator, boundsAnimator, revealAnimator, contentAnimator, headerAnimator, toolbarAnimator, menuAnimator, editTextAnimator, secondaryTextAnimator, textChangeAnimator});
        return animatorSet;
    }

    public void notifyReady() {
        ((TaskHandle) ((AdRequestSettings) this.target).task).setResult((Object) null);
    }

    @Override
    public final UseCaseConfig getPrefs() {
        // Each call builds a new PreviewConfig from SessionConfigs.from over the kind 1 store.
        return new PreviewConfig(SessionConfigs.from((ConfigStore) this.target));
    }

    @Override
    public List getEmptyList(boolean flag) {
        // A fresh mutable list is returned on every call, so callers may add to it.
        return new ArrayList();
    }

    /**
     * The navigation button and menu are animated only when present. With neither, an empty set
     * still receives a duration and an interpolator.
     */
    public AnimatorSet buildToolbarAnimator(boolean show) {
        AnimatorSet animatorSet = new AnimatorSet();
        t_2 searchBarController = (t_2) this.target;
        MaterialToolbar materialToolbar = searchBarController.g;
        ImageButton navigationButton = e0_2.k(materialToolbar);
        if (navigationButton != null) {
            // The x start is t_2.c's offset between the search bar's navigation button and the
            // toolbar's. The y start is the shared center offset.
            ValueAnimator xAnimator = ValueAnimator.ofFloat(new float[]{t_2.c(searchBarController, e0_2.k(searchBarController.s), navigationButton), 0.0f});
            View[] views = {navigationButton};
            xAnimator.addUpdateListener(new com.google.android.material.internal.i(new com.bytedance.adsdk.ugeno.wc.a_2(15), views));
            ValueAnimator yAnimator = ValueAnimator.ofFloat(new float[]{(float) getCenterOffset(), 0.0f});
            yAnimator.addUpdateListener(com.google.android.material.internal.i.b(navigationButton));
            animatorSet.playTogether(new Animator[]{xAnimator, yAnimator});
        }
        // The menu view gets the same x and y treatment as the navigation button.
        ActionMenuView menuView = e0_2.h(materialToolbar);
        if (menuView != null) {
            ValueAnimator menuXAnimator = ValueAnimator.ofFloat(new float[]{t_2.c(searchBarController, e0_2.h(searchBarController.s), menuView), 0.0f});
            View[] menuViews = {menuView};
            menuXAnimator.addUpdateListener(new com.google.android.material.internal.i(new com.bytedance.adsdk.ugeno.wc.a_2(15), menuViews));
            ValueAnimator menuYAnimator = ValueAnimator.ofFloat(new float[]{(float) getCenterOffset(), 0.0f});
            menuYAnimator.addUpdateListener(com.google.android.material.internal.i.b(menuView));
            animatorSet.playTogether(new Animator[]{menuXAnimator, menuYAnimator});
        }
        animatorSet.setDuration(show ? 300 : 250);
        animatorSet.setInterpolator(x_2.a(show, Interpolators.fastOutSlowIn));
        return animatorSet;
    }

    @Override
    public WindowInsetsCompat2 applyWindowInsets(View view, WindowInsetsCompat2 windowInsetsCompat2) {
        FloatingToolbarLayout floatingToolbarLayout = (FloatingToolbarLayout) this.target;
        // Insets are read only when at least one of b, c, d or e is set. Otherwise g, h, i and j
        // keep their earlier values.
        if (floatingToolbarLayout.b || floatingToolbarLayout.d || floatingToolbarLayout.c || floatingToolbarLayout.e) {
            // The four sides are stored and a() is called to apply them. The insets object is
            // returned exactly as received.
            EdgeInsets insets = windowInsetsCompat2.impl.getInsets(655);
            floatingToolbarLayout.g = insets.bottom;
            floatingToolbarLayout.h = insets.top;
            floatingToolbarLayout.j = insets.right;
            floatingToolbarLayout.i = insets.left;
            floatingToolbarLayout.a();
        }
        return windowInsetsCompat2;
    }

    /**
     * Walks tag/length descriptors until no bytes remain. Each 134 descriptor replaces the whole
     * result, so the last one wins. With none, the list in target is returned.
     */
    public List parseCaptions(CaptionData captionData) {
        List<androidx.media3.common.b_2> list = (List) this.target;
        ByteReader byteReader = new ByteReader((byte[]) captionData.descriptorBytes);
        // Starts as the target list itself, so without a 134 descriptor the caller gets that same
        // list back, not a copy.
        List<androidx.media3.common.b_2> formats = list;
        while (byteReader.bytesLeft() > 0) {
            int descriptorTag = byteReader.readUnsignedByte();
            // The end is computed after the length byte is read, so position already points at the
            // payload. Example: with the length byte at offset 10 and a value of 9, the end is 11
            // + 9 = 20.
            int descriptorEnd = byteReader.readUnsignedByte() + byteReader.position;
            // 134 is the caption service descriptor
            if (descriptorTag == 134) {
                formats = new ArrayList<>();
                // Only the low 5 bits count services, so at most 31 are read.
                int serviceCount = byteReader.readUnsignedByte() & 31;
                for (int index = 0; index < serviceCount; index++) {
                    // Each service entry takes 6 bytes: a 3-byte language, the flags byte, the
                    // byte carrying bit 6, and one skipped byte.
                    String language = byteReader.readString(3, CharsetHolder.DEFAULT);
                    int serviceFlags = byteReader.readUnsignedByte();
                    // Example: a flags byte of 133 has bit 7 set and low 6 bits of 5, so it is
                    // treated as digital on channel 5.
                    boolean isDigital = (serviceFlags & 128) != 0;
                    int channel;
                    String mimeType;
                    if (isDigital) {
                        channel = serviceFlags & 63;
                        mimeType = "application/cea-708";
                    } else {
                        channel = 1;
                        mimeType = "application/cea-608";
                    }
                    // Bit 6 of this byte becomes a single-byte initialization entry, {1} or {0},
                    // but only for digital services.
                    byte flags = (byte) byteReader.readUnsignedByte();
                    byteReader.skipBytes(1);
                    List initializationData = null;
                    if (isDigital) {
                        initializationData = Collections.singletonList((flags & 64) != 0 ? new byte[]{1} : new byte[]{0});
                    }
                    FormatBuilder formatBuilder = new FormatBuilder();
                    // The mime type passes through MimeTypeUtil.normalize before it is stored.
                    formatBuilder.sampleMimeType = MimeTypeUtil.normalize(mimeType);
                    formatBuilder.language = language;
                    formatBuilder.accessibilityChannel = channel;
                    formatBuilder.initializationData = initializationData;
                    formats.add(new androidx.media3.common.b_2(formatBuilder));
                }
            }
            // Always jumps to the declared end, which skips unknown descriptors and any unread
            // tail of a 134 payload.
            byteReader.setPosition(descriptorEnd);
        }
        return formats;
    }

    /**
     * Kind 1 builds a preview config, 28 creates request settings, 29 allocates an int[2] buffer,
     * and every other kind gets an empty HashSet.
     */
    public DispatchWrapperLibraryParts(int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                // Kind 1 creates its own empty store and applies the preview defaults to it.
                initPreviewConfig(ConfigStore.create());
                return;
            case 28:
                this.target = new AdRequestSettings(0);
                return;
            case 29:
                this.target = new int[2];
                return;
            default:
                // Covers every kind not listed, including 2 and 13. Kind 13 works here because
                // buildOmidViewport never reads target for it.
                this.target = new HashSet();
                return;
        }
    }

    /**
     * Sets only kind and leaves target null, so any method that casts target will fail.
     */
    public DispatchWrapperLibraryParts(int kind, boolean flag) {
        this.kind = kind;
    }

}
