/*
 * Callbacks for events from a WebView script: a named boolean flag, readiness, a named payload and
 * a URL.
 */
package ads.bridge;

import android.webkit.WebView;

public interface WebViewScriptCallback {
    void onFlagChanged(WebView webView, String name, boolean flag);

    void onReady(WebView webView);

    void onPayload(WebView webView, String name, String payload);

    void onUrl(WebView webView, String url);
}
