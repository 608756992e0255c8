/*
 * Reveals one of TutorialDialog's two videos when its first frame is rendered. Kind 0 handles the
 * first view and any other kind the second, making the view opaque and hiding its loading image.
 */
package app.ui;

import android.view.View;

import androidx.media3.common.Player;

public final class TutorialFirstFrameListener implements Player.Listener {

    public final TutorialDialog owner; // owner dialog
    public final int kind;             // 0=first, otherwise second

    public TutorialFirstFrameListener(TutorialDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onRenderedFirstFrame() {
        switch (kind) {
            case 0: {
                // If the loading image is unset, the view is left transparent.
                if (owner.firstLoading != null) {
                    owner.firstView.setAlpha(1f);
                    owner.firstLoading.setVisibility(View.GONE);
                }
                break;
            }
            default: {
                if (owner.secondLoading != null) {
                    owner.secondView.setAlpha(1f);
                    owner.secondLoading.setVisibility(View.GONE);
                }
                break;
            }
        }
    }
}
