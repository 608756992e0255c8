package app.ui;

import android.view.View;

public final class PermissionButtonListener implements View.OnClickListener {
    public final int action;
    public final PermissionDialog dialog;

    public PermissionButtonListener(PermissionDialog permissionDialog, int action) {
        this.action = action;
        this.dialog = permissionDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                PermissionDialog permissionDialog = this.dialog;
                try {
                    if (permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                    }
                } catch (Exception ignored) {
                }
                try {
                    PermissionCallback callback = (PermissionCallback) permissionDialog.listener;
                    if (callback != null) {
                        callback.onDeny();
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            default:
                PermissionDialog permissionDialog2 = this.dialog;
                try {
                    if (permissionDialog2.isShowing()) {
                        permissionDialog2.dismiss();
                    }
                } catch (Exception ignored) {
                }
                try {
                    PermissionCallback callback2 = (PermissionCallback) permissionDialog2.listener;
                    if (callback2 != null) {
                        callback2.onAllow();
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
        }
    }
}
