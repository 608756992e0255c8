package dialogs;

import android.content.DialogInterface;

import app.ui.PermissionDialog;

/** OnDismissListener group; the kind picks the behaviour. */
public final class DismissDispatcher implements DialogInterface.OnDismissListener {
    public final int kind;

    public DismissDispatcher(int kind) {
        this.kind = kind;
    }

    /** Kind 1: the accessibility-permission dialog is gone, so it no longer counts as shown. */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (this.kind) {
            default:
                PermissionDialog.isShown = false;
                return;
        }
    }
}
