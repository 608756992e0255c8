/*
 * Kind 11 calls TtsUtils.runWhenReady again with the Context in first and the Runnable in second;
 * every other kind does nothing.
 */
package deferred;

import android.content.Context;

import app.tts.TtsUtils;

/** Work posted for later on the main thread; the kind picks what runs. */
public final class DeferredRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public DeferredRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 11:
                // TtsUtils.runWhenReady: try again once the engine that was initializing is done.
                TtsUtils.runWhenReady((Context) this.first, (Runnable) this.second);
                return;
            default:
                return;
        }
    }
}
