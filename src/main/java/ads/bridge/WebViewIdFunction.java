/*
 * Script action that ignores its arguments and returns the resource id of the MRAID web view.
 */
package ads.bridge;

import com.fyber.inneractive.sdk.R$id;

import java.util.ArrayList;

import scripting.CallContext;

public final class WebViewIdFunction implements Action {

    @Override
    public final Object call(ArrayList arrayList, CallContext callContext) {
        return R$id.inneractive_webview_mraid;
    }
}
