/*
 * Shows the overlay-permission prompt as a full-screen, transparent, dimmed dialog with a looping
 * bundled video behind a poster image. The two-argument constructor builds the views and routes
 * close, accept, back-key and dismissal events to listener objects, each given this dialog and a
 * selector number. setupPlayer then creates one ExoPlayer per dialog, picks the resource by mode
 * and passes first-frame handling to FirstFrameListener. setupPlayer dereferences playerView and
 * posterView, so it needs the two-argument constructor to have run. dismissIfShowing only closes
 * the window and leaves the player alone.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.WindowCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.evvofen.snap_translate.R;

import dispatch.DispatchDismissListener3;

/**
 * Full-screen dialog whose behaviour depends on mode. The two-argument constructor fixes mode to 1
 * and builds the dialog_display_over_permission layout with its listeners.
 */
public final class OverlayPermissionDialog extends Dialog {

    /**
     * Selects which bundled resource setupPlayer loads and which index it passes to
     * FirstFrameListener.
     */
    public final int mode;
    /**
     * Holds the ActionCallback from the two-argument constructor and stays null after the
     * three-argument one.
     */
    public Object info;
    public PlayerView playerView;
    /**
     * Null until setupPlayer creates it. That null check is what makes every later setupPlayer
     * call return early.
     */
    public ExoPlayer player;
    public ImageView posterView;

    /**
     * This constructor inflates no layout and assigns no view fields, so playerView and posterView
     * stay null here.
     */
    public OverlayPermissionDialog(Context context, int themeId, int mode) {
        // themeId goes straight to Dialog. Because the field is final, mode is fixed for the
        // dialog's lifetime.
        super(context, themeId);
        this.mode = mode;
    }

    public OverlayPermissionDialog(Context context, ActionCallback actionCallback) {
        super(context, R.style.AppFullScreenDialog);
        mode = 1;
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_display_over_permission);
        // Window tweaks are best-effort. Any exception is swallowed, and the content and listeners
        // below are still set up.
        try {
            Window window = getWindow();
            if (window != null) {
                // With a transparent window background only the inflated layout draws, so the
                // theme's background never frames the content.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                WindowManager.LayoutParams wlp = window.getAttributes();
                // Dim strength behind the window, on a 0 to 1 scale.
                wlp.dimAmount = 0.6f;
                // Matching the parent in both directions lets the transparent window cover the
                // whole screen.
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(wlp);
                // Turning off decor fitting lays the content out behind the status and navigation
                // bars, so the layout must handle any insets itself.
                WindowCompat.setDecorFitsSystemWindows(window, false);
            }
        } catch (Exception ignored) {
        }
        // Stored as Object, so any reader has to cast it back to ActionCallback.
        info = actionCallback;
        // These lookups run after setContentView. closeText, acceptText and container are used
        // without null checks, so the layout must contain each of these IDs.
        TextView acceptText = findViewById(R.id.dialog_display_over_tv_accept);
        TextView closeText = findViewById(R.id.dialog_display_over_tv_close);

        playerView = findViewById(R.id.dialog_display_over_playerView);
        posterView = findViewById(R.id.dialog_display_over_imgPoster);

        FrameLayout container = findViewById(R.id.dialog_display_over_container_video);
        // Posted so the runnable runs after layout, once the container has a measured size.
        container.post(new AspectRatioRunnable(container, 1));

        // Each listener gets this dialog and a number that selects its behaviour.
        setOnDismissListener(new DispatchDismissListener3(this, 5));
        closeText.setOnClickListener(new ActionClickListener(this, 0));
        acceptText.setOnClickListener(new ActionClickListener(this, 1));
        // Key events go to KeyDismissListener with the same selector, 5, as the dismiss listener.
        setOnKeyListener(new KeyDismissListener(this, 5));
    }

    /**
     * Both branches behave the same: dismiss only while showing, and ignore any exception thrown
     * by dismiss.
     */
    public void dismissIfShowing() {
        switch (mode) {
            case 0:
                try {
                    if (isShowing()) {
                        dismiss();
                    }
                } catch (Exception ignored) {
                }
                return;
            default:
                try {
                    if (isShowing()) {
                        dismiss();
                    }
                } catch (Exception ignored) {
                }
        }
    }

    /**
     * Returns at once if a player already exists, so repeated calls never create or attach a
     * second one. Every branch shows the poster and makes the player view fully transparent, and
     * nothing in this method restores the alpha.
     */
    public final void setupPlayer() {
        switch (mode) {
            case 0:
                if (player != null) return;
                // The poster stays visible and the player view stays at alpha 0, so the poster is
                // what shows while the video loads.
                posterView.setVisibility(View.VISIBLE);
                playerView.setAlpha(0f);
                player = new ExoPlayer.Builder(getContext()).build();
                playerView.setPlayer(player);
                // Each mode loads a different resource from this package and passes its own index:
                // mode 0 gives 1, mode 1 gives 2, mode 2 gives 3, and any other mode gives 4.
                MediaItem item = MediaItem.fromUri(Uri.parse("android.resource://" + getContext().getPackageName() + "/2131886102"));
                player.setMediaItem(item);
                // The single item loops without end, so only dismissing or some other code stops
                // playback.
                player.setRepeatMode(Player.REPEAT_MODE_ALL);
                player.stop();
                player.setPlayWhenReady(true);
                // Attached before prepare, so it cannot miss the first rendered frame. It receives
                // this dialog and the index, so its handling can reach this dialog's views.
                player.addListener(new FirstFrameListener(this, 1));
                player.prepare();
                // With playWhenReady true both before and after prepare, playback starts as soon
                // as the item is ready.
                player.setPlayWhenReady(true);
                return;
            case 1:
                if (player != null) return;
                posterView.setVisibility(View.VISIBLE);
                playerView.setAlpha(0f);
                player = new ExoPlayer.Builder(getContext()).build();
                playerView.setPlayer(player);
                MediaItem item2 = MediaItem.fromUri(Uri.parse("android.resource://" + getContext().getPackageName() + "/2131886101"));
                player.setMediaItem(item2);
                player.setRepeatMode(Player.REPEAT_MODE_ALL);
                player.stop();
                player.setPlayWhenReady(true);
                player.addListener(new FirstFrameListener(this, 2));
                player.prepare();
                player.setPlayWhenReady(true);
                return;
            case 2:
                if (player != null) return;
                posterView.setVisibility(View.VISIBLE);
                playerView.setAlpha(0f);
                player = new ExoPlayer.Builder(getContext()).build();
                playerView.setPlayer(player);
                MediaItem item3 = MediaItem.fromUri(Uri.parse("android.resource://" + getContext().getPackageName() + "/2131886106"));
                player.setMediaItem(item3);
                player.setRepeatMode(Player.REPEAT_MODE_ALL);
                player.stop();
                player.setPlayWhenReady(true);
                player.addListener(new FirstFrameListener(this, 3));
                player.prepare();
                player.setPlayWhenReady(true);
                return;
            // Reached for every mode value other than 0, 1 and 2.
            default:
                if (player != null) return;
                posterView.setVisibility(View.VISIBLE);
                playerView.setAlpha(0f);
                player = new ExoPlayer.Builder(getContext()).build();
                playerView.setPlayer(player);
                MediaItem item4 = MediaItem.fromUri(Uri.parse("android.resource://" + getContext().getPackageName() + "/2131886105"));
                player.setMediaItem(item4);
                player.setRepeatMode(Player.REPEAT_MODE_ALL);
                player.stop();
                player.setPlayWhenReady(true);
                player.addListener(new FirstFrameListener(this, 4));
                player.prepare();
                player.setPlayWhenReady(true);
        }
    }
}
