/*
 * Reads a WebView's original URL and the content the bridge handler extracts from that WebView,
 * then posts both to a worker inside a WebViewUrlCallback.
 */
package ads.bridge;

import android.webkit.WebView;

public final class WebViewUrlTask extends SafeTask {
    public final ActionListener bridge;
    public final WebView webView;
    public final String key;
    public final boolean enabled;

    public WebViewUrlTask(ActionListener actionListener, WebView webView, String key, boolean enabled) {
        this.bridge = actionListener;
        this.webView = webView;
        this.key = key;
        this.enabled = enabled;
    }

    @Override
    public final void execute3() {
        WebView webView = this.webView;
        // getOriginalUrl can return null, for example before any page has loaded, and the value is
        // passed on unchanged.
        String url = webView.getOriginalUrl();
        Object content = this.bridge.handler.readContent(webView);
        // The callback receives this task as well, so it can reach the key and enabled values held
        // in its public fields.
        ThreadUtils.postToWorker(new WebViewUrlCallback(this, url, content));
    }
}
