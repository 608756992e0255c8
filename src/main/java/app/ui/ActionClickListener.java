/*
 * Handles clicks on OverlayPermissionDialog buttons. Each click first calls the owner's
 * dismissIfShowing, then forwards to the ActionCallback held in owner.info: onSecondary for action
 * 0, onPrimary for any other action.
 */
package app.ui;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final OverlayPermissionDialog owner;

    public ActionClickListener(OverlayPermissionDialog owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                owner.dismissIfShowing();
                // owner.info is cast only when a click arrives, so at that moment it must be an
                // ActionCallback or null; null means the click just dismisses.
                ActionCallback secondary = (ActionCallback) owner.info;
                if (secondary != null) {
                    secondary.onSecondary();
                    return;
                }
                return;
            default:
                owner.dismissIfShowing();
                ActionCallback primary = (ActionCallback) owner.info;
                if (primary != null) {
                    primary.onPrimary();
                    return;
                }
                return;
        }
    }
}
