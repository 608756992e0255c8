/*
 * Continue and cancel buttons of PermissionDialog. Action 0 calls onContinue and any other action
 * calls onCancel, each after the dialog is dismissed.
 */
package app.ui;

import android.view.View;

public final class PermissionButtonListener implements View.OnClickListener {
    public final int action;
    public final PermissionDialog dialog;

    public PermissionButtonListener(PermissionDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Dismiss and callback sit in separate try blocks, so a failed dismiss still lets
                // the callback run.
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception ignored) {
                }
                try {
                    // dialog.listener is an Object, so a value that is not a PermissionCallback
                    // makes this cast throw. The catch swallows that along with any exception from
                    // the callback itself, so nothing propagates out of onClick. A null listener
                    // skips the callback.
                    PermissionCallback callback = (PermissionCallback) dialog.listener;
                    if (callback != null) {
                        callback.onContinue();
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            default:
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception ignored) {
                }
                try {
                    PermissionCallback callback = (PermissionCallback) dialog.listener;
                    if (callback != null) {
                        callback.onCancel();
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
        }
    }
}
