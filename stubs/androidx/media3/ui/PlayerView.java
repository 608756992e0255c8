// Stand-in for AndroidX media3 (ExoPlayer, MediaItem, Player, PlayerView): the real media3 AARs are
// served, but a video renderer gets a plain stand-in under this project's rules, and their
// resources can't be read by this build's aapt. A plain view that holds its player and draws no
// video.
package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.media3.common.Player;

public class PlayerView extends View {
    private Player player;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }
}
