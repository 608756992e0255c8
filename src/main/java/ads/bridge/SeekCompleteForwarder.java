/*
 * Wraps an existing MediaPlayer seek-complete listener so that the handler is notified first and
 * the wrapped listener still gets the event afterwards.
 */
package ads.bridge;

import android.media.MediaPlayer;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class SeekCompleteForwarder extends ListenerWrapper implements MediaPlayer.OnSeekCompleteListener {
    public final static String TAG = StringFog.decrypt("", "");

    public final MediaPlayerListener handler;

    public SeekCompleteForwarder(MediaPlayer.OnSeekCompleteListener orig, MediaPlayerListener handler) {
        super(orig);
        this.handler = handler;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        try {
            this.handler.onPrepared(this, mp);
        } catch (Throwable t) {
            BaseBridge.logThrowable(
                t,
                TAG,
                false,
                StringFog.decrypt("", "")
            );
        }
        final MediaPlayer.OnSeekCompleteListener orig = (MediaPlayer.OnSeekCompleteListener)this.wrapped;
        // A null wrapped listener is skipped, leaving only the handler notified.
        if (orig != null)
            orig.onSeekComplete(mp);
    }
}
