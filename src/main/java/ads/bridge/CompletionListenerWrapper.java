/*
 * Wraps a MediaPlayer completion listener. On completion, it first passes the event to a
 * CompletionHandler and then forwards it to the wrapped listener held in delegate.
 */
package ads.bridge;

import android.media.MediaPlayer;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class CompletionListenerWrapper extends DelegatingListener implements MediaPlayer.OnCompletionListener {

    public static final String TAG = StringFog.decrypt("", "");

    public final CompletionHandler completionHandler;

    public CompletionListenerWrapper(MediaPlayer.OnCompletionListener pair, CompletionHandler handler) {
        super(pair);
        this.completionHandler = handler;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        // Any Throwable from the handler is logged and not rethrown, so the wrapped listener still
        // receives the callback.
        try {
            completionHandler.handle(this, player);
        } catch (Throwable th) {
            BaseBridge.logError(th, TAG, false, StringFog.decrypt("", ""));
        }
        Object obj = this.delegate;
        // A null delegate means no listener was wrapped, and the event stops here.
        if (obj != null) {
            ((MediaPlayer.OnCompletionListener) obj).onCompletion(player);
        }
    }
}
