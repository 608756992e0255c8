/*
 * Plays two looping videos from the app's own resources, each in its own PlayerView. Each view
 * starts transparent with its loading image visible, and TutorialFirstFrameListener swaps them
 * once that player renders its first frame. The views and loading images are public fields that
 * must be set before initPlayers runs.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import app.support.ComponentDispatcher;

public final class TutorialDialog extends Dialog {

    public ExoPlayer firstPlayer, secondPlayer;
    public PlayerView firstView, secondView;
    public ComponentDispatcher loader;
    public ImageView firstLoading, secondLoading;

    public TutorialDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void initPlayers() {
        // Runs only while either player is missing, and then builds both, so repeated calls after
        // setup do nothing.
        if (firstPlayer == null || secondPlayer == null) {
            Log.e("testVideo", "Tutorial init Player");

            firstLoading.setVisibility(View.VISIBLE);
            secondLoading.setVisibility(View.VISIBLE);

            firstView.setAlpha(0f);

            firstPlayer = new ExoPlayer.Builder(getContext()).build();
            firstView.setPlayer(firstPlayer);
            // The URI uses the android.resource scheme with the package name and a fixed numeric
            // path.
            MediaItem firstPlayerItem = MediaItem.fromUri((Uri.parse("android.resource://" + getContext().getPackageName() + "/2131886103")));
            firstPlayer.setMediaItem(firstPlayerItem);
            firstPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
            firstPlayer.stop();
            firstPlayer.setPlayWhenReady(true);

            // The listener is attached before prepare, so the first-frame callback cannot fire
            // before anything is listening.
            firstPlayer.addListener(new TutorialFirstFrameListener(this, 0));

            firstPlayer.prepare();
            firstPlayer.setPlayWhenReady(true);

            secondView.setAlpha(0f);

            secondPlayer = new ExoPlayer.Builder(getContext()).build();
            secondView.setPlayer(secondPlayer);
            MediaItem secondItem = MediaItem.fromUri((Uri.parse("android.resource://" + getContext().getPackageName() + "/2131886100")));
            secondPlayer.setMediaItem(secondItem);
            secondPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
            secondPlayer.stop();
            secondPlayer.setPlayWhenReady(true);

            secondPlayer.addListener(new TutorialFirstFrameListener(this, 1));

            secondPlayer.prepare();
            secondPlayer.setPlayWhenReady(true);
        }
    }
}
