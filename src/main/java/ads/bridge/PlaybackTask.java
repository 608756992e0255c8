/*
 * Captures a media player with its width and height. When performed, it passes them together with
 * the source to the owner's listener.
 */
package ads.bridge;

import android.media.MediaPlayer;

public final class PlaybackTask extends SafeTask {

    public final PlaybackOwner owner;

    public final PlaybackSource source;

    public final MediaPlayer player;

    public final int width;

    public final int height;

    public PlaybackTask(PlaybackOwner owner, PlaybackSource source, MediaPlayer mp, int width, int height) {
        this.owner = owner;
        this.source = source;
        this.player = mp;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void perform() {
        // The listener is read when the task runs, not when it is built.
        owner.listener.handle(source, player, width, height);
    }

}
