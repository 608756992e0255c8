/*
 * Choreographer frame callback that hands the wrapped FrameCallbackDispatcher to a worker thread
 * through ThreadUtils.postToWorker whenever a frame fires for it.
 */
package ads.bridge;

import android.view.Choreographer;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class FrameCallbackDispatcher2 implements Choreographer.FrameCallback {
    public final FrameCallbackDispatcher target;

    public FrameCallbackDispatcher2(FrameCallbackDispatcher target) {
        this.target = target;
    }

    @Override public void doFrame(long frameTimeNanos) {
        // Any Throwable is caught and logged through ErrorLogger, so a failure does not propagate
        // out of doFrame onto the Choreographer's thread.
        try {
            ThreadUtils.postToWorker(this.target);
        } catch (Throwable t) {
            String tag = StringFog.decrypt("", "");
            ErrorLogger.logError(
                tag,
                tag,
                StringFog.decrypt("", ""),
                t,
                null,
                false
            );
        }
    }
}
