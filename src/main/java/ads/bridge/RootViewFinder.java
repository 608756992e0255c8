/*
 * Climbs from the WebView through each parent that is a View and returns the topmost one. That is
 * the WebView itself when it has no View parent.
 */
package ads.bridge;

import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;

public final class RootViewFinder extends ViewFinder {
    @Override
    public final Object findRootView(WebView webView) {
        View view = webView;
        Rect rect = ViewConstants.tempRect;
        while (view.getParent() instanceof View) {
            view = (View)view.getParent();
        }
        return view;
    }
}
