package webbridge;

import app.task.u2_2;
import app.task.y2_2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk;

import ocr.LanguageDownloader;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.internal.ads.kn_2;
import com.google.android.gms.internal.ads.sk0;
import com.google.android.material.internal.e0_2;
import com.google.android.material.internal.h0_2;
import com.google.android.material.navigationrail.NavigationRailView;
import com.evvofen.snap_translate.domain.main.activitys.MainActivity;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;
import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseLanguage;

import app.tts.AppUtil;

import app.core.ComponentHolder;

import factory.ObjectFactory;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.LanguageSelectListener;

import u3.p_2;

import app.core4.BillingManager;

import xe.m_2;
import xe.r_2;

import ads.bridge.MultiTypeWrapper;
import ads.bridge.ConfigDefaults;
import ads.bridge.BridgeListener;
import ads.bridge.CacheEntry2;
import ads.bridge.ErrorListener2;
import ads.bridge.InstrumentedWebViewClient;
import ads.bridge.ActionListener;

import app.floating.InstanceProvider;

import y7.h_2;

import app.core.bridge.TaskDispatcher;

import app.listeners.PurchaseStatusRunnable;

import app.overlay.ResultWindow;

import app.core4.LanguageSettings;

import app.ui.LanguageDialog;

import events.TranslateEvent;

import s1.b_2;

/**
 * Holds one untyped delegate and each method casts it to the type that method needs, so a method
 * called on an adapter built around another type throws ClassCastException.
 */
public final class DelegatingAdapter implements AdapterHolder, h0_2, p_2, BillingClientStateListener, InstanceProvider, m_2, BridgeListener, ErrorListener2, LanguageSelectListener, t7.b_2 {
    public final Object delegate;

    public DelegatingAdapter(Object delegate) {
        this.delegate = delegate;
    }

    /**
     * The bridge methods pass the call on to a CacheEntry2 delegate, narrowing the view to WebView
     * and the activity to Activity; a view or activity of another type throws ClassCastException.
     */
    @Override
    public void invokeBridgeA(JSONObject jsonObject, View webView, Object activity) {
        ((CacheEntry2) delegate).invokeBridgeA(jsonObject, (WebView) webView, (Activity) activity);
    }

    @Override
    public void onError(String json) {
        ConfigDefaults configDefaults = (ConfigDefaults) delegate;
        // A null or empty string keeps the current config, and malformed JSON is ignored the same
        // way.
        if (!TextUtils.isEmpty(json)) {
            try {
                configDefaults.config = new JSONObject(json);
            } catch (JSONException ignored) {
            }
        }
    }

    @Override
    public void invokeBridgeC(JSONObject jsonObject, View webView, Object activity) {
        ((CacheEntry2) delegate).invokeBridgeC(jsonObject, (WebView) webView, (Activity) activity);
    }

    @Override
    public void invokeBridgeD(JSONObject jsonObject, WebView webView, Object activity) {
        ((CacheEntry2) delegate).invokeBridgeD(jsonObject, webView, (Activity) activity);
    }

    public DelegatingAdapter(int type) {
        // Type 10 gives an ExtraCroppingQuirk, type 13 a TaskDispatcher(18), and any other value,
        // including 0, an ObjectFactory(26).
        this.delegate = type != 10 ? type != 13 ? new ObjectFactory(26) : new TaskDispatcher(18) : (ExtraCroppingQuirk) w.a_2.a.D(ExtraCroppingQuirk.class);
    }

    @Override
    public void e(mm.d_2 listener) {
        listener.i(((WindowManager) delegate).getDefaultDisplay());
    }

    @Override
    public void invokeBridgeF(JSONObject jsonObject, View webView, Object activity) {
        ((CacheEntry2) delegate).invokeBridgeF(jsonObject, (WebView) webView, (Activity) activity);
    }

    @Override
    public void invokeBridgeG(JSONObject jsonObject, View webView, ActionListener actionListener, Object activity) {
        ((CacheEntry2) delegate).invokeBridgeG(jsonObject, (WebView) webView, actionListener, (Activity) activity);
    }

    @Override
    public Object get() {
        Context context = (Context) ((ok.a_2) delegate).get();
        // Builds a new instance on every call, using the context from the delegate.
        return new h_2(context, "com.google.android.datatransport.events", Integer.valueOf(h_2.e));
    }

    @Override
    public void invokeBridgeH(JSONObject jsonObject, WebView webView, InstrumentedWebViewClient errorCallback, Object activity) {
        ((CacheEntry2) delegate).invokeBridgeH(jsonObject, webView, errorCallback, (Activity) activity);
    }

    @Override
    public Object i() {
        Class type = (Class) delegate;
        try {
            return r_2.a.a(type);
        } catch (Exception e) {
            // Any failure to create the instance is rethrown unchecked, keeping the original as
            // the cause.
            throw new RuntimeException("Unable to create instance of " + type + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
        }
    }

    @Override
    public void invokeBridgeJ(JSONObject jsonObject, View webView, InstrumentedWebViewClient errorCallback, Object activity) {
        ((CacheEntry2) delegate).invokeBridgeJ(jsonObject, (WebView) webView, errorCallback, (Activity) activity);
    }

    @Override
    public void k() {
    }

    @Override
    public void invokeBridgeL(JSONObject jsonObject, View webView, Object activity) {
        ((CacheEntry2) delegate).invokeBridgeL(jsonObject, (WebView) webView, (Activity) activity);
    }

    public ApplicationInfo getApplicationInfoFor(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return ((Context) delegate).getPackageManager().getApplicationInfo(packageName, flags);
    }

    public PackageInfo getPackageInfoFor(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return ((Context) delegate).getPackageManager().getPackageInfo(packageName, flags);
    }

    public boolean isCallerInstantApp() {
        Context context = (Context) delegate;
        // A call from this process is checked against the app's own context, without any uid
        // lookup.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return t9.a_2.a(context);
        }
        // For other callers the package name is looked up only when this check passes; otherwise
        // the answer is false.
        if (r9.b_2.h()) {
            String nameForUid = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            // getNameForUid can return null for an unknown uid, which counts as not an instant
            // app.
            return nameForUid != null && context.getPackageManager().isInstantApp(nameForUid);
        }
        return false;
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        BillingManager billingManager = (BillingManager) delegate;
        // Code 0 is the billing OK response, so purchases are queried; any other code only
        // notifies an attached presenter on the UI thread.
        if (responseCode == 0) {
            billingManager.queryPurchases(true);
            return;
        }
        MultiTypeWrapper runnable = billingManager.mainPresenter;
        if (runnable != null) {
            ((MainActivity) runnable.value).runOnUiThread(new PurchaseStatusRunnable(runnable, 1));
        }
    }

    public void setTranslateOffset(int x, int y) {
        ScreenTranslateService screenTranslateService = (ScreenTranslateService) delegate;
        sk0 offset = screenTranslateService.offset;
        // All four fields are reset first, so c and d always end at zero and only a and b carry
        // the new offset.
        offset.a = 0;
        offset.b = 0;
        offset.c = 0;
        offset.d = 0;
        // Negative values are clamped to zero, so (-5, 30) gives a=0, b=30.
        if (x >= 0) {
            offset.a = x;
        } else {
            offset.a = 0;
        }
        if (y >= 0) {
            offset.b = y;
        } else {
            offset.b = 0;
        }
        ResultWindow resultWindow = screenTranslateService.resultWindow;
        if (resultWindow != null) {
            // Hides any result window shown at the old offset.
            resultWindow.hideAll();
        }
    }

    public void updateOverlayLayout(WindowManager.LayoutParams layoutParams) {
        // Any exception from the window manager is swallowed, so a call while the overlay is not
        // attached does nothing.
        try {
            ScreenTranslateService screenTranslateService = (ScreenTranslateService) delegate;
            screenTranslateService.windowManager.updateViewLayout(screenTranslateService.overlayView, layoutParams);
        } catch (Exception ignored) {
        }
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        kn_2 adDelegate = ((NativeAdView) delegate).c;
        // A missing delegate or a null scale type skips the call, and a RemoteException is logged
        // rather than thrown.
        if (adDelegate != null && scaleType != null) {
            try {
                adDelegate.r2(new u9.b_2(scaleType));
            } catch (RemoteException e) {
                n8.h_2.d("Unable to call setMediaViewImageScaleType on delegate", e);
            }
        }
    }

    @Override
    public y2_2 s(View view, y2_2 insets, sk0 relativePadding) {
        u2_2 impl = insets.a;
        b_2 systemBarInsets = impl.h(519);
        b_2 cutoutInsets = impl.h(128);
        NavigationRailView navigationRailView = (NavigationRailView) delegate;
        Boolean applyTop = navigationRailView.k;
        // Each side uses its own flag when set and falls back to getFitsSystemWindows otherwise;
        // the end side is never changed.
        if (applyTop != null ? applyTop.booleanValue() : navigationRailView.getFitsSystemWindows()) {
            // Adds to the passed-in padding, so the caller's object is changed too.
            relativePadding.b += systemBarInsets.b;
        }
        Boolean applyBottom = navigationRailView.l;
        if (applyBottom != null ? applyBottom.booleanValue() : navigationRailView.getFitsSystemWindows()) {
            relativePadding.d += systemBarInsets.d;
        }
        Boolean applyStart = navigationRailView.m;
        if (applyStart != null ? applyStart.booleanValue() : navigationRailView.getFitsSystemWindows()) {
            // In RTL the start side is the right edge, so the insets' c fields are used; in LTR it
            // is the left edge, the a fields.
            boolean isRtl = e0_2.m(view);
            int start = relativePadding.a;
            if (isRtl) {
                // Takes the larger of bar and cutout inset, for example start 8, bar 0, cutout 24
                // gives 32.
                relativePadding.a = Math.max(systemBarInsets.c, cutoutInsets.c) + start;
            } else {
                relativePadding.a = Math.max(systemBarInsets.a, cutoutInsets.a) + start;
            }
        }
        view.setPaddingRelative(relativePadding.a, relativePadding.b, relativePadding.c, relativePadding.d);
        // Insets are returned as received, not consumed, so children still see them.
        return insets;
    }

    @Override
    public void onLanguageSelected(String language) {
        WidgetChooseLanguage widgetChooseLanguage = (WidgetChooseLanguage) delegate;
        Context context = widgetChooseLanguage.getContext();
        WidgetChooseLanguage listener = widgetChooseLanguage.listener;
        // Languages that need a model download go through the downloader first
        if (LanguageSettings.downloadableLanguages.contains(language) && !AppUtil.isLanguageDownloaded(language)) {
            new LanguageDownloader(context, language, new ComponentHolder(17, listener, language));
        } else if (listener != null) {
            listener.setLanguage(language);
        }
        // The dialog is closed and cleared on both the download path and the direct path.
        LanguageDialog languageDialog = widgetChooseLanguage.languageDialog;
        if (languageDialog != null) {
            languageDialog.dismiss();
            widgetChooseLanguage.languageDialog.clear();
        }
        // The event is posted on every selection, even while a download is still pending.
        hn.d_2.b().f(new TranslateEvent());
    }
}
