/*
 * WebViewClient that reports page events to a WebViewObserver. Every start or finish re-attaches
 * the view, URLs that begin with the observer's tag are dispatched as scheme calls, and other
 * navigations go to onNavigate with a flag derived from the load state and the original URL.
 */
package ads.bridge;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class TrackingWebViewClient extends WebViewClient {

    public final WebViewObserver bridge;
    /**
     * True from onPageStarted until the next onPageFinished or overridden navigation.
     */
    public boolean loading = false;
    public boolean loaded = false;
    /**
     * Records the first original URL seen; navigations are compared against it.
     */
    public String originalUrl = null;

    public TrackingWebViewClient(WebViewObserver webViewObserver) {
        this.bridge = webViewObserver;
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        // Attaching on every callback keeps the observer bound to whichever view reported last.
        this.bridge.attach(webView);
        this.loading = false;
        this.loaded = true;
        if (this.originalUrl == null) {
            this.originalUrl = webView.getOriginalUrl();
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        this.bridge.attach(webView);
        this.loading = true;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // Converts the request to its URL string so both platform entry points share one path.
        return shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        WebViewObserver webViewObserver = this.bridge;
        String str2 = webViewObserver.tag;
        // Example: with tag "abc:", the URL "abc:open" dispatches "open" and returns true, so the
        // WebView never loads it.
        if (str.startsWith(str2)) {
            this.originalUrl = webView.getOriginalUrl();
            webViewObserver.dispatchScheme(webView, str2, str.substring(str2.length()));
            return true;
        }
        if (this.originalUrl == null) {
            this.originalUrl = webView.getOriginalUrl();
        }
        // The flag is true when a load started after a page had finished, or when the view's
        // original URL now differs from the recorded one.
        webViewObserver.onNavigate(webView, str, (this.loading && this.loaded) || (webView.getOriginalUrl() != null && this.originalUrl != null && !webView.getOriginalUrl().equals(this.originalUrl)));
        // Leaves the state as if a page had finished; returning false lets the WebView load the
        // URL itself.
        this.loaded = true;
        this.loading = false;
        return false;
    }
}
