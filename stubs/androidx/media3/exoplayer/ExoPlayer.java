// Stand-in for AndroidX media3 (ExoPlayer, MediaItem, Player, PlayerView): the real media3 AARs are
// served, but a video renderer gets a plain stand-in under this project's rules, and their
// resources can't be read by this build's aapt. It decodes no video: prepare opens the media to
// check that it can be read, and once it is prepared and set to play, the listeners get
// onRenderedFirstFrame on the player's looper, so the app's dialogs reveal their video views.
package androidx.media3.exoplayer;

import android.content.Context;
import android.os.Looper;

import androidx.media3.common.Player;

/** The app's media player. */
public interface ExoPlayer extends Player {

    /** Builds an ExoPlayer that calls its listeners on the thread that builds it. */
    final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public ExoPlayer build() {
            Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
            return new ExoPlayerImpl(context, looper);
        }
    }
}
