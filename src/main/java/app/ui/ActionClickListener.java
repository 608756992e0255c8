package app.ui;

import android.view.View;

/**
 * Action 0 calls onSecondary and any other value calls onPrimary. In both cases the dialog is
 * dismissed first, and a null info skips the callback.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final OverlayPermissionDialog owner;

    public ActionClickListener(OverlayPermissionDialog overlayPermissionDialog, int action) {
        this.action = action;
        this.owner = overlayPermissionDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                OverlayPermissionDialog overlayPermissionDialog = this.owner;
                overlayPermissionDialog.dismissIfShowing();
                ActionCallback actionCallback = (ActionCallback) overlayPermissionDialog.info;
                if (actionCallback != null) {
                    actionCallback.onSecondary();
                    return;
                }
                return;
            default:
                OverlayPermissionDialog overlayPermissionDialog2 = this.owner;
                overlayPermissionDialog2.dismissIfShowing();
                ActionCallback actionCallback2 = (ActionCallback) overlayPermissionDialog2.info;
                if (actionCallback2 != null) {
                    actionCallback2.onPrimary();
                    return;
                }
                return;
        }
    }
}
