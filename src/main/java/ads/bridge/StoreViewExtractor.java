/*
 * Action that reads the first argument as a NativeAppInstallAdView through BaseBridge.getArg and
 * returns its store view.
 */
package ads.bridge;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.ArrayList;

import calls.CallContext;

public final class StoreViewExtractor implements Action {

    @Override
    public final Object extract(ArrayList vars, CallContext callContext) {
        return ((NativeAppInstallAdView) BaseBridge.getArg(vars, 0, NativeAppInstallAdView.class)).getStoreView();
    }

}
