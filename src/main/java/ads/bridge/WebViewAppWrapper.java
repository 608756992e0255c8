/*
 * WebViewApp subclass that holds another WebViewApp and returns that wrapped instance from get().
 */
package ads.bridge;

import com.unity3d.services.core.webview.WebViewApp;

public final class WebViewAppWrapper extends WebViewApp
        implements ValueProvider
{
    public final WebViewApp app;

    public WebViewAppWrapper(WebViewApp app)
    {
        this.app = app;
    }

    @Override
    public final Object get()
    {
        return this.app;
    }
}
