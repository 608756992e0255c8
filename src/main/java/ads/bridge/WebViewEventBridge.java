/*
 * Funnels the BaseBridge dispatch callbacks into one path. Each override picks a method name from
 * StringFog, casts its view and origin arguments where its signature is looser, and calls
 * dispatch. dispatch derives a class name from that method and forwards four values as a list to
 * AdProcessor.process, together with the stored logging flag.
 */
package ads.bridge;

import android.view.View;
import android.webkit.WebView;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public final class WebViewEventBridge extends BaseBridge {
    public final AdProcessor bridge;
    public final boolean logEnabled;

    public WebViewEventBridge(AdProcessor bridge, boolean enable) {
        super(5);
        this.bridge = bridge;
        this.logEnabled = enable;
    }

    public void dispatch(
        String method,
        JSONObject argsObj,
        WebView webView,
        Object payload,
        View originView
    ) {
        // The class name is built from the method argument, so the name each override passes
        // selects what AdProcessor.process receives.
        String className = strings.MessageFormat.concat(
            "",
            "",
            method
        );

        // The slot order is args, webView, payload, originView, the same for every override.
        // Arrays.asList accepts the null payload that several overrides pass.
        List<Object> args = Arrays.asList(
            argsObj,
            webView,
            payload,
            originView
        );

        // logEnabled is passed on unchanged, and the fourth argument is always false here.
        AdProcessor.process(this.bridge, className, this.logEnabled, false, args);
    }

    @Override
    public void dispatchWithCallback(JSONObject args, WebView webView, InstrumentedWebViewClient instrumentedWebViewClient, View origin) {
        // The InstrumentedWebViewClient travels in the payload slot.
        this.dispatch(StringFog.decrypt("", ""), args, webView, instrumentedWebViewClient, origin);
    }

    @Override
    public void dispatchUpdate(JSONObject args, WebView webView, View origin) {
        // No payload is passed, so the third slot of the list is null.
        this.dispatch(StringFog.decrypt("", ""), args, webView, null, origin);
    }

    @Override
    public void dispatchWithListener(JSONObject args, WebView webView, ActionListener listener, View origin) {
        this.dispatch(StringFog.decrypt("", ""), args, webView, listener, origin);
    }

    @Override
    public void dispatchWithTracker(JSONObject args, WebView webView, InstrumentedWebViewClient instrumentedWebViewClient, View origin) {
        this.dispatch(StringFog.decrypt("", ""), args, webView, instrumentedWebViewClient, origin);
    }

    @Override
    public void dispatchViewWithListener(JSONObject args, View webView, ActionListener listener, Object origin) {
        // The View parameter is cast to WebView and origin to View, so a value of another type
        // throws ClassCastException before anything is dispatched.
        WebView targetWebView = (WebView)webView;
        View originView = (View)origin;
        this.dispatch(StringFog.decrypt("", ""), args, targetWebView, listener, originView);
    }

    @Override
    public void dispatchWithCallbackAndExtra(JSONObject args, WebView webView, InstrumentedWebViewClient instrumentedWebViewClient, Object origin) {
        // origin is cast to View, so an object of another type throws ClassCastException.
        View originView = (View)origin;
        this.dispatch(StringFog.decrypt("", ""), args, webView, instrumentedWebViewClient, originView);
    }

    @Override
    public void dispatchViewWithCallback(JSONObject args, View webView, InstrumentedWebViewClient instrumentedWebViewClient, Object origin) {
        // Both casts happen before dispatch, so a view that is not a WebView or an origin that is
        // not a View fails with ClassCastException.
        WebView targetWebView = (WebView)webView;
        View originView = (View)origin;
        this.dispatch(StringFog.decrypt("", ""), args, targetWebView, instrumentedWebViewClient, originView);
    }

    @Override
    public void dispatchState(JSONObject args, WebView webView, View origin) {
        // Like dispatchUpdate, dispatchMessage, dispatchNotify and dispatchSimple, this passes a
        // null payload and differs only in the method name.
        this.dispatch(StringFog.decrypt("", ""), args, webView, null, origin);
    }

    @Override
    public void dispatchMessage(JSONObject args, WebView webView, View origin) {
        this.dispatch(StringFog.decrypt("", ""), args, webView, null, origin);
    }

    @Override
    public void dispatchNotify(JSONObject args, WebView webView, View origin) {
        this.dispatch(StringFog.decrypt("", ""), args, webView, null, origin);
    }

    @Override
    public void dispatchSimple(JSONObject args, WebView webView, View origin) {
        this.dispatch(StringFog.decrypt("", ""), args, webView, null, origin);
    }
}
