/*
 * Performs cleanup when a dialog is dismissed, with kind deciding how holder is cast and what is
 * released. Kinds 3 through 8 detach PlayerViews and release ExoPlayers owned by a VideoDialog,
 * OverlayPermissionDialog or TutorialDialog. Every other kind stops the shared TextToSpeech engine
 * and then notifies a Callback. The holder must have the type its kind expects, otherwise the cast
 * throws ClassCastException during onDismiss.
 */
package dispatch;

import android.content.DialogInterface;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.evvofen.snap_translate.domain.main.activitys.MainActivity;

import app.tts.TtsUtils;
import app.core4.Callback;
import app.ui.OverlayPermissionDialog;
import app.ui.TutorialDialog;
import app.ui.VideoDialog;

public final class DispatchDismissListener3 implements DialogInterface.OnDismissListener {
    public final int kind;
    /**
     * Untyped so one listener class serves several dialog and callback types; onDismiss casts it
     * according to kind.
     */
    public final Object holder;

    public DispatchDismissListener3(Object holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onDismiss(DialogInterface d) {
        switch (kind) {
            // Kind 3 tears down the single player of a VideoDialog, logging under the testVideo
            // tag first.
            case 3: {
                VideoDialog videoDialog = (VideoDialog) holder;
                Log.e("testVideo", "releasePlayer");
                // The view is detached before the player is released, so it never points at a
                // released player; each step is skipped when its field is null.
                PlayerView playerView = videoDialog.playerView;
                if (playerView != null) {
                    playerView.setPlayer(null);
                }
                ExoPlayer exoPlayer = videoDialog.player;
                // The field is cleared after release(), so a later dismiss finds null and does not call
                // release() on the same player again.
                if (exoPlayer != null) {
                    exoPlayer.release();
                    videoDialog.player = null;
                }
                break;
            }
            // Kinds 4, 5, 7 and 8 run the same OverlayPermissionDialog teardown as kind 3, with
            // the same null guards and field reset; only 4 and 8 log.
            case 4: {
                OverlayPermissionDialog overlayPermissionDialog = (OverlayPermissionDialog) holder;
                Log.e("testVideo", "releasePlayer");
                PlayerView pv = overlayPermissionDialog.playerView;
                if (pv != null) {
                    pv.setPlayer(null);
                }
                ExoPlayer player = overlayPermissionDialog.player;
                if (player != null) {
                    player.release();
                    overlayPermissionDialog.player = null;
                };
                break;
            }
            case 5: {
                OverlayPermissionDialog overlayPermissionDialog = (OverlayPermissionDialog) holder;
                PlayerView pv = overlayPermissionDialog.playerView;
                if (pv != null) {
                    pv.setPlayer(null);
                }
                ExoPlayer player = overlayPermissionDialog.player;
                if (player != null) {
                    player.release();
                    overlayPermissionDialog.player = null;
                };
                break;
            }
            // Kind 6 tears down a TutorialDialog that owns two view and player pairs.
            case 6: {
                TutorialDialog dialog = (TutorialDialog) holder;
                Log.e("testVideo", "Tutorial releasePlayer");

                // Both views are detached before either player is released. Each player field is
                // nulled after release(), so a repeated dismiss skips both releases.
                PlayerView firstView = dialog.firstView;
                if (firstView != null) {
                    firstView.setPlayer(null);
                }

                PlayerView secondView = dialog.secondView;
                if (secondView != null) {
                    secondView.setPlayer(null);
                }

                ExoPlayer firstPlayer = dialog.firstPlayer;
                if (firstPlayer != null) {
                    firstPlayer.release();
                    dialog.firstPlayer = null;
                }

                ExoPlayer secondPlayer = dialog.secondPlayer;
                if (secondPlayer != null) {
                    secondPlayer.release();
                    dialog.secondPlayer = null;
                }

                if (dialog.loader != null) {
                    int state = MainActivity.state;
                }
                break;
            }
            case 7: {
                OverlayPermissionDialog overlayPermissionDialog = (OverlayPermissionDialog) holder;
                PlayerView pv = overlayPermissionDialog.playerView;
                if (pv != null) {
                    pv.setPlayer(null);
                }
                ExoPlayer player = overlayPermissionDialog.player;
                if (player != null) {
                    player.release();
                    overlayPermissionDialog.player = null;
                };
                break;
            }
            case 8: {
                OverlayPermissionDialog overlayPermissionDialog = (OverlayPermissionDialog) holder;
                Log.e("testVideo", "releasePlayer");
                PlayerView pv = overlayPermissionDialog.playerView;
                if (pv != null) {
                    pv.setPlayer(null);
                }
                ExoPlayer player = overlayPermissionDialog.player;
                if (player != null) {
                    player.release();
                    overlayPermissionDialog.player = null;
                };
                break;
            }
            // Default serves every kind not listed, including 0 to 2 and anything above 8, and
            // requires holder to be a Callback.
            default: {
                Callback callback = (Callback) holder;
                // Any exception from reading or stopping the engine is swallowed, so onComplete
                // below still runs.
                try {
                    // The engine is a static field of TtsUtils, so this stops whatever is speaking
                    // through that shared instance; a null engine is skipped.
                    TextToSpeech tts = TtsUtils.engine;
                    if (tts != null) {
                        tts.stop();
                    }
                } catch (Exception ignored) {
                }
                // Runs after the stop attempt on every default-kind dismiss, whether the engine
                // was null, stopped or threw.
                callback.onComplete();
                break;
            }
        }
    }
}
