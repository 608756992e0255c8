/*
 * Fills placeholders in an HTML template off the main thread, then posts the encoded result to the
 * main thread together with this loader, which holds the target WebView. As a SafeTask, any
 * exception escaping execute3 is reported rather than thrown.
 */
package ads.bridge;

import android.webkit.WebView;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONObject;

public final class HtmlTemplateLoader extends SafeTask {
    public final AdConfig2 templateConfig;
    public final WebView webView;

    public HtmlTemplateLoader(AdConfig2 templateConfig, WebView webView) {
        this.templateConfig = templateConfig;
        this.webView = webView;
    }

    @Override
    public final void execute3() {
        AdConfig2 config = this.templateConfig;

        // The template text comes from the shared AdConfig2 instance; templateConfig only supplies
        // the enabled check and the final replacement value.
        String html = AdConfig2.sharedInstance.name;

        try {
            String placeholder = StringFog.decrypt("", "");
            JsonConfigReader reader = AppHost.getInstance().configReader;
            JSONObject json;
            synchronized (reader) {
                json = (JSONObject) reader.config;
            }
            // String.replace swaps every occurrence, so a placeholder that appears twice in the
            // template is filled twice.
            html = html.replace(placeholder, json.optString(StringFog.decrypt("", ""), reader.sessionId));
            html = html.replace(StringFog.decrypt("", ""), AdConfig2.sharedInstance.enabled);
            if (config.enabled) {
                html = html.replace(StringFog.decrypt("", ""), AdConfig2.sharedInstance.logTag);
            } else {
                html = html.replace(StringFog.decrypt("", ""), "");
            }

            html = html.replace(StringFog.decrypt("", ""), config.name);
        } catch (Throwable e) {
            AdLogger.log(AdConfig2.logTag, StringFog.decrypt("", "") + e.getLocalizedMessage());
        }

        // getBytes uses the platform default charset, which is UTF-8 on Android.
        String encoded = BaseBridge.encode(html.getBytes());
        ThreadUtils.runOnMainThread(new DecorToolbarHost(this, encoded));
    }
}
