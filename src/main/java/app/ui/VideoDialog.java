/*
 * Dialog that loops one video given by videoResId. initPlayer creates the player once and keeps
 * the view transparent until FirstFrameListener reveals it on the first frame.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

public final class VideoDialog extends Dialog {

    public ExoPlayer player;
    public PlayerView playerView;

    public int videoResId;
    public int pendingState;

    public VideoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void initPlayer() {
        // Later calls return here, so videoResId must be set before the first call; changes made
        // after that are not picked up.
        if (player != null) {
            return;
        }

        playerView.setAlpha(0f);

        player = new ExoPlayer.Builder(getContext()).build();
        playerView.setPlayer(player);

        MediaItem mediaItem = MediaItem.fromUri(Uri.parse("android.resource://" + getContext().getPackageName() + "/" + videoResId));
        player.setMediaItem(mediaItem);
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.stop();
        player.setPlayWhenReady(true);

        player.addListener(new FirstFrameListener(this, 0));

        player.prepare();
        player.setPlayWhenReady(true);
    }
}
