/*
 * Bridges a method call that attaches the listener given as the second argument to the
 * interstitial video presenter given as the first, then returns null.
 */
package ads.bridge;

import com.smaato.sdk.core.ad.InterstitialAdPresenter;
import com.smaato.sdk.video.ad.InterstitialVideoAdPresenter;

import java.util.ArrayList;

import runtime.ExecutionContext;

public final class SetListenerHandler implements MethodHandler {
    @Override
    public final Object handle(ArrayList arguments, ExecutionContext executionContext) {
        ((InterstitialVideoAdPresenter) arguments.get(0)).setListener((InterstitialAdPresenter.Listener) arguments.get(1));
        return null;
    }
}
