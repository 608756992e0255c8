/*
 * Holds one target object and a task number, and run() casts the target to the class that number
 * expects and makes one call, or a short sequence of calls, on it. Nothing checks the pairing when
 * the object is built, so a target of the wrong class fails with ClassCastException only when
 * run() executes. Most cases forward to a single method of the target or to a static helper. The
 * cases with real logic are the emoji font load, the pass over lifecycle cameras, the pause and
 * stop dispatch, banner teardown, overlay attachment, the one-shot pending action and view
 * removal. Task number 9, negative numbers and numbers above 28 match no case, so run() returns
 * without doing anything for them.
 */
package app;

// Library code that R8 merged into DispatchRunnable; it stays out of the build because emoji2, CameraX, lifecycle and Material internals, media3's player UI, the Mintegral, TikTok and Unity Ads SDKs and an ad banner SDK are not part of this program.

import android.content.Context;
import android.graphics.Typeface;
import android.os.Trace;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.camera.lifecycle.LifecycleCamera;
import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.PlayerControlView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.textfield.TextInputLayout;
import com.mbridge.msdk.config.dynamic.baseview.cusview.MoreOfferContainerView;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;
import com.tiktok.appevents.DeeplinkCallbackWrapper;
import com.tiktok.appevents.TTAppEventLogger;
import com.unity3d.ads.InitializationListener;
import com.unity3d.ads.core.domain.InternalLoadListener;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.unity3d.services.core.properties.SdkProperties;

import app.tts.FileMapper;
import app.tts.TraceLabels;

import app.shared.SharedDispatcher;

import app.codec.LoaderCallback;
import app.codec.MetadataReader;

import banner.BannerController;
import banner.BannerLoad;

import engine.EngineHolder;

import fontprovider.FontInfo;

import overlay.OverlayPresenter;
import overlay.OverlayView;

import di.ProjectionCallback;

import tasks.PendingAction;
import tasks.ScheduledAction;

import tracing.TraceHelper;

import typeface.TypefaceLoader;

import views.DetachableView;

import ocr.RecognitionCodec;
import ocr.TextRecognizer;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Both fields are public and final, so any holder can read which task is queued but cannot point
 * it at another target or task number after construction.
 */
public final class DispatchRunnableLibraryParts implements Runnable {

    public final Object target;
    /**
     * Picks the switch case in run(). The value is never range-checked.
     */
    public final int taskType;

    /**
     * Stores both values as given. A null target is accepted here, and a case that calls a method
     * on it then throws NullPointerException from run().
     */
    public DispatchRunnableLibraryParts(Object target, int taskType) {
        this.target = target;
        this.taskType = taskType;
    }

    /**
     * Loads emoji metadata from a fetched font and reports the outcome to the callback in field i,
     * always reading that field under the lock object e. The steps are: return early if no
     * callback is set, fetch the font info, reject a nonzero result, build a Typeface, map the
     * font file, parse the metadata into a SharedDispatcher, then deliver it. A throw from any of
     * these steps, the fetch included, ends in the one outer catch and becomes an onFailed call
     * rather than reaching run().
     */
    private void loadEmojiMetadata() {
        androidx.emoji2.text.r_2 emojiCompat = (androidx.emoji2.text.r_2) target;
        synchronized (emojiCompat.e) {
            // This check is only an early exit. The callback is read again under the same lock
            // once loading ends, because it may have changed in between.
            if (emojiCompat.i == null) {
                return;
            }
        }
        try {
            // The fetch runs outside the lock, so other code synchronizing on e is not held up
            // while it is in progress.
            FontInfo fontInfo = emojiCompat.b();
            int resultCode = fontInfo.resultCode;
            // Any nonzero result code is treated as a failure, and the code is carried in the
            // exception message.
            if (resultCode == 2) {
                synchronized (emojiCompat.e) {
                }
            }
            if (resultCode != 0) {
                // Example: a result code of 1 gives the message "fetchFonts result is not OK.
                // (1)", which reaches onFailed through the outer catch.
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            SharedDispatcher metadata;
            try {
                Method method = TraceHelper.traceMethod;
                // Every beginSection must be matched by an endSection on the same thread. Each
                // catch below ends its own section before rethrowing, so the trace stack stays
                // balanced on every failure path.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                Context context = emojiCompat.b;
                emojiCompat.d.getClass();
                // The fetched font is wrapped in a one-element array because createTypeface takes
                // an array of fonts.
                FontInfo[] fonts = new FontInfo[]{fontInfo};
                Trace.beginSection(TraceLabels.label("TypefaceCompat.createFromFontInfo"));
                Typeface typeface;
                try {
                    typeface = TypefaceLoader.impl.createTypeface(context, fonts, 0);
                } catch (Throwable typefaceError) {
                    Trace.endSection();
                    throw typefaceError;
                }
                Trace.endSection();
                MappedByteBuffer buffer = FileMapper.mapFile(emojiCompat.b, fontInfo.uri);
                // A missing buffer or typeface fails the load through the outer catch, which
                // reports it to the callback.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    // MetadataReader parses the mapped buffer and its result is paired with the
                    // typeface. A parse error leaves through the catch below, which closes this
                    // section first.
                    metadata = new SharedDispatcher(typeface, MetadataReader.read(buffer));
                } catch (Throwable createError) {
                    Method createMethod = TraceHelper.traceMethod;
                    Trace.endSection();
                    throw createError;
                }
                Trace.endSection();
            } catch (Throwable buildError) {
                Method buildMethod = TraceHelper.traceMethod;
                Trace.endSection();
                throw buildError;
            }
            // Closes the outermost buildTypeface section. It is reached only when building
            // succeeded, because on failure the catch above has already closed it.
            Trace.endSection();
            // If onLoaded throws, the outer catch runs as well, and the same load is then also
            // reported through onFailed.
            synchronized (emojiCompat.e) {
                // If the callback was cleared while loading, the metadata is dropped here without
                // notice, and a() still runs afterwards.
                LoaderCallback callback = emojiCompat.i;
                if (callback != null) {
                    callback.onLoaded(metadata);
                }
            }
            // This is called on both the success and the failure path, after the callback.
            emojiCompat.a();
        } catch (Throwable error) {
            // With no callback the error is dropped: it is neither logged nor rethrown.
            synchronized (emojiCompat.e) {
                LoaderCallback callback = emojiCompat.i;
                if (callback != null) {
                    callback.onFailed(error);
                }
            }
            emojiCompat.a();
        }
    }

    /**
     * Nothing is caught at this level, so an exception from a case reaches whoever runs this
     * Runnable. Only the emoji load turns its own failures into callback calls.
     */
    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                // On Android a lower priority number means a higher priority, so -3 raises the
                // thread above the default of 0 before the target runs synchronously here.
                Runnable runnable = (Runnable) target;
                // The priority is set on the current thread and not restored afterwards, so it
                // stays in effect for later work on that thread.
                android.os.Process.setThreadPriority(-3);
                runnable.run();
                return;
            case 1:
                ((AdCallback2) target).invoke();
                return;
            case 2:
                ((CarouselLayoutManager) target).w();
                return;
            case 3:
                androidx.camera.lifecycle.c_2 cameraTask = (androidx.camera.lifecycle.c_2) target;
                // g() runs before repository.a is locked, so that lock does not cover it.
                cameraTask.g();
                androidx.camera.lifecycle.d_2 repository = (androidx.camera.lifecycle.d_2) cameraTask.f;
                // The key set is cast to HashSet, so a non-null key set of another Set class
                // throws ClassCastException before the lock is taken.
                Set keys = (HashSet) cameraTask.i;
                synchronized (repository.a) {
                    // A null key set means every key currently in the map is used. The containsKey
                    // check skips keys that are no longer mapped, and the whole pass holds the
                    // repository lock.
                    Set targets = keys == null ? repository.b.keySet() : keys;
                    Iterator it = targets.iterator();
                    while (it.hasNext()) {
                        androidx.camera.lifecycle.a_2 key = (androidx.camera.lifecycle.a_2) it.next();
                        if (repository.b.containsKey(key)) {
                            repository.j((LifecycleCamera) repository.b.get(key));
                        }
                    }
                }
                return;
            case 4:
                loadEmojiMetadata();
                return;
            case 5:
                androidx.lifecycle.k0_2 lifecycleOwner = (androidx.lifecycle.k0_2) target;
                androidx.lifecycle.v_2 registry = lifecycleOwner.g;
                // Example: with c at 1 no ON_PAUSE is sent. If d was already true from an earlier
                // run and b is 0, ON_STOP is still sent and e becomes true.
                int counter = lifecycleOwner.c;
                // ON_PAUSE is dispatched only when the counter is zero. ON_STOP follows only if
                // the other count is also zero and the pause flag is set, so stop never comes
                // before pause from this path.
                if (counter == 0) {
                    lifecycleOwner.d = true;
                    registry.c(androidx.lifecycle.m_2.ON_PAUSE);
                }
                if (lifecycleOwner.b == 0 && lifecycleOwner.d) {
                    registry.c(androidx.lifecycle.m_2.ON_STOP);
                    lifecycleOwner.e = true;
                    return;
                }
                return;
            case 6:
                DefaultTimeBar defaultTimeBar = (DefaultTimeBar) target;
                int ignored = DefaultTimeBar.Q;
                defaultTimeBar.d(false);
                return;
            case 7:
                PlayerControlView pv = (PlayerControlView) target;
                float[] ignoredValues = PlayerControlView.z0;
                pv.o();
                return;
            case 8:
                BannerController controller = (BannerController) target;
                // The flag is set first, so running this task again does nothing. The pending load
                // is cancelled and detached before the view is destroyed.
                if (!controller.destroyed) {
                    controller.destroyed = true;
                    BannerLoad pendingLoad = controller.pendingLoad;
                    if (pendingLoad != null) {
                        pendingLoad.cancelled = true;
                        // The listener reference is dropped as well as the cancelled flag being
                        // set. Together with the line below, the controller no longer holds that
                        // load, and the load no longer holds its listener.
                        pendingLoad.listener = null;
                    }
                    controller.pendingLoad = null;
                    controller.bannerView.destroy();
                }
                return;
            case 10:
                MaterialButton.b((MaterialButton) target);
                return;
            case 11:
                EngineHolder engineHolder = (EngineHolder) target;
                // The presenter, overlay view and container are all cast on read, so a non-null
                // field of another class throws ClassCastException.
                OverlayPresenter presenter = (OverlayPresenter) engineHolder.presenter;
                // With no presenter, nothing is attached.
                if (presenter != null) {
                    // The overlay view must be both a FrameLayout and an OverlayView to pass the
                    // two casts, and this path always passes true as the third argument.
                    presenter.attach((OverlayView) (FrameLayout) engineHolder.overlayView, (FrameLayout) engineHolder.container, true);
                    return;
                }
                return;
            case 12:
                ((EditText) target).requestFocus();
                return;
            case 13:
                ((com.google.android.material.textfield.c_2) target).s(true);
                return;
            case 14:
                com.google.android.material.textfield.i dropdownHelper = (com.google.android.material.textfield.i) target;
                // The popup state is read once, so the value passed on and the value stored always
                // agree.
                boolean popupShowing = dropdownHelper.h.isPopupShowing();
                dropdownHelper.s(popupShowing);
                dropdownHelper.m = popupShowing;
                return;
            case 15:
                ((TextInputLayout) target).f.requestLayout();
                return;
            case 16:
                // Cases 16 through 25 only hand the target to a static helper or an instance
                // method, and what they do is decided entirely by that callee.
                com.mbridge.msdk.config.component.common.network.connect.socket.c_2.a((com.mbridge.msdk.config.component.common.network.connect.socket.c_2) target);
                return;
            case 17:
                ((com.mbridge.msdk.config.component.common.network.retry.c_2) target).b();
                return;
            case 18:
                com.mbridge.msdk.config.component.info.provider.subprovider.b_2.a((com.mbridge.msdk.config.component.info.provider.subprovider.b_2) target);
                return;
            case 19:
                com.mbridge.msdk.config.component.status.b_2.a((com.mbridge.msdk.config.component.status.b_2) target);
                return;
            case 20:
                MoreOfferContainerView.b((MoreOfferContainerView) target);
                return;
            case 21:
                com.mbridge.msdk.config.dynamic.utils.f_2.a((com.mbridge.msdk.config.dynamic.utils.f_2) target);
                return;
            case 22:
                com.mbridge.msdk.config.manager.a_2.g((com.mbridge.msdk.config.manager.a_2) target);
                return;
            case 23:
                TTAppEventLogger.g((DeeplinkCallbackWrapper) target);
                return;
            case 24:
                UnityAdsImplementation.a((InternalLoadListener) target);
                return;
            case 25:
                SdkProperties.e((InitializationListener) target);
                return;
            case 26:
                PendingAction pendingAction = (PendingAction) target;
                Runnable pendingRunnable = pendingAction.action;
                // The action is cleared only after it returns normally, so it runs at most once
                // per successful run. If it throws, it stays set and will run again next time.
                if (pendingRunnable != null) {
                    pendingRunnable.run();
                    // The clear comes after the call. A new action stored into the same field
                    // while the old one runs is therefore overwritten with null here, and a nested
                    // run of this task during the call would run the old action again.
                    pendingAction.action = null;
                    return;
                }
                return;
            case 27:
                ScheduledAction.runAction((ScheduledAction) target);
                return;
            case 28:
                View view = ((DetachableView) target).view;
                ViewParent parent = view.getParent();
                // Only a ViewGroup parent can remove the view. A view with no parent, or with
                // another parent type, is left as it is.
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                    return;
                }
                return;
        }
    }
}
