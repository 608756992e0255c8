/*
 * Dismiss listener that, for every kind, sets the static PermissionDialog.isShown flag to false
 * once the dialog it is attached to is dismissed.
 */
package dispatch;

import android.content.DialogInterface;

import app.ui.PermissionDialog;

public final class DispatchDismissListener4 implements DialogInterface.OnDismissListener {
    public final int kind;

    public DispatchDismissListener4(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface d) {
        switch (kind) {
            default:
                PermissionDialog.isShown = false;
                break;
        }
    }
}
