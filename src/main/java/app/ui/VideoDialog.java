package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

import androidx.media3.ui.PlayerView;

public final class VideoDialog extends Dialog {

    public h3.a0_2 player;
    public PlayerView playerView;

    public int videoResId;
    public int pendingState;

    public VideoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Does nothing once a player exists, so repeated calls reuse the first player.
     */
    public void initPlayer() {
        if (player != null) {
            return;
        }

        // Hidden until FirstFrameListener kind 0 sets alpha back to 1.
        playerView.setAlpha(0f);

        player = new h3.k_2(getContext()).a();
        playerView.setPlayer(player);

        // Plays videoResId from the app's own resources. videoResId must be set before this call.
        a3.b0_2 mediaItem = a3.b0_2.a(Uri.parse("android.resource://" + getContext().getPackageName() + "/" + videoResId));
        player.G(mediaItem);
        player.J(2);
        player.N();
        player.I(true);

        player.l.a(new FirstFrameListener(this, 0));

        player.x();
        player.I(true);
    }
}
