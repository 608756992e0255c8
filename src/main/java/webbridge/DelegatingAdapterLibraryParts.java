// Library code that R8 merged into DelegatingAdapter; it stays out of the build because the ad
// SDKs' web bridge, CameraX quirks, Gson internals, play-services, Material navigation rails and
// native ads are not part of this program.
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


import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.internal.ads.kn_2;
import com.google.android.gms.internal.ads.sk0;
import com.google.android.material.internal.e0_2;
import com.google.android.material.internal.h0_2;
import com.google.android.material.navigationrail.NavigationRailView;



import factory.ObjectFactory;

import org.json.JSONException;
import org.json.JSONObject;


import u3.p_2;


import xe.m_2;
import xe.r_2;

import ads.bridge.ConfigDefaults;
import ads.bridge.BridgeListener;
import ads.bridge.CacheEntry2;
import ads.bridge.ErrorListener2;
import ads.bridge.InstrumentedWebViewClient;
import ads.bridge.ActionListener;


import y7.h_2;

import app.core.bridge.TaskDispatcher;






import s1.b_2;

/**
 * Holds one untyped delegate and each method casts it to the type that method needs, so a method
 * called on an adapter built around another type throws ClassCastException.
 */
public final class DelegatingAdapterLibraryParts implements AdapterHolder, h0_2, p_2, m_2, BridgeListener, ErrorListener2, t7.b_2 {
    /**
     * Assigned once by the constructor and never changed, so every call on one adapter casts the
     * same object; only the methods matching the delegate's real type can succeed.
     */
    public final Object delegate;

    /**
     * The bridge methods pass the call on to a CacheEntry2 delegate, narrowing the view to WebView
     * and the activity to Activity; a view or activity of another type throws ClassCastException.
     */
    @Override
    public void invokeBridgeA(JSONObject jsonObject, View webView, Object activity) {
        ((CacheEntry2) delegate).invokeBridgeA(jsonObject, (WebView) webView, (Activity) activity);
    }

    /**
     * Replaces the delegate's whole config with the parsed object rather than merging keys into
     * it, so fields missing from json are gone afterwards.
     */
    @Override
    public void onError(String json) {
        // The cast comes before the emptiness check, so even an empty json string throws
        // ClassCastException when the delegate is not a ConfigDefaults.
        ConfigDefaults configDefaults = (ConfigDefaults) delegate;
        // A null or empty string keeps the current config, and malformed JSON is ignored the same
        // way.
        if (!TextUtils.isEmpty(json)) {
            try {
                // The field is written only after parsing succeeds, so a JSONException never
                // leaves it half-set or null.
                configDefaults.config = new JSONObject(json);
            } catch (JSONException ignored) {
            }
        }
    }

    @Override
    public void invokeBridgeC(JSONObject jsonObject, View webView, Object activity) {
        ((CacheEntry2) delegate).invokeBridgeC(jsonObject, (WebView) webView, (Activity) activity);
    }

    /**
     * Unlike the sibling bridge methods, this one already receives a WebView, so only the activity
     * is narrowed.
     */
    @Override
    public void invokeBridgeD(JSONObject jsonObject, WebView webView, Object activity) {
        ((CacheEntry2) delegate).invokeBridgeD(jsonObject, webView, (Activity) activity);
    }

    public DelegatingAdapterLibraryParts(int type) {
        // Type 10 gives an ExtraCroppingQuirk, type 13 a TaskDispatcher(18), and any other value,
        // including 0, an ObjectFactory(26).
        this.delegate = type != 10 ? type != 13 ? new ObjectFactory(26) : new TaskDispatcher(18) : (ExtraCroppingQuirk) w.a_2.a.D(ExtraCroppingQuirk.class);
    }

    /**
     * Reads the default display from the delegate as a WindowManager at call time and hands it to
     * the listener's i; nothing is returned or kept.
     */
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
        // The delegate is a provider whose get must yield a Context; each call fetches it again
        // rather than caching it.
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
        // Here the delegate is the Class object itself; the raw type means no compile-time check
        // ties the result to it.
        Class type = (Class) delegate;
        try {
            // Catching Exception wraps checked and runtime failures alike, while Errors such as
            // OutOfMemoryError pass through unwrapped.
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

    /**
     * Empty body that never reads the delegate, so it can be called on an adapter of any delegate
     * type.
     */
    @Override
    public void k() {
    }

    @Override
    public void invokeBridgeL(JSONObject jsonObject, View webView, Object activity) {
        ((CacheEntry2) delegate).invokeBridgeL(jsonObject, (WebView) webView, (Activity) activity);
    }

    /**
     * Takes flags before the package name, the reverse of PackageManager.getApplicationInfo, and
     * swaps them back when calling; an uninstalled package throws NameNotFoundException.
     */
    public ApplicationInfo getApplicationInfoFor(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return ((Context) delegate).getPackageManager().getApplicationInfo(packageName, flags);
    }

    /**
     * Same flags-first order as getApplicationInfoFor; the flags decide which optional PackageInfo
     * parts are filled, and an unknown name throws NameNotFoundException.
     */
    public PackageInfo getPackageInfoFor(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return ((Context) delegate).getPackageManager().getPackageInfo(packageName, flags);
    }

    /**
     * Decides by the binder calling uid; outside a binder transaction getCallingUid returns this
     * process's uid, so the first branch answers for local calls.
     */
    public boolean isCallerInstantApp() {
        Context context = (Context) delegate;
        // A call from this process is checked against the app's own context, without any uid
        // lookup.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            // This branch returns without consulting r9.b_2.h() and without touching the
            // PackageManager.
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
        // When r9.b_2.h() is false, callers from other processes are always reported as not
        // instant apps.
        return false;
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        kn_2 adDelegate = ((NativeAdView) delegate).c;
        // A missing delegate or a null scale type skips the call, and a RemoteException is logged
        // rather than thrown.
        if (adDelegate != null && scaleType != null) {
            try {
                // A new u9.b_2 wraps the scale type on every call before it is passed to r2.
                adDelegate.r2(new u9.b_2(scaleType));
            } catch (RemoteException e) {
                n8.h_2.d("Unable to call setMediaViewImageScaleType on delegate", e);
            }
        }
    }

    /**
     * Pads the rail for window insets: top and bottom come from the system-bar result, and start
     * from the larger of the bar and cutout results, each added to the padding the caller passes
     * in.
     */
    @Override
    public y2_2 s(View view, y2_2 insets, sk0 relativePadding) {
        u2_2 impl = insets.a;
        // Both results are fetched up front even when no side applies; only the start side ever
        // reads cutoutInsets.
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
            // Example: bottom padding 4 and bar inset 48 give 52; with the flag false, or null and
            // fitsSystemWindows false, it stays 4.
            relativePadding.d += systemBarInsets.d;
        }
        Boolean applyStart = navigationRailView.m;
        if (applyStart != null ? applyStart.booleanValue() : navigationRailView.getFitsSystemWindows()) {
            // In RTL the start side is the right edge, so the insets' c fields are used; in LTR it
            // is the left edge, the a fields.
            boolean isRtl = e0_2.m(view);
            // The start value is read once before the branch, so the inset is added exactly once
            // whichever direction applies.
            int start = relativePadding.a;
            if (isRtl) {
                // Takes the larger of bar and cutout inset, for example start 8, bar 0, cutout 24
                // gives 32.
                relativePadding.a = Math.max(systemBarInsets.c, cutoutInsets.c) + start;
            } else {
                relativePadding.a = Math.max(systemBarInsets.a, cutoutInsets.a) + start;
            }
        }
        // Relative padding puts a at the start edge and c at the end in both directions, which
        // matches how a was computed; calling s twice with the same relativePadding object adds
        // the insets twice.
        view.setPaddingRelative(relativePadding.a, relativePadding.b, relativePadding.c, relativePadding.d);
        // Insets are returned as received, not consumed, so children still see them.
        return insets;
    }

}
