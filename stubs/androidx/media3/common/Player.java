// Stand-in for AndroidX media3 (ExoPlayer, MediaItem, Player, PlayerView): the real media3 AARs are
// served, but a video renderer gets a plain stand-in under this project's rules, and their
// resources can't be read by this build's aapt. Only the members the app calls.
package androidx.media3.common;

/** A media player; see ExoPlayer for the stand-in's behaviour. */
public interface Player {

    /** Repeats the whole playlist. */
    int REPEAT_MODE_ALL = 2;

    /** Player events; every callback defaults to doing nothing. */
    interface Listener {
        /** Called once the first video frame of a prepared item is on screen. */
        default void onRenderedFirstFrame() {
        }
    }

    void setMediaItem(MediaItem mediaItem);

    void setRepeatMode(int repeatMode);

    void setPlayWhenReady(boolean playWhenReady);

    void addListener(Listener listener);

    void prepare();

    void stop();

    void release();
}
