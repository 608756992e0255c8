/*
 * Prepared listener for a media player. It first lets the player controller attach to the prepared
 * player, then forwards the callback to the wrapped listener if one is set.
 */
package ads.bridge;

import android.media.MediaPlayer;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class PreparedListenerWrapper extends ListenerWrapper implements MediaPlayer.OnPreparedListener {
    public static final String TAG = StringFog.decrypt("", "");

    public final PlayerController player;

    public PreparedListenerWrapper(MediaPlayer.OnPreparedListener listener, PlayerController player) {
        super(listener);
        this.player = player;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // A failure in attach is reported and swallowed, so the wrapped listener is still called.
        try {
            this.player.attach(this, mediaPlayer);
        } catch (Throwable e) {
            String message = StringFog.decrypt("", "");
            BaseBridge.reportError(e, TAG, false, message);
        }

        Object target = this.target;
        if (target != null) {
            ((MediaPlayer.OnPreparedListener) target).onPrepared(mediaPlayer);
        }

    }

}
