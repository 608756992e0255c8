/*
 * WebChromeClient that hands every JavaScript prompt message to the observer. It reports readiness
 * only once, the first time page progress reaches 100.
 */
package ads.bridge;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class PromptChromeClient extends WebChromeClient {

    public final WebViewObserver listener;
    public boolean loaded = false;

    public PromptChromeClient(WebViewObserver listener) {
        this.listener = listener;
    }

    @Override
    public final boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        this.listener.onUrl(webView, message);
        // Returning false leaves the prompt to WebView's default handling after the observer has
        // seen the message.
        return false;
    }

    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        // loaded is never reset, so later page loads that reach 100 do not call onReady again.
        if (progress != 100 || this.loaded) {
            return;
        }
        this.loaded = true;
        this.listener.onReady(webView);
    }
}
