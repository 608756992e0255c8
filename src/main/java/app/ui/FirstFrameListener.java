/*
 * Makes a dialog's video visible once the player has drawn its first frame, so no blank surface
 * shows while the video loads. Kind 0 expects a VideoDialog. Every other kind expects an
 * OverlayPermissionDialog, which also hides its poster image.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import androidx.media3.common.Player;

public final class FirstFrameListener implements Player.Listener {

    public final int kind;        // 0=VideoDialog, otherwise OverlayPermissionDialog
    public final Dialog dialog;   // owner dialog

    public FirstFrameListener(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onRenderedFirstFrame() {
        switch (kind) {
            case 0: {
                // The cast must match the kind given to the constructor; a mismatch throws
                // ClassCastException inside the player's callback.
                VideoDialog d = (VideoDialog) dialog;
                d.playerView.setAlpha(1f);
                break;
            }
            case 1: {
                OverlayPermissionDialog p = (OverlayPermissionDialog) dialog;
                // The views are swapped only when the poster view is bound; with a null poster,
                // the player view stays transparent.
                if (p.posterView != null) {
                    p.playerView.setAlpha(1f);
                    p.posterView.setVisibility(View.GONE);
                }
                break;
            }
            case 2: {
                OverlayPermissionDialog p = (OverlayPermissionDialog) dialog;
                if (p.posterView != null) {
                    p.playerView.setAlpha(1f);
                    p.posterView.setVisibility(View.GONE);
                }
                break;
            }
            case 3: {
                OverlayPermissionDialog p = (OverlayPermissionDialog) dialog;
                if (p.posterView != null) {
                    p.playerView.setAlpha(1f);
                    p.posterView.setVisibility(View.GONE);
                }
                break;
            }
            // Kinds 1, 2, 3 and any other value all run this same reveal.
            default: {
                OverlayPermissionDialog p = (OverlayPermissionDialog) dialog;
                if (p.posterView != null) {
                    p.playerView.setAlpha(1f);
                    p.posterView.setVisibility(View.GONE);
                }
                break;
            }
        }
    }
}
